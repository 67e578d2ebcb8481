/*
 * Shows the user's received and sent red-packet lists as two pages in a ViewPager, with a colored
 * underline marking the active tab. The "flag" extra picks the starting tab: "get" is the default,
 * and "send" is the other choice. selectTab sets NowType and the underline colors, and the pager
 * is moved to page NowType - 1. Tab clicks set NowType and move the pager, and page scrolling
 * calls selectTab back so the underline follows the page. Both the top back arrow and the back key
 * finish with the same slide animation. Umeng analytics is reported on resume and pause only when
 * a key is configured.
 */
package com.braneza.ecmobile.activity.hongbao;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braneza.BeeFramework.fragment.BaseFragment;
import com.braneza.BeeFramework.model.BaseFragmentActivity;
import com.braneza.ecmobile.EcmobileManager;
import com.braneza.ecmobile.fragment.HB_MyGetListFragment;
import com.braneza.ecmobile.fragment.HB_MySendListFragment;
import com.telmedex.i.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的红包列表
 */
public class HB_MyListActivity extends BaseFragmentActivity {


    private ImageView back;
    private TextView title;

    private ViewPager pager;
    private LinearLayout btn_status1;
    private LinearLayout btn_status2;
    private View v_status_1;
    private View v_status_2;

    /**
     * 1 means the received list on page 0, and 2 means the sent list on page 1. The page index is
     * always NowType - 1.
     */
    private int NowType = 1;
    private String flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hb_mylist);

        // A missing extra falls back to "get". Any value other than "get" or "send" matches
        // neither branch in selectTab, so NowType keeps its initial 1.
        flag = this.getIntent().getStringExtra("flag");
        if (flag == null) {
            flag = "get";
        }

        title = (TextView) findViewById(R.id.top_view_text);
        title.setText("我的红包");
        back = (ImageView) findViewById(R.id.top_view_back);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                HB_MyListActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        pager = (ViewPager) this.findViewById(R.id.pager);
        pager.setAdapter(new SectionsPagerAdapter(getSupportFragmentManager()));
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                // ViewPager passes the index of the leftmost visible page. While dragging from
                // page 0 toward 1, position stays 0, so the underline switches to "send" only once
                // page 1 fills the view.
                if (position == 0) {
                    selectTab("get");
                } else if (position == 1) {
                    selectTab("send");
                }
            }

        });

        // initTabView has to run before selectTab, because selectTab recolors v_status_1 and
        // v_status_2, which are looked up there.
        this.initTabView();
        this.selectTab(flag);
        pager.setCurrentItem(NowType - 1);
    }

    private void initTabView() {
        btn_status1 = (LinearLayout) this.findViewById(R.id.btn_status1);
        btn_status2 = (LinearLayout) this.findViewById(R.id.btn_status2);

        v_status_1 = this.findViewById(R.id.v_status_1);
        v_status_2 = this.findViewById(R.id.v_status_2);

        btn_status1.setOnClickListener(TabBtnOnClick);
        btn_status2.setOnClickListener(TabBtnOnClick);
    }

    private OnClickListener TabBtnOnClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // A click on any other view keeps the current NowType. The pager move then triggers
            // onPageScrolled, which updates the underline through selectTab.
            switch (v.getId()) {
                case R.id.btn_status1:
                    NowType = 1;
                    break;
                case R.id.btn_status2:
                    NowType = 2;
                    break;
                default:
                    break;
            }
            pager.setCurrentItem(NowType - 1);
        }
    };

    /**
     * The active tab's indicator gets sz_red and the other gets ec_lucency.
     */
    private void selectTab(String tabName) {
        flag = tabName;
        if (flag.equals("get")) {
            NowType = 1;
            v_status_1.setBackgroundColor(getResources().getColor(R.color.sz_red));
            v_status_2.setBackgroundColor(getResources().getColor(R.color.ec_lucency));
        } else if (flag.equals("send")) {
            NowType = 2;
            v_status_1.setBackgroundColor(getResources().getColor(R.color.ec_lucency));
            v_status_2.setBackgroundColor(getResources().getColor(R.color.sz_red));
        }
    }

    /**
     * Both list fragments are built once in the constructor and handed out by position. Positions
     * 0 and 1 map to received and sent, and any index past the list returns null.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {
        // 缓存Fragment对象
        private List<BaseFragment> mFragmentBuffer = new ArrayList<BaseFragment>();

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
            mFragmentBuffer.add(new HB_MyGetListFragment());
            mFragmentBuffer.add(new HB_MySendListFragment());
        }

        @Override
        public BaseFragment getItem(int position) {
            BaseFragment fragment = null;
            if (position < mFragmentBuffer.size()) {
                fragment = mFragmentBuffer.get(position);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return mFragmentBuffer.size();
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // No page titles are shown, since the tabs come from the layout.
            return null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng session tracking runs only when EcmobileManager provides a key, and onPause
        // applies the same check.
        if (EcmobileManager.getUmengKey(this) != null) {
            MobclickAgent.onResume(this, EcmobileManager.getUmengKey(this),
                    "");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (EcmobileManager.getUmengKey(this) != null) {
            MobclickAgent.onPause(this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event, with repeat count 0, finishes with the slide animation.
        // Held-key repeats and all other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}

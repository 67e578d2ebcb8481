/*
 * Hosts three invite-ranking pages (week, month, total) in a ViewPager, with three header tabs
 * whose underline views mark the current page. The "flag" intent extra (default "week") picks the
 * starting tab. selectTab maps a flag to NowType 1 to 3 and recolours the underlines, and the
 * pager opens at index NowType - 1. A tab click sets NowType and moves the pager, and scrolling
 * the pager calls selectTab with that page's flag, so the pager position drives the underline.
 */
package com.braneza.ecmobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braneza.BeeFramework.fragment.BaseFragment;
import com.braneza.BeeFramework.model.BaseFragmentActivity;
import com.braneza.ecmobile.EcmobileManager;
import com.braneza.ecmobile.fragment.E9_AllyRankingFragment;
import com.telmedex.i.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀请排行
 * 
 */
public class E9_AllyRankingListActivity extends BaseFragmentActivity {

    private TextView title;
    private ImageView back;
    private ViewPager pager;
    /**
     * 1-based tab number: 1 is week, 2 is month, 3 is total. The pager index is NowType - 1.
     */
    private int NowType = 1;
    private String flag;
    
    private LinearLayout btn_status1;
    private LinearLayout btn_status2;
    private LinearLayout btn_status3;


    private View v_status_1;
    private View v_status_2;
    private View v_status_3;

    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.e9_allyrankinglist);

        flag = getIntent().getStringExtra("flag");
        if (flag == null) {
        	// A missing extra defaults to week. An unknown value matches no branch in selectTab,
        	// so NowType stays 1 and the pager opens on week.
        	flag = "week";
        }
		
        title = (TextView) findViewById(R.id.top_view_text);
        title.setText("邀请排行");

        back = (ImageView) findViewById(R.id.top_view_back);
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
                E9_AllyRankingListActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new SectionsPagerAdapter(getSupportFragmentManager()));
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				
			}
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				// During a drag this fires repeatedly with position set to the leftmost visible
				// page, so the underline follows the page as it scrolls rather than waiting for
				// onPageSelected.
				if (position == 0) {
					selectTab("week");
				} else if (position == 1) {
					selectTab("month");
				} else if (position == 2) {
					selectTab("total");
				}
			}
        });
        // Must run before selectTab, because selectTab recolours the underline views that this
        // method looks up.
        initTabView();
        selectTab(flag);
        pager.setCurrentItem(NowType - 1);
	}
	
	
	/* 标题分类按钮 */
    private void initTabView() {
        btn_status1 = (LinearLayout) findViewById(R.id.btn_status1);
        btn_status2 = (LinearLayout) findViewById(R.id.btn_status2);
        btn_status3 = (LinearLayout) findViewById(R.id.btn_status3);

        v_status_1 = findViewById(R.id.v_status_1);
        v_status_2 = findViewById(R.id.v_status_2);
        v_status_3 = findViewById(R.id.v_status_3);

        btn_status1.setOnClickListener(TabBtnOnClick);
        btn_status2.setOnClickListener(TabBtnOnClick);
        btn_status3.setOnClickListener(TabBtnOnClick);
    }
    
    private void selectTab(String flag) {
    	this.flag = flag;
        // Exactly one underline gets the highlight colour and the other two go transparent. Only
        // the three known flags change anything.
        if (this.flag.equals("week")) {
        	NowType = 1;
        	v_status_1.setBackgroundColor(getResources().getColor(R.color.sz_red));
        	v_status_2.setBackgroundColor(getResources().getColor(R.color.ec_lucency));
        	v_status_3.setBackgroundColor(getResources().getColor(R.color.ec_lucency));
        } else if (this.flag.equals("month")) {
        	NowType = 2;
        	v_status_1.setBackgroundColor(getResources().getColor(R.color.ec_lucency));
        	v_status_2.setBackgroundColor(getResources().getColor(R.color.sz_red));
        	v_status_3.setBackgroundColor(getResources().getColor(R.color.ec_lucency));
        } else if (this.flag.equals("total")) {
        	NowType = 3;
        	v_status_1.setBackgroundColor(getResources().getColor(R.color.ec_lucency));
        	v_status_2.setBackgroundColor(getResources().getColor(R.color.ec_lucency));
        	v_status_3.setBackgroundColor(getResources().getColor(R.color.sz_red));
        }
    }

    private View.OnClickListener TabBtnOnClick = new View.OnClickListener() {
        public void onClick(View v) {

            // An unknown id leaves NowType unchanged, so the pager stays where it is.
            switch (v.getId()) {
                case R.id.btn_status1:
                    NowType = 1;
                    break;
                case R.id.btn_status2:
                    NowType = 2;
                    break;
                case R.id.btn_status3:
                    NowType = 3;
                    break;
            }
            // Only the pager is moved here; the underline is updated by the pager's scroll
            // callback.
            pager.setCurrentItem(NowType - 1);
        }
    };

    /**
     * Builds all three fragments up front, one per period, in the same order as the tabs.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        private List<BaseFragment> mFragmentBuffer;

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
            mFragmentBuffer = new ArrayList<BaseFragment>();

            mFragmentBuffer.add(new E9_AllyRankingFragment("week"));
            mFragmentBuffer.add(new E9_AllyRankingFragment("month"));
            mFragmentBuffer.add(new E9_AllyRankingFragment("total"));
        }

        @Override
        public BaseFragment getItem(int position) {
            // Positions past the end of the list return null.
            return position < mFragmentBuffer.size() ? mFragmentBuffer.get(position) : null;
        }

        @Override
        public int getCount() {
            return mFragmentBuffer.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }
    }


    /**
     * 页面统计-启用；
     */
    @Override
    public void onResume() {
        super.onResume();
        // Analytics calls are skipped when no key is configured.
        if (EcmobileManager.getUmengKey(this) != null) {
			MobclickAgent.onResume(this, EcmobileManager.getUmengKey(this), "");
		}
    }

    /**
     * 页面统计-禁用；
     */
    @Override
    public void onPause() {
        super.onPause();
        if (EcmobileManager.getUmengKey(this) != null) {
        	MobclickAgent.onPause(this);
        }
    }   
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	boolean handled = true;
        // Only the first back press, with repeat count 0, closes the screen with the slide
        // animation. Held-down repeats and all other keys get the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
        	finish();
            this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        } else {
        	handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}

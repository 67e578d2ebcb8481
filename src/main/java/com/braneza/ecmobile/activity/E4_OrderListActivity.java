/*
 * Shows orders split into four status pages in a swipeable pager, with four tab buttons and four
 * indicator strips kept in step with the page. The adapter builds one list fragment per status
 * ("await_pay", "await_ship", "shipped", "finished") when it is created, in that fixed page order.
 * The launching intent's "flag" extra picks the starting status through selectTab, which sets
 * NowType and highlights one strip; the pager then jumps to page NowType-1. Tab taps only move the
 * pager, and scrolling calls selectTab, so the highlight and NowType follow whatever page is
 * showing. The back arrow and the back key both finish with the same slide animation, and
 * analytics calls run only when EcmobileManager returns a key.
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
import com.braneza.ecmobile.fragment.E4_OrderListFragment;
import com.telmedex.i.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class E4_OrderListActivity extends BaseFragmentActivity {
	private ImageView back;
	private TextView title;
	private ViewPager pager;
	/**
	 * NowType is a 1-based tab number, and the pager page is always NowType-1. For example,
	 * "shipped" gives NowType 3, which is page 2. It starts at 1, so an unrecognised flag opens
	 * the first page.
	 */
	private int NowType=1;
	private LinearLayout btn_status1,btn_status2,btn_status3,btn_status4;
	private View v_status_1,v_status_2,v_status_3,v_status_4;
	/**
	 * Holds the current status string. It starts as the intent extra and is overwritten on every
	 * selectTab call.
	 */
	private String flag;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.e4_orderlist);
        flag = getIntent().getStringExtra("flag");
        
        title = (TextView)findViewById(R.id.top_view_text);
        title.setText("订单管理");
        back = (ImageView)findViewById(R.id.top_view_back);
        back.setOnClickListener(new View.OnClickListener(){
        	
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				
			}
        	
        });
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new SectionsPagerAdapter(getSupportFragmentManager()));
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
				// position is the leftmost visible page, so the highlight changes as soon as a
				// backward swipe starts but only after a forward swipe settles. onPageSelected is
				// left empty, so the highlight is driven only from here.
				if(position==0)
				{
					selectTab("await_pay");
					
				}else
				if(position==1)
				{
					selectTab("await_ship");
					
				}else
				if(position==2)
				{
					selectTab("shipped");
					
				}else
				if(position==3)
				{
					selectTab("finished");
					
				}
				super.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}

			@Override
			public void onPageSelected(int position) {
				

			}
        	
        });
        
        // This must run before selectTab, because selectTab colours the v_status views that
        // initTabView looks up.
        initTabView();
        selectTab(flag);
        // selectTab has already turned the flag into NowType here, so this lines the pager up with
        // the highlighted tab.
        pager.setCurrentItem(NowType-1);
        
        
        
	}
	/**
	 * Maps a tab button id to NowType and moves the pager. The strip highlight changes later, when
	 * the resulting scroll calls selectTab. An unlisted id leaves NowType as it was and re-selects
	 * the current page.
	 */
	private View.OnClickListener TabBtnOnClick=new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			switch(v.getId())
			{
				case R.id.btn_status1:
					NowType=1;
					break;
				case R.id.btn_status2:
					NowType=2;
					break;
				case R.id.btn_status3:
					NowType=3;
					break;
				case R.id.btn_status4:
					NowType=4;
					break;
			}

			pager.setCurrentItem(NowType-1);
			
		}
		
	};
	private void initTabView()
	{
		btn_status1= (LinearLayout)findViewById(R.id.btn_status1);
		btn_status2= (LinearLayout)findViewById(R.id.btn_status2);
		btn_status3= (LinearLayout)findViewById(R.id.btn_status3);
		btn_status4= (LinearLayout)findViewById(R.id.btn_status4);
		v_status_1= findViewById(R.id.v_status_1);
		v_status_2= findViewById(R.id.v_status_2);
		v_status_3= findViewById(R.id.v_status_3);
		v_status_4= findViewById(R.id.v_status_4);
		btn_status1.setOnClickListener(TabBtnOnClick);
		btn_status2.setOnClickListener(TabBtnOnClick);
		btn_status3.setOnClickListener(TabBtnOnClick);
		btn_status4.setOnClickListener(TabBtnOnClick);
	}
	
	/**
	 * Updates NowType and paints the matching strip sz_red and the other three ec_lucency. A name
	 * outside the four statuses still overwrites flag but leaves NowType and the colours
	 * unchanged.
	 */
	private void selectTab(String tabName)
	{
		flag=tabName;
		if(flag.equals("await_pay"))
		{
			NowType=1;
			v_status_1.setBackgroundColor(getResources().getColor(R.color.sz_red));
			v_status_2.setBackgroundColor(getResources().getColor(R.color.ec_lucency));
			v_status_3.setBackgroundColor(getResources().getColor(R.color.ec_lucency));
			v_status_4.setBackgroundColor(getResources().getColor(R.color.ec_lucency));
		}else
		if(flag.equals("await_ship"))
		{
			NowType=2;
			v_status_1.setBackgroundColor(getResources().getColor(R.color.ec_lucency));
			v_status_2.setBackgroundColor(getResources().getColor(R.color.sz_red));
			v_status_3.setBackgroundColor(getResources().getColor(R.color.ec_lucency));
			v_status_4.setBackgroundColor(getResources().getColor(R.color.ec_lucency));
		}else
		if(flag.equals("shipped"))
		{
			NowType=3;
			v_status_1.setBackgroundColor(getResources().getColor(R.color.ec_lucency));
			v_status_2.setBackgroundColor(getResources().getColor(R.color.ec_lucency));
			v_status_3.setBackgroundColor(getResources().getColor(R.color.sz_red));
			v_status_4.setBackgroundColor(getResources().getColor(R.color.ec_lucency));
		}else
		if(flag.equals("finished"))
		{
			NowType=4;
			v_status_1.setBackgroundColor(getResources().getColor(R.color.ec_lucency));
			v_status_2.setBackgroundColor(getResources().getColor(R.color.ec_lucency));
			v_status_3.setBackgroundColor(getResources().getColor(R.color.ec_lucency));
			v_status_4.setBackgroundColor(getResources().getColor(R.color.sz_red));
		}
	}
	/**
	 * Page order must match selectTab's numbering, with page 0 as await_pay through page 3 as
	 * finished, because onPageScrolled and setCurrentItem both rely on it.
	 */
	public class SectionsPagerAdapter extends FragmentPagerAdapter {

		/**
		 * All four fragments are created up front and reused, so getItem never builds a new
		 * fragment.
		 */
		private List<BaseFragment> mFragmentBuffer = new ArrayList<BaseFragment>();

		public SectionsPagerAdapter(FragmentManager fm)
		{
             super(fm);
             mFragmentBuffer.add(new E4_OrderListFragment("await_pay"));
             mFragmentBuffer.add(new E4_OrderListFragment("await_ship"));
             mFragmentBuffer.add(new E4_OrderListFragment("shipped"));
             mFragmentBuffer.add(new E4_OrderListFragment("finished"));
        }

		@Override
		public BaseFragment getItem(int position)
		{
			BaseFragment fragment = null;
			// A position past the end of the buffer returns null. getCount limits the pager to
			// positions 0 to 3.
			if (position < mFragmentBuffer.size())
				fragment = mFragmentBuffer.get(position);
			return fragment;
		}

        @Override
        public int getCount() 
        {
            return mFragmentBuffer.size();
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            Locale l = Locale.getDefault();
            // Only positions 0 and 1 get a title, read from string resources and upper-cased with
            // the default locale. Other positions return null.
            switch (position) {
                case 0:
                    return getString(R.string.coupon_section1).toUpperCase(l);
                case 1:
                    return getString(R.string.coupon_section2).toUpperCase(l);
             
            }
            return null;
        }
        
		@Override
		public int getItemPosition(Object object) 
		{
          return super.getItemPosition(object);
		}
    }
	
	@Override
    public void onResume()
    {
	   super.onResume();
	   // The key is looked up again for the call itself. Nothing is recorded when it is null.
	   if(EcmobileManager.getUmengKey(this)!=null){
			MobclickAgent.onResume(this, EcmobileManager.getUmengKey(this), "");
	   }
    }
	
	@Override
	public void onPause() {
		super.onPause();
		if(EcmobileManager.getUmengKey(this)!=null){
			MobclickAgent.onPause(this);
	    }
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Checking a repeat count of 0 means only the first back-key event of a press finishes the
		// screen. Returning true stops the default back handling from also running.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			return true;
        }
        return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	

	}

}

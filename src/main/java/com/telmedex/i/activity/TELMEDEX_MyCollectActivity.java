/*
 * Shows collected items on two pages of a ViewPager, each a fragment, with two tab headers that
 * switch pages and two indicator views colored to mark the current one. The edit button toggles
 * isEdit and reports it through two static listeners, so whatever registered through the setters
 * hears of each change; being static, they stay registered beyond this activity. Back without key
 * repeat closes with a slide animation.
 */
package com.telmedex.i.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braneza.BeeFramework.fragment.BaseFragment;
import com.braneza.BeeFramework.model.BaseFragmentActivity;
import com.telmedex.i.R;
import com.telmedex.i.fragment.MyColeectFragment1;
import com.telmedex.i.fragment.MyColeectFragment2;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TELMEDEX_MyCollectActivity extends BaseFragmentActivity {

	private ViewPager mViewPager;
	private TextView btn_bianji;
	private LinearLayout ll_unUsed, ll_used;
	private View v_unUsed, v_used;
	private boolean isEdit = false;
	/**
	 * Static, so one registration is shared by every instance of this activity and is replaced by
	 * the next setter call.
	 */
	public static OnEditClickListener1 mOnEditClick1;

	public static void setOnEditClickListener1(
			OnEditClickListener1 onEditClickListener) {
		mOnEditClick1 = onEditClickListener;
	}

	public interface OnEditClickListener1 {
		public void OnClick1(boolean isEdit);
	}

	public static OnEditClickListener2 mOnEditClick2;

	public static void setOnEditClickListener2(
			OnEditClickListener2 onEditClickListener) {
		mOnEditClick2 = onEditClickListener;
	}

	public interface OnEditClickListener2 {
		public void OnClick2(boolean isEdit);
	}

	public TextView tv_Title, tv_unTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.telmedex_mycollect);
		setGoBack();
		setTopTitle("我的收藏");
		initView();
	}

	private void initView() {
		btn_bianji = (TextView) findViewById(R.id.btn_bianji);
		btn_bianji.setOnClickListener(btnOnClick);
		mViewPager = (ViewPager) findViewById(R.id.mypager);
		ll_unUsed = (LinearLayout) findViewById(R.id.ll_unUsed);
		ll_used = (LinearLayout) findViewById(R.id.ll_used);
		v_unUsed = findViewById(R.id.v_unUsed);
		v_used = findViewById(R.id.v_used);
		SectionsPagerAdapter mSectionPagerAdapter = new SectionsPagerAdapter(
				getSupportFragmentManager());
		mViewPager.setAdapter(mSectionPagerAdapter);
		mViewPager
				.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
					@Override
					public void onPageSelected(int position) {
						// Page 0 colors v_unUsed red and v_used white; any other page swaps them.
						if (position == 0) {
							v_unUsed.setBackgroundColor(getResources()
									.getColor(R.color.sz_red));
							v_used.setBackgroundColor(getResources().getColor(
									R.color.FW_white));
						} else {
							v_unUsed.setBackgroundColor(getResources().getColor(
									R.color.FW_white));
							v_used.setBackgroundColor(getResources().getColor(
									R.color.sz_red));
						}
					}

				});
		ll_unUsed.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When the page actually changes, onPageSelected runs and moves the indicator.
				mViewPager.setCurrentItem(0);
			}
		});
		ll_used.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mViewPager.setCurrentItem(1);
			}
		});
	}

	public class SectionsPagerAdapter extends FragmentPagerAdapter {

		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * Filled by the instance initializer, which runs after super(fm), so each adapter holds
		 * its own two fragments and getItem hands back the same instance every time.
		 */
		private List<BaseFragment> mFragmentBuffer = new ArrayList<BaseFragment>();
		{
			mFragmentBuffer.add(new MyColeectFragment1());
			mFragmentBuffer.add(new MyColeectFragment2());
		}

		@Override
		public BaseFragment getItem(int position) {
			BaseFragment fragment = null;
			// Positions past the buffer yield null.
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
		public CharSequence getPageTitle(int position) {
			// Titles are upper-cased with the device's default locale; positions other than 0 and
			// 1 get null.
			Locale l = Locale.getDefault();
			switch (position) {
			case 0:
				return getString(R.string.coupon_section1).toUpperCase(l);
			case 1:
				return getString(R.string.coupon_section2).toUpperCase(l);
			}
			return null;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press is handled here; repeats and other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private View.OnClickListener btnOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Listener 1 is called before isEdit flips and listener 2 after, so they get opposite
			// values: entering edit mode sends false to the first and true to the second, leaving
			// it sends true then false.
			if (isEdit) {
				btn_bianji.setText("编辑");
				if (mOnEditClick1 != null) {
					mOnEditClick1.OnClick1(isEdit);
				}
				isEdit = false;
				if (mOnEditClick2 != null) {
					mOnEditClick2.OnClick2(isEdit);
				}
			} else {
				btn_bianji.setText("删除");
				if (mOnEditClick1 != null) {
					mOnEditClick1.OnClick1(isEdit);
				}
				isEdit = true;
				if (mOnEditClick2 != null) {
					mOnEditClick2.OnClick2(isEdit);
				}
			}
		}
	};
}

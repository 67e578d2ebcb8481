package com.braneza.ecmobile.activity;

import android.os.Bundle;

import com.braneza.BeeFramework.activity.BaseActivity;
import com.telmedex.i.R;

/**
 * The rules of distribution: who counts as an ally and what commission each level brings.
 */
public class E9_DistributionDescActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.e9_distribution_desc);
		setGoBack();
		setTopTitle("盟友规则");
	}
}

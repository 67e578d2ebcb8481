package com.braneza.BeeFramework.model;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telmedex.i.R;

/**
 * Base of the screens that host fragments, with the title bar helpers of BaseActivity.
 */
public class BaseFragmentActivity extends FragmentActivity {

	public void setGoBack() {
		ImageView back = (ImageView) findViewById(R.id.top_view_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void setTopTitle(String title) {
		TextView top_view_text = (TextView) findViewById(R.id.top_view_text);
		top_view_text.setText(title);
	}
}

/*
 * Wallet summary showing money, yuanbao, coupon count and experience, with each row opening a
 * detail screen. onCreate fills the labels from intent extras. onResume, when a session uid is
 * set, first shows the locally cached USER row and then requests fresh user info. The /user/info
 * response copies the model's user into `user` and calls setUserInfo again. setUserInfo also
 * overwrites the money, integral and rank_points fields, so later row taps pass the latest values
 * to the next screen.
 */
package com.braneza.ecmobile.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.external.activeandroid.query.Select;
import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.ecmobile.model.UserInfoModel;
import com.braneza.ecmobile.protocol.SESSION;
import com.braneza.ecmobile.protocol.USER;
import com.telmedex.i.R;

import org.json.JSONException;
import org.json.JSONObject;

public class E3_MyWalletActivity extends BaseActivity implements View.OnClickListener, BusinessResponse
{
	private TextView title;
	private ImageView back;
	private TextView tv_money;
	private TextView tv_integral;
	private TextView tv_bonus;
	private TextView tv_experience;

	private LinearLayout wallet_money;
	private LinearLayout wallet_integral;
	private LinearLayout wallet_bonus;
	private LinearLayout wallet_experience;

	private SharedPreferences shared;
	private SharedPreferences.Editor editor;

	/**
	 * Values handed to child screens in onClick; they start as intent extras and are replaced by
	 * setUserInfo.
	 */
	private String money;
	private String integral;
	private String bonus;
	private String rank_points;

	private UserInfoModel userInfoModel;
	private USER user;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.e3_mywallet);

		// init
		shared = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		editor = shared.edit();

		// top view
		title = (TextView) this.findViewById(R.id.top_view_text);
		title.setText("我的钱包");
		back = (ImageView) this.findViewById(R.id.top_view_back);
		back.setOnClickListener(this);

		wallet_money = (LinearLayout) this.findViewById(R.id.wallet_money);
		wallet_integral = (LinearLayout) this.findViewById(R.id.wallet_integral);
		wallet_bonus = (LinearLayout) this.findViewById(R.id.wallet_bonus);
		wallet_experience = (LinearLayout) this.findViewById(R.id.wallet_experience);

		tv_money = (TextView) this.findViewById(R.id.tv_money);
		tv_integral = (TextView) this.findViewById(R.id.tv_integral);
		tv_bonus = (TextView) this.findViewById(R.id.tv_bonus);
		tv_experience = (TextView) this.findViewById(R.id.tv_experience);

		money = this.getIntent().getStringExtra("money");
		integral = this.getIntent().getStringExtra("integral");
		bonus = this.getIntent().getStringExtra("bonus");
		rank_points = this.getIntent().getStringExtra("rank_points");

		// For example, "12.5" shows as "12.5元", and "" or "null" shows as "0".
		tv_money.setText(!"".equals(money) && !"null".equals(money) ? money + "元" : "0");
		tv_integral.setText(!"".equals(integral) && !"null".equals(integral) ? integral + "元宝" : "0");
		tv_bonus.setText(bonus + "个");
		tv_experience.setText(rank_points + "经验");

		wallet_money.setOnClickListener(this);
		wallet_integral.setOnClickListener(this);
		wallet_bonus.setOnClickListener(this);
		wallet_experience.setOnClickListener(this);

		// Model Listener
		if (userInfoModel == null)
			userInfoModel = new UserInfoModel(this);
		userInfoModel.addResponseListener(this);

	}

	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.top_view_back:
			finish();
			break;

		case R.id.wallet_money: {
			Intent intent = new Intent(this, E3_MyMoneyActivity.class);
			// money holds the intent value until setUserInfo replaces it with the user's.
			intent.putExtra("money", money);
			startActivity(intent);
		}
			break;

		case R.id.wallet_integral: {
			Intent intent = new Intent(this, E3_MyIntegralActivity.class);
			// The integral and experience rows open the same screen with the same two extras.
			intent.putExtra("YB", integral);
			intent.putExtra("experience", rank_points);
			startActivity(intent);
			break;
		}

		case R.id.wallet_bonus: {
			// The coupon screen loads its own list, so no extras are passed.
			Intent intent = new Intent(this, E3_MyBonusActivity.class);
			startActivity(intent);
			break;
		}
		case R.id.wallet_experience: {
			Intent intent = new Intent(this, E3_MyIntegralActivity.class);
			intent.putExtra("YB", integral);
			intent.putExtra("experience", rank_points);
			startActivity(intent);
			break;
		}

		default:
			break;
		}

	}

	/**
	 * Reads the locally stored USER row whose USER_id matches the session uid. executeSingle gives
	 * a single row or null, and onResume checks for null.
	 */
	public static USER userInfo()
	{
		return new Select()
				.from(USER.class)
				.where("USER_id = ?", SESSION.getInstance().uid)
				.executeSingle();
	}

	// 填充数据
	public void setUserInfo()
	{
		money = user.money;
		integral = user.integral;
		// Concatenating with "" turns rank_points into the String that onClick puts into the
		// intent.
		rank_points = user.rank_points + "";

		// Empty or "null" values fall back to "0.00元" and "0元宝" here, which differs from the plain
		// "0" used in onCreate.
		tv_money.setText(!"".equals(user.money) && !"null".equals(user.money) ? user.money + "元" : "0.00元");
		tv_integral.setText(!"".equals(user.integral) && !"null".equals(user.integral) ? user.integral + "元宝" : "0元宝");
		tv_bonus.setText(user.bonus_count + "个");
		tv_experience.setText(user.rank_points + "经验");
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException
	{
		if (url.endsWith("/user/info"))
		{
			// setUserInfo dereferences user, so it must be assigned before the call.
			user = userInfoModel.user;

			setUserInfo();
		}
	}

	@Override
	protected void onResume()
	{

		// Only with a non-empty session uid. The cached row is shown right away while the network
		// request is in flight.
		if (!SESSION.getInstance().uid.equals(""))
		{
			user = userInfo();
			if (user != null)
				setUserInfo();
			// The answer arrives later in OnMessageResponse, which redraws the labels with server
			// data.
			userInfoModel.getUserInfo();
		}
		super.onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
}

/*
 * Shows the user's yuanbao balance, experience and a list of account records. The first values
 * come from the "YB" and "experience" intent extras and default to "0". Each onResume asks the
 * model for the gold list. A successful response replaces the yuanbao text and refills, in place,
 * the record list that the adapter already holds. The top-right button opens the card-binding
 * screen, and returning from it triggers onResume, which fetches again.
 */
package com.braneza.ecmobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.ecmobile.adapter.E3_MyIntegralAdapter;
import com.telmedex.i.R;
import com.telmedex.i.model.TelmeDexAdvertisementModel;
import com.telmedex.i.protocol.SZ_WalletRecordList;
import com.ta.utdid2.android.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class E3_MyIntegralActivity extends BaseActivity implements BusinessResponse
{
	private TextView tv_yuanbao;
	private TextView tv_experience;
	private ListView lv_record;
	private TextView top_right_text;

	private String yuanbao;
	private String experience;
	private TelmeDexAdvertisementModel model;
	/**
	 * The adapter is built on this exact instance, so updates must change its contents rather than
	 * reassign the field.
	 */
	private SZ_WalletRecordList list;

	private E3_MyIntegralAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.e3_myintegral);
		setGoBack();
		setTopTitle("账户明细");

		top_right_text = (TextView) findViewById(R.id.top_right_text);
		top_right_text.setText("元宝充值");
		top_right_text.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(E3_MyIntegralActivity.this, E1_YBCardBindActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});

		yuanbao = getIntent().getStringExtra("YB");
		// A missing or empty extra becomes "0", so the label reads "0元宝".
		if (StringUtils.isEmpty(yuanbao))
			yuanbao = "0";
		experience = getIntent().getStringExtra("experience");
		if (StringUtils.isEmpty(experience))
			experience = "0";
		model = new TelmeDexAdvertisementModel(this);
		model.addResponseListener(this);

		initView();
	}

	@Override
	protected void onResume()
	{
		// Runs on every resume, not only the first, so the balance is fetched again after
		// recharging.
		model.getGoldList();
		super.onResume();
	}

	private void initView()
	{
		lv_record = (ListView) findViewById(R.id.lv_record);
		tv_yuanbao = (TextView) findViewById(R.id.tv_yuanbao);
		tv_yuanbao.setText(yuanbao + "元宝");
		tv_experience = (TextView) findViewById(R.id.tv_experience);
		tv_experience.setText(experience + "经验");
		// Starts from an empty JSON array, so the list shows no rows until the first response
		// arrives.
		list = new SZ_WalletRecordList("[]");
		adapter = new E3_MyIntegralAdapter(getContext(), list, R.layout.e3_myintegral_item);
		lv_record.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException
	{
		// Only successful gold_list responses update the screen; otherwise the previous values
		// stay. A missing "status" object throws JSONException to the caller.
		if (url.endsWith("/user/gold_list")
				&& jo.getJSONObject("status").getInt("succeed") == 1)
		{
			// Only yuanbao is refreshed from the server; the experience text keeps its intent
			// value.
			yuanbao = jo.getJSONObject("data").getString("integral");
			tv_yuanbao.setText(yuanbao + "元宝");

			SZ_WalletRecordList _list = new SZ_WalletRecordList(jo.getJSONObject("data").getString("account"));
			// Clearing and re-adding keeps the adapter pointing at the same list, so
			// notifyDataSetChanged shows the new rows.
			list.clear();
			list.addAll(_list);
			adapter.notifyDataSetChanged();
		}
	}
}

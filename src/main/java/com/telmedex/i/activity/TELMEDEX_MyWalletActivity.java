/*
 * Shows the user's balance and its record list: the balance first comes from the "YB" extra, then
 * each onResume asks the model for the gold list, and the /user/gold_list reply replaces both. The
 * top-right text opens the card binding screen for recharging.
 */
package com.telmedex.i.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.ecmobile.activity.E1_YBCardBindActivity;
import com.braneza.ecmobile.adapter.TELMEDEX_MyWallteAdapter;
import com.telmedex.i.R;
import com.telmedex.i.model.TelmeDexAdvertisementModel;
import com.telmedex.i.protocol.SZ_WalletRecordList;

import org.json.JSONException;
import org.json.JSONObject;

public class TELMEDEX_MyWalletActivity extends BaseActivity implements
		BusinessResponse {

	private String yuanbao;
	private TextView tv_yuanbao;
	private ListView lv_record;
	private TelmeDexAdvertisementModel model;
	private TextView top_right_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.telmedex_wallet);
		setGoBack();
		setTopTitle("我的元宝");
		top_right_text = (TextView) findViewById(R.id.top_right_text);
		top_right_text.setText("充值");
		top_right_text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(TELMEDEX_MyWalletActivity.this,
						E1_YBCardBindActivity.class);
				startActivity(it);
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
		yuanbao = getIntent().getStringExtra("YB");
		model = new TelmeDexAdvertisementModel(this);
		model.addResponseListener(this);
		initView();

	}

	@Override
	protected void onResume() {
		// Runs on first display and on every return, such as back from the recharge screen, so the
		// balance and records are refreshed each time.
		model.getGoldList();
		super.onResume();
	}

	private SZ_WalletRecordList list;
	private TELMEDEX_MyWallteAdapter adapter;

	private void initView() {
		lv_record = (ListView) findViewById(R.id.lv_record);
		tv_yuanbao = (TextView) findViewById(R.id.tv_yuanbao);
		tv_yuanbao.setText(yuanbao + "元宝");
		// Starts from an empty JSON array so the adapter has a list before the first reply
		// arrives.
		list = new SZ_WalletRecordList("[]");
		adapter = new TELMEDEX_MyWallteAdapter(getContext(), list,
				R.layout.telmedex_wallet_item);
		lv_record.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (url.endsWith("/user/gold_list")) {
			JSONObject jsonObject = jo.getJSONObject("status");
			// On failure nothing changes, so the previous balance and records stay shown.
			if (jsonObject.getInt("succeed") == 1) {
				Log.v("ssss", jo.toString());
				// The balance comes from data.integral and the records from data.account, a string
				// parsed as a record list.
				yuanbao = jo.getJSONObject("data").getString("integral");
				tv_yuanbao.setText(yuanbao + "元宝");
				SZ_WalletRecordList _list = new SZ_WalletRecordList(jo
						.getJSONObject("data").getString("account"));
				// Refills the same list object passed to the adapter and then notifies it, instead
				// of building a new adapter.
				list.clear();
				list.addAll(_list);
				adapter.notifyDataSetChanged();
			}
		}
	}
}

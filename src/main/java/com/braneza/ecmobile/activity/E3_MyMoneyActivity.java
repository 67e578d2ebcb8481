/*
 * Shows the user's balance, taken from the "money" intent extra rather than fetched, and lists
 * money records fetched from /user/money_list. The request is made directly with a BeeQuery and an
 * inline BeeCallback. Its callback appends one formatted row per record to an ArrayAdapter that is
 * already attached to the list.
 */
package com.braneza.ecmobile.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BeeCallback;
import com.braneza.BeeFramework.model.BeeQuery;
import com.braneza.ecmobile.protocol.SESSION;
import com.telmedex.i.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The balance it is given in the "money" extra, and the money records from /user/money_list.
 */
public class E3_MyMoneyActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.e3_mymoney);
		setGoBack();
		setTopTitle("我的余额");
		// A missing extra is shown as 0元 rather than null元.
		String money = getIntent().getStringExtra("money");
		((TextView) findViewById(R.id.tv_money)).setText((money == null ? "0" : money) + "元");
		final ArrayAdapter<String> records = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		((ListView) findViewById(R.id.lv_record)).setAdapter(records);
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				// A null reply or one without a "data" array leaves the list empty, because the
				// loop condition also stops on a null array.
				JSONArray data = jo == null ? null : jo.optJSONArray("data");
				for (int i = 0; data != null && i < data.length(); i++) {
					JSONObject record = data.optJSONObject(i);
					// Each row is time, description and amount, separated by two spaces, with 元
					// after the amount.
					records.add(record.optString("change_time") + "  " + record.optString("change_desc") + "  "
							+ record.optString("user_money") + "元");
				}
			}
		};
		Map<String, String> params = new HashMap<String, String>();
		try {
			// The session is sent as JSON in a single request field named "json"; if building it
			// throws, the map has no field and the request is still sent.
			params.put("json", new JSONObject().put("session", SESSION.getInstance().toJson()).toString());
		} catch (JSONException e) {
		}
		// The reply is parsed as a JSONObject and passed to the callback above.
		cb.url("/user/money_list").type(JSONObject.class).params(params);
		new BeeQuery(this).ajax(cb);
	}
}

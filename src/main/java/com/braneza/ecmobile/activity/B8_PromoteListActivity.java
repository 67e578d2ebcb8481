/*
 * Lists promotions fetched through a HomeModel, one row per promotion showing its name and time,
 * and opens a product list filtered by the promotion's type when a row is tapped. onCreate
 * registers the activity as the model's response listener and then calls fetchPromotion. The reply
 * reaches OnMessageResponse, which refills the adapter from homeModel.promotionList. Row positions
 * line up with promotionList indexes because the adapter is filled from that list in order.
 */
package com.braneza.ecmobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.ecmobile.model.HomeModel;
import com.braneza.ecmobile.protocol.FILTER;
import com.braneza.ecmobile.protocol.PROMOTION;
import com.telmedex.i.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The promotions with their times; a promotion opens the product list of the category it covers
 * (its type).
 */
public class B8_PromoteListActivity extends BaseActivity implements BusinessResponse {
	private HomeModel homeModel;
	private ArrayAdapter<String> promoteAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.b8_promote_list);
		setGoBack();
		setTopTitle("促销活动");
		homeModel = new HomeModel(this);
		homeModel.addResponseListener(this);
		promoteAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		ListView listView = (ListView) findViewById(R.id.promote_list);
		listView.setAdapter(promoteAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					Intent intent = new Intent(B8_PromoteListActivity.this, B1_ProductListActivity.class);
					FILTER filter = new FILTER();
					// The promotion's type is used as the category id, and the filter is passed on
					// as a JSON string in the "filter" extra.
					filter.category_id = homeModel.promotionList.get(position).type;
					intent.putExtra("filter", filter.toJson().toString());
					startActivity(intent);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		// The list stays empty until the promotion reply arrives in OnMessageResponse.
		homeModel.fetchPromotion();
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		if (url.endsWith("/promotion/list")) {
			// Clearing first means a repeated reply replaces the rows instead of doubling them.
			promoteAdapter.clear();
			for (PROMOTION promotion : homeModel.promotionList) {
				promoteAdapter.add(promotion.act_name + "\n" + promotion.time);
			}
		}
	}
}

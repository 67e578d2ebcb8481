/*
 * Lists all categories with some of their goods, using a D1_CategoryAdapter that reads from the
 * HomeModel. fetchCategoryGoods is requested at the end of onCreate. The /home/category reply only
 * tells the adapter to redraw, and the adapter then reads the model again.
 */
package com.braneza.ecmobile.fragment;

import android.os.Bundle;
import android.widget.ListView;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.ecmobile.adapter.D1_CategoryAdapter;
import com.braneza.ecmobile.model.HomeModel;
import com.telmedex.i.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every category with a few of its goods; a category's name opens its product list.
 */
public class D0_CategoryActivity extends BaseActivity implements BusinessResponse {
	private HomeModel homeModel;
	private D1_CategoryAdapter categoryAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.d0_category);
		setGoBack();
		setTopTitle("全部分类");
		homeModel = new HomeModel(this);
		homeModel.addResponseListener(this);
		// The adapter is given the model object itself, not its data, so it shows whatever the
		// model holds each time it draws.
		categoryAdapter = new D1_CategoryAdapter(this, homeModel);
		((ListView) findViewById(R.id.category_list)).setAdapter(categoryAdapter);
		homeModel.fetchCategoryGoods();
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Other replies from the model are ignored; only the category reply triggers a redraw.
		if (url.endsWith("/home/category")) {
			categoryAdapter.notifyDataSetChanged();
		}
	}
}

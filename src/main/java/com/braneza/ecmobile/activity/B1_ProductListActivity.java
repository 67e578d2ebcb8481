/*
 * Lists the goods that match a filter in a pull-to-refresh list. The filter is parsed once in
 * onCreate and reused, so the first fetch, a refresh and each load-more all send it. Every
 * "/search" reply goes through showPage, which the exchange list also uses. The adapter is bound
 * to the model's simplegoodsList, so a redraw alone shows the updated items.
 */
package com.braneza.ecmobile.activity;

import android.os.Bundle;
import android.widget.BaseAdapter;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.ecmobile.adapter.B1_ProductListAdapter;
import com.braneza.ecmobile.model.GoodsListModel;
import com.braneza.ecmobile.protocol.FILTER;
import com.braneza.ecmobile.protocol.PAGINATED;
import com.external.maxwin.view.XListView;
import com.telmedex.i.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The goods that the extra "filter" (a FILTER as JSON) finds, two to a row, paged; a goods opens
 * its product screen.
 */
public class B1_ProductListActivity extends BaseActivity implements BusinessResponse, XListView.IXListViewListener {
	private XListView goodsListView;
	private GoodsListModel goodsListModel;
	private B1_ProductListAdapter productListAdapter;
	private FILTER filter = new FILTER();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.b1_product_list);
		setGoBack();
		setTopTitle("商品列表");
		try {
			// Unreadable filter text is ignored, which leaves the default FILTER in place.
			filter.fromJson(new JSONObject(getIntent().getStringExtra("filter")));
		} catch (JSONException e) {
		}
		goodsListModel = new GoodsListModel(this);
		goodsListModel.addResponseListener(this);
		productListAdapter = new B1_ProductListAdapter(this, goodsListModel.simplegoodsList);
		goodsListView = (XListView) findViewById(R.id.goods_listview);
		// Loading more stays off until a reply says the server has more pages.
		goodsListView.setPullLoadEnable(false);
		goodsListView.setXListViewListener(this, 0);
		goodsListView.setAdapter(productListAdapter);
		goodsListModel.fetchPreSearch(filter);
	}

	/**
	 * Shows the page that arrived, and offers more while the server has more.
	 */
	static void showPage(XListView listView, BaseAdapter adapter, JSONObject jo) throws JSONException {
		// Both indicators are stopped, because the same reply may answer either a refresh or a
		// load-more.
		listView.stopRefresh();
		listView.stopLoadMore();
		adapter.notifyDataSetChanged();
		PAGINATED paginated = new PAGINATED();
		paginated.fromJson(jo.optJSONObject("paginated"));
		// For example, a reply with "paginated" holding more 1 turns on pulling up for the next
		// page, and more 0 turns it off so the list ends there.
		listView.setPullLoadEnable(paginated.more == 1);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		if (url.endsWith("/search")) {
			showPage(goodsListView, productListAdapter, jo);
		}
	}

	@Override
	public void onRefresh(int id) {
		goodsListModel.fetchPreSearch(filter);
	}

	@Override
	public void onLoadMore(int id) {
		goodsListModel.fetchPreSearchMore(filter);
	}
}

/*
 * Lists the goods that can be bought with coins, using the same layout and paging as the product
 * list. The model's exchangeList backs ExchangeAdapter, and the first fetch, refresh and load-more
 * all go through the model. Each "/exchange/list" reply is shown by
 * B1_ProductListActivity.showPage, which redraws the list and turns load-more on or off.
 */
package com.braneza.ecmobile.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.adapter.BeeBaseAdapter;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.ecmobile.component.TwoGoodItemCell;
import com.braneza.ecmobile.model.GoodsListModel;
import com.braneza.ecmobile.protocol.EXCHANGEGOODS;
import com.external.maxwin.view.XListView;
import com.telmedex.i.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The goods that coins buy, with their price in coins, paged; a goods opens its product screen.
 */
public class B7_ExchangeListActivity extends BaseActivity implements BusinessResponse, XListView.IXListViewListener {
	private XListView goodsListView;
	private GoodsListModel goodsListModel;
	private ExchangeAdapter exchangeAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.b1_product_list);
		setGoBack();
		setTopTitle("元宝兑换");
		goodsListModel = new GoodsListModel(this);
		goodsListModel.addResponseListener(this);
		exchangeAdapter = new ExchangeAdapter();
		goodsListView = (XListView) findViewById(R.id.goods_listview);
		goodsListView.setPullLoadEnable(false);
		goodsListView.setXListViewListener(this, 0);
		goodsListView.setAdapter(exchangeAdapter);
		goodsListModel.fetchExchange();
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		if (url.endsWith("/exchange/list")) {
			B1_ProductListActivity.showPage(goodsListView, exchangeAdapter, jo);
		}
	}

	@Override
	public void onRefresh(int id) {
		goodsListModel.fetchExchange();
	}

	@Override
	public void onLoadMore(int id) {
		goodsListModel.fetchExchangeMore();
	}

	/**
	 * The adapter is an inner class so its constructor can read goodsListModel, which must already
	 * exist when the adapter is built in onCreate.
	 */
	private class ExchangeAdapter extends BeeBaseAdapter {

		ExchangeAdapter() {
			super(B7_ExchangeListActivity.this, goodsListModel.exchangeList);
		}

		@Override
		protected BeeCellHolder createCellHolder(View cellView) {
			// The holder kept in each cell's tag is null, and bindData works on the cell view
			// itself instead.
			return null;
		}

		@Override
		protected View bindData(int position, View cellView, ViewGroup parent, BeeCellHolder holder) {
			EXCHANGEGOODS goods = (EXCHANGEGOODS) dataList.get(position);
			// The price label is the coin count followed by the coin unit, so an exchange_integral
			// of 200 gives "200元宝".
			TwoGoodItemCell.bindItem(cellView, goods.goods_id, goods.name, goods.img, goods.exchange_integral + "元宝");
			return cellView;
		}

		@Override
		public View createCellView() {
			return mInflater.inflate(R.layout.b1_product_item, null);
		}
	}
}

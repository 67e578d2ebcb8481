/*
 * Fetches paged goods lists: search results for a FILTER from /search and coin-exchange goods from
 * /exchange/list. A plain fetch asks for page 1 and its reply clears the list. A "More" fetch asks
 * for the page after the items already loaded, and its reply is appended. Per-list flags remember
 * which kind of request was sent last, so the reply handler knows whether to clear first.
 */
package com.braneza.ecmobile.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.ecmobile.protocol.EXCHANGEGOODS;
import com.braneza.ecmobile.protocol.FILTER;
import com.braneza.ecmobile.protocol.PAGINATION;
import com.braneza.ecmobile.protocol.SESSION;
import com.braneza.ecmobile.protocol.SIMPLEGOODS;
import com.braneza.ecmobile.protocol.exchangeRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Paged goods lists: the goods a FILTER finds (/search) and the goods that coins buy
 * (/exchange/list). A first page replaces a list, a further page is appended to it.
 */
public class GoodsListModel extends BaseModel {
	/**
	 * Sent as the page size, and used to turn the loaded count into the next page number.
	 */
	public static final int PAGE_COUNT = 10;

	public ArrayList<SIMPLEGOODS> simplegoodsList = new ArrayList<SIMPLEGOODS>();
	public ArrayList<EXCHANGEGOODS> exchangeList = new ArrayList<EXCHANGEGOODS>();
	/**
	 * Set by the most recent request for each list and read when its reply arrives, so it should
	 * describe the request being answered.
	 */
	private boolean searchMore;
	private boolean exchangeMore;

	public GoodsListModel(Context context) {
		super(context);
	}

	public void fetchPreSearch(FILTER filter) {
		search(filter, false);
	}

	public void fetchPreSearchMore(FILTER filter) {
		search(filter, true);
	}

	private void search(FILTER filter, boolean more) {
		searchMore = more;
		try {
			JSONObject request = new JSONObject().put("session", SESSION.getInstance().toJson())
					.put("filter", filter.toJson()).put("pagination", pagination(more ? simplegoodsList.size() : 0).toJson());
			send("/search", request);
		} catch (JSONException e) {
		}
	}

	public void fetchExchange() {
		exchange(false);
	}

	public void fetchExchangeMore() {
		exchange(true);
	}

	private void exchange(boolean more) {
		exchangeMore = more;
		exchangeRequest request = new exchangeRequest();
		request.session = SESSION.getInstance();
		request.pagination = pagination(more ? exchangeList.size() : 0);
		try {
			send("/exchange/list", request.toJson());
		} catch (JSONException e) {
		}
	}

	/**
	 * The page after the items already loaded.
	 */
	private static PAGINATION pagination(int loaded) {
		PAGINATION pagination = new PAGINATION();
		pagination.count = PAGE_COUNT;
		// For example, 20 loaded items give 20 / 10 + 1 = page 3, and 0 give page 1.
		pagination.page = loaded / PAGE_COUNT + 1;
		return pagination;
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		if (jo.getJSONObject("status").optInt("succeed") == 1) {
			// optJSONArray gives null if data is not an array, so both loops below need an array
			// on success.
			JSONArray data = jo.optJSONArray("data");
			if (url.endsWith("/search")) {
				// A plain search reply replaces the list and a "More" reply appends to it; in both
				// cases the list object stays the same.
				if (!searchMore) {
					simplegoodsList.clear();
				}
				for (int i = 0; i < data.length(); i++) {
					SIMPLEGOODS goods = new SIMPLEGOODS();
					goods.fromJson(data.getJSONObject(i));
					simplegoodsList.add(goods);
				}
			} else if (url.endsWith("/exchange/list")) {
				if (!exchangeMore) {
					exchangeList.clear();
				}
				for (int i = 0; i < data.length(); i++) {
					EXCHANGEGOODS goods = new EXCHANGEGOODS();
					goods.fromJson(data.getJSONObject(i));
					exchangeList.add(goods);
				}
			}
		}
		super.OnMessageResponse(url, jo, status);
	}
}

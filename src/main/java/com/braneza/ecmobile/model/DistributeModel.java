/*
 * Requests distribution data and stores each reply by the end of its url. The summary, ally list
 * and commission orders all go to /distribute/distribute with act in the url; the ranking goes to
 * /distribute/sort plus a period. The page number is captured with each request, so its reply
 * knows whether to start a list anew (page 1) or append to it. Callers must reread the list fields
 * after a reply, because page 1 swaps in new list objects.
 */
package com.braneza.ecmobile.model;

import android.content.Context;

import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.ecmobile.protocol.DISTRIBUTE;
import com.braneza.ecmobile.protocol.DISTRIBUTE_ORDER;
import com.braneza.ecmobile.protocol.DISTRIBUTE_SORT;
import com.braneza.ecmobile.protocol.DISTRIBUTE_USER;
import com.braneza.ecmobile.protocol.PAGINATION;
import com.braneza.ecmobile.protocol.SESSION;
import com.braneza.ecmobile.protocol.distributeRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Distribution: my summary, my allies of a level and the commission orders of one ally (paged,
 * a "More" call appends the next page), and the invitation ranking of a period.
 */
public class DistributeModel extends BaseModel {
	/**
	 * Sent as the page size, and also used to work out the next page from how many items are
	 * loaded.
	 */
	private static final int PAGE_SIZE = 10;

	public DISTRIBUTE distribute;
	public List<DISTRIBUTE_USER> userList = new ArrayList<DISTRIBUTE_USER>();
	public List<DISTRIBUTE_ORDER> orderList = new ArrayList<DISTRIBUTE_ORDER>();
	public List<DISTRIBUTE_SORT> sortList = new ArrayList<DISTRIBUTE_SORT>();

	public DistributeModel(Context context) {
		super(context);
	}

	public void getIndexInfo() {
		// Page 0 sends no pagination; the summary is not paged.
		post("default", null, null, 0);
	}

	public void getUserList(String level) {
		post("fenxiao", null, level, 1);
	}

	public void getUserListMore(String level) {
		// The next page comes from how many allies are loaded: with 20 loaded, 20 / 10 + 1 asks
		// for page 3.
		post("fenxiao", null, level, userList.size() / PAGE_SIZE + 1);
	}

	public void getOrderList(String user_id, String level) {
		post("myorder", user_id, level, 1);
	}

	public void getOrderListMore(String user_id, String level) {
		post("myorder", user_id, level, orderList.size() / PAGE_SIZE + 1);
	}

	/**
	 * flag is "week", "month" or "total"; the reply's url ends with "/distribute/sort" + flag.
	 */
	public void getSortList(String flag) {
		distributeRequest request = new distributeRequest();
		request.session = SESSION.getInstance();
		// Passing page 1 does not matter for the ranking; fill replaces sortList on every ranking
		// reply.
		send("/distribute/sort" + flag, request, 1);
	}

	private void post(String act, String user_id, String level, int page) {
		distributeRequest request = new distributeRequest();
		request.session = SESSION.getInstance();
		request.act = act;
		request.user_id = user_id;
		request.level = level;
		// Pagination is only sent for pages above 0.
		if (page > 0) {
			request.pagination = new PAGINATION();
			request.pagination.page = page;
			request.pagination.count = PAGE_SIZE;
		}
		// act is put in the url as well as the body, because fill tells the replies apart by the
		// url ending.
		send("/distribute/distribute&act=" + act, request, page);
	}

	private void send(String url, distributeRequest request, final int page) {
		try {
			send(url, request.toJson(), new Reader() {
				public void read(String url, JSONObject jo) throws JSONException {
					// page comes from the request, so two pages in flight each keep their own
					// number.
					fill(url, jo, page);
				}
			});
		} catch (JSONException e) {
		}
	}

	/**
	 * The first page replaces a list, a later page is appended to it.
	 */
	private void fill(String url, JSONObject jo, int page) throws JSONException {
		// The summary reply replaces distribute with its data object and fills no list.
		if (url.endsWith("&act=default")) {
			distribute = new DISTRIBUTE();
			distribute.fromJson(jo.optJSONObject("data"));
			return;
		}
		JSONArray data = jo.optJSONArray("data");
		if (url.endsWith("&act=fenxiao")) {
			if (page == 1) {
				// Page 1 swaps in a new list object rather than clearing the old one, so a
				// reference held from before no longer updates.
				userList = new ArrayList<DISTRIBUTE_USER>();
			}
			for (int i = 0; data != null && i < data.length(); i++) {
				DISTRIBUTE_USER user = new DISTRIBUTE_USER();
				user.fromJson(data.getJSONObject(i));
				userList.add(user);
			}
		} else if (url.endsWith("&act=myorder")) {
			if (page == 1) {
				orderList = new ArrayList<DISTRIBUTE_ORDER>();
			}
			// A reply with no data array adds nothing. On page 1 that leaves the new list empty.
			for (int i = 0; data != null && i < data.length(); i++) {
				DISTRIBUTE_ORDER order = new DISTRIBUTE_ORDER();
				order.fromJson(data.getJSONObject(i));
				orderList.add(order);
			}
		} else {
			// Any other url is taken as a ranking reply, and it always replaces sortList.
			sortList = new ArrayList<DISTRIBUTE_SORT>();
			for (int i = 0; data != null && i < data.length(); i++) {
				DISTRIBUTE_SORT sort = new DISTRIBUTE_SORT();
				sort.fromJson(data.getJSONObject(i));
				sortList.add(sort);
			}
		}
	}
}

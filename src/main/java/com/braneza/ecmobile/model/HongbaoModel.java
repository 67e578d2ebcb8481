/*
 * Claims, sends and lists red packets. post adds the session to every request, and a reply's
 * reader runs only when the status succeed is 1. Any other status is shown to the user as a
 * centred toast with the server's error text. Claim and send share /bouns/person: a claim sets
 * kouling in the request, a send sets type, num, point, content and bouns_type. Packet details and
 * the received and sent lists are paged. Page 1 clears a list and a later page appends, so the
 * list objects never change.
 */
package com.braneza.ecmobile.model;

import android.content.Context;
import android.view.Gravity;

import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.protocol.HONGBAO;
import com.braneza.ecmobile.protocol.HONGBAO_TOTAL;
import com.braneza.ecmobile.protocol.PAGINATION;
import com.braneza.ecmobile.protocol.SESSION;
import com.braneza.ecmobile.protocol.STATUS;
import com.braneza.ecmobile.protocol.hongbaoGetResponse;
import com.braneza.ecmobile.protocol.hongbaoRequest;
import com.braneza.ecmobile.protocol.hongbaoResponse;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Red packets: claiming by passphrase and sending (both on /bouns/person, told apart by the
 * request's kouling), a packet's details with who claimed it (/hongbao/info), and my received and
 * sent packets (/bouns/bounsList). The lists are refilled in place, since adapters hold them.
 */
public class HongbaoModel extends BaseModel {
	/**
	 * Page size sent with each paged request, and also the divisor that works out the next page.
	 */
	private static final int PAGE_COUNT = 10;

	/** The packet just claimed; null until a claim succeeds. */
	public HONGBAO get;
	/** The passphrase of the packet just sent; null until a send succeeds. */
	public String kouling;
	/**
	 * Replaced by each details reply; its hongbaos are also added to infoList.
	 */
	public HONGBAO info = new HONGBAO();
	public ArrayList<HONGBAO> infoList = new ArrayList<HONGBAO>();
	public ArrayList<HONGBAO> getList = new ArrayList<HONGBAO>();
	public HONGBAO_TOTAL getTotal = new HONGBAO_TOTAL();
	public ArrayList<HONGBAO> sendList = new ArrayList<HONGBAO>();
	public HONGBAO_TOTAL sendTotal = new HONGBAO_TOTAL();

	public HongbaoModel(Context context) {
		super(context);
	}

	public void get(String kouling) {
		// Reset first, so the field stays null after a refused or failed claim.
		get = null;
		hongbaoRequest request = new hongbaoRequest();
		request.kouling = kouling;
		post("/bouns/person", request, new Reader() {
			public void read(String url, JSONObject jo) throws JSONException {
				hongbaoGetResponse response = new hongbaoGetResponse();
				response.fromJson(jo);
				get = response.data;
			}
		});
	}

	public void send(String type, String num, String point, String content, String bouns_type) {
		// Reset first, so the field stays null unless this send succeeds.
		kouling = null;
		hongbaoRequest request = new hongbaoRequest();
		request.type = type;
		request.num = num;
		request.point = point;
		request.content = content;
		request.bouns_type = bouns_type;
		post("/bouns/person", request, new Reader() {
			public void read(String url, JSONObject jo) throws JSONException {
				// The reply's data must have a kouling string; if it is missing, getString throws
				// and kouling stays null.
				kouling = jo.getJSONObject("data").getString("kouling");
			}
		});
	}

	public void info(String redproduct_id, String redproduct_log_id) {
		info(redproduct_id, redproduct_log_id, 1);
	}

	public void infoMore(String redproduct_id, String redproduct_log_id) {
		// With 10 claimers loaded, 10 / 10 + 1 asks for page 2.
		info(redproduct_id, redproduct_log_id, infoList.size() / PAGE_COUNT + 1);
	}

	/**
	 * page is final so the reply knows whether to clear infoList first.
	 */
	private void info(String redproduct_id, String redproduct_log_id, final int page) {
		hongbaoRequest request = new hongbaoRequest();
		request.redproduct_id = redproduct_id;
		request.redproduct_log_id = redproduct_log_id;
		request.pagination = pagination(page);
		post("/hongbao/info", request, new Reader() {
			public void read(String url, JSONObject jo) throws JSONException {
				hongbaoGetResponse response = new hongbaoGetResponse();
				response.fromJson(jo);
				info = response.data;
				if (page == 1) {
					infoList.clear();
				}
				// infoList collects the hongbaos of every page loaded, while info holds only the
				// latest page's packet.
				infoList.addAll(info.hongbaos);
			}
		});
	}

	public void getList() {
		// "get" asks for received packets, and the list and total are passed in to be filled.
		list("get", getList, getTotal, 1);
	}

	public void getListMore() {
		list("get", getList, getTotal, getList.size() / PAGE_COUNT + 1);
	}

	public void sendList() {
		list("send", sendList, sendTotal, 1);
	}

	public void sendListMore() {
		list("send", sendList, sendTotal, sendList.size() / PAGE_COUNT + 1);
	}

	/**
	 * One method serves both the received and sent pairs, because the list and total to fill are
	 * passed in.
	 */
	private void list(String type, final ArrayList<HONGBAO> list, final HONGBAO_TOTAL total, final int page) {
		hongbaoRequest request = new hongbaoRequest();
		request.type = type;
		request.pagination = pagination(page);
		post("/bouns/bounsList", request, new Reader() {
			public void read(String url, JSONObject jo) throws JSONException {
				hongbaoResponse response = new hongbaoResponse();
				response.fromJson(jo);
				// The totals come from data.res_info and are parsed into the existing object, so a
				// held reference sees them.
				total.fromJson(jo.getJSONObject("data").optJSONObject("res_info"));
				if (page == 1) {
					// Only page 1 clears the list, so a "More" reply appends.
					list.clear();
				}
				list.addAll(response.data.hongbaos);
			}
		});
	}

	private static PAGINATION pagination(int page) {
		PAGINATION pagination = new PAGINATION();
		pagination.page = page;
		pagination.count = PAGE_COUNT;
		return pagination;
	}

	/**
	 * Posts the request with the session; a successful reply goes to the reader, a refusal is
	 * shown to the user with the server's words.
	 */
	private void post(String url, hongbaoRequest request, final Reader reader) {
		// The current session is added to every request here, so callers never set it.
		request.session = SESSION.getInstance();
		try {
			send(url, request.toJson(), new Reader() {
				public void read(String url, JSONObject jo) throws JSONException {
					STATUS responseStatus = new STATUS();
					responseStatus.fromJson(jo.optJSONObject("status"));
					// Only a succeed of 1 passes the reply to the reader; otherwise the server's
					// error_desc is shown and no field changes.
					if (responseStatus.succeed == 1) {
						reader.read(url, jo);
					} else {
						ToastView toast = new ToastView(mContext, responseStatus.error_desc);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}
			});
		} catch (JSONException e) {
		}
	}
}

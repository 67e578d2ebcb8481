/*
 * Lists one status of the signed-in user's orders in a ListView. On each view creation it posts
 * the session and the "flag" argument to /order/list, and the reply's data array replaces the
 * orders that the adapter reads. Each row shows an order's number, subject and amount. Only the
 * await_pay list shows a pay button, which opens AlixPayActivity for a result; any pay_result that
 * comes back is shown as a toast.
 */
package com.braneza.ecmobile.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.fragment.BaseFragment;
import com.braneza.BeeFramework.model.BeeCallback;
import com.braneza.BeeFramework.model.BeeQuery;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.activity.AlixPayActivity;
import com.braneza.ecmobile.protocol.ORDER_INFO;
import com.braneza.ecmobile.protocol.SESSION;
import com.telmedex.i.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user's orders of one status ("flag": await_pay, await_ship, shipped or
 * finished), from /order/list; an unpaid order's pay button opens AlixPayActivity.
 */
public class E4_OrderListFragment extends BaseFragment {
	/**
	 * Holds the JSON array the adapter reads. Starting empty gives a count of 0 before the reply
	 * arrives.
	 */
	private JSONArray orders = new JSONArray();

	/**
	 * A no-argument constructor is needed so Android can recreate the fragment; the flag is kept
	 * in the arguments Bundle, which survives that recreation.
	 */
	public E4_OrderListFragment() {
	}

	public E4_OrderListFragment(String flag) {
		Bundle arguments = new Bundle();
		arguments.putString("flag", flag);
		setArguments(arguments);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.e4_orderlist_fragment, null);
		final TextView empty = (TextView) view.findViewById(R.id.null_pager);
		final ListView list = (ListView) view.findViewById(R.id.order_list);
		// The adapter reads the orders field on every call, not a copy, so replacing the field and
		// calling notifyDataSetChanged shows the new array.
		final BaseAdapter adapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return orders.length();
			}

			@Override
			public Object getItem(int position) {
				return orders.optJSONObject(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Each call inflates a new row and does not reuse convertView.
				View cell = LayoutInflater.from(getActivity()).inflate(R.layout.e4_order_item, null);
				// The order is parsed for each row and made final, so the pay listener sends this
				// row's order.
				final ORDER_INFO order = new ORDER_INFO();
				order.fromJson(orders.optJSONObject(position));
				((TextView) cell.findViewById(R.id.order_sn)).setText("订单号：" + order.order_sn);
				((TextView) cell.findViewById(R.id.order_subject)).setText(order.subject);
				((TextView) cell.findViewById(R.id.order_amount)).setText("￥" + order.order_amount);
				View pay = cell.findViewById(R.id.order_pay);
				// Every row gets the same visibility, because it depends only on this list's flag.
				pay.setVisibility("await_pay".equals(getArguments().getString("flag")) ? View.VISIBLE : View.GONE);
				pay.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(), AlixPayActivity.class);
						intent.putExtra(AlixPayActivity.ORDER_INFO, order);
						// Started from the fragment, so the result comes back to onActivityResult
						// here.
						startActivityForResult(intent, 1);
					}
				});
				return cell;
			}
		};
		list.setAdapter(adapter);
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				// A missing reply, or one with no data array, leaves the list and the empty label
				// as they were.
				if (jo != null && jo.optJSONArray("data") != null) {
					orders = jo.optJSONArray("data");
					adapter.notifyDataSetChanged();
					// The empty label shows only when the reply's array has 0 orders.
					empty.setVisibility(orders.length() == 0 ? View.VISIBLE : View.GONE);
				}
			}
		};
		Map<String, String> params = new HashMap<String, String>();
		try {
			// The whole request is one "json" parameter holding session and type. If building it
			// throws, params stays empty and the request is still sent.
			params.put("json", new JSONObject().put("session", SESSION.getInstance().toJson())
					.put("type", getArguments().getString("flag")).toString());
		} catch (JSONException e) {
		}
		cb.url("/order/list").type(JSONObject.class).params(params);
		new BeeQuery(getActivity()).ajax(cb);
		return view;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The toast needs a pay_result extra. "success" gives the success text, and any other
		// value gives the not-completed text.
		if (data != null && data.getStringExtra("pay_result") != null) {
			ToastView toast = new ToastView(getActivity(), "success".equals(data.getStringExtra("pay_result")) ? "支付成功" : "支付未完成");
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}
}

/*
 * Builds the home tab around an XListView with pull-to-refresh, fed by B0_IndexNewAdapter, which
 * is given both the HomeModel and a UserInfoModel. The fragment listens to both models. The
 * /home/data reply ends the refresh and redraws the list, and a successful /user/duiba reply opens
 * the returned URL in CommonWebActivity. A /user/qiandao reply, or a failed /user/duiba reply,
 * shows a centred toast.
 */
package com.braneza.ecmobile.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.fragment.BaseFragment;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.activity.CommonWebActivity;
import com.braneza.ecmobile.adapter.B0_IndexNewAdapter;
import com.braneza.ecmobile.model.HomeModel;
import com.braneza.ecmobile.model.UserInfoModel;
import com.braneza.ecmobile.protocol.QIANDAO;
import com.braneza.ecmobile.protocol.STATUS;
import com.external.maxwin.view.XListView;
import com.telmedex.i.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The home tab: shortcuts, marquee, hot categories, promoted goods and goods rows from the
 * server; it handles the replies of the mall address and the daily check-in.
 */
public class B0_IndexNewFragment extends BaseFragment implements BusinessResponse, XListView.IXListViewListener {
	private XListView listView;
	private B0_IndexNewAdapter adapter;
	private HomeModel homeModel;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		listView = (XListView) inflater.inflate(R.layout.b0_index, null);
		homeModel = new HomeModel(getActivity());
		homeModel.addResponseListener(this);
		UserInfoModel userInfoModel = new UserInfoModel(getActivity());
		userInfoModel.addResponseListener(this);
		adapter = new B0_IndexNewAdapter(getActivity(), homeModel, userInfoModel);
		// Only pull-to-refresh is enabled, which is why onLoadMore does nothing.
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this, 0);
		listView.setAdapter(adapter);
		homeModel.fetchHomeData();
		return listView;
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Parsed once here and shared by the branches below.
		STATUS result = new STATUS();
		result.fromJson(jo.optJSONObject("status"));
		// The branches are tried in order. A failed duiba reply skips the second branch and falls
		// into the third, where it shows the server's error text.
		if (url.endsWith("/home/data")) {
			listView.stopRefresh();
			listView.setRefreshTime();
			adapter.notifyDataSetChanged();
		} else if (url.endsWith("/user/duiba") && result.succeed == 1) {
			Intent intent = new Intent(getActivity(), CommonWebActivity.class);
			// getJSONObject and getString throw when data or url is missing, and the JSONException
			// leaves OnMessageResponse.
			intent.putExtra("url", jo.getJSONObject("data").getString("url"));
			intent.putExtra("webtitle", "积分商城");
			startActivity(intent);
		} else if (url.endsWith("/user/qiandao") || url.endsWith("/user/duiba")) {
			// The error text is the default, and only a successful reply replaces it. This covers
			// a successful check-in; a successful duiba reply is already handled by the second
			// branch.
			String text = result.error_desc;
			if (result.succeed == 1) {
				QIANDAO qiandao = new QIANDAO();
				qiandao.fromJson(jo.optJSONObject("data"));
				// incre is the amount gained: an increment of 5 gives 签到成功，获得5元宝.
				text = "签到成功，获得" + qiandao.incre + "元宝";
			}
			ToastView toast = new ToastView(getActivity(), text);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	@Override
	public void onRefresh(int id) {
		// A pull refetches all home data; the /home/data reply then stops the refresh indicator.
		homeModel.fetchHomeData();
	}

	@Override
	public void onLoadMore(int id) {
	}
}

/*
 * Shows the profile tab in one of two states, chosen each time from whether SESSION's uid is
 * empty: signed out, only the sign-in entry shows; signed in, the account entries show along with
 * the user's name, coins and head photo. On creation and on resume, when signed in and flagged by
 * isRefresh, it asks UserInfoModel for /user/info, and the reply redraws the tab. Every id in
 * ENTRIES routes its clicks to onClick, which opens the matching screen.
 */
package com.braneza.ecmobile.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.fragment.BaseFragment;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.WebImageView;
import com.braneza.ecmobile.activity.A0_SigninActivity;
import com.braneza.ecmobile.activity.E1_YBRechargeActivity;
import com.braneza.ecmobile.activity.E2_UserAuthActivity;
import com.braneza.ecmobile.activity.E2_UserInfoActivity;
import com.braneza.ecmobile.activity.E3_MyWalletActivity;
import com.braneza.ecmobile.activity.E4_OrderListActivity;
import com.braneza.ecmobile.activity.E7_GoodsRecordListActivity;
import com.braneza.ecmobile.activity.E8_MessageListActivity;
import com.braneza.ecmobile.model.UserInfoModel;
import com.braneza.ecmobile.protocol.SESSION;
import com.braneza.ecmobile.protocol.USER;
import com.telmedex.i.R;
import com.telmedex.i.activity.TELMEDEX_MyCollectActivity;
import com.telmedex.i.activity.TELMEDEX_liulanrecordActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The profile tab. Signed out, it offers sign-in, started by the tab bar for result 1; signed in,
 * it shows the user and opens the account screens.
 */
public class E0_ProfileFragment extends BaseFragment implements BusinessResponse, View.OnClickListener {
	/**
	 * Set by the screens that change the signed-in user; the tab reloads the user when it is set.
	 */
	public static boolean isRefresh = false;

	/**
	 * Every id here gets this fragment as its click listener, so each one needs a case in onClick.
	 * For the last four ids, the part of the resource entry name after "profile_" becomes the
	 * order list's flag.
	 */
	private static final int[] ENTRIES = { R.id.profile_signin, R.id.profile_userinfo, R.id.profile_auth,
			R.id.profile_wallet, R.id.profile_recharge, R.id.profile_collect, R.id.profile_history,
			R.id.profile_message, R.id.profile_goods_record, R.id.profile_await_pay, R.id.profile_await_ship,
			R.id.profile_shipped, R.id.profile_finished };

	private View view;
	private UserInfoModel userInfoModel;
	private USER user;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is kept in a field because showUser and onClick look up child views in it after
		// creation.
		view = inflater.inflate(R.layout.e0_profile, null);
		for (int id : ENTRIES) {
			view.findViewById(id).setOnClickListener(this);
		}
		userInfoModel = new UserInfoModel(getActivity());
		userInfoModel.addResponseListener(this);
		// An empty uid means signed out, so no user request is sent.
		if (!SESSION.getInstance().uid.equals("")) {
			userInfoModel.getUserInfo();
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Redraws from the stored user first, so the tab is correct even if no request follows.
		showUser();
		if (isRefresh && !SESSION.getInstance().uid.equals("")) {
			// The flag is cleared before the request, so one set causes one reload; while signed
			// out it stays set until a later signed-in resume.
			isRefresh = false;
			userInfoModel.getUserInfo();
		}
	}

	private void showUser() {
		boolean signedIn = !SESSION.getInstance().uid.equals("");
		// The user comes from E3_MyWalletActivity.userInfo() and is kept in a field, because the
		// wallet case in onClick reads its money, integral, bonus_count and rank_points.
		user = signedIn ? E3_MyWalletActivity.userInfo() : null;
		view.findViewById(R.id.profile_signin).setVisibility(signedIn ? View.GONE : View.VISIBLE);
		view.findViewById(R.id.profile_entries).setVisibility(signedIn ? View.VISIBLE : View.GONE);
		((TextView) view.findViewById(R.id.profile_name)).setText(user == null ? "未登录" : user.nicheng.length() > 0 ? user.nicheng : user.name);
		((TextView) view.findViewById(R.id.profile_integral)).setText(user == null ? "" : "元宝：" + user.integral);
		// The photo is only set when there is a user, so a signed-out tab keeps whatever image the
		// layout or an earlier draw left.
		if (user != null) {
			((WebImageView) view.findViewById(R.id.profile_head_photo)).setImageWithURL(getActivity(), user.avatar,
					R.drawable.profile_no_avarta_icon);
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// The reply is not parsed here; showUser rereads the user, so only the redraw depends on
		// this reply.
		if (url.endsWith("/user/info")) {
			showUser();
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.profile_signin:
			TabsFragment tabs = (TabsFragment) getFragmentManager().findFragmentById(R.id.tabs);
			// Sign-in is started through the TabsFragment in R.id.tabs with request code 1, so the
			// result goes to that fragment and not to this one. The return also skips the slide
			// transition.
			tabs.startActivityForResult(new Intent(getActivity(), A0_SigninActivity.class), 1);
			return;
		case R.id.profile_userinfo:
			intent = new Intent(getActivity(), E2_UserInfoActivity.class);
			break;
		case R.id.profile_auth:
			intent = new Intent(getActivity(), E2_UserAuthActivity.class);
			break;
		case R.id.profile_wallet:
			intent = new Intent(getActivity(), E3_MyWalletActivity.class);
			intent.putExtra("money", user.money);
			intent.putExtra("integral", user.integral);
			intent.putExtra("bonus", user.bonus_count);
			// rank_points is turned into a String with + "", so the wallet screen gets it as a
			// string extra.
			intent.putExtra("rank_points", user.rank_points + "");
			break;
		case R.id.profile_recharge:
			intent = new Intent(getActivity(), E1_YBRechargeActivity.class);
			break;
		case R.id.profile_collect:
			intent = new Intent(getActivity(), TELMEDEX_MyCollectActivity.class);
			break;
		case R.id.profile_history:
			intent = new Intent(getActivity(), TELMEDEX_liulanrecordActivity.class);
			break;
		case R.id.profile_message:
			intent = new Intent(getActivity(), E8_MessageListActivity.class);
			break;
		case R.id.profile_goods_record:
			intent = new Intent(getActivity(), E7_GoodsRecordListActivity.class);
			break;
		case R.id.profile_await_pay:
		case R.id.profile_await_ship:
		case R.id.profile_shipped:
		case R.id.profile_finished:
			intent = new Intent(getActivity(), E4_OrderListActivity.class);
			// For example, a click on R.id.profile_await_pay has the entry name
			// "profile_await_pay", and cutting the 8-character prefix leaves the flag "await_pay".
			intent.putExtra("flag", getResources().getResourceEntryName(v.getId()).substring("profile_".length()));
			break;
		default:
			// A click from any other id opens nothing, and no transition is set.
			return;
		}
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
}

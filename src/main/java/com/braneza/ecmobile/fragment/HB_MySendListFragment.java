/*
 * Shows the signed-in user's sent list under a header with the avatar, nickname, count and sum.
 * onCreateView reuses the received-list layout with the sent-list header, starts model.sendList
 * and fills the header from the locally stored USER row for the session uid. Each
 * "/bouns/bounsList" reply writes the nickname and totals from model.sendTotal, creates the
 * adapter once over model.sendList and then only notifies it. It also switches load-more from the
 * paginated "more" field. Refresh calls sendList again and load-more calls sendListMore.
 */
package com.braneza.ecmobile.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.external.activeandroid.query.Select;
import com.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.braneza.BeeFramework.fragment.BaseFragment;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.WebImageView;
import com.braneza.ecmobile.EcmobileManager;
import com.braneza.ecmobile.adapter.HB_MySendListAdapter;
import com.braneza.ecmobile.model.HongbaoModel;
import com.braneza.ecmobile.protocol.PAGINATED;
import com.braneza.ecmobile.protocol.SESSION;
import com.braneza.ecmobile.protocol.USER;
import com.telmedex.i.R;
import com.ta.utdid2.android.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class HB_MySendListFragment extends BaseFragment implements
		BusinessResponse, XListView.IXListViewListener{

	public Handler messageHandler;
	private HongbaoModel model;
	private HB_MySendListAdapter mySendListAdapter;
	private View view;
	private View headView;
	private TextView hb_total_num;
	private TextView hb_total_money;
	private WebImageView head_photo;
	private TextView nickname;
	private USER user;
	private View null_paView;
	private XListView xlistView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// The same outer layout as the received list is used; only the header layout differs.
		view = inflater.inflate(R.layout.hb_mygetlist_fragment, null);

		null_paView = view.findViewById(R.id.null_pager);


		// A header inflation failure is only logged; the null check on head_photo below covers
		// fields left unset.
		try{
			headView = LayoutInflater.from(getActivity()).inflate(R.layout.hb_mysendlist_fragment_head, null);
			hb_total_num = (TextView) headView.findViewById(R.id.hb_total_num);
			hb_total_money = (TextView) headView.findViewById(R.id.hb_total_money);
			head_photo = (WebImageView) headView.findViewById(R.id.profile_head_photo);
			nickname = (TextView) headView.findViewById(R.id.nickname);
		}catch (Exception e){
			e.printStackTrace();
		}

		xlistView = (XListView) view.findViewById(R.id.trade_list);
		xlistView.addHeaderView(headView);
		xlistView.setPullLoadEnable(true);
		xlistView.setPullRefreshEnable(true);
		xlistView.setRefreshTime();
		xlistView.setXListViewListener(this,1);

		model = new HongbaoModel(getActivity());
		model.addResponseListener(this);
		// The request starts before the header is filled from the local user row, so the server's
		// nickname replaces the cached one when the reply arrives.
		model.sendList();

		//设置头像
		user = userInfo();
		if(head_photo != null && user != null){
			// Only an empty avatar string selects the logo directly; null or any other value goes
			// through setImageWithURL.
			if (!"".equals(user.avatar)){
				head_photo.setImageWithURL(this.getActivity(), user.avatar, R.drawable.ecmobile_logo);
			}else {
				head_photo.setImageResource(R.drawable.ecmobile_logo);
			}
			nickname.setText(user.nicheng);
		}

		return view;
	}


	/**
	 * sql找用户信息
	 */
	public static USER userInfo() {
		// Returns the first stored USER row matching the session uid, or null when none is found;
		// the caller then leaves the header unfilled.
		return new Select()
				.from(USER.class)
				.where("USER_id = ?", SESSION.getInstance().uid)
				.executeSingle();
	}
	
	public void setList(){
		// Unlike the received list, this reply does not change the avatar, so the image from the
		// local user row stays.
		nickname.setText(model.sendTotal.nicheng);
		// Empty or "null" counts and sums show as "0"; for example, sum "35.5" shows "35.5", and
		// sum "" shows "0".
		hb_total_num.setText(StringUtils.isEmpty(model.sendTotal.total) || "null".equals(model.sendTotal.total) ? "0" : model.sendTotal.total);
		hb_total_money.setText(StringUtils.isEmpty(model.sendTotal.sum) || "null".equals(model.sendTotal.sum) ? "0" : model.sendTotal.sum);
		null_paView.setVisibility(view.GONE);
		xlistView.setVisibility(view.VISIBLE);
		// The adapter is created on the first reply over model.sendList; later replies only notify
		// it of changes to that list.
		if (mySendListAdapter == null){
			mySendListAdapter = new HB_MySendListAdapter(getActivity(),model.sendList);
			xlistView.setAdapter(mySendListAdapter);
		}else{
			mySendListAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (url.endsWith("/bouns/bounsList")) {
			xlistView.stopRefresh();
			xlistView.stopLoadMore();
			xlistView.setRefreshTime();
			
			setList();
			PAGINATED paginated = new PAGINATED();
			paginated.fromJson(jo.optJSONObject("paginated"));
			// A "more" value of 0 marks the last page and turns load-more off; any other value
			// turns it back on.
			if(paginated.more == 0){
				xlistView.setPullLoadEnable(false);
			}else{
				xlistView.setPullLoadEnable(true);
			}
		}

	}

	@Override
	public void onRefresh(int id) {
		// A refresh asks for the sent list again from its start through sendList.
		model.sendList();
	}

	@Override
	public void onLoadMore(int id) {
		// Load-more asks for the next page through sendListMore.
		model.sendListMore();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}
			
	@Override
	public void onResume() {
		super.onResume();
		// Page analytics run only when a key is configured, paired with onPageEnd in onPause under
		// the same page name.
		if(EcmobileManager.getUmengKey(getActivity()) != null){
			MobclickAgent.onPageStart("HB_MySendListFragment");
			MobclickAgent.onResume(getActivity(), EcmobileManager.getUmengKey(getActivity()),
					"");
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if(EcmobileManager.getUmengKey(getActivity()) != null){
			MobclickAgent.onPageEnd("HB_MySendListFragment");
			MobclickAgent.onPause(getActivity());
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}

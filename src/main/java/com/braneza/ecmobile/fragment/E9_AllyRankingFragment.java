/*
 * Shows a ranking list for one period, chosen by flag: "week", "month" or "total". onResume calls
 * getData, which maps the flag to NowType and requests the sort list from DistributeModel. A reply
 * is handled only when its URL ends in "/distribute/sort" plus this fragment's flag, so each
 * period's fragment reacts only to its own list. setList then shows either the empty page or a new
 * adapter built on model.sortList. Load-more is switched off; pulling to refresh asks again for
 * the same period.
 */
package com.braneza.ecmobile.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.braneza.BeeFramework.fragment.BaseFragment;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.ecmobile.EcmobileManager;
import com.braneza.ecmobile.adapter.E9_AllyRankingListAdapter;
import com.braneza.ecmobile.model.DistributeModel;
import com.telmedex.i.R;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class E9_AllyRankingFragment extends BaseFragment implements
		BusinessResponse, XListView.IXListViewListener {

	public Handler messageHandler;
	private E9_AllyRankingListAdapter rankingListAdapter;
	private DistributeModel model;
	private View view;
	private View null_paView;
	private XListView xlistView;
	/**
	 * Stays "week" when the no-argument constructor is used and no arguments are set.
	 */
	public String flag = "week";
	private boolean isLoad = false;
	
	/**
	 * Set by getData to 1 for "week", 2 for "month" and 3 for "total", then passed to the adapter
	 * as a string; any other flag leaves it unchanged.
	 */
	private int NowType=1;
	
	public E9_AllyRankingFragment(String flag){
		this.flag = flag;
		// Kept in the arguments too, so the fragment the system makes again keeps its period.
		Bundle arguments = new Bundle();
		arguments.putString("flag", flag);
		setArguments(arguments);
	}

	/**
	 * The system makes the fragment again with this one after a restart; onCreateView takes the
	 * flag back from the arguments.
	 */
	public E9_AllyRankingFragment(){
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (getArguments() != null) {
			flag = getArguments().getString("flag");
		}
		view = inflater.inflate(R.layout.e9_allyrankinglist_fragment, null);

		null_paView = view.findViewById(R.id.null_pager);

		xlistView = (XListView) view.findViewById(R.id.trade_list);
		// Only pull-to-refresh is used; onLoadMore does nothing.
		xlistView.setPullLoadEnable(false);
		xlistView.setRefreshTime();
		xlistView.setXListViewListener(this,1);

		model = new DistributeModel(getActivity());
		model.addResponseListener(this);
		
		return view;
	}
	
	public void setList(){
		// An empty ranking hides the list and shows the null_pager view instead.
		if(model.sortList.isEmpty()){
			null_paView.setVisibility(view.VISIBLE);
			xlistView.setVisibility(view.GONE);
		}else{
			null_paView.setVisibility(view.GONE);
			xlistView.setVisibility(view.VISIBLE);
			
			// A new adapter is built for each reply, so the list always shows the latest sortList
			// in full.
			rankingListAdapter = new E9_AllyRankingListAdapter(getActivity(),model.sortList,NowType+"");
			xlistView.setAdapter(rankingListAdapter);
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// For example, with flag "month" only a URL ending in "/distribute/sortmonth" is handled
		// here.
		if (url.endsWith("/distribute/sort"+flag)) {
			xlistView.stopRefresh();
			xlistView.stopLoadMore();
			xlistView.setRefreshTime();
			isLoad = true;
			setList();
		}
	}

	@Override
	public void onRefresh(int id) {
		model.getSortList(flag);
	}

	@Override
	public void onLoadMore(int id) {

	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Page analytics run only when a key is configured, and the page is named by the flag, so
		// each period is tracked on its own.
		if(EcmobileManager.getUmengKey(getActivity()) != null){
			MobclickAgent.onPageStart(flag);
			MobclickAgent.onResume(getActivity(), EcmobileManager.getUmengKey(getActivity()),
					"");
		}
		// Reloading on every resume means the ranking is fetched again each time the page comes
		// back into view.
		getData();
	}
	
	/**
	 * A flag outside the three known values sends no request.
	 */
	public void getData(){
		if(flag.equals("week")){
			NowType=1;
			model.getSortList(flag);
		}else if(flag.equals("month")){
			NowType=2;
			model.getSortList(flag);
		}else if(flag.equals("total")){
			NowType=3;
			model.getSortList(flag);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if(EcmobileManager.getUmengKey(getActivity()) != null){
			MobclickAgent.onPageEnd(flag);
			MobclickAgent.onPause(getActivity());
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}

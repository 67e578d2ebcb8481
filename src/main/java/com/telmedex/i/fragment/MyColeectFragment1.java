/*
 * Shows the current user's saved advertisements, read as a JSON string from the "Collect"
 * preferences under a key built from the phone number stored in "userInfo". initView loads that
 * list, registers the edit toggle with the hosting activity and this fragment as the model's
 * listener, clears every selection, then renders. Leaving edit mode removes the checked entries
 * and writes the remaining list back. Tapping an entry requests its details through the model, and
 * OnMessageResponse opens a screen chosen by the tapped entry's type.
 */
package com.telmedex.i.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.fragment.BaseFragment;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.ecmobile.adapter.TELMEDEX_liulanrecordAdapter;
import com.braneza.ecmobile.adapter.TELMEDEX_liulanrecordAdapter.OnChoseClickListener;
import com.telmedex.i.R;
import com.telmedex.i.activity.TELMEDEX_MyCollectActivity;
import com.telmedex.i.activity.TELMEDEX_MyCollectActivity.OnEditClickListener1;
import com.telmedex.i.activity.TELMEDEX_videoActivity;
import com.telmedex.i.activity.TELMEDEX_web_LinkActivity;
import com.telmedex.i.activity.TELMEDEX_web_textImgActivity;
import com.telmedex.i.model.TelmeDexAdvertisementModel;
import com.telmedex.i.protocol.SZ_Advertisement;
import com.telmedex.i.protocol.SZ_AdvertisementDetail;
import com.telmedex.i.protocol.SZ_AdvertisementList;

import org.json.JSONException;
import org.json.JSONObject;

public class MyColeectFragment1 extends BaseFragment implements BusinessResponse{

	private View view;

	private View null_pager;

	private ListView lv_record;

	/**
	 * Passed to the adapter each time setList rebuilds it, so a change shows only after setList
	 * runs.
	 */
	private boolean isEdit = false;

	private TELMEDEX_liulanrecordAdapter adapter;

	private TelmeDexAdvertisementModel model;
	/**
	 * id, type and mSZ_AD are filled by the item click and read later in OnMessageResponse when
	 * the detail reply arrives.
	 */
	private String id;
	private String type;

	private SZ_Advertisement mSZ_AD;

	private SZ_AdvertisementList list;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.telmedex_mycoleect1, null);
		initView();
		return view;
	}

	private void initView() {

		null_pager = view.findViewById(R.id.null_pager);
		lv_record = (ListView)view.findViewById(R.id.lv_record);
		lv_record.setOnItemClickListener(onItemClick);
		String login_phone = getActivity()
				.getSharedPreferences("userInfo", Context.MODE_PRIVATE)
				.getString("phone", "");

		// readCollect falls back to "[]", so a user with nothing saved gets an empty list and the
		// empty page.
		list = new SZ_AdvertisementList(readCollect(login_phone));

		// The listener is registered through a static setter on the activity, so the activity's
		// edit button drives this fragment's toggle.
		TELMEDEX_MyCollectActivity.setOnEditClickListener1(onEditClick);

		model = new TelmeDexAdvertisementModel(getActivity());
		model.addResponseListener(this);

		initList();

		setList();

	}

	private void initList(){

		for (int i = 0; i < list.size(); i++) {
			// Clears every checkbox state so no entry starts out marked for deletion.
			list.get(i).isChose(false);
		}

	}

	private void setList() {

		if(list.size()>0){
			lv_record.setVisibility(View.VISIBLE);
			null_pager.setVisibility(View.GONE);

			// A new adapter is built on every call so that the current isEdit value reaches it.
			adapter = new TELMEDEX_liulanrecordAdapter(getActivity(), list, R.layout.telmedex_liulanrecoerd_item, isEdit);
			lv_record.setAdapter(adapter);
			adapter.notifyDataSetChanged();

			adapter.setOnChoseClickListener(onChoseClickListener);
		}else{
			lv_record.setVisibility(View.GONE);
			null_pager.setVisibility(View.VISIBLE);
		}

	}

	private OnEditClickListener1 onEditClick = new OnEditClickListener1() {

		@Override
		public void OnClick1(boolean is_edit) {
			// True means editing was on: it is switched off, checked entries are deleted and the
			// list is redrawn. False switches editing on with all checks cleared first.
			if(is_edit){
				isEdit = false;
				deleteRecoird();
				setList();
			}else{
				isEdit = true;
				initList();
				setList();
			}
		}
	};

	private void deleteRecoird() {
		for (int i = 0; i < list.size(); i++) {
			if(list.get(i).isChose()){
				list.remove(i);
				// Stepping back re-examines the slot the next entry shifted into. If entries 0 and
				// 1 are both checked, removing 0 moves the old 1 to index 0, and without i-- it
				// would be skipped.
				i--;
			}
		}
		String login_phone = getActivity()
				.getSharedPreferences("userInfo", Context.MODE_PRIVATE)
				.getString("phone", "");
		// The remaining list is saved even when nothing was checked, overwriting the stored copy
		// with the same data.
		submitCollect(login_phone,list.toJsonString());
	}

	private void submitCollect(String username,String data){

		SharedPreferences sharedPreferences = getActivity().getSharedPreferences("Collect", Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putString("Collect_data_"+username, data);
		// commit writes synchronously, so the next readCollect sees the updated list.
		editor.commit();


	}
	private String readCollect(String username){

		SharedPreferences preferences = getActivity().getSharedPreferences("Collect", Context.MODE_PRIVATE);
		return preferences.getString("Collect_data_"+username, "[]");

	}

	private OnItemClickListener onItemClick = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {

			SZ_Advertisement ad = list.get(position);
			// The reply comes back through OnMessageResponse, which relies on the fields set on
			// the lines below.
			model.getAdShow(ad.id(), ad.adid(), ad.pid(),1);
			MyColeectFragment1.this.id = list.get(position).id();
			MyColeectFragment1.this.type = list.get(position).type();
			mSZ_AD = list.get(position);
		}

	};

	private OnChoseClickListener onChoseClickListener = new OnChoseClickListener() {

		@Override
		public void OnClick(boolean isCheck, int pos) {
			// pos indexes the same list object the adapter was built on, so the flag set here is
			// what deleteRecoird later checks.
			list.get(pos).isChose(isCheck);
		}
	};


	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Only a successful /ad2/show reply opens a screen; a type other than LINK, IMGTEXT or
		// VIDEO opens nothing.
		if (url.endsWith("/ad2/show")) {
			if (jo.getJSONObject("status").getInt("succeed") == 1) {
				if (type.equals("LINK")) {
					// Each branch passes the parsed detail and the tapped entry as JSON. IMGTEXT
					// and VIDEO also set isHistory, LINK does not.
					SZ_AdvertisementDetail mDetail = new SZ_AdvertisementDetail(jo.getString("data"));
					Intent intent = new Intent(getActivity(),TELMEDEX_web_LinkActivity.class);
					intent.putExtra("Detail", mDetail.toJSONString());
					intent.putExtra("AD_Data", mSZ_AD.toJSONString());
					getActivity().startActivity(intent);
				}else if(type.equals("IMGTEXT")){
					SZ_AdvertisementDetail mDetail = new SZ_AdvertisementDetail(jo.getString("data"));
					Intent intent = new Intent(getActivity(),TELMEDEX_web_textImgActivity.class);
					intent.putExtra("Detail", mDetail.toJSONString());
					intent.putExtra("AD_Data", mSZ_AD.toJSONString());
					intent.putExtra("isHistory", true);
					getActivity().startActivity(intent);
				}else if(type.equals("VIDEO")){
					SZ_AdvertisementDetail mDetail = new SZ_AdvertisementDetail(jo.getString("data"));
					Intent intent = new Intent(getActivity(),TELMEDEX_videoActivity.class);
					intent.putExtra("Detail", mDetail.toJSONString());
					intent.putExtra("AD_Data", mSZ_AD.toJSONString());
					intent.putExtra("isHistory", true);
					getActivity().startActivity(intent);
				}

			}
		}
	}
}

/*
 * Lists GoodDetailModel.collectList. onResume asks for it again with fetchCollectList, and the
 * view is redrawn when a /user/collect/list reply arrives. The hosting TELMEDEX_MyCollectActivity
 * toggles edit mode through a listener registered in onCreateView, and the ids ticked meanwhile
 * gather in chosen. Turning edit mode off sends collectDelete for each chosen goods and drops it
 * from the local list at once, without waiting for the server's reply.
 */
package com.telmedex.i.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.fragment.BaseFragment;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.ecmobile.EcmobileApp;
import com.braneza.ecmobile.activity.B2_ProductDetailNewActivity;
import com.braneza.ecmobile.model.GoodDetailModel;
import com.braneza.ecmobile.protocol.GOODS;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telmedex.i.R;
import com.telmedex.i.activity.TELMEDEX_MyCollectActivity;
import com.telmedex.i.activity.TELMEDEX_MyCollectActivity.OnEditClickListener2;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The second favourites tab: my favourite goods, kept by the server. In edit mode each row shows a
 * checkbox, and leaving edit mode deletes the chosen goods. A tap opens the goods.
 */
public class MyColeectFragment2 extends BaseFragment implements BusinessResponse {

	/**
	 * Shown in place of the list when there are no favourites.
	 */
	private View null_pager;

	private ListView lv_record;

	/**
	 * Read by getView on every redraw to show or hide the checkboxes.
	 */
	private boolean isEdit = false;

	private GoodDetailModel model;

	/**
	 * Ids of the goods ticked in edit mode; cleared on each edit toggle.
	 */
	private ArrayList<String> chosen = new ArrayList<String>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.telmedex_mycoleect1, null);
		model = new GoodDetailModel(getActivity());
		model.addResponseListener(this);
		null_pager = view.findViewById(R.id.null_pager);
		lv_record = (ListView) view.findViewById(R.id.lv_record);
		// The adapter and the listeners are field initializers, so they already exist when
		// onCreateView runs.
		lv_record.setAdapter(adapter);
		lv_record.setOnItemClickListener(onItemClick);

		// Registered through a static method of the host, so edit clicks reach the fragment that
		// registered most recently.
		TELMEDEX_MyCollectActivity.setOnEditClickListener2(onEditClick);

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refetching on each resume picks up changes made while away; the view updates only when
		// the reply comes.
		model.fetchCollectList();
	}

	private void setList() {
		// Exactly one of the list and the empty page is visible.
		lv_record.setVisibility(model.collectList.size() > 0 ? View.VISIBLE : View.GONE);
		null_pager.setVisibility(model.collectList.size() > 0 ? View.GONE : View.VISIBLE);
		adapter.notifyDataSetChanged();
	}

	private OnEditClickListener2 onEditClick = new OnEditClickListener2() {

		@Override
		public void OnClick2(boolean is_edit) {
			// The new state: false ends edit mode, and the chosen goods leave the favourites.
			if (!is_edit) {
				// Walking backwards lets remove(i) run without shifting the indexes still to
				// visit: removing index 2 of 5 moves only items 3 and 4, which were already
				// passed.
				for (int i = model.collectList.size() - 1; i >= 0; i--) {
					if (chosen.contains(model.collectList.get(i).id)) {
						// The delete request goes out before the row is dropped locally, and its
						// reply is not looked at, since OnMessageResponse reacts only to the list
						// URL.
						model.collectDelete(model.collectList.get(i).id);
						model.collectList.remove(i);
					}
				}
			}
			// Clearing on entry as well as on exit means each edit session starts with nothing
			// ticked.
			chosen.clear();
			// Set before setList so the redraw shows or hides the checkboxes for the new mode.
			isEdit = is_edit;
			setList();
		}
	};

	private OnItemClickListener onItemClick = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent(getActivity(), B2_ProductDetailNewActivity.class);
			// The goods id is passed to the detail screen as good_id.
			intent.putExtra("good_id", model.collectList.get(position).id);
			startActivity(intent);
		}
	};

	private BaseAdapter adapter = new BaseAdapter() {

		@Override
		public int getCount() {
			return model.collectList.size();
		}

		@Override
		public Object getItem(int position) {
			return model.collectList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Rows are identified by their position only.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Rows are recycled, so every field below is set on each call; otherwise a reused
				// row would keep another goods' picture, text or tick.
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.telmedex_liulanrecoerd_item, null);
			}
			final GOODS goods = model.collectList.get(position);
			// A goods without img passes null to the image loader.
			ImageLoader.getInstance().displayImage(goods.img == null ? null : goods.img.small,
					(ImageView) convertView.findViewById(R.id.img_mainImg), EcmobileApp.options);
			((TextView) convertView.findViewById(R.id.tv_title)).setText(goods.name);
			((TextView) convertView.findViewById(R.id.tv_dece)).setText("￥" + goods.promote_price);
			final CheckBox cb_checkBox = (CheckBox) convertView.findViewById(R.id.cb_checkBox);
			cb_checkBox.setVisibility(isEdit ? View.VISIBLE : View.GONE);
			// The tick comes from chosen, not from the recycled view's earlier state.
			cb_checkBox.setChecked(chosen.contains(goods.id));
			// A new listener on each bind replaces the old one, so it always refers to this row's
			// goods.
			cb_checkBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Removing first and adding back only when checked keeps at most one copy of
					// the id, so ticking twice cannot duplicate it.
					chosen.remove(goods.id);
					if (cb_checkBox.isChecked()) {
						chosen.add(goods.id);
					}
				}
			});
			return convertView;
		}
	};

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Other replies of the model, such as the deletes', leave the view as it is.
		if (url.endsWith("/user/collect/list")) {
			setList();
		}
	}
}

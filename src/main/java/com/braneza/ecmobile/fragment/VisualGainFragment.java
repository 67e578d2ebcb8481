/*
 * Shows a paged, pull-to-refresh list of advertisement entries and opens a detail screen when a
 * row is tapped. onResume and onRefresh reset to page 1, empty the list and request it again.
 * onLoadMore asks for the next page only while the last list reply reported more pages. A row tap
 * stores the chosen entry in fields and asks the model for its show data. OnMessageResponse tells
 * replies apart by URL suffix: it fills the list, or it records the entry once in
 * SharedPreferences for the current phone and starts a web or video activity according to the
 * entry's type.
 */
package com.braneza.ecmobile.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.braneza.BeeFramework.fragment.BaseFragment;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.MyListView;
import com.braneza.ecmobile.adapter.VisualGainFragmentAdapter;
import com.braneza.ecmobile.protocol.PAGINATED;
import com.telmedex.i.R;
import com.telmedex.i.activity.TELMEDEX_videoActivity;
import com.telmedex.i.activity.TELMEDEX_web_LinkActivity;
import com.telmedex.i.model.TelmeDexAdvertisementModel;
import com.telmedex.i.protocol.SZ_Advertisement;
import com.telmedex.i.protocol.SZ_AdvertisementDetail;
import com.telmedex.i.protocol.SZ_AdvertisementList;
import com.rennozo.zxing.CaptureActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class VisualGainFragment extends BaseFragment implements BusinessResponse, XListView.IXListViewListener {

	/**
	 * Page number sent with each list request; set back to 1 before a fresh load and raised only
	 * in onLoadMore.
	 */
	private int NowPage = 1;
	private int pageSize = 10;
	/**
	 * Copy of paginated.more from the last successful list reply; zero means no further page. It
	 * is zero until a reply arrives, so a load-more before then only disables loading.
	 */
	private int more;
	private View view;
	// 扫二维码
	private ImageView scanTwoCode;
	private MyListView mListView;
	private VisualGainFragmentAdapter adapter;

	private TelmeDexAdvertisementModel model;
	/**
	 * Backing list shared with the adapter: replies append to it and refresh clears it, so the
	 * adapter must be notified after each change.
	 */
	private SZ_AdvertisementList list;

	private String id;// 广告列表基本信息id
	private String type;// 用于跳转到哪个界面的类型参数
	/**
	 * Index into list of the last tapped row; addRecord reads list.get(position) when the reply
	 * arrives, so the list must still hold that row then.
	 */
	private int position;// 对list进行操作
	private SZ_Advertisement mSZ_AD;
	private AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View rowView, int row, long rowId) {
			// Row 0 is ignored and row n maps to list item n - 1, e.g. tapping row 3 selects list
			// item 2.
			if (row > 0) {
				SZ_Advertisement ad = list.get(row - 1);
				// type, id, position and mSZ_AD are saved before the request because the reply
				// handler reads type and mSZ_AD, and addRecord reads position.
				type = ad.type();
				id = ad.id();
				position = row - 1;
				mSZ_AD = ad;
				model.getAdShow(ad.id(), ad.adid(), ad.pid(), 1);

			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.app_vg_visualgainfragment, null);
		TextView home_top_text = (TextView) view.findViewById(R.id.top_view_text);
		home_top_text.setText("视赚");

		// The fragment registers as the model's listener, so request replies are delivered to
		// OnMessageResponse.
		model = new TelmeDexAdvertisementModel(getActivity());
		model.addResponseListener(this);
		initView();
		return view;
	}

	private void initView() {
		scanTwoCode = (ImageView) view.findViewById(R.id.top_view_back);
		mListView = (MyListView) view.findViewById(R.id.sz_listview);
		// Starts from an empty list parsed from "[]" so the adapter has data before the first
		// reply.
		list = new SZ_AdvertisementList("[]");
		adapter = new VisualGainFragmentAdapter(getActivity(), list);
		mListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		// Load-more stays off until a list reply reports more pages; pull-to-refresh stays on.
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this, 0);
		mListView.setRefreshTime();
		mListView.setOnItemClickListener(itemClick);
		// 打开扫二维码
		scanTwoCode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), CaptureActivity.class);
				// 打开扫描界面扫描条形码或二维码
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
	}

	@Override
	public void onRefresh(int id) {
		// Going back to page 1 and clearing first makes the reply replace the list instead of
		// being appended to the old rows; load-more is blocked until that reply turns it back on.
		NowPage = 1;
		list.clear();
		adapter.notifyDataSetChanged();
		mListView.setPullLoadEnable(false);
		model.getAdList(0, 0, 1, NowPage, pageSize);
	}

	@Override
	public void onLoadMore(int id) {
		// Fetches the next page only if the last reply's more flag was nonzero, e.g. after page 1
		// with more = 1, NowPage becomes 2.
		if (more != 0) {
			NowPage++;
			model.getAdList(0, 0, 1, NowPage, pageSize);
		} else {
			mListView.setPullLoadEnable(false);
		}

	}

	/**
	 * Ends both the refresh and the load-more indicators and updates the refresh time; it runs for
	 * every list reply, whether or not it succeeded.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Same reset as onRefresh, so the list is reloaded from page 1 each time the fragment
		// resumes.
		NowPage = 1;
		list.clear();
		adapter.notifyDataSetChanged();
		mListView.setPullLoadEnable(false);
		model.getAdList(0, 0, 1, NowPage, pageSize);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		if (url.endsWith("/ad2/list")) {
			onLoad();
			if (jo.getJSONObject("status").getInt("succeed") == 1) {
				mListView.setPullLoadEnable(true);
				PAGINATED paginated = new PAGINATED();
				paginated.fromJson(jo.optJSONObject("paginated"));
				// more is kept for onLoadMore, and load-more is enabled only when it is nonzero.
				more = paginated.more;
				// 判断还有点没，0没点，1为有
				if (paginated.more == 0) {
					mListView.setPullLoadEnable(false);
				} else {
					mListView.setPullLoadEnable(true);
				}
				// Appends this page's entries; the list is cleared only by refresh or resume, so
				// pages pile up in order.
				list.addAll(new SZ_AdvertisementList(jo.getString("data")));
				adapter.notifyDataSetChanged();
			}
		} else if (url.endsWith("/ad/info")) {
			// Records the tapped entry, then opens a screen chosen by the saved type.
			if (jo.getJSONObject("status").getInt("succeed") == 1) {

				// 写入广告数据
				addRecord();

				// LINK and IMGTEXT both open the web link activity and VIDEO opens the video
				// activity; any other type opens nothing. Each one passes the parsed reply data
				// and the tapped entry as JSON strings.
				if (type.equals("LINK")) {// 外链接
					SZ_AdvertisementDetail mDetail = new SZ_AdvertisementDetail(jo.getString("data"));
					Intent intent = new Intent(getActivity(), TELMEDEX_web_LinkActivity.class);
					intent.putExtra("Detail", mDetail.toJSONString());
					intent.putExtra("AD_Data", mSZ_AD.toJSONString());
					getActivity().startActivity(intent);
				} else if (type.equals("IMGTEXT")) {// 图文
					SZ_AdvertisementDetail mDetail = new SZ_AdvertisementDetail(jo.getString("data"));
					Intent intent = new Intent(getActivity(), TELMEDEX_web_LinkActivity.class);
					intent.putExtra("Detail", mDetail.toJSONString());
					intent.putExtra("AD_Data", mSZ_AD.toJSONString());
					getActivity().startActivity(intent);
				} else if (type.equals("VIDEO")) {// 视频界面
					SZ_AdvertisementDetail mDetail = new SZ_AdvertisementDetail(jo.getString("data"));
					Intent intent = new Intent(getActivity(), TELMEDEX_videoActivity.class);
					intent.putExtra("Detail", mDetail.toJSONString());
					intent.putExtra("AD_Data", mSZ_AD.toJSONString());
					getActivity().startActivity(intent);
				}

			}
		} else if (url.endsWith("/ad2/show")) {
			// Same handling as the branch above: record the entry, then open a screen by type.
			if (jo.getJSONObject("status").getInt("succeed") == 1) {

				// 写入广告数据
				addRecord();

				if (type.equals("LINK")) {// 外链接
					SZ_AdvertisementDetail mDetail = new SZ_AdvertisementDetail(jo.getString("data"));
					Intent intent = new Intent(getActivity(), TELMEDEX_web_LinkActivity.class);
					intent.putExtra("Detail", mDetail.toJSONString());
					intent.putExtra("AD_Data", mSZ_AD.toJSONString());
					getActivity().startActivity(intent);
				} else if (type.equals("IMGTEXT")) {// 图文
					SZ_AdvertisementDetail mDetail = new SZ_AdvertisementDetail(jo.getString("data"));
					Intent intent = new Intent(getActivity(), TELMEDEX_web_LinkActivity.class);
					intent.putExtra("Detail", mDetail.toJSONString());
					intent.putExtra("AD_Data", mSZ_AD.toJSONString());
					getActivity().startActivity(intent);
				} else if (type.equals("VIDEO")) {// 视频界面
					SZ_AdvertisementDetail mDetail = new SZ_AdvertisementDetail(jo.getString("data"));
					Intent intent = new Intent(getActivity(), TELMEDEX_videoActivity.class);
					intent.putExtra("Detail", mDetail.toJSONString());
					intent.putExtra("AD_Data", mSZ_AD.toJSONString());
					getActivity().startActivity(intent);
				}

			}

		}
	}

	/**
	 * 广告数据存储处理【普通对象直接序列化】
	 */
	private void addRecord() {// 唯一性
		// Parses the stored array for the current phone, which is "[]" when nothing is saved. It
		// returns without writing if an entry with the tapped id is already stored; otherwise it
		// appends the entry and saves the whole array again, so each id is stored at most once.
		SZ_AdvertisementList mlist = new SZ_AdvertisementList(readRecord());
		for (int i = 0; i < mlist.size(); i++) {
			if (mlist.get(i).id().equals(list.get(position).id())) {
				return;
			}
		}
		mlist.add(list.get(position));
		submitRecord(mlist.toJsonString());
	}

	/**
	 * 数据提交
	 */
	private void submitRecord(String data) {
		SharedPreferences sharedPreferences = getActivity().getSharedPreferences("Record", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();// 获取编辑器
		// The key ends with the phone saved in userInfo, and readRecord builds the same key, so
		// the two must change together.
		editor.putString("Record_data_" + getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("phone", ""), data);
		// commit writes synchronously, so the record is saved before the next activity starts.
		editor.commit();// 提交修改
	}

	/**
	 * 数据读取
	 */
	private String readRecord() {
		SharedPreferences sharedPreferences = getActivity().getSharedPreferences("Record", Context.MODE_PRIVATE);
		// Defaults to "[]" so a first read parses as an empty list.
		return sharedPreferences.getString("Record_data_" + getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("phone", ""), "[]");
	}
}

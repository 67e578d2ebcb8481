/*
 * Shows a pull-to-refresh, paged list of advertisements loaded through TelmeDexAdvertisementModel
 * and opens a detail screen for a tapped one. Requests go out from initView, onRefresh, onLoadMore
 * and onResume, and every reply returns through OnMessageResponse, which for the list URL appends
 * the page to list, stores the server's more flag and switches between the list and the empty
 * view. A row tap stores the chosen ad, its type and its index, then asks for that ad's show data;
 * that reply adds the ad to a per-phone history in SharedPreferences and starts a web or video
 * screen according to the type. An EventBus login event reloads the list.
 */
package com.braneza.ecmobile.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import de.greenrobot.event.EventBus;
import com.external.maxwin.view.XListView;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.MyListView;
import com.braneza.ecmobile.activity.B2_ProductDetailNewActivity;
import com.braneza.ecmobile.adapter.VisualGainFragmentAdapter;
import com.braneza.ecmobile.protocol.PAGINATED;
import com.telmedex.i.R;
import com.telmedex.i.activity.TELMEDEX_videoActivity;
import com.telmedex.i.activity.TELMEDEX_web_LinkActivity;
import com.telmedex.i.activity.VideoViewPlayingActivity;
import com.telmedex.i.model.TelmeDexAdvertisementModel;
import com.telmedex.i.protocol.SZ_Advertisement;
import com.telmedex.i.protocol.SZ_AdvertisementDetail;
import com.telmedex.i.protocol.SZ_AdvertisementList;

import org.json.JSONException;
import org.json.JSONObject;

public class VisualGainActivity extends BaseActivity implements BusinessResponse, XListView.IXListViewListener {
	private TelmeDexAdvertisementModel model;
	private SZ_Advertisement mSZ_AD;
	/**
	 * Each screen keeps its own list; initView resets it to null so the first response rebuilds
	 * the adapter.
	 */
	public SZ_AdvertisementList list;
	private MyListView mListView;
	/**
	 * One-based page number of the last request: reset to 1 by initView and onRefresh, and raised
	 * by one before each further page is requested.
	 */
	private int NowPage = 1;
	private int pageSize = 10;
	/**
	 * The paginated more flag from the last successful list reply; 0, which is also its value
	 * before any reply, means no further pages.
	 */
	private int more;
	private VisualGainFragmentAdapter adapter;
	private ImageView back;
	private String type;
	private String id;
	/**
	 * Index into list of the last tapped row; addRecord reads it when the show reply arrives, so
	 * it must match the ad stored in mSZ_AD.
	 */
	private int position;
	private TextView notad;

	private ImageView adlist_vip5_icon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_vg_visualgainfragment);
		((TextView) findViewById(R.id.top_view_text)).setText("视赚");
		model = new TelmeDexAdvertisementModel(this);
		model.addResponseListener(this);
		try {
			// Unregisters before registering so that a repeated register call is not made; any
			// exception is printed and creation goes on.
			EventBus.getDefault().unregister(this);
			EventBus.getDefault().register(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
        initView();


    }

    private void initView() {
		notad = (TextView) findViewById(R.id.notad);
		adlist_vip5_icon =(ImageView) findViewById(R.id.adlist_vip5_icon);
		adlist_vip5_icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(VisualGainActivity.this,B2_ProductDetailNewActivity.class);
				it.putExtra("good_id","3169");
				startActivity(it);
			}
		});
		back =(ImageView) findViewById(R.id.top_view_back);

		mListView = (MyListView) findViewById(R.id.sz_listview);
		// Load-more stays off until a list reply reports further pages.
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this,0);
		mListView.setRefreshTime();
		mListView.setOnItemClickListener(itemClick);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Stops events before finishing; onDestroy unregisters again whichever way the
				// screen is closed.
				EventBus.getDefault().unregister(VisualGainActivity.this);
				finish();
			}
		});

		NowPage = 1;
		list = null;
		mListView.setPullLoadEnable(false);
		// The last two arguments are the page number (1 here) and pageSize (10); the reply arrives
		// in OnMessageResponse.
		model.getAdList(0, 0, 1, NowPage, pageSize);
	}

	@Override
	public void onRefresh(int id) {
		// Restarts at page 1; the list is emptied first so the new page 1 does not land after the
		// old rows.
		NowPage = 1;
		if (list == null)
		{
			list = new SZ_AdvertisementList("[]");
			adapter = new VisualGainFragmentAdapter(VisualGainActivity.this, list);
			mListView.setAdapter(adapter);
		}
		list.clear();
		adapter.notifyDataSetChanged();
		mListView.setPullLoadEnable(false);
		model.getAdList(0, 0, 1, NowPage, pageSize);
	}
	@Override
	public void onLoadMore(int id) {
		// more of 0 means the last reply had no further pages, so the footer is disabled instead
		// of sending a request.
		if(more!=0){
			NowPage++;
			model.getAdList(0, 0, 1, NowPage, pageSize);
		}else{
			mListView.setPullLoadEnable(false);
		}
	}

	/**
	 * Ends whichever spinner was running; called on every list reply, failed ones included.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime();
	}

    public void onResume()
    {
        super.onResume();
		// Nothing happens until a first list reply has built list and adapter.
		if (list != null) {
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			if (list.size()==0) {
				// An empty list with pages still pending asks for page 1 again; an empty list with
				// no pages left shows the empty message and icon in place of the list.
				if (more != 0) {
					NowPage = 1;
					model.getAdList(0, 0, 1, NowPage, pageSize);
				} else {
					notad.setVisibility(View.VISIBLE);
					adlist_vip5_icon.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.GONE);
				}

			}
			else
			{
				notad.setVisibility(View.GONE);
				adlist_vip5_icon.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
			}
			// A list shorter than pageSize (10) with more pages pending fetches the next page. An
			// empty list has asked for page 1 above instead.
			if(list.size()>0 && list.size()<pageSize)
			{
				if(more!=0)
				{
					NowPage++;
					model.getAdList(0, 0, 1, NowPage, pageSize);
				}
			}

		}
    }


	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		if(url.endsWith("/ad2/list"))
		{
			// Spinners stop before the status check, so a failed reply still ends the pull
			// animation.
			onLoad();
			// Any succeed value other than 1 leaves the list, the more flag and the page number
			// unchanged.
			if (jo.getJSONObject("status").getInt("succeed") == 1)
			{
				mListView.setPullLoadEnable(true);
				PAGINATED paginated = new PAGINATED();
				paginated.fromJson(jo.optJSONObject("paginated"));
				// Stored for onLoadMore and onResume, which decide from it whether to request
				// another page.
				more = paginated.more;
				if (paginated.more == 0)
				{
					mListView.setPullLoadEnable(false);
				}
				else
				{
					mListView.setPullLoadEnable(true);
				}
				if (list == null)
				{
					list = new SZ_AdvertisementList("[]");
					adapter = new VisualGainFragmentAdapter(VisualGainActivity.this, list);
					mListView.setAdapter(adapter);
				}
				// Pages are appended, not replaced: after page 1 and page 2 of 10 rows each, the
				// list holds 20; only onRefresh clears it.
				list.addAll(new SZ_AdvertisementList(jo.getString("data")));
				if(list.size()==0)
				{
					notad.setVisibility(View.VISIBLE);
					adlist_vip5_icon.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.GONE);
				}
				else
				{
					notad.setVisibility(View.GONE);
					adlist_vip5_icon.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
				}
				adapter.notifyDataSetChanged();
			}
		}
		else if(url.endsWith("/ad/info"))
		{
			// Handled the same way as the show reply below: both rely on type, mSZ_AD and position
			// set by the last row tap.
			if (jo.getJSONObject("status").getInt("succeed") == 1)
			{
				// Records the tapped ad in the local history before the detail screen opens.
				addRecord();
				JSONObject json = new JSONObject(jo.getString("data"));
				// The detail JSON gets award_type copied from the tapped ad, since it is taken
				// from the list entry rather than from this reply.
				json.put("award_type", mSZ_AD.award_type());
				SZ_AdvertisementDetail mDetail = new SZ_AdvertisementDetail(json);
				// LINK and IMGTEXT open the web link screen, VIDEO opens the video screen, and any
				// other type opens nothing.
				if (type.equals("LINK"))
				{
					Intent intent = new Intent(this, TELMEDEX_web_LinkActivity.class);
					intent.putExtra("Detail", mDetail.toJSONString());
					intent.putExtra("AD_Data", mSZ_AD.toJSONString());
					this.startActivity(intent);
				}
				else if (type.equals("IMGTEXT"))
				{
					Intent intent = new Intent(this, TELMEDEX_web_LinkActivity.class);
					intent.putExtra("Detail", mDetail.toJSONString());
					intent.putExtra("AD_Data", mSZ_AD.toJSONString());
					this.startActivity(intent);
				}
				else if (type.equals("VIDEO"))
				{
					Intent intent = new Intent(this, TELMEDEX_videoActivity.class);
					intent.putExtra("Detail", mDetail.toJSONString());
					intent.putExtra("AD_Data", mSZ_AD.toJSONString());
					this.startActivity(intent);
				}
			}
		}
		else if (url.endsWith("/ad2/show"))
		{
			if (jo.getJSONObject("status").getInt("succeed") == 1)
			{
				addRecord();
				JSONObject json = new JSONObject(jo.getString("data"));
				json.put("award_type", mSZ_AD.award_type());
				SZ_AdvertisementDetail mDetail = new SZ_AdvertisementDetail(json);
				if (type.equals("LINK"))
				{
					Intent intent = new Intent(this, TELMEDEX_web_LinkActivity.class);
					intent.putExtra("Detail", mDetail.toJSONString());
					intent.putExtra("AD_Data", mSZ_AD.toJSONString());
					this.startActivity(intent);
				}
				else if (type.equals("IMGTEXT"))
				{
					Intent intent = new Intent(this, TELMEDEX_web_LinkActivity.class);
					intent.putExtra("Detail", mDetail.toJSONString());
					intent.putExtra("AD_Data", mSZ_AD.toJSONString());
					this.startActivity(intent);
				}
				else if (type.equals("VIDEO"))
				{
					Intent intent = new Intent(this, TELMEDEX_videoActivity.class);
					intent.putExtra("Detail", mDetail.toJSONString());
					intent.putExtra("AD_Data", mSZ_AD.toJSONString());
					this.startActivity(intent);
				}
			}
		}
	}

    private void playVideo(String source) {
        // A null or empty source opens the player on a fixed address instead of the given one.
        if (source != null && !source.equals("")) {
            Intent intent = new Intent(this, VideoViewPlayingActivity.class);
            intent.setData(Uri.parse(source));
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, VideoViewPlayingActivity.class);
            intent.setData(Uri.parse("http://devimages.apple.com/iphone/samples/bipbop/gear4/prog_index.m3u8"));
            startActivity(intent);
        }
    }

	private AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View rowView, int row, long rowId) {
			// Row 0 is the list header, so data rows start at 1: tapping row 3 selects list.get(2)
			// and sets position to 2.
			if (row > 0)
			{
				SZ_Advertisement ad = list.get(row - 1);
				type = ad.type();
				id = ad.id();
				position = row - 1;
				mSZ_AD = ad;
				model.getAdShow(ad.id(), ad.adid(), ad.pid(), 1);
			}
		}
	};
	/**
	 * Loads the history stored under the user's phone ("" when none is saved), returns early if an
	 * entry already has the tapped ad's id, and otherwise appends the ad and writes the whole list
	 * back: with history [A, B], tapping B changes nothing, while tapping C stores [A, B, C].
	 */
	private void addRecord(){
		String phone=getSharedPreferences("userInfo", MODE_PRIVATE).getString("phone", "");
		SZ_AdvertisementList mlist=new SZ_AdvertisementList(readRecord(phone));
		for(int i=0;i<mlist.size();i++){
			if(mlist.get(i).id().equals(list.get(position).id())){
				return;
			}
		}
		mlist.add(list.get(position));
		submitRecord(phone,mlist.toJsonString());
		
		
	}
	private void submitRecord(String username,String data) {
		 // Each user has a key "Record_data_" plus the name in the "Record" file; commit writes
		 // synchronously before returning.
		 SharedPreferences mshare=getSharedPreferences("Record", MODE_PRIVATE);
	        SharedPreferences.Editor editor = mshare.edit();
	        editor.putString("Record_data_" + username, data);
	        editor.commit();
	}
	private String readRecord(String username) {
		SharedPreferences mshare=getSharedPreferences("Record", MODE_PRIVATE);
		// The "[]" default makes a user with no history parse as an empty list.
		return mshare.getString("Record_data_" + username, "[]");
	}
	/**
	 * Only a "LoginSucceed" message reloads, as a pull does: page 1 into an emptied list.
	 */
	public void onEvent(Object event) {
		if ("LoginSucceed".equals((((Message) event).obj.toString()))) {
			onRefresh(0);
		}
	}

	@Override
	protected void onDestroy() {
		// However the screen is left, it gets no more events.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
}

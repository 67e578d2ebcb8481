/*
 * Lists push messages stored in the local database, newest first by created_at, with an
 * empty-state frame and a button that deletes them all. It also opens advertisement screens. The
 * activity subscribes to the default EventBus, and each PushMessage posted there makes
 * TelmeDexAdvertisementModel request the ad details. The model's reply comes back to
 * OnMessageResponse, which starts a link, image-text or video activity chosen by the ad type. The
 * subscription is dropped on the back arrow, on the back key and in onDestroy.
 */
package com.braneza.ecmobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.external.activeandroid.query.Delete;
import com.external.activeandroid.query.Select;
import com.androidquery.callback.AjaxStatus;
import de.greenrobot.event.EventBus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.ecmobile.EcmobileManager;
import com.braneza.ecmobile.adapter.E8_MessageListAdapter;
import com.braneza.ecmobile.protocol.ADDRESS;
import com.braneza.ecmobile.protocol.PushMessage;
import com.telmedex.i.R;
import com.telmedex.i.activity.TELMEDEX_videoActivity;
import com.telmedex.i.activity.TELMEDEX_web_LinkActivity;
import com.telmedex.i.activity.TELMEDEX_web_textImgActivity;
import com.telmedex.i.model.TelmeDexAdvertisementModel;
import com.telmedex.i.protocol.SZ_Advertisement;
import com.telmedex.i.protocol.SZ_AdvertisementDetail;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class E8_MessageListActivity extends BaseActivity implements BusinessResponse {
	private E8_MessageListAdapter messageListAdapter;
	private ImageView back;
    private ListView listView;
    private FrameLayout bg;
    private Button record_clean;
    private List<PushMessage> recordList = new ArrayList<PushMessage>();
    /**
     * Both fields keep only the latest value: ad_id from the last PushMessage, and ad_type from
     * the last successful "/ad2/show" reply.
     */
    private String ad_id;
    private String ad_type;

    private TelmeDexAdvertisementModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e8_message_list);
        
        back = (ImageView) findViewById(R.id.record_back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Unsubscribing before finish stops more PushMessage events from starting ad
				// requests while the screen closes.
				EventBus.getDefault().unregister(E8_MessageListActivity.this);
				finish();
			}
		});

		listView = (ListView) findViewById(R.id.record_list);
		bg = (FrameLayout) findViewById(R.id.null_pager);
		record_clean = (Button) findViewById(R.id.record_clean);
		record_clean.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Deletes every stored PushMessage row, then reloads so the empty-state frame
				// appears.
				new Delete().from(PushMessage.class).execute();
				setList();
			}
		});
		// Unregistering first means a second register call on the same instance does not fail as
		// already registered. Any exception is printed and setup continues.
		try {
			EventBus.getDefault().unregister(this);
			EventBus.getDefault().register(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		model = new TelmeDexAdvertisementModel(this);
		// Registering this activity routes the model's replies to OnMessageResponse below.
		model.addResponseListener(this);
    }

    /**
     * Queries all PushMessage rows sorted by created_at, newest first. An exception is ignored and
     * keeps the previous list, which starts empty. The method then shows either the list with a
     * new adapter or the empty frame.
     */
    public void setList()
    {
    	try {
    		recordList = new Select().from(PushMessage.class).orderBy("created_at desc").execute();
		} catch (Exception e) {
		}
    	
    	if (recordList.size() == 0) {
			listView.setVisibility(View.GONE);
			bg.setVisibility(View.VISIBLE);
		} else {
			bg.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			messageListAdapter = new E8_MessageListAdapter(this, recordList);
			listView.setAdapter(messageListAdapter);
		}
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        
        // Reloading on each resume shows messages stored while the screen was hidden.
        setList();
        
        if(EcmobileManager.getUmengKey(this)!=null){
			MobclickAgent.onPageStart("MessageList");
			MobclickAgent.onResume(this, EcmobileManager.getUmengKey(this), "");
    	}
    }
    
    /**
     * EventBus delivers events to this method by its name. Because the parameter type is Object,
     * every posted event arrives here, but only a PushMessage starts an ad request. The message's
     * parameter, adid and pid are passed on with a fixed 1.
     */
    public void onEvent(Object event)
    {
		if (event instanceof PushMessage)
		{
			PushMessage msg = (PushMessage) event;

			ad_id = msg.parameter;
			model.getAdShow(msg.parameter, msg.adid, msg.pid, 1);
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException
	{
		// Only the "/ad2/show" reply is handled. Nothing happens unless status.succeed is 1.
		if (url.endsWith("/ad2/show"))
		{
			if (jo.getJSONObject("status").getInt("succeed") == 1)
			{
				// Both objects are parsed from the same "data" string and forwarded as JSON text
				// under "Detail" and "AD_Data".
				SZ_AdvertisementDetail mDetail = new SZ_AdvertisementDetail(jo.getString("data"));
				SZ_Advertisement mSZ_AD = new SZ_Advertisement(jo.getString("data"));

				ad_type = mDetail.ad_type();

				// Only "LINK", "IMGTEXT" and "VIDEO" open a screen. Any other type starts nothing.
				if (ad_type.equals("LINK"))
				{
					Intent intent = new Intent(this, TELMEDEX_web_LinkActivity.class);
					intent.putExtra("Detail", mDetail.toJSONString());
					intent.putExtra("AD_Data", mSZ_AD.toJSONString());
					startActivity(intent);
				}
				else if (ad_type.equals("IMGTEXT"))
				{
					Intent intent = new Intent(this, TELMEDEX_web_textImgActivity.class);
					intent.putExtra("Detail", mDetail.toJSONString());
					intent.putExtra("AD_Data", mSZ_AD.toJSONString());
					startActivity(intent);
				}
				else if (ad_type.equals("VIDEO"))
				{
					Intent intent = new Intent(this, TELMEDEX_videoActivity.class);
					intent.putExtra("Detail", mDetail.toJSONString());
					intent.putExtra("AD_Data", mSZ_AD.toJSONString());
					startActivity(intent);
				}
			}
		}
	}

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back unsubscribes and finishes. Other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			EventBus.getDefault().unregister(this);
			finish();
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	public static List<ADDRESS> getAll() {
		return new Select().from(ADDRESS.class).execute();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		if(EcmobileManager.getUmengKey(this)!=null){
			MobclickAgent.onPageEnd("MessageList");
			MobclickAgent.onPause(this);
	    }
	}

	@Override
	protected void onDestroy() {
		// Unsubscribes before the activity is torn down, so a destroyed activity gets no more
		// events.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}

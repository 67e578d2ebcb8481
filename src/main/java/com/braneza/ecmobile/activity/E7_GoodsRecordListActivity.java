/*
 * Lists the goods records saved in the local ActiveAndroid database, newest first by updatetime,
 * and shows an empty-state frame instead when there are none. setAddress reloads the list on every
 * onResume and right after the clean button deletes all GOODS rows. Analytics page tracking and
 * session calls wrap onResume and onPause, and run only when EcmobileManager returns a key.
 */
package com.braneza.ecmobile.activity;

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
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.ecmobile.EcmobileManager;
import com.braneza.ecmobile.adapter.E7_GoodsRecordListAdapter;
import com.braneza.ecmobile.protocol.ADDRESS;
import com.braneza.ecmobile.protocol.GOODS;
import com.telmedex.i.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class E7_GoodsRecordListActivity extends BaseActivity implements BusinessResponse
{
	private E7_GoodsRecordListAdapter goodsRecordListAdapter;
	private ImageView back;
    private ListView listView;
    private FrameLayout bg;
    private Button record_clean;
    /**
     * Starts as an empty list, so if the first query throws, the size check below still works and
     * shows the empty state.
     */
    private List<GOODS> recordList = new ArrayList<GOODS>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e7_gooodsrecord_list);
        
        back = (ImageView) findViewById(R.id.record_back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		listView = (ListView) findViewById(R.id.record_list);
		bg = (FrameLayout) findViewById(R.id.null_pager);
		record_clean = (Button) findViewById(R.id.record_clean);
		record_clean.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Deletes every stored GOODS row, then reloads so the empty-state frame replaces
				// the list right away.
				new Delete().from(GOODS.class).execute();
				setAddress();
			}
		});
    }

    /**
     * Queries all GOODS rows sorted by updatetime, newest first. An exception is ignored and keeps
     * the previous list. The method then swaps visibility between the list and the empty frame,
     * and builds a fresh adapter each time there are rows.
     */
    public void setAddress()
    {
    	try {
    		recordList = new Select().from(GOODS.class).orderBy("updatetime desc").execute();
		} catch (Exception e) {
		}
    	
    	if (recordList.size() == 0) {
			listView.setVisibility(View.GONE);
			bg.setVisibility(View.VISIBLE);
		} else {
			bg.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			goodsRecordListAdapter = new E7_GoodsRecordListAdapter(this, recordList);
			listView.setAdapter(goodsRecordListAdapter);
		}
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        
        // Reloading on each resume picks up records saved while this screen was in the background.
        setAddress();
        
        if(EcmobileManager.getUmengKey(this)!=null){
			MobclickAgent.onPageStart("GoodsRecordList");
			MobclickAgent.onResume(this, EcmobileManager.getUmengKey(this), "");
    	}
    }
    
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException
	{
		if (url.endsWith("/address/list")) 
		{
		} 
		else if (url.endsWith("/address/setDefault"))
		{
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Back finishes without a custom animation. Other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
        }
		
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	/**
	 * Returns every stored ADDRESS row in the query's default order, with no sorting.
	 */
	public static List<ADDRESS> getAll() {
		return new Select().from(ADDRESS.class).execute();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		if(EcmobileManager.getUmengKey(this)!=null){
			// Ends the "GoodsRecordList" page that onResume started, before the session pause.
			MobclickAgent.onPageEnd("GoodsRecordList");
			MobclickAgent.onPause(this);
	    }
	}
}

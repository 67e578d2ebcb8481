/*
 * Lists the user's allies at one level, with pull-to-refresh and paging. The level comes from the
 * "level" string extra, defaults to "1", and chooses the title. It is passed to every
 * DistributeModel call: getUserList on create and refresh, and getUserListMore on load-more.
 * Replies on the URL ending in "act=fenxiao" stop both list spinners, redraw through setList from
 * model.userList, and keep load-more enabled only while the "paginated" object reports more. Umeng
 * page tracking runs in onResume and onPause when a key is configured.
 */
package com.braneza.ecmobile.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.external.activeandroid.query.Select;
import com.androidquery.callback.AjaxStatus;
import de.greenrobot.event.EventBus;
import com.external.maxwin.view.XListView;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.ecmobile.EcmobileManager;
import com.braneza.ecmobile.adapter.E9_MyAllyAdapter;
import com.braneza.ecmobile.model.DistributeModel;
import com.braneza.ecmobile.protocol.ADDRESS;
import com.braneza.ecmobile.protocol.PAGINATED;
import com.telmedex.i.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class E9_MyAllyActivity extends BaseActivity implements XListView.IXListViewListener, BusinessResponse
{
	
	private XListView listView;
	private DistributeModel model;
	private E9_MyAllyAdapter myAllyAdapter;
	private TextView title;
	private ImageView back;
	private FrameLayout bg;
	/**
	 * Level as a String, "1" to "3", sent unchanged with every list request and to the adapter.
	 */
	private String level;
	
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e9_myally_list);
        
        title = (TextView)findViewById(R.id.top_view_text);
        title.setText("我的盟友");
		
        level = getIntent().getStringExtra("level");
        if(level==null){
        	level = "1";
        }
        // Levels 1, 2 and 3 get the close, social and distant ally titles. Any other value keeps
        // the generic "我的盟友" set above.
        if("1".equals(level)){
        	title.setText("我的亲密盟友");
        }else if("2".equals(level)){
        	title.setText("我的交际盟友");
        }else if("3".equals(level)){
        	title.setText("我的远房盟友");
        }
		
		back = (ImageView)findViewById(R.id.top_view_back);
        back.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
        });
        
        listView = (XListView)findViewById(R.id.userList);
        // Enabled at first; OnMessageResponse switches it off once a page reports no more results.
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
		listView.setRefreshTime();
		listView.setXListViewListener(this, 1);
		
		// Placeholder shown instead of the list when the model returns no users.
		bg = (FrameLayout)findViewById(R.id.null_pager);
		
		model = new DistributeModel(this);
		model.addResponseListener(this);
		model.getUserList(level);
    }

    public void setList()
	{
    	// With zero users the placeholder replaces the list. Otherwise the adapter is built on the
    	// first non-empty reply, and later replies only repoint and refresh it.
    	if(model.userList.size()== 0)
    	{
    		listView.setVisibility(View.GONE);
    		bg.setVisibility(View.VISIBLE);
    	}
    	else
    	{
    		bg.setVisibility(View.GONE);
    		listView.setVisibility(View.VISIBLE);
    		if(myAllyAdapter==null)
    		{
    			myAllyAdapter = new E9_MyAllyAdapter(this, model.userList, level);
    			listView.setAdapter(myAllyAdapter);
    		}
    		else
    		{
    			// The adapter is pointed at the model's current list before notifying, so it shows
    			// whatever list the model holds now.
    			myAllyAdapter.list = model.userList;
    			myAllyAdapter.notifyDataSetChanged();
    		}
    	}
	}

    
	@Override
    protected void onResume() 
    {
        super.onResume();
        // The same null check guards onPause, so the page start and page end calls are made in
        // pairs.
        if(EcmobileManager.getUmengKey(this)!=null)
        {
        	MobclickAgent.onPageStart("E9_MyAllyActivity");
    		MobclickAgent.onResume(this, EcmobileManager.getUmengKey(this), "");
        }	
    }
	

	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException 
	{
		if(url.endsWith("/distribute/distribute&act=fenxiao"))
		{
			listView.stopRefresh();
			// Both spinners are stopped because this one URL answers refreshes and load-more
			// requests alike.
			listView.stopLoadMore();
			listView.setRefreshTime();	
			
			setList();
			
			PAGINATED paginated = new PAGINATED();
			paginated.fromJson(jo.optJSONObject("paginated"));
			
			// For example, more = 0 turns off pull-up loading, while more = 1 keeps it on for the
			// next getUserListMore.
			if(paginated.more==0)
			{
				listView.setPullLoadEnable(false);
			}
			else
			{
				listView.setPullLoadEnable(true);
			}
		}
    }

		
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back finishes. Keys other than Back get the default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK) 
        {
        	 finish();
        }
    	// The short-circuit consumes Back with true and never passes it to super.
    	return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }
    
    /**
     * Returns every ADDRESS row from the local table.
     */
    public static List<ADDRESS> getAll()
	{
		return new Select().from(ADDRESS.class).execute();
	}
    
    @Override
	public void onPause()
	{
		super.onPause();
		if(EcmobileManager.getUmengKey(this)!=null)
        {
			MobclickAgent.onPageEnd("E9_MyAllyActivity");
    		MobclickAgent.onPause(this);
        }	
	}
    
    @Override
	protected void onDestroy()
	{
		// Removes this activity from the default EventBus before the base class tears down.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
    
	@Override
	public void onRefresh(int id)
	{
		// Reloads the list for the same level. The reply is handled by the same OnMessageResponse
		// branch as the first load.
		model.getUserList(level);
	}

	@Override
	public void onLoadMore(int id)
	{
		// Asks the model for further results at this level. setList then redraws from the model's
		// userList.
		model.getUserListMore(level);
	}
	
}

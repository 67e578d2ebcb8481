/*
 * Lists commission orders for the user_id and level passed in the intent, through a
 * DistributeModel whose responses come back to OnMessageResponse. The first page is requested in
 * onCreate, pull-to-refresh requests it again, and load-more asks for the next page. Each
 * order-list response stops the list's spinners, redraws from model.orderList, and keeps load-more
 * enabled only while the paginated block reports more. An empty list is swapped for a placeholder
 * view.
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
import com.braneza.ecmobile.adapter.E9_DisOrderAdapter;
import com.braneza.ecmobile.model.DistributeModel;
import com.braneza.ecmobile.protocol.ADDRESS;
import com.braneza.ecmobile.protocol.PAGINATED;
import com.telmedex.i.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分销佣金
 */
public class E9_DisOrderActivity extends BaseActivity implements XListView.IXListViewListener, BusinessResponse {

	private ImageView back;
	private TextView title;
	private FrameLayout bg;
	
	private XListView listView;

	private String level;			//等级
	private String user_id;			//用户ID 
	
	private DistributeModel model;
	private E9_DisOrderAdapter orderAdapter;	//佣金订单
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e9_disorder_list);
        
        title = (TextView) findViewById(R.id.top_view_text);
        title.setText("我的佣金");
        
        level = getIntent().getStringExtra("level");
        user_id = getIntent().getStringExtra("user_id");
        
        back = (ImageView) findViewById(R.id.top_view_back);
        back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

        listView = (XListView) findViewById(R.id.orderList);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setRefreshTime();
        listView.setXListViewListener(this, 1);
        
        bg = (FrameLayout) findViewById(R.id.null_pager);
        
        model = new DistributeModel(E9_DisOrderActivity.this);
        // The listener is added before the first request so its response reaches
        // OnMessageResponse.
        model.addResponseListener(this);
        
        // Both values come straight from the intent extras and may be null when the caller did not
        // pass them.
        model.getOrderList(user_id, level);
    }

    public void setList() {
    	// Zero orders hides the list and shows the placeholder; otherwise the two views swap back.
    	if (model.orderList.size() == 0) {
			//无数据
			listView.setVisibility(View.GONE);
			bg.setVisibility(View.VISIBLE);
		} else {
			bg.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			//佣金订单列表
			if (orderAdapter == null) {
				orderAdapter = new E9_DisOrderAdapter(E9_DisOrderActivity.this, model.orderList);
				listView.setAdapter(orderAdapter);
			} else {
				orderAdapter.list = model.orderList;
				orderAdapter.notifyDataSetChanged();
			}
		}
    }
    
    /**
     * 页面统计-启用；
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (EcmobileManager.getUmengKey(this) != null) {
        	MobclickAgent.onPageStart("E9_MyAllyActivity");
        	MobclickAgent.onResume(this, EcmobileManager.getUmengKey(this), "");
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
    	// Only the order-list endpoint is handled here.
    	if (url.endsWith("/distribute/distribute&act=myorder")) {
    		listView.stopRefresh();
            listView.stopLoadMore();
            listView.setRefreshTime();
            setList();
          
          	PAGINATED mPaginated = new PAGINATED();
            mPaginated.fromJson(jo.optJSONObject("paginated"));
            // Example: a paginated block with more = 0 turns load-more off, and any other value
            // turns it back on.
            if (mPaginated.more == 0) {
                listView.setPullLoadEnable(false);
            } else {
                listView.setPullLoadEnable(true);
            }
        }
    }
    
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity. Other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	finish();
        }
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }
    
    public static List<ADDRESS> getAll() {
        return new Select().from(ADDRESS.class).execute();
    }
    
    /**
     * 页面统计-禁用；
     */
    @Override
    public void onPause() {
        super.onPause();
        if (EcmobileManager.getUmengKey(this) != null) {
        	MobclickAgent.onPageEnd("E9_MyAllyActivity");
        	MobclickAgent.onPause(this);
        }
    }
    
    @Override
    protected void onDestroy() {
    	EventBus.getDefault().unregister(E9_DisOrderActivity.this);
        super.onDestroy();
    }

	@Override
	public void onRefresh(int id) {
		// Refresh asks again for the first page with the same user and level.
		model.getOrderList(user_id, level);
	}

	@Override
	public void onLoadMore(int id) {
		// The model keeps track of which page comes next.
		model.getOrderListMore(user_id, level);
	}
}

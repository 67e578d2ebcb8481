/*
 * Shows one red packet that the user sent. The packet arrives as JSON in the "hongbao" intent
 * extra and fills the list header with its message, sender, avatar and either its command word or
 * its ended state. For kinds "1" and "2", claim records load through model.info and model.infoMore
 * into model.infoList. The adapter wraps that same list, so notifyDataSetChanged is enough to show
 * new rows. OnMessageResponse ends the pull spinners and switches load-more on or off from the
 * paginated flag.
 */
package com.braneza.ecmobile.activity.hongbao;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.WebImageView;
import com.braneza.ecmobile.adapter.HB_SendInfoListAdapter;
import com.braneza.ecmobile.model.HongbaoModel;
import com.braneza.ecmobile.protocol.HONGBAO;
import com.braneza.ecmobile.protocol.PAGINATED;
import com.telmedex.i.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class HB_SendInfoActivity extends BaseActivity implements View.OnClickListener,XListView.IXListViewListener,BusinessResponse
{
	private TextView title;
	private ImageView back;
	private XListView xlistView;
	private View headView;
	private HB_SendInfoListAdapter myGetListAdapter;
	
	//head
	private WebImageView head_photo;
	private ImageView bouns_type;
	private TextView bouns_total;
	private TextView context;
	private TextView username;
	private TextView kouling;
	private TextView toKoulingShare;
	
	private HongbaoModel model;
	
	/**
	 * Filled from the intent in onCreate. Its redId drives every later refresh and load-more, and
	 * its kouling is passed on by the share click.
	 */
	private HONGBAO hb = new HONGBAO();
	
	private SharedPreferences shared;
	private SharedPreferences.Editor editor;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hb_sendinfo);
		
		shared = getSharedPreferences("userInfo",MODE_PRIVATE);
		editor = shared.edit();
		
		title = (TextView)findViewById(R.id.top_view_text);
		title.setText("视赚红包");
		back = (ImageView)findViewById(R.id.top_view_back);
		back.setOnClickListener(this);
		
		model = new HongbaoModel(this);
		model.addResponseListener(this);
		
		try
		{
			headView = LayoutInflater.from(this).inflate(R.layout.hb_sendinfo_head,null);
			context = (TextView)headView.findViewById(R.id.context);
			username = (TextView)headView.findViewById(R.id.username);
			kouling = (TextView)headView.findViewById(R.id.kouling);
			toKoulingShare = (TextView)headView.findViewById(R.id.toKoulingShare);
			head_photo = (WebImageView)headView.findViewById(R.id.head_photo);
			bouns_type = (ImageView)headView.findViewById(R.id.bouns_type);
			bouns_total = (TextView)headView.findViewById(R.id.bouns_total);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		xlistView = (XListView)findViewById(R.id.getinfo_list);
		// The header goes on before any adapter is set, an order that older ListView versions
		// require.
		xlistView.addHeaderView(headView);
		xlistView.setPullLoadEnable(true);
		xlistView.setRefreshTime();
		xlistView.setXListViewListener(this,1);
		
		String hongbao = getIntent().getStringExtra("hongbao");
		try
		{
			hb.fromJson(new JSONObject(hongbao));
			context.setText(hb.content);
			username.setText(hb.nicheng+"的红包");
			// Only state 1 shows the command word and makes the share text clickable. States 2 and
			// 3 hide the share text and grey the label, and any other state leaves the layout
			// defaults.
			if(hb.state == 1)//没有领完
			{
				kouling.setText(hb.kouling);
				toKoulingShare.setOnClickListener(this);
			}
			else if(hb.state == 2)//领完
			{
				toKoulingShare.setVisibility(View.GONE);
				kouling.setText("已领完");
				kouling.setTextColor(Color.parseColor("#666666"));
			}
			else if(hb.state == 3)//过期
			{
				toKoulingShare.setVisibility(View.GONE);
				kouling.setText("已过期");
				kouling.setTextColor(Color.parseColor("#666666"));
			}
			head_photo.setImageWithURL(this, hb.avatar,R.drawable.ecmobile_logo);
			if("2".equals(hb.bouns_type) || "1".equals(hb.bouns_type))//拼手气和普通红包可以获取
			{
				// The adapter holds the model's own list, so rows appear once the model fills it
				// and the response handler notifies the adapter.
				myGetListAdapter = new HB_SendInfoListAdapter(this, model.infoList);
				xlistView.setAdapter(myGetListAdapter);
				
				model.info(hb.redId,"0");
			}
			else
			{
				// Other kinds get an empty list with load-more turned off, and no records are
				// requested.
				bouns_type.setImageResource(R.drawable.hb_pu);
				myGetListAdapter = new HB_SendInfoListAdapter(this, new ArrayList<>());
				xlistView.setAdapter(myGetListAdapter);
				xlistView.setPullLoadEnable(false);
			}
		}
		catch (JSONException e)
		{
		}
	}
	
	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
		case R.id.top_view_back:
			finish();
			break;
		case R.id.toKoulingShare:
			Intent it = new Intent(this,HB_SendResultActivity.class);
			it.putExtra("kouling", hb.kouling);
			startActivity(it);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException
	{
		// Both spinners are stopped, because either a refresh or a load-more can produce this
		// reply.
		if(url.endsWith("/hongbao/info"))
		{
			xlistView.stopRefresh();
			xlistView.stopLoadMore();
			xlistView.setRefreshTime();
			
			bouns_total.setText(model.info.title);
			myGetListAdapter.notifyDataSetChanged();
			
			PAGINATED paginated = new PAGINATED();
			paginated.fromJson(jo.optJSONObject("paginated"));
			// A more value of 0 turns off load-more; any other value turns it back on.
			if (paginated.more == 0)
			{
				xlistView.setPullLoadEnable(false);
			}
			else
			{
				xlistView.setPullLoadEnable(true);
			}
		}
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void onRefresh(int id)
	{
		// A refresh reloads from the start with the same "0" argument that load-more also sends.
		model.info(hb.redId,"0");
	}

	@Override
	public void onLoadMore(int id)
	{
		model.infoMore(hb.redId,"0");
	}
}

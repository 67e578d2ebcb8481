/*
 * Shows the signed-in user's distribution summary: avatar, name, total sales, total commission,
 * and ally counts overall and for three levels. onCreate inflates a header view into an XListView,
 * registers this activity with a DistributeModel and asks it for the index info; pull-to-refresh
 * repeats that request. When the model answers on the URL ending in "act=default",
 * OnMessageResponse stops the refresh spinner, copies the model's DISTRIBUTE snapshot and calls
 * setInfo. setInfo reads the "uid" preference and the matching local USER row to fill the header.
 * Header controls open the add-ally, description, ranking and per-level ally screens.
 */
package com.braneza.ecmobile.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.external.activeandroid.query.Select;
import com.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.WebImageView;
import com.braneza.ecmobile.model.DistributeModel;
import com.braneza.ecmobile.protocol.DISTRIBUTE;
import com.braneza.ecmobile.protocol.USER;
import com.telmedex.i.R;

import org.json.JSONException;
import org.json.JSONObject;

public class E9_DistributionActivity extends BaseActivity implements XListView.IXListViewListener, View.OnClickListener, BusinessResponse
{

	private XListView xlistView;
	private View headView;
	private TextView title;
	private ImageView back;
	private DistributeModel distributeModel;
	private LinearLayout btn_AddAlly;
	private LinearLayout btn_MyAlly;
	private LinearLayout btn_AllyLevel1;
	private LinearLayout btn_AllyLevel2;
	private LinearLayout btn_AllyLevel3;
	private LinearLayout addally_desc;
	private ImageView img_ranking;
	
	private WebImageView profile_head_photo;
	private TextView tv_saleMoney;
	private TextView tv_commission;
	private TextView MyAllyNum;
	private TextView AllyLevel1Num;
	private TextView AllyLevel2Num;
	private TextView AllyLevel3Num;
	private TextView tv_name;
	
	/**
	 * Summary copied from the model in OnMessageResponse. It stays null until the first response,
	 * which is why onClick checks it before reading url.
	 */
	private DISTRIBUTE distribute;
	
	private SharedPreferences shared;
	private SharedPreferences.Editor editor;
	
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e9_distribution);
        // The private "userInfo" preferences file is where setInfo looks up the "uid" key.
        shared = getSharedPreferences("userInfo", MODE_PRIVATE);
        editor = shared.edit();
        
        title = (TextView)findViewById(R.id.top_view_text);
		title.setText("我的盟友");
		back = (ImageView)findViewById(R.id.top_view_back);
		back.setOnClickListener(this);
		
		// Inflated with no parent so it can be attached as the list header below; every later
		// headView.findViewById call depends on this view.
		try{
			headView = LayoutInflater.from(this).inflate(R.layout.e9_distribution_head, null);
		}catch(Exception e){
			e.printStackTrace();
		}
		
		xlistView = (XListView) findViewById(R.id.userinfo_list);
        // ListView before API 19 accepts header views only before setAdapter, so the header is
        // added first.
        xlistView.addHeaderView(headView);
        // The summary is a single record, so only pull-to-refresh is used and load-more stays off.
        xlistView.setPullLoadEnable(false);
        xlistView.setRefreshTime();
        // The id 1 comes back to onRefresh and onLoadMore, which ignore it.
        xlistView.setXListViewListener(this, 1);
        // With no adapter the list shows only the header, which serves as a scrollable,
        // refreshable page.
        xlistView.setAdapter(null);
        
        btn_AddAlly = (LinearLayout)headView.findViewById(R.id.btn_AddAlly);
        btn_MyAlly = (LinearLayout)headView.findViewById(R.id.btn_MyAlly);
        btn_AllyLevel1 = (LinearLayout)headView.findViewById(R.id.btn_AllyLevel1);
        btn_AllyLevel2 = (LinearLayout)headView.findViewById(R.id.btn_AllyLevel2);
        btn_AllyLevel3 = (LinearLayout)headView.findViewById(R.id.btn_AllyLevel3);
        // These two are looked up from the activity's content view, while the buttons above come
        // from headView.
        addally_desc = (LinearLayout)findViewById(R.id.addally_desc);
        img_ranking = (ImageView)findViewById(R.id.img_ranking);
        
        btn_AddAlly.setOnClickListener(this);
        btn_AllyLevel1.setOnClickListener(this);
        btn_AllyLevel2.setOnClickListener(this);
        btn_AllyLevel3.setOnClickListener(this);
        addally_desc.setOnClickListener(this);
        img_ranking.setOnClickListener(this);
        
        profile_head_photo = (WebImageView)headView.findViewById(R.id.profile_head_photo);
        tv_saleMoney = (TextView)headView.findViewById(R.id.tv_saleMoney);
        tv_commission = (TextView)headView.findViewById(R.id.tv_commission);
        MyAllyNum = (TextView)headView.findViewById(R.id.MyAllyNum);
        AllyLevel1Num = (TextView)headView.findViewById(R.id.AllyLevel1Num);
        AllyLevel2Num = (TextView)headView.findViewById(R.id.AllyLevel2Num);
        AllyLevel3Num = (TextView)headView.findViewById(R.id.AllyLevel3Num);
        tv_name = (TextView)headView.findViewById(R.id.tv_name);
		// The model is created and this activity registered as its listener before getIndexInfo,
		// so the asynchronous reply reaches OnMessageResponse.
		if(distributeModel == null){
			distributeModel = new DistributeModel(this);
		}
		distributeModel.addResponseListener(this);
		distributeModel.getIndexInfo();
    }
    
	public void onClick(View v) 
	{
		// One listener serves the back arrow and every header control; the choice is made by view
		// id.
		switch (v.getId()) {
		
		case R.id.top_view_back:
			finish();
			break;
			
		case R.id.addally_desc:
			Intent desc = new Intent(E9_DistributionActivity.this, E9_DistributionDescActivity.class);
			startActivity(desc);
			// Set right after startActivity so the slide animation applies to this transition.
			overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);				
			break;
			
		case R.id.btn_AddAlly:
			Intent addally = new Intent(E9_DistributionActivity.this,E9_AddAllyActivity.class);
			// The "url" extra is added only after a summary has arrived with a non-null url;
			// before that E9_AddAllyActivity starts without it.
			if(distribute!=null && distribute.url!=null){
				addally.putExtra("url", distribute.url);
			}
			startActivity(addally);
			overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);				
			break;
			
		case R.id.btn_AllyLevel1:
			Intent ally1 = new Intent(E9_DistributionActivity.this,E9_MyAllyActivity.class);
			// The level travels as a String, "1" to "3", and E9_MyAllyActivity compares it with
			// equals to pick its title and request.
			ally1.putExtra("level", "1");
			startActivity(ally1);
			overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);				
			break;	
			
		case R.id.btn_AllyLevel2:
			Intent ally2 = new Intent(E9_DistributionActivity.this,E9_MyAllyActivity.class);
			ally2.putExtra("level", "2");
			startActivity(ally2);
			overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);				
			break;	
			
		case R.id.btn_AllyLevel3:
			Intent ally3 = new Intent(E9_DistributionActivity.this,E9_MyAllyActivity.class);
			ally3.putExtra("level", "3");
			startActivity(ally3);
			overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);				
			break;				
			
		case R.id.img_ranking:
			Intent ranking = new Intent(E9_DistributionActivity.this,E9_AllyRankingListActivity.class);
			startActivity(ranking);
			overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);				
			break;				
			
		default:
			break;
		}
		
	}
    
    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
        super.onActivityResult(requestCode, resultCode, data);
       
    }

	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException 
	{
		// Only the summary response is handled here; replies for any other URL are ignored.
		if(url.endsWith("/distribute/distribute&act=default"))
		{
			xlistView.stopRefresh();
			xlistView.setRefreshTime();
			distribute = distributeModel.distribute;
			setInfo();
		}		
	}
	
	public static USER userInfo(String uid){
		return new Select().from(USER.class)
                .where("USER_id = ?", uid)
                .executeSingle();
	}
	
	public void setInfo()
	{
		USER user;
		// An empty default means no uid is stored. Then only the placeholder avatar is set and
		// tv_name keeps its layout text.
		String uid = shared.getString("uid", "");
		if(!uid.equals("")){
			user = userInfo(uid);
			// An empty avatar string shows the local placeholder. A non-empty one is loaded by
			// URL, with the same drawable passed as its default.
			if(!"".equals(user.avatar)){
			profile_head_photo.setImageWithURL(this, user.avatar, R.drawable.profile_no_avarta_icon2);
			}else{
				profile_head_photo.setImageResource(R.drawable.profile_no_avarta_icon2);
			}
			// The nickname is preferred; when it is the empty string the account name is shown
			// instead.
			tv_name.setText("".equals(user.nicheng) ? user.name : user.nicheng);
		}else{
			profile_head_photo.setImageResource(R.drawable.profile_no_avarta_icon2);
		}	
		
		// The amounts are written only when present, so a null leaves the layout text in place.
		// For example, order_amount "120.50" gives "累计销售：120.50元".
		if(distribute.order_amount!=null ){
			tv_saleMoney.setText("累计销售："+distribute.order_amount+"元");
		}
		if(distribute.setmoney!=null ){
			tv_commission.setText("累计佣金："+distribute.setmoney+"元");
		}
		// The counts are concatenated without a check. For example, all_count 7 shows "7人".
		MyAllyNum.setText(distribute.all_count+"人");
		AllyLevel1Num.setText(distribute.count1+"人");
		AllyLevel2Num.setText(distribute.count2+"人");
		AllyLevel3Num.setText(distribute.count3+"人");
	}
    
	@Override
    protected void onResume()
    {
        super.onResume();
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
		// Pull-to-refresh reissues the initial request, and the answer goes through the same
		// OnMessageResponse path.
		distributeModel.getIndexInfo();
	}

	@Override
	public void onLoadMore(int id) {
	}

}

/*
 * Shows the same distribution summary header as E9_DistributionActivity: avatar, name, sales,
 * commission and ally counts for three levels. It uses the same layouts and view ids. The summary
 * request is issued from onResume, and again on pull-to-refresh, instead of once in onCreate, so
 * the figures reload each time the screen returns to the foreground. OnMessageResponse handles the
 * "act=default" reply by copying the model's DISTRIBUTE and calling setInfo, which also reads the
 * "uid" preference and the local USER row. Here the ranking image opens
 * E9_DistributionDescActivity, the same screen as the description row.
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

public class E9_VipIntroActivity extends BaseActivity implements XListView.IXListViewListener, View.OnClickListener, BusinessResponse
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
	 * Null until the first summary reply; onClick checks it before passing url to the add-ally
	 * screen.
	 */
	private DISTRIBUTE distribute;
	
	private SharedPreferences shared;
	private SharedPreferences.Editor editor;
	
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e9_distribution);
        // setInfo reads the "uid" key from this private preferences file.
        shared = getSharedPreferences("userInfo", MODE_PRIVATE);
        editor = shared.edit();
        
        title = (TextView)findViewById(R.id.top_view_text);
		title.setText("我的盟友");
		back = (ImageView)findViewById(R.id.top_view_back);
		back.setOnClickListener(this);
		
		try{
			// Parentless inflation so the view can become the list header; every headView lookup
			// below needs it.
			headView = LayoutInflater.from(this).inflate(R.layout.e9_distribution_head, null);
		}catch(Exception e){
			e.printStackTrace();
		}
		
		xlistView = (XListView) findViewById(R.id.userinfo_list);
        // The header is added before setAdapter, which older ListView versions require.
        xlistView.addHeaderView(headView);
        // One summary record means no paging, so only pull-to-refresh is active.
        xlistView.setPullLoadEnable(false);
        xlistView.setRefreshTime();
        xlistView.setXListViewListener(this, 1);
        // A null adapter leaves the header as the only content.
        xlistView.setAdapter(null);
        
        btn_AddAlly = (LinearLayout)headView.findViewById(R.id.btn_AddAlly);
        btn_MyAlly = (LinearLayout)headView.findViewById(R.id.btn_MyAlly);
        btn_AllyLevel1 = (LinearLayout)headView.findViewById(R.id.btn_AllyLevel1);
        btn_AllyLevel2 = (LinearLayout)headView.findViewById(R.id.btn_AllyLevel2);
        btn_AllyLevel3 = (LinearLayout)headView.findViewById(R.id.btn_AllyLevel3);
        // Unlike the header buttons, these two are found through the activity's content view.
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
		if(distributeModel == null){
			distributeModel = new DistributeModel(this);
		}
		// No request is made here; onResume sends it after the listener is registered.
		distributeModel.addResponseListener(this);
    }
    
	public void onClick(View v) 
	{
		switch (v.getId()) {
		
		case R.id.top_view_back:
			finish();
			break;
			
		case R.id.addally_desc:
			Intent desc = new Intent(E9_VipIntroActivity.this, E9_DistributionDescActivity.class);
			startActivity(desc);
			overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);				
			break;
			
		case R.id.btn_AddAlly:
			Intent addally = new Intent(E9_VipIntroActivity.this,E9_AddAllyActivity.class);
			// The "url" extra is added only once a summary with a non-null url has arrived.
			if(distribute!=null && distribute.url!=null){
				addally.putExtra("url", distribute.url);
			}
			startActivity(addally);
			overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);				
			break;
			
		case R.id.btn_AllyLevel1:
			Intent ally1 = new Intent(E9_VipIntroActivity.this,E9_MyAllyActivity.class);
			// The level string "1" to "3" selects the title and the list E9_MyAllyActivity
			// requests.
			ally1.putExtra("level", "1");
			startActivity(ally1);
			overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);				
			break;	
			
		case R.id.btn_AllyLevel2:
			Intent ally2 = new Intent(E9_VipIntroActivity.this,E9_MyAllyActivity.class);
			ally2.putExtra("level", "2");
			startActivity(ally2);
			overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);				
			break;	
			
		case R.id.btn_AllyLevel3:
			Intent ally3 = new Intent(E9_VipIntroActivity.this,E9_MyAllyActivity.class);
			ally3.putExtra("level", "3");
			startActivity(ally3);
			overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);				
			break;				
			
		case R.id.img_ranking:
			// The ranking image opens the description screen, like the addally_desc row.
			Intent ranking = new Intent(E9_VipIntroActivity.this,E9_DistributionDescActivity.class);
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
		// Replies for other URLs pass through unhandled.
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
		String uid = shared.getString("uid", "");
		// An empty uid skips the database lookup and shows only the placeholder avatar.
		if(!uid.equals("")){
			user = userInfo(uid);
			// A non-empty avatar is loaded by URL, with the placeholder drawable passed as its
			// default.
			if(!"".equals(user.avatar)){
			profile_head_photo.setImageWithURL(this, user.avatar, R.drawable.profile_no_avarta_icon2);
			}else{
				profile_head_photo.setImageResource(R.drawable.profile_no_avarta_icon2);
			}
			// The account name is used when the nickname is the empty string.
			tv_name.setText("".equals(user.nicheng) ? user.name : user.nicheng);
		}else{
			profile_head_photo.setImageResource(R.drawable.profile_no_avarta_icon2);
		}	
		
		// Null amounts leave the previous text. For example, setmoney "35" gives "累计佣金：35元".
		if(distribute.order_amount!=null ){
			tv_saleMoney.setText("累计销售："+distribute.order_amount+"元");
		}
		if(distribute.setmoney!=null ){
			tv_commission.setText("累计佣金："+distribute.setmoney+"元");
		}
		// The counts are appended to "人" without a check; for example, count2 3 shows "3人".
		MyAllyNum.setText(distribute.all_count+"人");
		AllyLevel1Num.setText(distribute.count1+"人");
		AllyLevel2Num.setText(distribute.count2+"人");
		AllyLevel3Num.setText(distribute.count3+"人");
	}
    
	@Override
    protected void onResume()
    {
		// onCreate always runs before the first onResume, so the model exists and this listener is
		// registered before the request. The request repeats on every resume.
		distributeModel.getIndexInfo();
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
		// Pull-to-refresh sends the same request as onResume; OnMessageResponse stops the spinner
		// when it answers.
		distributeModel.getIndexInfo();
	}

	@Override
	public void onLoadMore(int id) {
	}

}

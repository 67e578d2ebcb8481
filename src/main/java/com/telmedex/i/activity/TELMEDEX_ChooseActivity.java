/*
 * Shows a multiple-choice question from the ad detail passed as JSON in the "Detail" intent extra,
 * lets the user pick one option and submits it through the advertisement model. Replies arrive in
 * OnMessageResponse; only "/ad/check" replies are handled. Success plays a two-stage coin
 * animation, then a two-second countdown closes the screen with RESULT_OK. Failure closes at once
 * with result 99 or 98. The option list is shared by the adapter, the row click handler and the
 * submit button, and the overlay's visibility marks that a success was already handled.
 */
package com.telmedex.i.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.adapter.TELMEDEX_ChooseAdapter;
import com.telmedex.i.R;
import com.telmedex.i.model.TelmeDexAdvertisementModel;
import com.telmedex.i.protocol.Option;
import com.telmedex.i.protocol.OptionList;
import com.telmedex.i.protocol.SZ_AdvertisementDetail;
import com.telmedex.i.util.SceneAnimation;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TELMEDEX_ChooseActivity extends BaseActivity implements
		BusinessResponse {

	private TELMEDEX_ChooseAdapter adapter;
	private TelmeDexAdvertisementModel model;
	private LinearLayout awardanimation;
	private ImageView btn_getYuanbao;
	private TextView tv_yuanbaoshulian;
	private Button btn_put;
	private String param;
	private TextView tv_question;
	private ListView lv_answer;
	private OptionList list;
	private JSONArray myArray;
	private SZ_AdvertisementDetail mDetail;
	private int curTime;
	SceneAnimation scene;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.telmedex_choose);
		// Parsed before initView and the award text, both of which read it.
		mDetail = new SZ_AdvertisementDetail(getIntent().getStringExtra("Detail"));
		setGoBack();
		setTopTitle("选择题");

		model = new TelmeDexAdvertisementModel(this);
		// Registering here is what routes the model's replies into OnMessageResponse.
		model.addResponseListener(this);

		initView();
		// Runs in onCreate, so awardanimation is set before any reply can reach OnMessageResponse.
		initAnimationView();
	}

	Handler handler = new Handler();
	private void initAnimationView(){
		awardanimation = (LinearLayout) findViewById(R.id.awardanimation);
		btn_getYuanbao = (ImageView) findViewById(R.id.btn_getYuanbao);
		tv_yuanbaoshulian = (TextView) findViewById(R.id.tv_yuanbaoshulian);
	}
	/**
	 * Making the overlay visible is what makes OnMessageResponse drop later replies. The first
	 * stage has seven 150 ms frames, so the handoff fires after 150*7 = 1050 ms, about when that
	 * stage ends.
	 */
	public void StartAnimation(){
		awardanimation.setVisibility(View.VISIBLE);
		int pFrameRess[] = { R.drawable.y01, R.drawable.y02,
				R.drawable.y03, R.drawable.y04, R.drawable.y05,
				R.drawable.y06,R.drawable.y07 };
		int pDurations[] = { 150, 150, 150, 150, 150, 150,150 };
		new SceneAnimation(btn_getYuanbao, pFrameRess,
				pDurations, true);
		// switch to the second animation once the first one has played through
		int timesend=150*7;
		handler.postDelayed(new Runnable() {
			public void run() {
				Message msg = handlers.obtainMessage();
				msg.what = 5;
				handlers.sendMessage(msg);
			}
		}, timesend);
		
	}
	private Handler handlers = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
				// Only message 5 is handled. It shows the award text, lets a tap on the coin close
				// the screen as the countdown would, and starts the auto-close countdown.
				if (msg.what == 5) {
					btn_getYuanbao.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							setResult(RESULT_OK);
							finish();
						}
					});
					tv_yuanbaoshulian.setText("+"+mDetail.award_val()+mDetail.award_type());
					int pFrameRess[] = { R.drawable.y08, R.drawable.y09,
							R.drawable.y10, R.drawable.y11, R.drawable.y12,};
					int pDurations[] = { 150, 150, 150, 150, 150};
					// Kept in a field so the countdown can set mIsOneShot on it when the screen
					// closes.
					scene = new SceneAnimation(btn_getYuanbao, pFrameRess,
							pDurations, false);
					startCloseCountdown(2000);
				}
		}
	};
	
	public void startCloseCountdown(int time){
		curTime=0;
		timeAdd(time);
	}
	
	/**
	 * Each call posts one tick a second later that adds 1000 to curTime. With time 2000, the first
	 * tick reaches 1000 and reschedules, and the second reaches 2000 and closes, so the screen
	 * ends about two seconds after the award shows.
	 */
	private void timeAdd(final int time){
		new Handler().postDelayed(new Runnable(){
			public void run() {
				curTime+=1000;
				if(curTime>=time){
					scene.mIsOneShot=true;
					scene =null;
					setResult(RESULT_OK);
					TELMEDEX_ChooseActivity.this.finish();
				}
				else{
					timeAdd(time);
				}
			}
		},1000);
	}
	
	private void initView(){
		// The list starts empty. If the option string is not a JSON array, the constructor throws
		// before any row is added and the list stays empty. Each element's string form becomes one
		// answer, and the first is preselected, so a non-empty list always has a chosen row.
		list = new OptionList("[]");
		lv_answer = (ListView) findViewById(R.id.lv_answer);
		tv_question = (TextView) findViewById(R.id.tv_question);
		btn_put = (Button) findViewById(R.id.btn_put);
		tv_question.setText(mDetail.question());
		try {
			myArray = new JSONArray(mDetail.option());
			for (int i = 0; i < myArray.length(); i++) {
				Option mOption = new Option("{}");
				mOption.answer(myArray.get(i).toString());
				if (i == 0) {
					mOption.isChoose(true);
				} else {
					mOption.isChoose(false);
				}
				list.add(mOption);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		adapter = new TELMEDEX_ChooseAdapter(this, list, R.layout.telmedex_choose_item);
		lv_answer.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		// Makes the tapped row the only chosen one, so at most one option is ever marked.
		lv_answer.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				for(int i=0;i<list.size();i++){
					if(i==position){
						list.get(i).isChoose(true);
					}else{
						list.get(i).isChoose(false);
					}
				}
				adapter.notifyDataSetChanged();
			}
		});

		btn_put.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the single chosen row is sent, trimmed, with an empty mobile argument. An
				// empty list sends nothing.
				for(int i=0;i<list.size();i++){
					if(list.get(i).isChoose()){
						model.putTheCheckData(mDetail.id(), list.get(i).answer().trim(), "");
						String answer = URLEncoder.encode(list.get(i).answer().trim());
						param="&id="+mDetail.id()+"&answer="+answer+"&mobile";
					}
				}
			}
		});
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (url.endsWith("/ad/check")) {
			// Submit tapped again sends the answer again: once the award shows or the screen
			// closes, later replies are ignored.
			if (isFinishing() || awardanimation.getVisibility() == View.VISIBLE) {
				return;
			}
			// A succeed value of 1 starts the award. Otherwise error_code 18 closes silently with
			// result 99, and any other code shows error_desc in a toast and closes with 98.
			if (jo.getJSONObject("status").getInt("succeed") == 1) { 
				StartAnimation();
			} else { // 出错
				if(jo.getJSONObject("status").getInt("error_code")==18){
					setResult(99);
					finish();
				}else{
					ToastView toast = new ToastView(this, "很抱歉， T_T"+jo.getJSONObject("status").getString("error_desc"));
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					setResult(98);
					finish();
				}
			}
		}
	}
	
}

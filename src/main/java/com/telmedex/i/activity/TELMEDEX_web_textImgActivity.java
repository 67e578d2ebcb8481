/*
 * Shows one advertisement, read from the "Detail" intent extra, as HTML in a WebView and lets the
 * user claim its reward according to the ad's award type. Feedback, choice and fill types open a
 * follow-up screen and wait for its result. Share types post to WechatMoments, and visit types
 * send a check request straight away through the model. A successful check response plays a
 * two-phase coin animation, then a countdown jumps to a LINK or GOODS target and closes the
 * screen; a RESULT_OK from a follow-up screen takes the same jump. Favorites are kept per phone
 * number in the "Collect" preferences as a JSON list of the ad from the "AD_Data" extra.
 */
package com.telmedex.i.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.activity.B2_ProductDetailNewActivity;
import com.braneza.ecmobile.activity.CommonWebActivity;
import com.braneza.ecmobile.activity.EcmobileMainActivity;
import com.mob.tools.utils.UIHandler;
import com.telmedex.i.R;
import com.telmedex.i.model.TelmeDexAdvertisementModel;
import com.telmedex.i.protocol.SZ_Advertisement;
import com.telmedex.i.protocol.SZ_AdvertisementDetail;
import com.telmedex.i.protocol.SZ_AdvertisementList;
import com.telmedex.i.util.HtmlImageGetter;
import com.telmedex.i.util.SceneAnimation;
import com.lantavex.sdk.ui.LantaVexUiCore;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * BusinessResponse receives the model's check responses. PlatformActionListener and
 * Handler.Callback work as a pair: share callbacks are re-posted through UIHandler and handled in
 * handleMessage.
 */
public class TELMEDEX_web_textImgActivity extends Activity implements BusinessResponse,PlatformActionListener, Handler.Callback{

	private TextView sz_html_tv,btn_shareWX;
	private ImageView back,img_shouchang,btn_getYuanbao;
	private Button btn_answerQuesion;
	private SZ_AdvertisementDetail mDetail;
	private TelmeDexAdvertisementModel model;
	
	/**
	 * onActivityResult branches on resultCode alone, so these request codes do not change what
	 * happens when a follow-up screen returns.
	 */
	private final int REQUEST_CODE_CHOICE = 0x0001;
	private final int REQUEST_CODE_Fill = 0x0002;
	private final int REQUEST_CODE_SHARE = 0x0003;
	private final int REQUEST_CODE_FEEDBACK = 0x0004;

	/**
	 * When true, the bottom reward bar stays hidden, because onPageStarted only reveals it for
	 * non-history views.
	 */
	private boolean isHistory = false;

	private ProgressBar web_progress;
	private ScrollView ImgTextScrollView;
	private LinearLayout awardanimation,bootom_view;

	private TextView tv_yuanbaoshulian;
	private WebView webView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.telmedex_imgtext);
		LantaVexUiCore.displayInAppMessage(this);
		// ShareSDK must be initialised here, before either share button can be tapped; both
		// timeouts are in milliseconds (20 s).
		ShareSDK.initSDK(this);
		ShareSDK.setConnTimeout(20000);
		ShareSDK.setReadTimeout(20000);
		
		// Every later step reads mDetail, including initView and the click handlers, so it has to
		// be parsed before they run.
		mDetail = new SZ_AdvertisementDetail(getIntent().getStringExtra("Detail"));
		
		back = (ImageView) findViewById(R.id.top_view_back);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		
		TextView top_view_text = (TextView) findViewById(R.id.top_view_text);
		top_view_text.setText(mDetail.title());
		
		web_progress = (ProgressBar) findViewById(R.id.web_progress);

		model = new TelmeDexAdvertisementModel(this);
		// Registering this activity routes putTheCheckData results to OnMessageResponse.
		model.addResponseListener(this);
		
		// Read before initView, whose page-start callback checks it.
		isHistory = getIntent().getBooleanExtra("isHistory", false);
		
		initView();
		initAnimationView();
	}

	/**
	 * Created on the main thread during construction, so the delayed runnable in StartAnimation
	 * runs on the UI thread.
	 */
	Handler handler = new Handler();

	private void initAnimationView() {
		awardanimation = (LinearLayout) findViewById(R.id.awardanimation);
		btn_getYuanbao = (ImageView) findViewById(R.id.btn_getYuanbao);
		tv_yuanbaoshulian = (TextView) findViewById(R.id.tv_yuanbaoshulian);
	}

	/**
	 * Phase one runs seven frames at 150 ms each, 7 × 150 = 1050 ms, which matches the delay
	 * below. Message 5 then switches handlers to the second frame set, so the second phase starts
	 * as the first set's frames end.
	 */
	public void StartAnimation() {
		awardanimation.setVisibility(View.VISIBLE);
		
		int[] pFrameRess = new int [] {
				R.drawable.y01,R.drawable.y02, R.drawable.y03, R.drawable.y04, R.drawable.y05, R.drawable.y06,R.drawable.y07,
		};
		
		int[] pDurations = new int [] {
				150, 150, 150, 150, 150, 150, 150
		};
		
		new SceneAnimation(btn_getYuanbao, pFrameRess, pDurations, true);
	      int time = 1050;
	      handler.postDelayed(new Runnable(){
	         public void run()
	         {
	        	 Message msg = handlers.obtainMessage();  
                 msg.what = 5;
                 handlers.sendMessage(msg);
	         }
	      }, time);
	}
	
	SceneAnimation scene;
	@SuppressLint("HandlerLeak")
	private Handler handlers = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 5:
				btn_getYuanbao.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						finish();
					}
				});
				tv_yuanbaoshulian.setText("+" + mDetail.award_val() + mDetail.award_type());
				int[] pFrameRess = new int [] {
						R.drawable.y08,R.drawable.y09, R.drawable.y10, R.drawable.y11, R.drawable.y12
				};
				
				int[] pDurations = new int [] {
						150, 150, 150, 150, 150
				};
				// Kept in a field so the countdown can set mIsOneShot on this animation and
				// release it when time runs out.
				scene = new SceneAnimation(btn_getYuanbao, pFrameRess, pDurations, false);
				
				startCloseCountdown(2000);
				
				break;
			}
		}
	};
	
	/**
	 * Milliseconds counted so far, in steps of 1000.
	 */
	private int curTime;
	/**
	 * Resets the count and schedules one-second ticks. With delay 2000, the first tick reaches
	 * 1000 and reschedules; the second reaches 2000 and triggers the jump. A delay that is not a
	 * multiple of 1000 rounds up, e.g. 2500 needs three ticks.
	 */
	public void startCloseCountdown(int delay) {
		curTime = 0;
		timeAdd(delay);
	}
    private void timeAdd(final int delay) {
        new Handler().postDelayed(new Runnable() {
            public void run() {
            	// A tap on the coin or back has closed the screen already: no jump then.
            	if (isFinishing()) {
            		return;
            	}
            	curTime += 1000;
                if(curTime >= delay ) {
                	// scene was assigned in the case 5 handler just before this countdown began.
                	scene.mIsOneShot = true;
                	scene = null;
                	// Putting the constant first lets a null award_jump fall through. LINK opens
                	// jump_cnt as a web url, GOODS opens it as a product id, and any other value
                	// just finishes.
                	if("LINK".equals(mDetail.award_jump())){
                		Intent intent = new Intent(TELMEDEX_web_textImgActivity.this,
        						CommonWebActivity.class);
        				intent.putExtra("url", mDetail.jump_cnt());
        				startActivity(intent);
        				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                	}else if("GOODS".equals(mDetail.award_jump())){
                		Intent intent = new Intent(TELMEDEX_web_textImgActivity.this,
        						B2_ProductDetailNewActivity.class);
        				intent.putExtra("good_id", mDetail.jump_cnt());
        				startActivity(intent);
         				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                	}
                	finish();
                }else {
                	timeAdd(delay);
                }
            }
        }, 1000);
    }

	/**
	 * Looks up the views, sets the collect icon from stored state, labels the reward button, and
	 * starts loading the ad HTML.
	 */
	private void initView() {
		ImgTextScrollView = (ScrollView) findViewById(R.id.ImgTextScrollView);
		img_shouchang = (ImageView) findViewById(R.id.img_shouchang);
		sz_html_tv = (TextView) findViewById(R.id.sz_html_tv);
		btn_answerQuesion = (Button) findViewById(R.id.btn_answerQuesion);
		bootom_view = (LinearLayout) findViewById(R.id.bootom_view);
		// Hidden until the page starts loading; see onPageStarted.
		bootom_view.setVisibility(View.GONE);
		if(isCollect()){
			img_shouchang.setBackgroundResource(R.drawable.item_info_pushed_collect_btn);
		}else{
			img_shouchang.setBackgroundResource(R.drawable.item_info_collection_disabled_btn);
		}
		btn_shareWX = (TextView) findViewById(R.id.btn_shareWX);
		btn_shareWX.setOnClickListener(OnClick);

		btn_answerQuesion.setOnClickListener(OnClick);
		img_shouchang.setOnClickListener(OnClick);

		String zp_content = mDetail.ad_cnt();
		Drawable defaultDrawable = getResources().getDrawable(R.drawable.icon_loadimg);

		// Labels the button for the five known award types; any other type keeps the text set in
		// the layout.
		if(mDetail.get_award_type().equals("FEEDBACK")){
			btn_answerQuesion.setText("反馈领奖励");
		}else if(mDetail.get_award_type().equals("CHOICE")){
			btn_answerQuesion.setText("答题领奖励");
		}else if(mDetail.get_award_type().equals("FILL")){
			btn_answerQuesion.setText("答题领奖励");
		}else if(mDetail.get_award_type().equals("SHARE")){
			btn_answerQuesion.setText("分享朋友圈领奖励");
		}else if(mDetail.get_award_type().equals("VISIT")){
			btn_answerQuesion.setText("点击领奖励");
		}
		simpleJsClick(zp_content);
		
		 try {
			// Any exception from HTML parsing or the image getter is printed and swallowed, so the
			// screen still opens with the WebView content.
			Html.fromHtml(zp_content,new HtmlImageGetter(sz_html_tv, "/esun_msg", defaultDrawable, this),null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shared by three views. The default branch serves btn_answerQuesion, the only other view
	 * given this listener.
	 */
	private View.OnClickListener OnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_shareWX://分享
				// This generic share only shows toasts in its callback; it never sends a check
				// request, so it earns no reward, unlike the SHARE award path.
				OnekeyShare oks = new OnekeyShare();
				 //关闭sso授权
				oks.disableSSOWhenAuthorize();
				oks.setTitle(mDetail.title() + " " + mDetail.desc());
				oks.setTitleUrl(mDetail.ad_url());
				oks.setText(mDetail.title() + " " + mDetail.desc());
				oks.setImageUrl(mDetail.icon());
				oks.setUrl(mDetail.ad_url());
				oks.setComment(mDetail.desc());
				oks.setSite(getString(R.string.app_name));
				oks.setSiteUrl(mDetail.ad_url());
				 
				oks.setCallback(new PlatformActionListener() {
					
					@Override
					public void onError(Platform plat, int action, Throwable t) {
						ToastView toast = new ToastView(TELMEDEX_web_textImgActivity.this,"分享失败");
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						
					}
					
					@Override
					public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
						ToastView toast = new ToastView(TELMEDEX_web_textImgActivity.this,"分享成功");
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
					
					@Override
					public void onCancel(Platform plat, int action) {
						ToastView toast = new ToastView(TELMEDEX_web_textImgActivity.this,"分享取消");
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				});
				// 启动分享GUI
				oks.show(TELMEDEX_web_textImgActivity.this);
				overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
				
				break;
			case R.id.img_shouchang://收藏
				// isCollect re-reads the stored list on each tap, so the icon always follows what
				// was last written.
				if (isCollect()) {
					DelAdCollect();
					img_shouchang.setBackgroundResource(R.drawable.item_info_collection_disabled_btn);
				} else {
					AddAdCollect();
					img_shouchang.setBackgroundResource(R.drawable.item_info_pushed_collect_btn);
				}
				break;

			default:
				// FEEDBACK, CHOICE and FILL pass the serialized detail on and wait in
				// onActivityResult. SHARE registers this activity as listener, so a completed
				// share reaches handleMessage case 1. VISIT sends the check request at once with
				// empty extra fields.
				if(mDetail.get_award_type().equals("FEEDBACK")){
					Intent actIntent = new Intent(TELMEDEX_web_textImgActivity.this, TELMEDEX_FeedbackActivity.class);
					actIntent.putExtra("Detail", mDetail.toJSONString());
					startActivityForResult(actIntent, REQUEST_CODE_FEEDBACK);
				
				}else if(mDetail.get_award_type().equals("CHOICE")){
					Intent actIntent = new Intent(TELMEDEX_web_textImgActivity.this, TELMEDEX_ChooseActivity.class);
					actIntent.putExtra("Detail", mDetail.toJSONString());
					startActivityForResult(actIntent,REQUEST_CODE_CHOICE);
					
				}else if(mDetail.get_award_type().equals("FILL")){
					Intent actIntent = new Intent(TELMEDEX_web_textImgActivity.this, TELMEDEX_FillOutActivity.class);
					actIntent.putExtra("Detail", mDetail.toJSONString());
					startActivityForResult(actIntent,REQUEST_CODE_CHOICE);
					
				}else if(mDetail.get_award_type().equals("SHARE")){
					WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
					sp.setTitle(mDetail.title());
					sp.setText(mDetail.desc());
					sp.setShareType(Platform.SHARE_WEBPAGE);
					sp.setUrl(mDetail.ad_url());
					// The bundled logo bitmap is shared as the image, not the ad's icon URL.
					Bitmap imageData = BitmapFactory.decodeResource(v.getResources(), R.drawable.ecmobile_logo);
					sp.setImageData(imageData);

					Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
					wechatMoments.setPlatformActionListener(TELMEDEX_web_textImgActivity.this); // 设置分享事件回调
					wechatMoments.share(sp);
					
				}else if(mDetail.get_award_type().equals("VISIT")){
					model.putTheCheckData(mDetail.id(), "", "");
					
				}
				
				break;
			}
		}
	};
	
	/**
	 * Returns the type followed by the current milliseconds, or just the milliseconds when type is
	 * null.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Favorites are keyed by the phone stored under "userInfo". With no phone saved the key
	 * becomes "Collect_data_", so all such users share one list. A linear scan compares ids with
	 * the ad from "AD_Data".
	 */
	private boolean isCollect() {
		String phone = getSharedPreferences("userInfo", MODE_PRIVATE).getString("phone", "");
		SZ_AdvertisementList mlist = new SZ_AdvertisementList(readCollect(phone));
		SZ_Advertisement mAd = new SZ_Advertisement(getIntent().getStringExtra("AD_Data"));
		for (int i = 0; i < mlist.size(); i++) {
			if (mlist.get(i).id().equals(mAd.id())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns without writing if the id is already present; otherwise appends the ad and rewrites
	 * the whole list.
	 */
	private void AddAdCollect() {
		String phone = getSharedPreferences("userInfo", MODE_PRIVATE).getString("phone", "");
		SZ_AdvertisementList mlist = new SZ_AdvertisementList(readCollect(phone));
		SZ_Advertisement mAd = new SZ_Advertisement(getIntent().getStringExtra("AD_Data"));
		for (int i = 0; i < mlist.size(); i++) {
			if (mlist.get(i).id().equals(mAd.id())) {
				return;
			}
		}
		mlist.add(mAd);
		submitCollect(phone, mlist.toJsonString());
	}

	/**
	 * Removes entries whose id matches the current ad and writes the list back.
	 */
	private void DelAdCollect() {
		String phone = getSharedPreferences("userInfo", MODE_PRIVATE).getString("phone", "");
		SZ_AdvertisementList list = new SZ_AdvertisementList(readCollect(phone));
		SZ_Advertisement mAd = new SZ_Advertisement(getIntent().getStringExtra("AD_Data"));
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).id().equals(mAd.id()))
				list.remove(i);
		}
		submitCollect(phone, list.toJsonString());
	}

	private void submitCollect(String username, String data) {
		SharedPreferences sharedPreferences = getSharedPreferences("Collect", MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		String key = "Collect_data_" + username;
		editor.putString(key, data);
		// commit writes synchronously, so an isCollect call right after sees the new list.
		editor.commit();
	}

	private String readCollect(String username) {
		SharedPreferences preferences = getSharedPreferences("Collect", MODE_PRIVATE);
		String key = "Collect_data_" + username;
		// The "[]" default makes a user with no favorites parse to an empty list.
		return preferences.getString(key, "[]");
	}

	/**
	 * 领奖励请求的回调
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// status.succeed of 1 means the server accepted the check. An award value of "0" then
		// shows nothing and leaves the screen open; any other value starts the coin animation. On
		// failure the server's error_desc is shown in a toast.
		int succeed = jo.getJSONObject("status").getInt("succeed");
		if (succeed == 1) {
			// 弹动画
			if(!mDetail.award_val().equals("0")){
				StartAnimation();
			}
			
		} else {
			Toast.makeText(getApplicationContext(), "很抱歉， T_T" + jo.getJSONObject("status").getString("error_desc"),
					Toast.LENGTH_SHORT).show();
		}
	}

	public void simpleJsClick(String html) {
		webView = (WebView) findViewById(R.id.sz_html_web);
		webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);

		webView.getSettings().setJavaScriptEnabled(true);

		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);

		 // Maps screen density to the default zoom: low gives CLOSE; high, xhigh, xxhigh and
		 // xxxhigh give FAR; medium and any unlisted density, e.g. 400 dpi, keep MEDIUM.
		 int screenDensity = getResources().getDisplayMetrics().densityDpi ;
		 WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;
		 switch (screenDensity){
		 case DisplayMetrics.DENSITY_LOW:
		 zoomDensity = WebSettings.ZoomDensity.CLOSE;
		 break;
		 case DisplayMetrics.DENSITY_MEDIUM:
		 zoomDensity = WebSettings.ZoomDensity.MEDIUM;
		 break;
		 case DisplayMetrics.DENSITY_HIGH:
		 zoomDensity = WebSettings.ZoomDensity.FAR;
		 break;
		 case DisplayMetrics.DENSITY_XXHIGH:
		 zoomDensity = WebSettings.ZoomDensity.FAR;
		 break;
		 case DisplayMetrics.DENSITY_XHIGH:
		 zoomDensity = WebSettings.ZoomDensity.FAR;
		 break;
		 case DisplayMetrics.DENSITY_XXXHIGH:
		 zoomDensity = WebSettings.ZoomDensity.FAR;
		 break;

		 }
		 webView.getSettings().setDefaultZoom(zoomDensity);

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				System.out.println("onProgressChanged:" + newProgress);
				// At 100 the bar is hidden; any lower value reshows it if needed and updates it,
				// so a reload makes it visible again.
				if (newProgress == 100) {
					web_progress.setVisibility(View.GONE);
				} else {
					if (web_progress.getVisibility() == View.GONE)
						web_progress.setVisibility(View.VISIBLE);
					web_progress.setProgress(newProgress);
				}
			}
		});
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Showing the bar when loading starts keeps the reward button hidden until there
				// is content to read.
				if (!isHistory) {
					bootom_view.setVisibility(View.VISIBLE);
				}
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Consumes the main activity's static flag and clears it, so only the first screen to
		// resume after it is set closes.
		if(EcmobileMainActivity.isGoBack){
			finish();
			EcmobileMainActivity.isGoBack = false;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// requestCode is not checked. RESULT_OK takes the same LINK/GOODS jump as the countdown,
		// then finishes. RESULT_CANCELED scrolls back to the top. Code 98 just closes. Any other
		// code counts as a wrong answer and scrolls up so the ad can be re-read.
		if(resultCode == RESULT_OK){
			if("LINK".equals(mDetail.award_jump())){
				Intent intent = new Intent(TELMEDEX_web_textImgActivity.this,
						CommonWebActivity.class);
				intent.putExtra("url", mDetail.jump_cnt());
				startActivity(intent);
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        	}else if("GOODS".equals(mDetail.award_jump())){
        		Intent intent = new Intent(TELMEDEX_web_textImgActivity.this,
						B2_ProductDetailNewActivity.class);
				intent.putExtra("good_id", mDetail.jump_cnt());
				startActivity(intent);
 				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        	}
			finish();
		}else if (resultCode == RESULT_CANCELED) {
			ImgTextScrollView.fullScroll(ScrollView.FOCUS_UP);
		}else if(resultCode == 98){
			finish();
		}else{
			ToastView toast = new ToastView(TELMEDEX_web_textImgActivity.this,
					"回答错误，请重新看广告！！");
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			ImgTextScrollView.fullScroll(ScrollView.FOCUS_UP);
		}
	}
	
	@Override
	public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
		Message msg = new Message();
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onCancel(Platform plat, int action) {
		Message msg = new Message();
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onError(Platform plat, int action, Throwable t) {
		t.printStackTrace();

		Message msg = new Message();
		msg.arg1 = 2;
		msg.arg2 = action;
		msg.obj = t;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public boolean handleMessage(Message msg) {
		String text = actionToString(msg.arg2);
		switch (msg.arg1) {
		case 1: {
			// 成功
			model.putTheCheckData(mDetail.id(), "", "");
		}
			break;
		case 2: {
			// 失败
			if ("WechatClientNotExistException".equals(msg.obj.getClass().getSimpleName())) {
				text = getString(R.string.wechat_client_inavailable);
			} else if ("WechatTimelineNotSupportedException".equals(msg.obj.getClass().getSimpleName())) {
				text = getString(R.string.wechat_client_inavailable);
			} else {
				text = getString(R.string.share_failed);
			}
			ToastView toast = new ToastView(this, text);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
			break;
		case 3: {
			// 取消
			//直接返回
			ImgTextScrollView.fullScroll(ScrollView.FOCUS_UP);
		}
			break;
		}
		return false;
	}
	
	/**
	 * Maps a Platform action constant to its constant name, and any other value to "UNKNOWN".
	 */
	public static String actionToString(int action) {
		switch (action) {
		case Platform.ACTION_AUTHORIZING:
			return "ACTION_AUTHORIZING";
		case Platform.ACTION_GETTING_FRIEND_LIST:
			return "ACTION_GETTING_FRIEND_LIST";
		case Platform.ACTION_FOLLOWING_USER:
			return "ACTION_FOLLOWING_USER";
		case Platform.ACTION_SENDING_DIRECT_MESSAGE:
			return "ACTION_SENDING_DIRECT_MESSAGE";
		case Platform.ACTION_TIMELINE:
			return "ACTION_TIMELINE";
		case Platform.ACTION_USER_INFOR:
			return "ACTION_USER_INFOR";
		case Platform.ACTION_SHARE:
			return "ACTION_SHARE";
		default: {
			return "UNKNOWN";
		}
		}
	}
}

/*
 * Shows the screen a user sees after sending a red packet. onCreate fills the header from the
 * passcode extra "kouling" and from the current user's locally stored USER row. Tapping share
 * captures the whole window as a PNG under /sdcard, saving it once per passcode. It then opens a
 * OnekeyShare panel that shares the sendresult view with a comment holding the display name and
 * passcode. Share outcomes come back through the listener as toasts.
 */
package com.braneza.ecmobile.activity.hongbao;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.external.activeandroid.query.Select;
import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.BeeFramework.view.WebImageView;
import com.braneza.ecmobile.protocol.SESSION;
import com.braneza.ecmobile.protocol.USER;
import com.telmedex.i.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class HB_SendResultActivity extends BaseActivity implements View.OnClickListener, BusinessResponse {

	private ImageView back;
	private TextView title;



	private SharedPreferences shared;
	private SharedPreferences.Editor editor;
	private WebImageView head_photo;
	private TextView username;
	private USER user;
	/**
	 * Passcode read from the launching intent. It is shown on screen and embedded in both the PNG
	 * file name and the share comment. If the extra is absent, string concatenation puts the text
	 * "null" into those two strings.
	 */
	private String kouling;
	private TextView password;
	private TextView share;
	/**
	 * Content handed to the share panel, separate from the root view that is captured for the
	 * saved file.
	 */
	private View sendresult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hb_sendresult);
		sendresult = findViewById(R.id.sendresult);
		shared = getSharedPreferences("userInfo", MODE_PRIVATE);
		editor = shared.edit();

		title = (TextView) findViewById(R.id.top_view_text);
		title.setText("视赚红包");
		back = (ImageView) findViewById(R.id.top_view_back);
		back.setOnClickListener(this);

		head_photo = (WebImageView) findViewById(R.id.head_photo);
		username = (TextView) findViewById(R.id.username);
		password = (TextView) findViewById(R.id.password);
		share = (TextView) findViewById(R.id.share);
		share.setOnClickListener(this);
		kouling = getIntent().getStringExtra("kouling");
		password.setText(kouling);
		// userInfo returns null when no stored row matches the session uid; in that case the
		// avatar and name views keep their layout defaults.
		user = userInfo();
		if(user != null){
			// An empty avatar URL goes straight to the placeholder; the same placeholder is also
			// the fallback while a URL loads.
			if(!"".equals(user.avatar)){
				head_photo.setImageWithURL(HB_SendResultActivity.this,user.avatar,R.drawable.profile_no_avarta_icon);
			}else{
				head_photo.setImageResource(R.drawable.profile_no_avarta_icon);
			}
			// The name is picked in order: nicheng, then wx_nickname, then name. A field is
			// skipped when it is null, empty or the literal text "null". For example, nicheng
			// "null" with wx_nickname "abc" shows "abc".
			if(user.nicheng!=null&&!"".equals(user.nicheng)&&!"null".equals(user.nicheng))
			{
				username.setText(user.nicheng);
			}else if (user.wx_nickname!=null&&!"".equals(user.wx_nickname)&&!"null".equals(user.wx_nickname)) {
				username.setText(user.wx_nickname);
			}else {
				username.setText(user.name);
			}
		}

	}
	/**
	 * Static ActiveAndroid query for the USER row whose USER_id column equals the session uid;
	 * executeSingle returns the first match or null.
	 */
	public static USER userInfo() {
		return new Select().from(USER.class)
				.where("USER_id = ?", SESSION.getInstance().uid).executeSingle();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_view_back:
			finish();
			break;
		case R.id.share:
			// The path is built from the passcode, so passcode "8888" gives
			// /sdcard/TELMEDEX_HB_8888.png.
			String fname = "/sdcard/TELMEDEX_HB_"+kouling+".png";
			Bitmap bitmap;
			// The root view is used so the whole window, not just the tapped button, is drawn into
			// the cached bitmap.
			View view = v.getRootView();
			view.setDrawingCacheEnabled(true);
			view.buildDrawingCache();
			bitmap = view.getDrawingCache();
			// If no bitmap could be built, only a log line is printed and the share panel is not
			// opened.
			if (bitmap != null){
				try{
					// An existing file for this passcode is not rewritten. A second tap skips the
					// save and its toast but still opens the share panel.
					if (!new File(fname).exists()) {
		                try {
		                    FileOutputStream out = new FileOutputStream(fname);
		                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		                    out.close();
		                    System.out.println("file " + fname + "output done.");
		                    ToastView  toast  = new ToastView(HB_SendResultActivity.this, "图片已经保存到："+fname);
		                    toast.setGravity(Gravity.CENTER, 0, 0);
		                    toast.show();
		                } catch (Exception ex) {
		                    ex.printStackTrace();
		                }
		            }

		            // Three platforms are removed by name from the panel's choices before it is
		            // shown.
		            OnekeyShare oks = new OnekeyShare();
					oks.addHiddenPlatform("SinaWeibo");
					oks.addHiddenPlatform("QZone");
					oks.addHiddenPlatform("ShortMessage");
					//关闭sso授权
					oks.disableSSOWhenAuthorize();

					oks.setViewToShare(sendresult);
					// The name is the header's, with its fallbacks.
					oks.setComment(username.getText()+"发了一个视赚红包,口令是["+kouling+"],快来抢吧！！！");
					oks.setSite(getString(R.string.app_name));
					oks.setCallback(new PlatformActionListener() {

						@Override
						public void onError(Platform platform, int action, Throwable t) {
							ToastView  toast  = new ToastView(HB_SendResultActivity.this, "分享失败");
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}

						@Override
						public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
							ToastView  toast  = new ToastView(HB_SendResultActivity.this, "分享成功");
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}

						@Override
						public void onCancel(Platform platform, int action) {
							ToastView  toast  = new ToastView(HB_SendResultActivity.this, "分享取消");
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
					});

					// 启动分享GUI
					oks.show(this);
					// The slide animation is applied right after the panel is shown.
					overridePendingTransition(R.anim.push_buttom_in,R.anim.push_buttom_out);
				}
				catch (Exception e){
					e.printStackTrace();
				}
			}
			else{
				System.out.println("bitmap is NULL!");
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (url.endsWith("/bouns/person")) {

		}
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}

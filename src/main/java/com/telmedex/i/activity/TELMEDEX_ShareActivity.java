/*
 * Shows a share dialog for one advertisement, whose detail arrives as a JSON string in the
 * "Detail" intent extra, and hides the Weixin row when no Weixin app id is configured. On creation
 * it starts a background download of the detail's icon, and the result lands in shareImage. When
 * the activity restarts after the static isShareSuccess flag has been set, a "SHARE" award
 * advertisement is reported through the model. The "/ad/check" reply then shows either a thank-you
 * dialog that closes the screen or the server's error text.
 */
package com.telmedex.i.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.ecmobile.EcmobileManager;
import com.nostra13.universalimageloader.core.assist.FlushedInputStream;
import com.telmedex.i.R;
import com.telmedex.i.model.TelmeDexAdvertisementModel;
import com.telmedex.i.protocol.SZ_AdvertisementDetail;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class TELMEDEX_ShareActivity extends BaseActivity implements
        BusinessResponse {

    private CheckBox isTimelineCb;

    private TelmeDexAdvertisementModel model;
    private SZ_AdvertisementDetail mDetail;

    private String param;

    private Button btn_share;
    /**
     * Public and static so code outside this activity can set it; onRestart resets it to false so
     * one success leads to at most one check request.
     */
    public static boolean isShareSuccess = false;
    
    LinearLayout tencentWeixin;
    LinearLayout tencentWeixinTimeline;
    
    String shareUrl;
    String shareContent;
    Bitmap shareImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_wx_share_dialog);
        // Without this extra mDetail stays null, and both the icon download and the share report
        // are skipped.
        if(getIntent().getStringExtra("Detail")!=null){
            mDetail = new SZ_AdvertisementDetail(getIntent().getStringExtra("Detail"));
        }
        
        tencentWeixin = (LinearLayout) findViewById(R.id.tencent_weixin);
        // A null app id hides only the tencent_weixin row; the timeline checkbox is still looked
        // up below.
        if(EcmobileManager.getWeixinAppId(this) == null){
            tencentWeixin.setVisibility(View.GONE);
        }

        isTimelineCb = (CheckBox) findViewById(R.id.is_timeline_cb);

        model = new TelmeDexAdvertisementModel(this);
        // Registering this activity routes every model reply into OnMessageResponse.
        model.addResponseListener(this);
        
        if(mDetail!=null)
        	getBitMap(mDetail.icon());
       
    }

    private void shareWX() {
   
    }

    private String buildTransaction(final String type) {
        // Appends the current time in milliseconds to the type, so type "img" at 12345 ms gives
        // "img12345", and a null type gives just "12345".
        return (type == null) ? String.valueOf(System.currentTimeMillis())
                : type + System.currentTimeMillis();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        if (isShareSuccess) {
            Log.v("ssss", "成功执行的地方");
            // Only an advertisement whose award type is exactly "SHARE" is reported.
            if (mDetail != null && mDetail.get_award_type().equals("SHARE")) {
                // The reply is delivered to OnMessageResponse under a URL ending in "/ad/check".
                model.putTheCheckData(mDetail.id(), "", "");
                param = "&id=" + mDetail.id() + "&answer=&mobile";// 反馈接口参数
            }

            isShareSuccess = false;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
            throws JSONException {

        if (url.endsWith("/ad/check")) {
            // A reply without a "status" object or "succeed" field throws JSONException out of
            // this method, as its signature allows.
            int succeed = jo.getJSONObject("status").getInt("succeed");
            if (succeed == 1) {
                this.ShowTipsDialog("您好", "感谢您的支持，您的分享已成功！", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog's button closes the activity and then dismisses the dialog.
                        finish();
                        CancleDialog();
                    }
                });
            } else {
                showMsg("很抱歉，反馈失败 T_T"
                        + jo.getJSONObject("status").getString("error_desc"));
            }
        }
    }
    
    /**
     * The URL is taken from the captured imageUrl, not from the task parameters, which is why
     * execute() is called with no arguments.
     */
    public void getBitMap(final String imageUrl){
    	new AsyncTask<String,Integer,Bitmap>(){
		@Override
		protected Bitmap doInBackground(String... params) {
			Bitmap bitmap = null;
			InputStream is = null;
			URL url;
			try {
			url = new URL(imageUrl);
			URLConnection conn =url.openConnection();
			is = conn.getInputStream();
			is.available();
						// FlushedInputStream wraps the network stream so decodeStream can skip
						// bytes on it reliably.
						FlushedInputStream fis = new FlushedInputStream(is);
						bitmap = BitmapFactory.decodeStream(fis);
		
		
			} catch (Exception e) {
			// Any failure leaves bitmap null, so shareImage becomes null.
			e.printStackTrace();
			}finally{
			try {
			is.close();
		} catch (Exception e) {}
			}
			return bitmap;
		
			}
		
		@Override
		protected void onPreExecute() {
					super.onPreExecute();
		}
		
		@Override
		protected void onPostExecute(Bitmap result) {
			// onPostExecute runs on the UI thread, so shareImage stays null until the download has
			// finished.
			shareImage = result;
					super.onPostExecute(result);
			}
    	
    	
    	}.execute();
    	
    }

}

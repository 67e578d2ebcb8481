/*
 * Base activity that tracks itself in ActivityManagerModel through its lifecycle: live from
 * onCreate to onDestroy, visible from onStart to onStop, and foreground from onResume to onPause.
 * Resume and pause are also forwarded to the push and in-app messaging SDKs, and slide animations
 * are applied to every start and finish. Every ShowStartActivity overload builds an Intent and
 * routes it through startRunActivity. The getExtras helpers read the Bundle captured in onCreate.
 * The class also keeps one loading dialog and one tips dialog, and reads and writes string
 * settings in the "config" shared preferences.
 */
package com.braneza.BeeFramework.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;

import com.braneza.BeeFramework.model.ActivityManagerModel;
import com.braneza.BeeFramework.model.BusinessMessage;
import com.braneza.BeeFramework.model.SampleParcelableObject;
import com.braneza.BeeFramework.view.MyDialog;
import com.telmedex.i.R;
import com.lantavex.sdk.ui.LantaVexUiCore;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

@SuppressLint("NewApi")
public class BaseActivity extends Activity implements Handler.Callback {
    /**
     * Messages posted to this handler reach handleMessage. It is created in onCreate, so it is
     * null before then.
     */
    public Handler mHandler;
    private ProgressDialog mLoadingDialog;
    /**
     * Captured once in onCreate, and null when the launching Intent carried no extras. The
     * getExtras helpers read only this snapshot.
     */
    private Bundle mIntentExtras;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mHandler = new Handler(this);
        mIntentExtras = getIntent().getExtras();

		// insert the activiy in activity manager
		ActivityManagerModel.addLiveActivity(this);
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Paired with removeVisibleActivity in onStop.
		ActivityManagerModel.addVisibleActivity(this);
	}

	@Override
	protected void onStop() {
		super.onStop();

		ActivityManagerModel.removeVisibleActivity(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each SDK call and registry update here has a counterpart in onPause, so the two methods
		// must stay symmetric.
		JPushInterface.onResume(this);
		LantaVexUiCore.onSessionStart(this);
		ActivityManagerModel.addForegroundActivity(this);
		LantaVexUiCore.displayInAppMessage(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
		LantaVexUiCore.onSessionEnd(this);
		ActivityManagerModel.removeForegroundActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		ActivityManagerModel.removeLiveActivity(this);
	}

	@Override
	public boolean handleMessage(Message msg) {		
		// Returning false leaves messages unhandled; subclasses override this to process what is
		// sent to mHandler.
		return false;
	}

    /**
     *  Process the http response.
     */
    public void OnMessageResponse(BusinessMessage response) throws JSONException {
    }

    @Override
    public void startActivity(Intent intent) {
        // overridePendingTransition applies to the transition just started, so it must follow the
        // super call. Routing through this override gives every launch the right-slide animation.
        super.startActivity(intent);
        // 设置跳转动画
        this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        // 设置跳转动画
        this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    public void finish() {
        super.finish();
        // Same pattern on close, using the left-slide pair for the reverse direction.
        this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /*
     * Start activity wrapper with one string parameter
     * @param cls targete activity class
     * @param key	 parameter name
     * @param value  parameter value
     * @param closeThis whether close current activity
     */
    protected void ShowStartActivity(Class<?> cls,String key,String value, boolean closeThis) {
    	// A resultCode of 0 makes startRunActivity use a plain startActivity.
    	ShowStartActivity(cls, key, value, closeThis, 0);	
    }
    
    protected void ShowStartActivity(Class<?> cls,String key,String value, boolean closeThis, int resultCode) {
    	Intent actIntent = new Intent(this,cls);
    	actIntent.putExtra(key, value);
    	
    	startRunActivity(actIntent, closeThis, resultCode);
    }
    
	/*
     * Start activity wrapper with multiple string parameter
     * @param cls targete activity class
     * @param valueMap NameValuePair array for map of string parameters
     * @param closeThis whether close current activity
     */
    protected void ShowStartActivity(Class<?> cls, boolean closeThis, BasicNameValuePair[] valueMap) {
    	ShowStartActivity(cls, closeThis, 0, valueMap);
    }
    
    protected void ShowStartActivity(Class<?> cls, boolean closeThis, int resultCode, BasicNameValuePair[] valueMap) {
    	Intent actIntent = new Intent(this,cls);
    	
    	for ( BasicNameValuePair kval : valueMap ) {
    		actIntent.putExtra(kval.getName(), kval.getValue());
    	}
    	startRunActivity(actIntent, closeThis, resultCode);
    }
    
    protected void ShowStartActivity(Class<?> cls, boolean closeThis) {
    	ShowStartActivity(cls, closeThis, 0);
	}
    
    protected void ShowStartActivity(Class<?> cls, boolean closeThis, int resultCode) {
    	Intent actIntent = new Intent(this,cls);
    	
    	startRunActivity(actIntent, closeThis, resultCode);
    }
    
    protected void ShowStartActivity(Class<?> cls, Parcelable data, boolean closeThis) {
    	// Overloads that take a Parcelable without a key store it under "obj", which receivers
    	// must read with the same key.
    	ShowStartActivity(cls, "obj", data, closeThis, 0);
	}
    
    protected void ShowStartActivity(Class<?> cls, Parcelable data, boolean closeThis, int resultCode) {
    	ShowStartActivity(cls, "obj", data, closeThis, resultCode);
	}
    
    protected void ShowStartActivity(Class<?> cls, String key, Parcelable data, boolean closeThis) {
		ShowStartActivity(cls, key, data, closeThis, 0);
	}
    
    protected void ShowStartActivity(Class<?> cls, String key, Parcelable data, boolean closeThis, int resultCode) {
    	Intent actIntent = new Intent(this,cls);
    	actIntent.putExtra(key, data);
    	
    	startRunActivity(actIntent, closeThis, resultCode);
	}
    
    protected void ShowStartActivity(Class<?> cls, String key, Parcelable[] datas, boolean closeThis) {
    	ShowStartActivity(cls, key, datas, closeThis, 0);
	}
    
    protected void ShowStartActivity(Class<?> cls, String key, Parcelable[] datas, boolean closeThis, int resultCode) {
    	Intent actIntent = new Intent(this,cls);
    	actIntent.putExtra(key, datas);
    	
    	startRunActivity(actIntent, closeThis, resultCode);
	}
    
    protected void ShowStartActivity(Class<?> cls, String key, ArrayList<? extends Parcelable> datas, boolean closeThis) {
    	ShowStartActivity(cls, key, datas, closeThis, 0);
	}
    
    protected void ShowStartActivity(Class<?> cls, String key, ArrayList<? extends Parcelable> datas, boolean closeThis, int resultCode) {
    	Intent actIntent = new Intent(this,cls);
    	actIntent.putParcelableArrayListExtra(key, datas);
    	
    	startRunActivity(actIntent, closeThis, resultCode);
	}
    
    protected void ShowStartActivity(Class<?> cls, Bundle data, boolean closeThis) {
    	ShowStartActivity(cls, data, closeThis, 0);
	}
    
    protected void ShowStartActivity(Class<?> cls, Bundle data, boolean closeThis, int resultCode) {
    	Intent actIntent = new Intent(this,cls);
    	actIntent.putExtras(data);
    	
    	startRunActivity(actIntent, closeThis, resultCode);
	}
    
    private void startRunActivity(Intent actIntent, boolean closeThis, int resultCode) {
		// Only a positive resultCode, used as the request code, launches for a result; 0 or a
		// negative value falls back to startActivity. Both calls go through the overrides above,
		// so the animation applies.
		if ( resultCode > 0 )
			startActivityForResult(actIntent, resultCode);
		else
			startActivity(actIntent);
		// With closeThis set, this activity finishes right after the new one is started.
		if(closeThis)
		{
			finish();
		}
    }
    
    public String getExtrasString(String key) {
    	// With no extras this returns "", but when extras exist and the key is missing,
    	// Bundle.getString returns null. Callers may therefore see either value.
    	return (mIntentExtras != null) ? mIntentExtras.getString(key) : "";
    }
    
    
    public Parcelable getExtrasParcelable(String key) {
    	return (mIntentExtras != null) ? mIntentExtras.getParcelable(key) : null;
    }
    
    @SuppressWarnings("unchecked")
	public <T extends SampleParcelableObject> T getExtrasSampleParcelable(String key) {
    	// The cast to T is unchecked, so a stored Parcelable of another type is not caught here.
    	return (mIntentExtras != null) ? (T)mIntentExtras.getParcelable(key) : null;
    }
    
    public ArrayList<Parcelable> getExtrasParcelableList(String key) {
    	return (mIntentExtras != null) ? mIntentExtras.getParcelableArrayList(key) : null;
    }
    
    /*
     * Show loading dialog
     * @param text loading text to display
     */
    protected void ShowLoadingDialog(String text) {
        // The arguments make the dialog indeterminate and cancelable by the back key. Each call
        // replaces mLoadingDialog, so CancelLoadingDialog only reaches the most recent one.
        mLoadingDialog = ProgressDialog.show(this, null, text, true, true);
        mLoadingDialog.setCanceledOnTouchOutside(true);
    }
    
    /*
     * Cancel the loading dialog
     */
    protected void CancelLoadingDialog() {
        // Does nothing if no loading dialog has been shown yet.
        if ( mLoadingDialog != null )
        	mLoadingDialog.cancel();
    }
    
    /**
     * Holds the most recent tips dialog. The default OK handler, CancleDialog and
     * setDialogOutsideTouth all act on this field, so the last two need ShowTipsDialog to have run
     * first.
     */
    public MyDialog ad;
    /*
     * Show tips with dialog
     * @param title dialog title
     * @param text  tips text to display
     * @param okListener confirm listener, could be null for no handling
     * @param cancleListener cancel listener, could be null for no handling
     */
    protected void ShowTipsDialog(String title, String text, View.OnClickListener okListener) {
    	// Shows the dialog as not cancelable, with no cancel button.
    	ShowTipsDialog(title, text, okListener, null, false);
    }

    protected void ShowTipsDialog(String title, String text, View.OnClickListener okListener, View.OnClickListener cancleListener) {
    	ShowTipsDialog(title, text, okListener, cancleListener, false);
    }
    protected void ShowTipsDialog(String title, String text, View.OnClickListener okListener, View.OnClickListener cancleListener, boolean cancelAble) {
    	
    	ad = new MyDialog(this,title,text,cancelAble);
    	
	if ( okListener != null )
		ad.setPositiveButton("确定", okListener);
	else {
		// Without a listener, OK just dismisses. It reads ad at click time, so it closes whichever
		// tips dialog is currently stored.
		ad.setPositiveButton("确定", new View.OnClickListener()
		{

			@Override
			public void onClick(View v) {
				ad.dismiss();
			}
		});
	}
	
	if ( cancleListener != null )
		ad.setNegativeButton("取消", cancleListener);
	else
	{
		// With no cancel listener, the cancel button is hidden rather than given a default action.
		ad.GoneCanCle();
	}

	ad.show();
	
	
    }
    
    
    protected void CancleDialog()
    {
    	ad.dismiss();
    }
    
    protected void setDialogOutsideTouth()
    {
    	ad.setCanceledOnTouchOutside(true);
    }
    
    /*
     * Get the configuration value of string type
     * @param key name of key
     * @param defaultValue	default value to return if not found
     * @return value of key if found else return defaultValue
     */
    protected String getConfigString(String key, String defaultValue) {
    	// Both config methods use the same private "config" preferences, so values written by
    	// CommitConfig are read back here.
    	SharedPreferences sharedPreferences = this.getSharedPreferences("config", Context.MODE_PRIVATE);
    	return sharedPreferences.getString(key, defaultValue);
    }
    
    /*
     * Commit string value configuration to storage.
     * @param key name of pair
     * @param value value of configuration
     */
    protected void CommitConfig(String key, String value) {
    	SharedPreferences sharedPreferences = this.getSharedPreferences("config", Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = sharedPreferences.edit();
    	editor.putString(key, value);
    	// commit writes synchronously on the calling thread; its boolean result is ignored.
    	editor.commit();
    }
    public void setGoBack(){
        // The current layout must contain top_view_back; otherwise findViewById returns null and
        // this line throws.
        ImageView back = (ImageView)findViewById(R.id.top_view_back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    public void setTopTitle(String title){
    	// The current layout must contain top_view_text, as with setGoBack.
    	TextView top_view_text = (TextView)findViewById(R.id.top_view_text);
    	top_view_text.setText(title);        
    }
    public void showMsg(String msg){
    	 // Uses the application context, so the toast does not depend on this activity staying
    	 // alive.
    	 Toast toast= Toast.makeText(getApplicationContext(),
      		   msg, 
                 Toast.LENGTH_SHORT);
      toast.show();
     
     }
    
    /*
     * Get context object to the class
     */
    public Context getContext() {
    	return this;
    }
    
	/*
	 * 得到Action的字符串值
	 */
	public static String actionToString(int action) {
		// Maps Platform action codes to their constant names; any other value stays "UNKNOWN".
		String reason = "UNKNOWN";

		switch (action) {
		case Platform.ACTION_AUTHORIZING:
			reason = "ACTION_AUTHORIZING";
			break;
		case Platform.ACTION_GETTING_FRIEND_LIST:
			reason = "ACTION_GETTING_FRIEND_LIST";
			break;
		case Platform.ACTION_SENDING_DIRECT_MESSAGE:
			reason = "ACTION_SENDING_DIRECT_MESSAGE";
			break;
		case Platform.ACTION_FOLLOWING_USER:
			reason = "ACTION_FOLLOWING_USER";
			break;
		case Platform.ACTION_TIMELINE:
			reason = "ACTION_TIMELINE";
			break;
		case Platform.ACTION_USER_INFOR:
			reason = "ACTION_USER_INFOR";
			break;
		case Platform.ACTION_SHARE:
			reason = "ACTION_SHARE";
			break;
		}

		return reason;
	} 

}

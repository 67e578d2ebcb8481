/*
 * Shows the result screen for a received red packet. onCreate reads a JSON string from the
 * "hongbao" intent extra, parses it into a HONGBAO and fills in the content text, the sender's
 * nickname, the amount and the avatar. onClick closes the screen from the back arrow, or opens
 * HB_MyListActivity and then finishes, so the list takes this screen's place. The response
 * callback only matches a URL suffix, and the lifecycle overrides pass straight to the superclass.
 * getAppVersionName is a static helper that uses none of the screen's state.
 */
package com.braneza.ecmobile.activity.hongbao;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.WebImageView;
import com.braneza.ecmobile.protocol.HONGBAO;
import com.telmedex.i.R;

import org.json.JSONException;
import org.json.JSONObject;

public class HB_GetActivity extends BaseActivity implements View.OnClickListener, BusinessResponse {

    private SharedPreferences shared;
    private SharedPreferences.Editor editor;

    private TextView title;
    private ImageView back;

    private Button getmore;
    private Button tolist;

    private TextView username;
    private TextView yuanbao;
    private TextView context;
    private WebImageView head_photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.hb_getresult);
        shared = getSharedPreferences("userInfo", MODE_PRIVATE);
        editor = shared.edit();

        title = (TextView) this.findViewById(R.id.top_view_text);
        title.setText("视赚红包");

        back = (ImageView) this.findViewById(R.id.top_view_back);
        back.setOnClickListener(this);

        context = (TextView) findViewById(R.id.context);
        username = (TextView) findViewById(R.id.username);
        yuanbao = (TextView) findViewById(R.id.yuanbao);
        head_photo = (WebImageView) findViewById(R.id.head_photo);

        tolist = (Button) findViewById(R.id.tolist);
        tolist.setOnClickListener(this);
        getmore = (Button) findViewById(R.id.getmore);
        getmore.setOnClickListener(this);

        // The extra holds a whole HONGBAO serialized as JSON text, so the starting activity must
        // put it under the key "hongbao".
        String hongbao = getIntent().getStringExtra("hongbao");

        HONGBAO hb = new HONGBAO();

        // Parsing runs before any setText call. If the string is not valid JSON or fromJson throws
        // a JSONException, none of the views below are filled and they keep their layout defaults.
        try {
            hb.fromJson(new JSONObject(hongbao));
            context.setText(hb.content);
            username.setText(hb.nicheng);
            yuanbao.setText(hb.single);
            head_photo.setImageWithURL(this, hb.avatar, R.drawable.profile_no_avarta_icon);
        } catch (JSONException e) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_view_back: {
                finish();
            }
            break;
            // Finishing right after startActivity removes this result screen from the back stack,
            // so pressing Back on the list does not return here.
            case R.id.tolist:{
                Intent intent = new Intent(this, HB_MyListActivity.class);
                this.startActivity(intent);
                finish();
            }
            default:
                break;
        }
    }

    /***
     * 服务器返回信息
     */
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException{
        // Only the end of the request URL is compared to tell which call answered, and the branch
        // is empty, so no response changes this screen.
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

    /**
     * Looks up this app's own PackageInfo with flags 0 and returns its versionName. A null or
     * empty name, or any exception thrown during the lookup, gives "" instead.
     */
    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
        }
        return versionName;
    }
}

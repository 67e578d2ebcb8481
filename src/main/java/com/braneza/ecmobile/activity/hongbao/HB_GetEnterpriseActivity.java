/*
 * Shows the result screen for a red packet sent by a company. onCreate parses the JSON in the
 * "hongbao" intent extra into the hb field, then shows the content, company name, amount, logo and
 * a background image loaded through the shared ImageLoader. hb is kept as a field because onClick
 * later reads ad_url and company from it to open WebViewActivity. The "getmore" button is hidden
 * unless ad_url starts with an http or https scheme. Each forward navigation finishes this screen
 * after starting the next one.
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
import com.braneza.BeeFramework.activity.WebViewActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.WebImageView;
import com.braneza.ecmobile.EcmobileApp;
import com.braneza.ecmobile.protocol.HONGBAO;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telmedex.i.R;
import com.ta.utdid2.android.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class HB_GetEnterpriseActivity extends BaseActivity implements View.OnClickListener, BusinessResponse {

    private SharedPreferences shared;
    private SharedPreferences.Editor editor;

    private TextView title;
    private ImageView back;

    private Button getmore;
    private Button tolist;

    private ImageView hb_enterprise_bg;
    private TextView username;
    private TextView yuanbao;
    private TextView context;
    private WebImageView head_photo;

    /**
     * Created when the activity is constructed, so onClick always has an object to read. If
     * parsing in onCreate fails, its fields hold whatever the HONGBAO constructor sets.
     */
    private HONGBAO hb = new HONGBAO();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.hb_get_enterprise_result);
        shared = getSharedPreferences("userInfo", MODE_PRIVATE);
        editor = shared.edit();

        title = (TextView) this.findViewById(R.id.top_view_text);
        title.setText("视赚红包");

        back = (ImageView) this.findViewById(R.id.top_view_back);
        back.setOnClickListener(this);

        hb_enterprise_bg = (ImageView) findViewById(R.id.hb_enterprise_bg);
        context = (TextView) findViewById(R.id.context);
        username = (TextView) findViewById(R.id.username);
        yuanbao = (TextView) findViewById(R.id.yuanbao);
        head_photo = (WebImageView) findViewById(R.id.head_photo);

        tolist = (Button) findViewById(R.id.tolist);
        tolist.setOnClickListener(this);
        getmore = (Button) findViewById(R.id.getmore);
        getmore.setOnClickListener(this);

        String hongbao = getIntent().getStringExtra("hongbao");

        try {
            hb.fromJson(new JSONObject(hongbao));
            context.setText(hb.content);
            username.setText(hb.company);
            // The amount falls back from single to get_bouns. For example, single "" with
            // get_bouns "5" shows "5", while single "3" shows "3" whatever get_bouns holds.
            if (StringUtils.isEmpty(hb.single)) {
                yuanbao.setText(hb.get_bouns);
            } else {
                yuanbao.setText(hb.single);
            }
            if (StringUtils.isEmpty(hb.ad_url) || (!hb.ad_url.startsWith("http://") && !hb.ad_url.startsWith("https://"))) {
                getmore.setVisibility(View.GONE);
            } else {
                getmore.setVisibility(View.VISIBLE);
            }
            // The logo is drawn through WebImageView with a local drawable passed next to its URL,
            // while the background below uses a different loader.
            head_photo.setImageWithURL(this, hb.logo, R.drawable.profile_no_avarta_icon);
            // The background comes from the app-wide ImageLoader singleton, using the display
            // options held in EcmobileApp.hb_options.
            ImageLoader imageLoader = ImageLoader.getInstance();
            imageLoader.displayImage(hb.bg_img, hb_enterprise_bg, EcmobileApp.hb_options);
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
            case R.id.tolist:{
                Intent intent = new Intent(this, HB_MyListActivity.class);
                this.startActivity(intent);
                finish();
            }
            break;
            case R.id.getmore: {
                Intent intent = new Intent(this, WebViewActivity.class);
                // WebViewActivity receives the page under "weburl" and its title under "webtitle",
                // and the title reuses the company name shown on this screen.
                intent.putExtra("weburl", hb.ad_url);
                intent.putExtra("webtitle", hb.company);
                this.startActivity(intent);
                finish();
            }
            break;
            default:
                break;
        }
    }

    /***
     * 服务器返回信息
     */
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException{
        // Only the URL suffix is compared, and the branch is empty, so responses leave this screen
        // unchanged.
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
     * Returns this app's versionName from PackageManager, or "" when the name is null or empty or
     * the lookup throws.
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

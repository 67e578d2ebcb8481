/*
 * Shows a help menu for red packets: six rows, each opening HelpWebActivity with its own numeric
 * id from 70 to 75 and the same title. onCreate makes this activity the click listener for the
 * back arrow and all six rows. onClick then picks the id to send by matching the clicked view's
 * id. userInfo is a static query that reads the locally stored USER whose id matches the current
 * SESSION uid.
 */
package com.braneza.ecmobile.activity.hongbao;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.external.activeandroid.query.Select;
import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.ecmobile.activity.HelpWebActivity;
import com.braneza.ecmobile.protocol.SESSION;
import com.braneza.ecmobile.protocol.USER;
import com.telmedex.i.R;

import org.json.JSONException;
import org.json.JSONObject;

public class HB_HelpActivity extends BaseActivity implements View.OnClickListener, BusinessResponse {

    private SharedPreferences shared;

    private SharedPreferences.Editor editor;

    private TextView title;
    private ImageView back;

    /**
     * Each row's view id is matched in onClick, so adding a row needs both a listener set in
     * onCreate and a matching case there.
     */
    private LinearLayout hb_help_70;
    private LinearLayout hb_help_71;
    private LinearLayout hb_help_72;
    private LinearLayout hb_help_73;
    private LinearLayout hb_help_74;
    private LinearLayout hb_help_75;

    private USER user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.hb_help);
        shared = getSharedPreferences("userInfo", MODE_PRIVATE);
        editor = shared.edit();


        title = (TextView) this.findViewById(R.id.top_view_text);
        title.setText("红包帮助");

        back = (ImageView) this.findViewById(R.id.top_view_back);
        back.setOnClickListener(this);

        hb_help_70 = (LinearLayout) this.findViewById(R.id.hb_help_70);
        hb_help_71 = (LinearLayout) this.findViewById(R.id.hb_help_71);
        hb_help_72 = (LinearLayout) this.findViewById(R.id.hb_help_72);
        hb_help_73 = (LinearLayout) this.findViewById(R.id.hb_help_73);
        hb_help_74 = (LinearLayout) this.findViewById(R.id.hb_help_74);
        hb_help_75 = (LinearLayout) this.findViewById(R.id.hb_help_75);

        hb_help_70.setOnClickListener(this);
        hb_help_71.setOnClickListener(this);
        hb_help_72.setOnClickListener(this);
        hb_help_73.setOnClickListener(this);
        hb_help_74.setOnClickListener(this);
        hb_help_75.setOnClickListener(this);
    }

    /**
     * Runs a Select on the USER table, binding SESSION.getInstance().uid to the USER_id
     * placeholder, and returns the single matching row, or null if no row matches.
     */
    public static USER userInfo() {

        return new Select().from(USER.class).where("USER_id = ?", SESSION.getInstance().uid).executeSingle();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back only finishes this screen. The help rows below leave it open, so returning from
            // a help page lands on this menu again.
            case R.id.top_view_back: {
                finish();
            }
            break;
            case R.id.hb_help_70: {
                // The rows differ only in the int "id" extra: hb_help_70 sends 70 and hb_help_75
                // sends 75, while every row sends the same "title" text.
                Intent intent = new Intent(this, HelpWebActivity.class);
                intent.putExtra("id", 70);
                intent.putExtra("title", "红包规则");
                this.startActivity(intent);
            }
            break;
            case R.id.hb_help_71: {
                Intent intent = new Intent(this, HelpWebActivity.class);
                intent.putExtra("id", 71);
                intent.putExtra("title", "红包规则");
                this.startActivity(intent);
            }
            break;
            case R.id.hb_help_72: {
                Intent intent = new Intent(this, HelpWebActivity.class);
                intent.putExtra("id", 72);
                intent.putExtra("title", "红包规则");
                this.startActivity(intent);
            }
            break;
            case R.id.hb_help_73: {
                Intent intent = new Intent(this, HelpWebActivity.class);
                intent.putExtra("id", 73);
                intent.putExtra("title", "红包规则");
                this.startActivity(intent);
            }
            break;
            case R.id.hb_help_74: {
                Intent intent = new Intent(this, HelpWebActivity.class);
                intent.putExtra("id", 74);
                intent.putExtra("title", "红包规则");
                this.startActivity(intent);
            }
            break;
            case R.id.hb_help_75: {
                Intent intent = new Intent(this, HelpWebActivity.class);
                intent.putExtra("id", 75);
                intent.putExtra("title", "红包规则");
                this.startActivity(intent);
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
        // Only the URL suffix is compared, and the branch is empty, so no server response changes
        // this menu.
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

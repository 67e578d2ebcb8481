/*
 * A screen for claiming a red packet by passphrase, with links to the sending, my-packets and
 * rules screens. A passphrase submitted by the keyboard's Go key or by the get button is sent
 * through hongbaoModel.get. The result arrives asynchronously in OnMessageResponse, which opens
 * one of two detail screens depending on the packet's bouns_type. The send button checks the
 * locally stored USER row for the session uid before allowing sending. Each onResume re-requests
 * user info through userInfoModel, whose responses also reach OnMessageResponse.
 */
package com.braneza.ecmobile.activity.hongbao;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.external.activeandroid.query.Select;
import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.model.HongbaoModel;
import com.braneza.ecmobile.model.UserInfoModel;
import com.braneza.ecmobile.protocol.SESSION;
import com.braneza.ecmobile.protocol.USER;
import com.telmedex.i.R;
import com.ta.utdid2.android.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 领红包、发红包入口
 */
public class HB_MainActivity extends BaseActivity implements OnClickListener,
        BusinessResponse {
    private ImageView back;
    private TextView title;
    private Button top_right_text;

    private EditText password;
    private TextView button_get;
    private Button buttonSend;
    private TextView hb_rule;

    private SharedPreferences shared;
    private Editor editor;

    private UserInfoModel userInfoModel;
    private HongbaoModel hongbaoModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.hb_main);

        shared = getSharedPreferences("userInfo", MODE_PRIVATE);
        editor = shared.edit();

        title = (TextView) findViewById(R.id.top_view_text);
        title.setText("领红包");
        back = (ImageView) findViewById(R.id.top_view_back);
        back.setOnClickListener(this);

        top_right_text = (Button) findViewById(R.id.top_right_text);
        top_right_text.setText("我的红包");
        top_right_text.setOnClickListener(this);

        buttonSend = (Button) this.findViewById(R.id.buttonSend);
        buttonSend.setOnClickListener(this);

        password = (EditText) this.findViewById(R.id.password);
        // Returning false leaves the editor action unconsumed, so default handling still runs
        // after this check. An empty passphrase only shows a centered toast and sends nothing.
        // Otherwise the request is issued and then the keyboard is hidden.
        password.setOnEditorActionListener(new OnEditorActionListener() {
            // 捕获软键盘的“前往”事件
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    String passwordString = password.getText().toString();
                    if (StringUtils.isEmpty(passwordString)) {
                        ToastView toast = new ToastView(HB_MainActivity.this, "请输入红包口令");
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    } else {
                        hongbaoModel.get(passwordString);
                        CloseKeyBoard();
                    }
                }
                return false;
            }
        });
        button_get = (TextView) this.findViewById(R.id.button_get);
        // This applies the same empty-passphrase check and submit path as the Go action above, so
        // the two ways of claiming behave identically.
        button_get.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String passwordString = password.getText().toString();
                if (StringUtils.isEmpty(passwordString)) {
                    ToastView toast = new ToastView(HB_MainActivity.this, "请输入红包口令");
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    hongbaoModel.get(passwordString);
                    CloseKeyBoard();
                }
            }
        });

        hb_rule = (TextView) this.findViewById(R.id.hb_rule);
        hb_rule.setOnClickListener(this);

        // The models are created after the listeners that use hongbaoModel. This works because
        // those listeners only read the field when they fire, which happens after onCreate
        // returns. Registering this activity routes each model response to OnMessageResponse.
        userInfoModel = new UserInfoModel(this);
        userInfoModel.addResponseListener(this);

        hongbaoModel = new HongbaoModel(this);
        hongbaoModel.addResponseListener(this);
    }

    /**
     * This reads the ActiveAndroid USER table for the row whose USER_id column equals uid.
     * executeSingle yields that one row, or null when there is no match.
     */
    public static USER userInfo(String uid) {
        return new Select().from(USER.class).where("USER_id = ?", uid)
                .executeSingle();
    }

    /**
     * Focus is cleared and the soft keyboard is hidden using the password field's window token. It
     * runs after each submit and again in onPause, so the keyboard does not stay open over the
     * next screen.
     */
    public void CloseKeyBoard() {
        password.clearFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(password.getWindowToken(), 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_view_back:
                finish();
                break;
            case R.id.top_right_text: {
                Intent intent = new Intent(this, HB_MyListActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.hb_rule: {
                Intent intent = new Intent(this, HB_HelpActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.buttonSend:
                // Only rank_level exactly 5 opens the send screen. Below 5 shows the upgrade
                // toast. Above 5, or no stored USER row for the uid, does nothing.
                USER user = userInfo(SESSION.getInstance().uid);
                if (user != null) {
                    if (user.rank_level == 5) {
                        Intent intent = new Intent(this, HB_SendActivity.class);
                        startActivity(intent);
                    } else if (user.rank_level < 5) {
                        ToastView toast = new ToastView(this, "VIP5用户才可以发红包哦，快升级VIP5吧");
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 返回数据异步通知
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
            throws JSONException {
        // Only responses whose URL ends in /bouns/person are handled here. A null hongbaoModel.get
        // leaves the screen unchanged. Otherwise the passphrase field is cleared before
        // navigating.
        if (url.endsWith("/bouns/person")) {
            if (hongbaoModel.get != null) {
                password.setText("");
                // For example, bouns_type "3" or "4" goes to the enterprise screen, while "1" or a
                // null type goes to the info screen. Both screens receive the packet as a JSON
                // string in the "hongbao" extra.
                if ("3".equals(hongbaoModel.get.bouns_type)
                        || "4".equals(hongbaoModel.get.bouns_type)) {
                    // 红包类型为3或4时，进入企业用户领取红包界面
                    Intent intent = new Intent(this, HB_GetEnterpriseActivity.class);
                    intent.putExtra("hongbao", hongbaoModel.get.toJson().toString());
                    startActivity(intent);

                } else {
                    // 其他类型进入红包信息界面
                    Intent intent = new Intent(this, HB_GetInfoActivity.class);
                    intent.putExtra("hongbao", hongbaoModel.get.toJson().toString());
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    protected void onPause() {
        CloseKeyBoard();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // User info is re-requested every time the screen returns to the foreground, before the
        // superclass resume runs.
        userInfoModel.getUserInfo();
        super.onResume();
    }


}

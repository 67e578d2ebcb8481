/*
 * Collects a real name and an ID card number, checks them locally, and submits them through
 * UserInfoModel.authIDCard. The activity is both the click listener for the back and submit
 * buttons and the model's response listener. The server reply arrives in OnMessageResponse and is
 * parsed as a userinfoResponse. On success the screen toasts and closes; otherwise it toasts the
 * server's error text.
 */
package com.braneza.ecmobile.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.model.UserInfoModel;
import com.braneza.ecmobile.protocol.userinfoResponse;
import com.telmedex.i.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心身份证认证: sends the real name and the ID card number to be verified.
 */
public class E2_AuthIDCardActivity extends BaseActivity implements OnClickListener, BusinessResponse
{
    private UserInfoModel userInfoModel;

    private EditText et_name;
    private EditText et_idcard;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e2_auth_idcard);

        ((TextView) findViewById(R.id.top_view_text)).setText("身份证认证");
        findViewById(R.id.top_view_back).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        et_name = (EditText) findViewById(R.id.et_name);
        et_idcard = (EditText) findViewById(R.id.et_idcard);

        userInfoModel = new UserInfoModel(this);
        userInfoModel.addResponseListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.top_view_back:
                finish();
                break;
            case R.id.btn_submit:
                String name = et_name.getText().toString().trim();
                String idcard = et_idcard.getText().toString().trim();
                // The name is checked before the number, so only the first problem is shown. The
                // number must be exactly eighteen characters: seventeen digits and then a digit or
                // an X in either case. A seventeen-digit entry, or one ending in another letter,
                // is rejected here before any request is made.
                if (name.length() == 0)
                {
                    toast("请输入真实姓名");
                }
                else if (!idcard.matches("^\\d{17}[\\dXx]$"))
                {
                    toast("请输入正确的身份证号码");
                }
                else
                {
                    // Only input that passes both checks reaches the server, and its result comes
                    // back through OnMessageResponse.
                    userInfoModel.authIDCard(name, idcard);
                }
                break;
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException
    {
        // Replies are told apart by the ending of their URL, and only the ID card reply is
        // handled.
        if (url.endsWith("/user/auth_idcard"))
        {
            userinfoResponse response = new userinfoResponse();
            response.fromJson(jo);
            if (response.status.succeed == 1)
            {
                toast("认证成功");
                finish();
            }
            else
            {
                // On failure the screen stays open so the user can correct the input and submit
                // again.
                toast(response.status.error_desc);
            }
        }
    }

    /**
     * Shows text in a centred ToastView; used for both the local input checks and the server's
     * reply.
     */
    private void toast(String text)
    {
        ToastView toast = new ToastView(this, text);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}

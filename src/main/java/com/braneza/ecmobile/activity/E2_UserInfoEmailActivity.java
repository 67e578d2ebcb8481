/*
 * Edits the user's email address. The value passed in by the caller is shown in an editable field,
 * the edited text is checked on submit, and valid text is sent to the server through the user-info
 * model. The model's reply comes back to OnMessageResponse, which closes the screen on success or
 * shows the server's error text otherwise.
 */
package com.braneza.ecmobile.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.external.activeandroid.util.ReflectionUtils;
import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.model.UserInfoModel;
import com.braneza.ecmobile.protocol.USER;
import com.braneza.ecmobile.protocol.userinfoResponse;
import com.telmedex.i.R;
import com.ta.utdid2.android.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class E2_UserInfoEmailActivity extends BaseActivity implements OnClickListener, BusinessResponse
{
    private SharedPreferences shared;
    private Editor editor;

    private TextView title;
    private ImageView back;

    private UserInfoModel userInfoModel;
    private USER user;

    private EditText et_info;
    private Button btn_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e2_userinfo_email);

        shared = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        editor = shared.edit();

        title = (TextView) findViewById(R.id.top_view_text);
        title.setText("修改Email");

        back = (ImageView) findViewById(R.id.top_view_back);
        back.setOnClickListener(this);

        et_info = (EditText) findViewById(R.id.et_info);
        // Prefills the field from the "info" extra supplied by the screen that opened this one.
        String info = getIntent().getStringExtra("info");
        et_info.setText(info);

        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);

        // The field is null on every new instance, so each onCreate builds a fresh model and
        // registers this activity to receive its replies.
        if (userInfoModel == null)
        {
            userInfoModel = new UserInfoModel(this);
        }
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
                String email = et_info.getText().toString();
                // The checks run in order and at most one toast appears: empty text is caught
                // first, then a bad format through ReflectionUtils.isEmail, and only text passing
                // both is sent.
                if (StringUtils.isEmpty(email))
                {
                    ToastView toast = new ToastView(this, "请输入Email");
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                else if (!ReflectionUtils.isEmail(email))
                {
                    ToastView toast = new ToastView(this, "请输入正确的Email");
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                else
                {
                    // Sends the text under the "email" key exactly as typed, with no trimming.
                    userInfoModel.updateUserInfo("email", email);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException
    {
        // Only the update reply is handled here; any other URL falls through with no effect.
        if (url.endsWith("/userinfo/updateInfo"))
        {
            userinfoResponse userinfoResponse = new userinfoResponse();
            userinfoResponse.fromJson(jo);
            // A succeed value of 1 closes the screen. Otherwise the screen stays open with the
            // typed text, so the user can correct it and submit again.
            if (userinfoResponse.status.succeed == 1)
            {
                ToastView toast = new ToastView(this, "修改成功");
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                finish();
            }
            else
            {
                ToastView toast = new ToastView(this, userinfoResponse.status.error_desc);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }
}

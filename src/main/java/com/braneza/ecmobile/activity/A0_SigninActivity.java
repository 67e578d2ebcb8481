/*
 * Signs a user in by phone number plus SMS code, optionally tied to a WeChat account authorized
 * through ShareSDK. Taps arrive in onClick, which checks the input and calls userLoginModel
 * (sendsms, validatesms, checkWxPhone), and each server reply comes back through
 * OnMessageResponse, which picks its branch by URL. The WeChat ids caught in the authorize
 * callback stay in fields and go out with the next validatesms call, while a failed checkWxPhone
 * turns the screen into a phone-verification form. Each successful path sets RESULT_OK with a true
 * "login" extra and finishes, and the sign-up and bind-phone screens end it the same way through
 * onActivityResult.
 */
package com.braneza.ecmobile.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.BeeFramework.view.WebImageView;
import com.braneza.ecmobile.EcmobileManager;
import com.braneza.ecmobile.component.TimeButton;
import com.braneza.ecmobile.fragment.E0_ProfileFragment;
import com.braneza.ecmobile.model.LoginModel;
import com.braneza.ecmobile.protocol.STATUS;
import com.telmedex.i.R;
import com.telmedex.i.model.UserLoginModel;
import com.telmedex.i.protocol.WeixinInfo;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;


/**
 * 登录界面
 */
public class A0_SigninActivity extends Activity implements View.OnClickListener, BusinessResponse, PlatformActionListener {
    /**
     * Request codes that onActivityResult uses to tell the sign-up screen's answer from the
     * bind-phone screen's.
     */
    private final static int REQUEST_SIGN_UP = 1;
    private final static int REQUEST_BIND_PHONE = 2;

    private ImageView back;
    private Button login;
    private TimeButton sendCheckCode;
    private LoginModel loginModel;
    private Button weixinlogin,oldlogin;
    private IWXAPI api;
    private EditText userName,password;
    private CheckBox cb_autoLogin;
    private TextView register,login_title;
    private WebImageView photo;
    private LinearLayout layoutWeixinInfo,weixinLayout;
    private FrameLayout layoutTip;

    //微信登录的openid, unionid, token
    private String openid = "", unionid = "", token = "";
    /**
     * WeChat nickname and avatar URL from the last authorization, shown only when checkWxPhone
     * fails and the verification form appears.
     */
    private String usericon = "", username = "";
    /**
     * Model behind sendsms, validatesms and checkWxPhone; its responseStatus is what the
     * validatesms and checkWxPhone reply branches read.
     */
    public UserLoginModel userLoginModel;
    private TextView textViewNickName,agreement,agreementText;
    /**
     * submitLogin and readLogin use each of these strings as the name of its own SharedPreferences
     * file, which holds one "Login_data" value.
     */
    private String TYPE_PWD= "TYPE_PWD" ,TYPE_LOGIN= "TYPE_LOGIN" ,TYPE_AUTO= "TYPE_AUTO" ;
    private int loginType = 0;

    /**
     * Builds an IntentFilter for the WEIXIN_LOGIN action, the same action mBroadcastReceiver tests
     * for.
     */
    public void registerBoradcastReceiver() {
        // 注册广播接收
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("WEIXIN_LOGIN");
    }
    //定义一个BroadcastReceiver，获取Code信息
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //取出消息内容
            if (intent.getAction().equals("WEIXIN_LOGIN")) {
                // The "data" extra must be a JSON string with a weixin_code key; a missing key or
                // malformed JSON throws JSONException, which is only printed, so no toast appears.
                try {
                    String stringExtra = intent.getStringExtra("data");
                    JSONObject jo = new JSONObject(stringExtra);
                    String weixin_code = jo.getString("weixin_code");
                    ToastView toast = new ToastView(A0_SigninActivity.this, "登录成功，Code：" + weixin_code);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    // 收到消息时关闭界面
    private Handler handler = new Handler() {
        // Any message closes the screen; msg.what and msg.obj are not inspected.
        @Override
        public void handleMessage(Message msg) {
            try {
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Reset to 60 each time the /user/sendsms reply reports success.
     */
    private int seconds = 60; // 当前剩余时间
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a0_signin);
        loginType = 0;
        api = WXAPIFactory.createWXAPI(A0_SigninActivity.this, EcmobileManager.getWeixinAppId(this), false);
        back = (ImageView)findViewById(R.id.login_back);
        sendCheckCode = (TimeButton) findViewById(R.id.bSendCheckCode);
        login = (Button)findViewById(R.id.login_login);
        oldlogin = (Button)findViewById(R.id.old_login);
        weixinlogin = (Button)findViewById(R.id.weixin_login);
        agreement = (TextView)findViewById(R.id.agreement);
        login_title = (TextView)findViewById(R.id.login_title);
        agreementText = (TextView)findViewById(R.id.agreementText);
        textViewNickName = (TextView)findViewById(R.id.textViewNickName);
        photo = (WebImageView)findViewById(R.id.profile_head_photo);
        layoutWeixinInfo = (LinearLayout)findViewById(R.id.layoutWeixinInfo);
        weixinLayout = (LinearLayout)findViewById(R.id.weixinLayout);
        layoutTip  = (FrameLayout)findViewById(R.id.layoutTip);

        userName = (EditText)findViewById(R.id.login_name);
        password = (EditText)findViewById(R.id.login_password);
        register = (TextView)findViewById(R.id.login_register);
        cb_autoLogin = (CheckBox)findViewById(R.id.cb_autoLogin);
        // The phone saved under "phone" in the "userInfo" preferences prefills the name box, or an
        // empty string when none was saved.
        SharedPreferences phoneRead = getSharedPreferences("userInfo",
                Context.MODE_PRIVATE);
        userName.setText(phoneRead.getString("phone", ""));//取出存放在phone字段中的数据
        // Fetched only while the public field is still null, so an instance assigned before
        // onCreate is kept.
        if (userLoginModel == null) {
            userLoginModel = UserLoginModel.getModel(this);
        }

        // The loginModel listener stays added for the life of the screen, unlike userLoginModel's,
        // which follows onResume and onPause; the /user/signin branch reads its responseStatus.
        loginModel = new LoginModel(getApplicationContext());
        loginModel.addResponseListener(this);

        sendCheckCode.onCreate(savedInstanceState);
        // The countdown length passed is 60 * 1000 = 60000, with one label for the waiting state
        // and one for the idle state.
        sendCheckCode.setTextAfter("秒后重新获取").setTextBefore("点击获取验证码").setLenght(60 * 1000);
        sendCheckCode.setOnClickListener(this);

        back.setOnClickListener(this);
        sendCheckCode.setOnClickListener(this);
        login.setOnClickListener(this);

        oldlogin.setOnClickListener(this);
        weixinlogin.setOnClickListener(this);
        agreement.setOnClickListener(this);

        register.setOnClickListener(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the removal in onPause, so this activity listens to userLoginModel only
        // while it is in the foreground.
        userLoginModel.addResponseListener(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        userLoginModel.removeResponseListener(this);
    }

    /**
     * Each case is keyed on the tapped view's id; the back, register, bind-phone and agreement
     * cases only navigate, while the others check input and start a network call whose reply comes
     * back through OnMessageResponse.
     */
    @Override
    public void onClick(View v) {

        // 通过Resources获取
        Resources resource = getBaseContext().getResources();
        resource.getString(R.string.user_name_cannot_be_empty);//通过这个方法去访问对应name的string
        resource.getString(R.string.password_cannot_be_empty);

        String name, psd;
        switch (v.getId()) {
            case R.id.login_back:
                this.finish();
                // finish only schedules the close, so hiding the keyboard and setting the exit
                // animation afterwards still take effect.
                CloseKeyBoard();
                overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                break;
            case R.id.login_register:
                // onActivityResult treats any non-null data returned by sign-up as a completed
                // login.
                Intent intent = new Intent(A0_SigninActivity.this,A1_SignupActivity.class);
                startActivityForResult(intent, REQUEST_SIGN_UP);
                break;
            case R.id.bSendCheckCode:
                // 发送验证码
                name = userName.getText().toString();
                // Phone rule: a 1, then a digit from 3 to 8, then nine more digits, 11 in all;
                // 15900000000 passes, while 12900000000 and 1590000000 fail.
                Pattern pattern = Pattern.compile("^1[3-8]{1}\\d{9}$");
                Matcher matcher = pattern.matcher(name);
                if (!matcher.matches()) {
                    ToastView toast = new ToastView(this, resource.getString(R.string.warn_no_mobile));//再次通过resource访问string.xml的某个id
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    userLoginModel.sendsms(name);
                    // The button stays disabled until the /user/sendsms reply re-enables it, so no
                    // second request can be sent while the first is pending.
                    sendCheckCode.setEnabled(false);
                    password.requestFocus();
                }
                break;
            case R.id.login_login:
                name = userName.getText().toString();
                psd = password.getText().toString();
                Pattern phonePattern = Pattern.compile("^1[3-8]{1}\\d{9}$");
                Matcher phoneMatcher = phonePattern.matcher(name);
                // Code rule: four to eight digits and nothing else, so 1234 passes while 123 and
                // 12a4 fail.
                Pattern codePattern = Pattern.compile("^\\d{4,8}$");
                Matcher codeMatcher = codePattern.matcher(psd);
                if (!phoneMatcher.matches()) {
                    ToastView toast = new ToastView(this, resource.getString(R.string.warn_no_mobile));
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else if (!codeMatcher.matches()) {
                    ToastView toast = new ToastView(this, resource.getString(R.string.warn_checkcode));
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    // These locals hold the values stored in the TYPE_LOGIN and TYPE_PWD files (""
                    // if never written), and this password shadows the EditText field; openid,
                    // unionid and token stay "" unless a WeChat authorization filled them.
                    String username = readLogin(TYPE_LOGIN);
                    String password = readLogin(TYPE_PWD);
                    userLoginModel.validatesms(username,password,name, psd,openid,unionid,token);
                    CloseKeyBoard();
                }
                break;
            case R.id.old_login:
                // Only RESULT_OK from the bind-phone screen ends this screen.
                Intent intent1 = new Intent(A0_SigninActivity.this,A0_BindPhoneActivity.class);
                startActivityForResult(intent1, REQUEST_BIND_PHONE);
                break;
            case R.id.weixin_login:
                // ShareSDK is set up again on each tap, with 20000 ms connect and read timeouts.
                ShareSDK.initSDK(A0_SigninActivity.this);
                ShareSDK.setConnTimeout(20000);
                ShareSDK.setReadTimeout(20000);
                // Cleared before authorizing, so ids from an earlier attempt are not sent when
                // this one fails or is cancelled.
                openid = "";
                unionid = "";
                token = "";
                Platform plat = ShareSDK.getPlatform (A0_SigninActivity.this,  Wechat.NAME);
                // When isClientValid is false the tap ends here with an install hint, and no
                // authorization starts.
                if(!plat.isClientValid()) {
                    ToastView toast = new ToastView(this, "您未安装微信客户端，请安装后再使用微信登录");
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }
                // Any stored authorization is removed first, so authorize runs again and
                // onComplete reads fresh values.
                if (plat.isValid()) {
                    plat.removeAccount();
                }
                plat.setPlatformActionListener (new PlatformActionListener() {

                    public void onError(Platform platform, int action, Throwable t) {
                        ToastView toast = new ToastView(A0_SigninActivity.this, "登录失败");
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }

                    @SuppressWarnings("unchecked")
                    public void onComplete(Platform platform, int action, HashMap< String,  Object> res) {
                        // The ids, token, nickname and avatar go into this activity's fields,
                        // where the login case and the checkWxPhone reply branch read them later.
                        openid = platform.getDb().get("openid");
                        unionid = platform.getDb().get("unionid");
                        token = platform.getDb().getToken();
                        A0_SigninActivity.this.username = platform.getDb().getUserName();
                        usericon = platform.getDb().getUserIcon();
                        // The model call is posted to the UI thread, since the reply it leads to
                        // updates views in OnMessageResponse.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                userLoginModel.checkWxPhone(openid, unionid, token);
                            }
                        });
                    }

                     // A cancel leaves the cleared ids empty and shows nothing.
                     public void onCancel(Platform platform, int action) {
                    }

                });
                plat.authorize();
                break;
            case R.id.agreement:
                // Opens help page 53 with the user-agreement title; this case has no break and
                // falls into default, which only breaks.
                Intent intentW = new Intent(this, HelpWebActivity.class);
                intentW.putExtra("id", 53);
                intentW.putExtra("title", "用户协议");
                startActivity(intentW);
            default:
                break;
        }
    }
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if ("https://api.weixin.qq.com/sns/oauth2/access_token".equals(url)) {
            WeixinInfo weixininfo = new WeixinInfo();
            weixininfo.fromJson(jo);
            if (weixininfo.errcode == 0){//返回值0为获得token成功
                //拿access_token中openid和token两个参数去请求微信服务器获得用户信息
                userLoginModel.getWeixinUserinfo(weixininfo.openid, weixininfo.access_token);
            } else {
                ToastView toast = new ToastView(A0_SigninActivity.this, "登录失败" + weixininfo.errmsg);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        } else if ("https://api.weixin.qq.com/sns/userinfo".equals(url)) {
            WeixinInfo weixininfo = new WeixinInfo();
            weixininfo.fromJson(jo);
            if (weixininfo.errcode == 0){//返回值0为获得用户信息成功
                ToastView toast = new ToastView(A0_SigninActivity.this, "这里访问login接口,unionid:" + weixininfo.unionid);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else {
                ToastView toast = new ToastView(A0_SigninActivity.this, "登录失败" + weixininfo.errmsg);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }else if(url.equals("weixin_login")){
            String weixin_code = jo.getString("weixin_code");
            ToastView toast = new ToastView(A0_SigninActivity.this, "登录成功，Code：" + weixin_code);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else if(url.endsWith("/user/signin")){
            // This branch reads loginModel rather than userLoginModel, and does nothing on
            // failure.
            if (loginModel.responseStatus.succeed == 1) {//成功
                Intent intent = new Intent();
                intent.putExtra("login",true);
                setResult(RESULT_OK, intent);
                finish();
            }
        }else if(url.endsWith("/user/sendsms")){
            // Re-enabled on every reply, success or not, which undoes the disable from the send
            // tap; only on success does the countdown start.
            sendCheckCode.setEnabled(true);
            if (jo != null) {
                try {
                    STATUS responseStatus = new STATUS();
                    // The status comes from this reply's own "status" object rather than from
                    // userLoginModel.
                    responseStatus.fromJson(jo.optJSONObject("status"));
                    if (responseStatus.succeed == 1) {//成功
                        seconds = 60;
                        sendCheckCode.startTimer();
                        ToastView toast = new ToastView(this, "发送验证码成功");
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    } else {
                        ToastView toast = new ToastView(this, responseStatus.error_desc);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }
                catch (Exception e) {
                }
            }
        }else if (url.endsWith("/user/validatesms")) {
            if (userLoginModel.responseStatus.succeed == 1) {//成功
                try {
                     // Overwrites both stored values with "", so the next readLogin of either type
                     // returns an empty string.
                     submitLogin("", TYPE_LOGIN);
                    submitLogin("", TYPE_PWD);
                    ToastView toast = new ToastView(this, "登录成功");
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs even if storing or the toast threw, so a successful validation always
                // returns RESULT_OK with login true and closes.
                Intent intent = new Intent();
                intent.putExtra("login",true);
                setResult(RESULT_OK, intent);
                finish();
            }else {
                ToastView toast = new ToastView(this, userLoginModel.responseStatus.error_desc);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }else if(url.endsWith("/user/checkWxPhone")){
            // On success the WeChat authorization alone completes login, with the same storing,
            // result and close as the /user/validatesms branch.
            if (userLoginModel.responseStatus.succeed == 1) {//成功
                try {
                    submitLogin("", TYPE_LOGIN);
                    submitLogin("", TYPE_PWD);
                    ToastView toast = new ToastView(this, "登录成功");
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent();
                intent.putExtra("login",true);
                setResult(RESULT_OK, intent);
                finish();
            }else {
                // On failure the screen becomes a phone-verification form: title, agreement text
                // and button change, the WeChat avatar (with a default drawable) and nickname
                // appear, and the WeChat area and tip are hidden, while the ids stay in their
                // fields for the next validatesms.
                login_title.setText("手机验证");
                agreementText.setText("点击“立即验证”按钮，即表示您同意");
                login.setText("立即验证");
                photo.setImageWithURL(this, usericon, R.drawable.profile_no_avarta_icon);
                textViewNickName.setText("你好，" + username);
                layoutWeixinInfo.setVisibility(View.VISIBLE);
                weixinLayout.setVisibility(View.GONE);
                layoutTip.setVisibility(View.GONE);
            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Sign-up counts as success whenever it returns data, whatever its resultCode, while
        // bind-phone needs RESULT_OK.
        if (requestCode == REQUEST_SIGN_UP) {//注册回调
            if (data != null) {
                Intent intent = new Intent();
                intent.putExtra("login",true);
                setResult(RESULT_OK, intent);
                finish();
                // finish does not end this method, so the static refresh flag on
                // E0_ProfileFragment is still set and the animation still applied.
                E0_ProfileFragment.isRefresh = true;
                overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            }
        } else if (requestCode == REQUEST_BIND_PHONE){//绑定手机号回调
            if (resultCode == RESULT_OK) {
                Intent intent = new Intent();
                intent.putExtra("login",true);
                setResult(RESULT_OK, intent);
                finish();
                E0_ProfileFragment.isRefresh = true;
                overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            }
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen with the same slide animation as the back button, and returning
        // true consumes the event; other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
        }
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    /**
     * Clears focus from the name box and hides the soft keyboard using that box's window token.
     */
    public void CloseKeyBoard() {
        userName.clearFocus();
        // 关闭输入法
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // 得到InputMethodManager的实例
        imm.hideSoftInputFromWindow(userName.getWindowToken(), 0);
    }
    /**
     * These activity-level callbacks only show toasts; the WeChat button sets its own anonymous
     * listener on the platform, and that listener is the one that stores the ids.
     */
    @Override
    public void onCancel(Platform platform, int action) {
        ToastView toast = new ToastView(this, "登录取消");
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        ToastView toast = new ToastView(this, "");
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
    @Override
    public void onError(Platform platform, int action, Throwable t) {
        ToastView toast = new ToastView(this, "登录出错了");
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
    /**
     * Writes data under "Login_data" in the preferences file named by type; commit writes
     * synchronously before it returns.
     */
    private void submitLogin(String data, String type) {
        SharedPreferences sharedPreferences =  getSharedPreferences(type, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("Login_data", data);
        editor.commit();
    }
    /**
     * Returns "" when nothing was stored for type.
     */
    private String readLogin(String type) {
        SharedPreferences pre = getSharedPreferences(type, Context.MODE_PRIVATE);
        return pre.getString("Login_data", "");
    }
}

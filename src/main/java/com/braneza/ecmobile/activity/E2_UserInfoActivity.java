/*
 * Shows the signed-in user's profile as the header of a pull-to-refresh list and lets the user
 * edit each field. On every resume it reads the uid from the "userInfo" preferences and looks up
 * the locally stored USER row through userInfo(uid). If that row exists it fills the views; if
 * not, it asks UserInfoModel to fetch the profile, and the reply comes back through
 * OnMessageResponse, which copies the model's user into the shared user field and redraws. Row
 * clicks either open a separate editor activity with the current value as the "info" extra, or
 * send sex or birthday straight to updateUserInfo. A new avatar arrives in onActivityResult as a
 * bitmap, which is scaled, written as a JPEG under the cache directory and passed to
 * updateHeadImg.
 */
package com.braneza.ecmobile.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.external.activeandroid.query.Select;
import com.androidquery.callback.AjaxStatus;
import com.external.dialog.CustomAlertDialog;
import com.external.maxwin.view.XListView;
import com.external.maxwin.view.XListView.IXListViewListener;
import com.braneza.BeeFramework.Utils.Time;
import com.braneza.BeeFramework.Utils.Utils;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.MyDialog;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.BeeFramework.view.WebImageView;
import com.braneza.ecmobile.model.ProtocolConst;
import com.braneza.ecmobile.model.UserInfoModel;
import com.braneza.ecmobile.protocol.USER;
import com.braneza.ecmobile.protocol.userinfoResponse;
import com.telmedex.i.R;
import com.summerxia.dateselector.widget.DateTimeSelectorDialogBuilder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class E2_UserInfoActivity extends BaseActivity implements IXListViewListener, OnClickListener, BusinessResponse
{  
    /**
     * Request codes for startActivityForResult. onClick sends only TAKE_BIG_PICTURE (camera) and
     * CHOOSE_BIG_PICTURE (gallery), and onActivityResult matches only those two.
     */
    private final static int TAKE_BIG_PICTURE = 1;      //头像自拍
    private final static int TAKE_SMALL_PICTURE = 2;
    private final static int CROP_BIG_PICTURE = 3;
    private final static int CROP_SMALL_PICTURE = 4;
    
    private final static int CHOOSE_BIG_PICTURE = 5;    //头像本地选取
    private final static int CHOOSE_SMALL_PICTURE = 6;
    
    private TextView title;
    private View headView;
    private ImageView back;
    
    private XListView xlistView;
    private UserInfoModel userInfoModel;
    private DateTimeSelectorDialogBuilder dialogBuilder;
    
    private LinearLayout userinfo_headimg;
    private WebImageView profile_head_photo;
    
    private LinearLayout userinfo_nickname;
    private TextView tv_nickname;
    
    private LinearLayout userinfo_sign;
    private TextView tv_sign;
    
    private TextView tv_username;
    
    private LinearLayout userinfo_gender;
    private TextView tv_gender;
    
    private LinearLayout userinfo_bod;
    private TextView tv_bod;
    
    private LinearLayout userinfo_area;
    private TextView tv_area;
    
    private LinearLayout userinfo_qq;
    private TextView tv_qq;
    
    private LinearLayout userinfo_email;
    private TextView tv_email;

    /**
     * Preferences file holding the signed-in uid that onResume reads to find the local USER row.
     */
    private SharedPreferences shared;
    private Editor editor;
    
    /**
     * The profile on screen. It is null until onResume finds the local row or a server reply is
     * copied in. onClick and setUserInfo both read it, and setUserInfo needs it to be non-null.
     */
    private USER user;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);  
        setContentView(R.layout.e2_userinfo);
        
        shared = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        editor = shared.edit();    
            
        title = (TextView) findViewById(R.id.top_view_text);
        title.setText("个人资料");
        
        back = (ImageView) findViewById(R.id.top_view_back);
        back.setOnClickListener(this);
        
        try
        {
            // The whole editable form lives in this header layout. Every row and text view below
            // is looked up inside it rather than in the activity layout.
            headView = LayoutInflater.from(this).inflate(R.layout.e2_userinfo_head, null);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        
        xlistView = (XListView) findViewById(R.id.userinfo_list);
        xlistView.addHeaderView(headView);
        // Only pull-to-refresh is used. onRefresh refetches the profile, and onLoadMore is left
        // empty because loading more is switched off here.
        xlistView.setPullLoadEnable(false);
        xlistView.setRefreshTime();
        xlistView.setXListViewListener(this, 1);
        // With no adapter, the header added above is the list's only content, so the list serves
        // only as a refresh container.
        xlistView.setAdapter(null);
        
        userinfo_headimg = (LinearLayout) headView.findViewById(R.id.userinfo_headimg);
        
        userinfo_nickname = (LinearLayout) headView.findViewById(R.id.userinfo_nickname);
        userinfo_sign = (LinearLayout) headView.findViewById(R.id.userinfo_sign);
        userinfo_gender = (LinearLayout) headView.findViewById(R.id.userinfo_gender);
        userinfo_bod = (LinearLayout) headView.findViewById(R.id.userinfo_bod);
        userinfo_area = (LinearLayout) headView.findViewById(R.id.userinfo_area);
        userinfo_qq = (LinearLayout) headView.findViewById(R.id.userinfo_qq);
        userinfo_email = (LinearLayout) headView.findViewById(R.id.userinfo_email);
        
        userinfo_headimg.setOnClickListener(this);
        
        userinfo_nickname.setOnClickListener(this);
        userinfo_sign.setOnClickListener(this);
        userinfo_gender.setOnClickListener(this);
        userinfo_bod.setOnClickListener(this);
        userinfo_area.setOnClickListener(this);
        userinfo_qq.setOnClickListener(this);
        userinfo_email.setOnClickListener(this);
        
        profile_head_photo = (WebImageView) headView.findViewById(R.id.profile_head_photo);
        tv_username = (TextView) headView.findViewById(R.id.tv_username);
        tv_nickname = (TextView) headView.findViewById(R.id.tv_nickname);
        tv_sign = (TextView) headView.findViewById(R.id.tv_sign);
        tv_gender = (TextView) headView.findViewById(R.id.tv_gender);
        tv_bod = (TextView) headView.findViewById(R.id.tv_bod);
        tv_area = (TextView) headView.findViewById(R.id.tv_area);
        tv_qq = (TextView) headView.findViewById(R.id.tv_qq);
        tv_email = (TextView) headView.findViewById(R.id.tv_email);
                 
        // On a fresh instance the field is always null here, so the model is created once.
        // Registering as a listener routes the model's network replies to OnMessageResponse.
        if (userInfoModel == null )
        {
            userInfoModel = new UserInfoModel(this);
        }
        
        userInfoModel.addResponseListener(this);
        
    }


    public void onClick(View v)
    {
        // The field rows read the user, which is null until the local row or the server's reply
        // is there.
        if (user == null && v.getId() != R.id.top_view_back && v.getId() != R.id.userinfo_headimg)
            return;
        // Each case either opens an editor activity, shows a chooser dialog, or sends a
        // single-field update to the model. Results of edits are shown only after the model's
        // reply or on the next onResume.
        switch (v.getId())
        {
            case R.id.top_view_back:
                finish();
                break;
            //设置头像
            case R.id.userinfo_headimg:
                // The overridden ShowTipsDialog labels the first listener's button 拍照 (camera) and
                // the second's 相册 (album). Each handler closes the dialog first through
                // CancleDialog.
                ShowTipsDialog("您好", "请选择设置头像的方式",
                new OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        CancleDialog();
                        try
                        {
                            // The camera opens only if the device reports a camera and the system
                            // is not in low memory. Otherwise a toast explains why, and the
                            // low-memory case also asks for garbage collection.
                            if (!getPackageManager().hasSystemFeature(android.content.pm.PackageManager.FEATURE_CAMERA))
                            {
                                ToastView toast = new ToastView(E2_UserInfoActivity.this, "很抱歉，相机不可用");
                                toast.setGravity(Gravity.CENTER, 0, 0); 
                                toast.show();                
                            }
                            else
                            {
                                ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();  
                                ActivityManager activityManager = (ActivityManager)E2_UserInfoActivity.this.getSystemService(Activity.ACTIVITY_SERVICE);  
                                activityManager.getMemoryInfo(outInfo);  
                                if (outInfo.lowMemory)
                                {
                                    ToastView toast = new ToastView(E2_UserInfoActivity.this, "内存不足,无法打开相机");
                                    toast.setGravity(Gravity.CENTER, 0, 0); 
                                    toast.show();
                                    Runtime.getRuntime().gc();
                                }
                                else
                                {
                                    // No output URI is set, so the camera app returns only a small
                                    // bitmap in the "data" extra, which onActivityResult reads. If
                                    // no app can handle the intent, nothing happens.
                                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);                                    
                                    if (intent.resolveActivity(getPackageManager()) != null)
                                    {
                                        startActivityForResult(intent, TAKE_BIG_PICTURE);
                                    }
                                }

                            }

                        }
                        catch (Exception e)
                        {
                            ToastView toast = new ToastView(E2_UserInfoActivity.this, "很抱歉，相机不可用");
                            toast.setGravity(Gravity.CENTER, 0, 0); 
                            toast.show();
                        }

                    }

                },
                new OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        CancleDialog();
                        try
                        {
                            // Lets the user pick any image; onActivityResult receives its content
                            // Uri through data.getData().
                            Intent i = new Intent(Intent.ACTION_GET_CONTENT, null);
                            i.setType("image/*"); 
                            startActivityForResult(i, CHOOSE_BIG_PICTURE);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                });
                break;
            case R.id.userinfo_nickname: {
            	Intent intent = new Intent(this, E2_UserInfoNickNameActivity.class);
                // A nickname that is the literal text "null" is treated as absent, the same way
                // setUserInfo shows it as empty.
                if (user.nicheng != null && !"null".equals(user.nicheng))
                    intent.putExtra("info", user.nicheng);
                startActivity(intent);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
               break;
            case R.id.userinfo_sign: {
            	Intent intent = new Intent(this, E2_UserInfoSignActivity.class);
                // The signature row shows and edits the wx_nickname field, so that is what the
                // editor receives.
                if (user.wx_nickname != null)
                    intent.putExtra("info", user.wx_nickname);
                startActivity(intent);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
               break;
            case R.id.userinfo_gender: {
                CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
                builder.setTitle("选择性别");
                // The item order matches the stored sex codes: index 0 is 女 and index 1 is 男. For
                // example, sex "1" preselects 男, while null or non-numeric text throws and keeps
                // index 0.
                final String ITEMS[] = {"女", "男"};
                int index = 0;
                try{
                    index = Integer.valueOf(user.sex);
                }
                catch(Exception e){
                	// unparsable sex keeps the first item selected
                }
                builder.setSingleChoiceItems(ITEMS, index,
                new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        //which为Index,0为女性，1为男性
                        userInfoModel.updateUserInfo("sex", which+"");
                        dialog.dismiss();
                    }
                });

                builder.show();
            }
                break;
            case R.id.userinfo_bod: {
            	Date myDate = null;
                // Chooses the dialog's starting date in fallback order. "0000-00-00" is skipped, a
                // parse that yields null falls back to 1980-01-01, and if that also yields null
                // the current time is used.
                if(!"0000-00-00".equals(user.birthday)){
                	myDate = Time.toDate(user.birthday,"yyyy-MM-dd");
                }
                if(myDate == null){
                	myDate = Time.toDate("1980-01-01 00:00:00","yyyy-MM-dd HH:mm:ss");
                }
                if(myDate == null){
                	myDate = new Date();
                }

                // The builder is made once per activity and then reused, so the starting date
                // computed above takes effect only on the first open. The save listener passes the
                // chosen date string unchanged as the new birthday.
                if(dialogBuilder==null){
                    dialogBuilder = DateTimeSelectorDialogBuilder.getInstance(this, myDate);
                    dialogBuilder.setOnSaveListener(new DateTimeSelectorDialogBuilder.OnSaveListener(){
                		@Override
                		public void onSaveSelectedDate(String date) {
                			userInfoModel.updateUserInfo("birthday", date);                			
                		}              	
                    });
                }
                dialogBuilder.show();        
            }
                break;
            case R.id.userinfo_area:{
            	Intent intent = new Intent(this, E2_UserInfoAreaActivity.class);
                // Unlike the other rows, the area editor always receives an "info" extra, which is
                // an empty string when the address is null or the text "null".
                if (user.address != null&& !"null".equals(user.address))
                    intent.putExtra("info", user.address);
                else
                    intent.putExtra("info", "");
                startActivity(intent);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);            	
            }
                break;
            case R.id.userinfo_qq:{
            	Intent intent = new Intent(this, E2_UserInfoQQActivity.class);
                // QQ and email are passed only when non-null, so their editors may receive no
                // "info" extra at all.
                if (user.qq != null)
                    intent.putExtra("info", user.qq);
                
                startActivity(intent);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
                break;
            case R.id.userinfo_email:{
            	Intent intent = new Intent(this, E2_UserInfoEmailActivity.class);
                if (user.email != null)
                    intent.putExtra("info", user.email);
                
                startActivity(intent);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
                break;
        }
    }
    /**
     * Directory at ProtocolConst.FILEPATH. It is created lazily by the first avatar result and
     * kept for the rest of the activity's life.
     */
    private File file;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed camera and gallery results carry other result codes and are ignored
        // entirely.
        if (resultCode == RESULT_OK)
        {
            if (requestCode == TAKE_BIG_PICTURE)
            {
                // The camera's thumbnail bitmap. It is present because the capture intent was
                // launched without an output URI.
                Bitmap b = (Bitmap)data.getExtras().get("data");  
                Bitmap updateHeadImgBit = null;
                //压缩图片 防止OOM
                updateHeadImgBit = Utils.scaleBitmap(b, 200);
                
                if (file == null)   //存储目录
                {
                    file = new File(ProtocolConst.FILEPATH);   
                    if (!file.exists())   //目录不存在新建目录
                    {
                        // If the directory cannot be created, the user sees an error toast and no
                        // file is written or uploaded.
                        boolean isOK = file.mkdirs();
                        if (!isOK)
                        {
                        	ToastView toast = new ToastView(E2_UserInfoActivity.this, "出错了，请重试");
                            toast.setGravity(Gravity.CENTER, 0, 0); 
                            toast.show();
                            return;
                        }
                    }
                    
                }
                // 写图像    
                FileOutputStream fos = null;
                Date date = new Date();
                long date_long = date.getTime();  
                // The current millisecond value makes each capture's name unique. For example, a
                // capture at 123456 ms writes to the cache directory's
                // ECMobile/cache/123456-temp.jpg.
                String filename = getCacheDir() + "/ECMobile/cache/" + date_long + "-temp.jpg"; 
                try
                {
                    fos = new FileOutputStream(filename);
                    // Written as JPEG at quality 100 after scaling, so the file's size depends
                    // mainly on the scaled dimensions.
                    updateHeadImgBit.compress(Bitmap.CompressFormat.JPEG, 100, fos);                     
                }
                catch (FileNotFoundException e)
                {
                	ToastView toast = new ToastView(E2_UserInfoActivity.this, "出错了，请重试");
                    toast.setGravity(Gravity.CENTER, 0, 0); 
                    toast.show();                    
                    // Nothing was written, so nothing is uploaded.
                    return;
                }
                finally{
                    // This block runs even after the early return in the catch. It flushes and
                    // closes the stream before the upload below reads the file.
                    try
                    {
                        if (fos != null)
                        {
                            fos.flush();
                            fos.close();
                        }
                    }
                    catch (IOException e)
                    {
                    	ToastView toast = new ToastView(E2_UserInfoActivity.this, "出错了，请重试");
                        toast.setGravity(Gravity.CENTER, 0, 0); 
                        toast.show();
                    } 
                
                }
                
                // Hands the written file to the model. The upload's effect shows when the profile
                // is next fetched or redrawn.
                userInfoModel.updateHeadImg(new File(filename));
                
            }
            else if(requestCode == CHOOSE_BIG_PICTURE){
                // The picked image's Uri is decoded through the content resolver. A failure to
                // open or decode it raises IOException, which shows the error toast and skips the
                // upload.
                ContentResolver resolver = getContentResolver();
                Uri originalUri = data.getData();
               
                // 写图像
                FileOutputStream fos_ = null;
                Date date = new Date();
                long date_long = date.getTime();  
                String filename = getCacheDir() + "/ECMobile/cache/" + date_long + "-temp.jpg"; 

                try{
                    Bitmap updateHeadImgBit = MediaStore.Images.Media.getBitmap(resolver, originalUri);
                    //压缩图片 防止OOM
                    updateHeadImgBit = Utils.scaleBitmap(updateHeadImgBit, 200);
                    // Same lazy directory setup as the camera path, but here the result of mkdirs
                    // is not checked.
                    if (file == null)   //存储目录
                    {
                        file = new File(ProtocolConst.FILEPATH);   
                        if (!file.exists())   //目录不存在新建目录
                        {
                            file.mkdirs();
                        }
                    }
                    fos_ = new FileOutputStream(filename);;
                    updateHeadImgBit.compress(Bitmap.CompressFormat.JPEG, 100, fos_);
                    // The upload is requested inside the try, right after compressing. Any
                    // exception before this point skips it.
                    userInfoModel.updateHeadImg(new File(filename));
                }
                catch (FileNotFoundException e)
                {
                    ToastView toast = new ToastView(E2_UserInfoActivity.this, "出错了，请重试");
                    toast.setGravity(Gravity.CENTER, 0, 0); 
                    toast.show();
                }
                catch (IOException e) {
                    ToastView toast = new ToastView(E2_UserInfoActivity.this, "出错了，请重试");
                    toast.setGravity(Gravity.CENTER, 0, 0); 
                    toast.show();
                }
                finally{
                    try
                    {
                        if (fos_ != null)
                        {
                            fos_.flush();
                            fos_.close();
                        }
                    }
                    catch (IOException e)
                    {
                        ToastView toast = new ToastView(E2_UserInfoActivity.this, "出错了，请重试");
                        toast.setGravity(Gravity.CENTER, 0, 0); 
                        toast.show();
                    } 
                }
            }
        }
    }
    
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException
    {
        // Replies are told apart by URL suffix. A profile fetch also ends the pull-to-refresh
        // animation, while an update checks the status flag before redrawing.
        if (url.endsWith("/user/info"))
        {
            xlistView.stopRefresh();
            xlistView.setRefreshTime();
            // The model owns the parsed user; the activity takes that same reference and then
            // redraws every field from it.
            user = userInfoModel.user;
            setUserInfo();
        }
        else if(url.endsWith("/userinfo/updateInfo")){
            userinfoResponse response = new userinfoResponse();
            response.fromJson(jo);
            // Only succeed == 1 counts as success. Any other value shows the server's error_desc
            // and leaves the displayed fields unchanged.
            if(response.status.succeed == 1){
            	ToastView toast = new ToastView(E2_UserInfoActivity.this, "修改成功");
                toast.setGravity(Gravity.CENTER, 0, 0); 
                toast.show();
                user = userInfoModel.user;
                setUserInfo();
            }
            else{
            	ToastView toast = new ToastView(E2_UserInfoActivity.this, response.status.error_desc);
                toast.setGravity(Gravity.CENTER, 0, 0); 
                toast.show();
            }            
        }
    }     

    /**
     * ActiveAndroid query returning the first stored USER row whose USER_id column equals uid, or
     * null when there is none.
     */
    public static USER userInfo(String uid)
    {
        return new Select().from(USER.class).where("USER_id = ?", uid).executeSingle();        
    }
    public void setUserInfo(){
        // An empty avatar string shows the placeholder. Otherwise the image loads from the URL
        // with the same placeholder as its default.
        if (!"".equals(user.avatar))
        {
            profile_head_photo.setImageWithURL(this, user.avatar, R.drawable.profile_no_avarta_icon);
        }else
        {
            profile_head_photo.setImageResource(R.drawable.profile_no_avarta_icon);
        }
        tv_username.setText(user.name);
        tv_nickname.setText("null".equals(user.nicheng)?"":user.nicheng);
        tv_sign.setText(user.wx_nickname);
        // Only sex "1" shows 男; every other value, including null, shows 女. This matches the
        // dialog's index mapping in onClick.
        tv_gender.setText("1".equals(user.sex)?"男":"女");
        tv_bod.setText(user.birthday);
        // When the address is null or the text "null", the area label keeps whatever it showed
        // before rather than being cleared.
        if(user.address != null && !"null".equals(user.address))
            tv_area.setText(user.address);
        tv_qq.setText(user.qq);
        tv_email.setText(user.email);
    }
    
    @Override
    protected void onResume()
    {
        // Runs on every return to the screen, including after the editor activities and the
        // picker. So the form is reloaded from the local row each time, and the server is asked
        // only when no row exists.
        String uid = shared.getString("uid", "");        
        user = userInfo(uid);
        if(user != null){
            setUserInfo();
        }
        else{
            userInfoModel.getUserInfo();
        } 
        super.onResume();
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

    /**
     * The single-listener form passes no cancel listener, so the negative button is hidden and the
     * dialog can be cancelled.
     */
    @Override
    protected void ShowTipsDialog(String title, String msg, OnClickListener clicklistener)
    {
        ShowTipsDialog(title, msg, clicklistener, null, true);
    }

    @Override
    protected void ShowTipsDialog(String title, String msg, OnClickListener clicklistener, OnClickListener cancellistener)
    {
        ShowTipsDialog(title, msg, clicklistener, cancellistener, true);
    }

    /**
     * Button labels are specific to the avatar chooser: 拍照 and 相册 when listeners are given.
     * Without a first listener the button reads 确定 and just dismisses. Without a second listener,
     * GoneCanCle hides the negative button.
     */
    @Override
    protected void ShowTipsDialog(String title, String msg, OnClickListener clicklistener, OnClickListener cancellistener, boolean cancelable)
    {
        // The dialog is stored in the inherited ad field, which CancleDialog and
        // setDialogOutsideTouth act on later. Those methods expect a dialog to have been shown
        // first.
        ad = new MyDialog(this, title, msg, cancelable);
        if (clicklistener != null)
        {
            ad.setPositiveButton("拍照", clicklistener);
        }
        else
        {
            ad.setPositiveButton("确定", new OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    ad.dismiss();
                }
            });
        }
        if (cancellistener != null)
        {
            ad.setNegativeButton("相册", cancellistener);
        }
        else
        {
            ad.GoneCanCle();
        }
        ad.show();
    }

    @Override
    protected void CancleDialog()
    {
        // Dismisses the dialog most recently created by ShowTipsDialog. The avatar chooser's
        // handlers call this before starting the camera or picker.
        ad.dismiss();
    }

    @Override
    protected void setDialogOutsideTouth()
    {
        // Lets a touch outside the current dialog cancel it. It applies only to the dialog already
        // stored in ad.
        ad.setCanceledOnTouchOutside(true);
    }

    @Override
    public void onRefresh(int id)
    {
        // Pull-to-refresh refetches the profile from the model. OnMessageResponse stops the
        // refresh animation and redraws once the /user/info reply arrives.
        userInfoModel.getUserInfo();        
    }


    @Override
    public void onLoadMore(int id)
    {
        
    }
}

/*
 * Shows an invite screen whose header holds two buttons: one draws the invite link as a QR code
 * over a logo in an overlay, and the other opens a share dialog carrying the same link and a logo
 * image file. The link starts as a built-in base that ends in an empty parent_id value, or as the
 * "url" intent extra when one is given. On each resume, setInfo looks up the stored user by the
 * uid in the "userInfo" preferences, appends that user's id to the link, and fills in the
 * overlay's avatar, level icon, nickname and name. createQRImage encodes the link into a
 * black-and-white bitmap and hands it to getFrontPicture, which paints the logo white wherever the
 * code is white.
 */
package com.braneza.ecmobile.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.external.activeandroid.query.Select;
import com.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.BeeFramework.view.WebImageView;
import com.braneza.ecmobile.protocol.USER;
import com.telmedex.i.R;
import com.ta.utdid2.android.utils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class E9_AddAllyActivity extends BaseActivity implements XListView.IXListViewListener, View.OnClickListener, BusinessResponse {
	
	private TextView title;
	private ImageView back;
	
	private SharedPreferences shared;
	private SharedPreferences.Editor editor;
	private XListView xlistView;
	private View headView;
	
	private WebImageView qrcode_userimg;
	private TextView qrcode_nickname, qrcode_username;
	private ImageView addlaay_get_qrcode, addlaay_share, qrcode_userlevel, qrcode;
	private FrameLayout qrcode_layout;
	/**
	 * Pixel size of the encoded QR bitmap. The logo is scaled to the same size in getFrontPicture,
	 * so both pixel arrays there hold 300*300 = 90000 entries.
	 */
	private static int QR_WIDTH = 300, QR_HEIGHT = 300;
	/**
	 * Cached across clicks. picBitmap is the scaled logo and is decoded again only when it is null
	 * or recycled. resultBitmap is reused as the output, so its size is fixed by the first mask it
	 * sees.
	 */
	private Bitmap resultBitmap,picBitmap;
	private static final String FILE_NAME = "/share_logo.jpg";
	/**
	 * Path of the logo JPEG handed to the share dialog. initImagePath sets it before each share,
	 * and it is null when writing the file failed.
	 */
	public static String SHARE_IMAGE;
	/**
	 * Base invite link. setInfo appends the user id only while the link still ends with the empty
	 * parent_id value.
	 */
	private String url = "http://shop.example/mobile/boot1.php?parent_id=";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.e9_addally);
		
		shared = getSharedPreferences("userInfo", MODE_PRIVATE);
		editor = shared.edit();
		
		title = (TextView) findViewById(R.id.top_view_text);
		title.setText("邀请好友");
		
		back = (ImageView) findViewById(R.id.top_view_back);
		back.setOnClickListener(this);
		String url_extra = getIntent().getStringExtra("url");
		
		// A non-empty extra replaces the base link. If the extra does not end in "?parent_id=",
		// setInfo leaves it unchanged.
		if (!StringUtils.isEmpty(url_extra)) {
			url = url_extra;
		}
		
		try {
			headView = LayoutInflater.from(E9_AddAllyActivity.this).inflate(R.layout.e9_addally_head, null); 
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		xlistView = (XListView) findViewById(R.id.userinfo_list);
		// The header carries both action buttons. The list gets a null adapter and has both pull
		// gestures turned off, so it only holds the header.
		xlistView.addHeaderView(headView);
		xlistView.setPullRefreshEnable(false);//禁止下拉刷新
		xlistView.setPullLoadEnable(false);//禁止上拉加载
		xlistView.setRefreshTime();
		xlistView.setXListViewListener(this, 1);
		
		try {
			xlistView.setAdapter(null);
		} catch (Exception e) {}
		
		//控件初始化
		addlaay_get_qrcode = (ImageView)headView.findViewById(R.id.addlaay_get_qrcode);
		addlaay_share = (ImageView)headView.findViewById(R.id.addlaay_share);
		
		addlaay_get_qrcode.setOnClickListener(this);
		addlaay_share.setOnClickListener(this);
		
		//二维码的展示
        qrcode_layout = (FrameLayout)findViewById(R.id.qrcode_layout);
        qrcode_userimg = (WebImageView)findViewById(R.id.qrcode_userimg);
        qrcode_nickname = (TextView)findViewById(R.id.qrcode_nickname);
        qrcode_userlevel = (ImageView)findViewById(R.id.qrcode_userlevel);
        qrcode_username = (TextView)findViewById(R.id.qrcode_username);
        qrcode = (ImageView)findViewById(R.id.qrcode);
        
        
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_view_back:
			finish();
			break;
		case R.id.addlaay_get_qrcode:
			// The code is rebuilt from the current url on every tap. Disabling the list keeps it
			// from reacting while the overlay covers it.
			createQRImage(url);
			xlistView.setEnabled(false);
			qrcode_layout.setVisibility(View.VISIBLE);
			break;
		case R.id.addlaay_share:
			// Writes the logo file first, so SHARE_IMAGE already holds a path (or null) when it is
			// passed to the dialog.
			initImagePath();
            OnekeyShare oks = new OnekeyShare();
            oks.disableSSOWhenAuthorize();
            oks.setTitle("送您视赚商城优惠券，快来领取吧!");
            oks.setTitleUrl(url);
            oks.setText("视赚商城期待您的到来!");
            oks.setImagePath(SHARE_IMAGE);
            oks.setUrl(url);
            oks.setComment("视赚商城期待您的到来!");
            oks.setSite(getString(R.string.app_name));
            oks.setSiteUrl(url);
            // Each share outcome (failure, success or cancel) shows its own centred toast.
            oks.setCallback(new PlatformActionListener() {
				@Override
				public void onError(Platform platform, int action, Throwable t) {
					ToastView toast = new ToastView(E9_AddAllyActivity.this,"分享失败");
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
				@Override
				public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
					ToastView toast = new ToastView(E9_AddAllyActivity.this,"分享成功");
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
				@Override
				public void onCancel(Platform platform, int action) {
					ToastView toast = new ToastView(E9_AddAllyActivity.this,"分享取消");
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			});
            // 启动分享GUI
            oks.show(this);
            this.overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
			break;
		default:
			break;
		}
	}
	
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
    }

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		if (url.endsWith("/user/info")) {
			
		}
	}
	
	/**
	 * Reads the locally stored USER row whose USER_id column equals id. setInfo checks the result
	 * for null before using it.
	 */
	public static USER userInfo(String id)
	{
		return new Select().from(USER.class).where("USER_id = ?", id).executeSingle();		
	}
	
	public void setInfo() {
		// With no stored uid, the overlay fields and the url stay as they are.
		String uid = shared.getString("uid", "");
		if (uid.equals("")) {
			return;
		} else {
			USER user = userInfo(uid);
			if (user != null) {
				// Example: with the base link and user id 42, the link becomes "...?parent_id=42".
				// On the next resume it no longer ends with the key, so nothing more is appended.
				if (url.endsWith("?parent_id=")) {
					url += user.id;
				}
				
				//显示头像
		    	if (!"".equals(user.avatar)) {        		
		    		qrcode_userimg.setImageWithURL(E9_AddAllyActivity.this, user.avatar, R.drawable.profile_no_avarta_icon2);
		    	} else {
		    		qrcode_userimg.setImageResource(R.drawable.profile_no_avarta_icon2);
		    	}
		    	
		    	//显示等级图标
		    	if (user.rank_level != 0) {
		    		qrcode_userlevel.setVisibility(View.VISIBLE);
		    	} else {
		    		qrcode_userlevel.setVisibility(View.GONE);
		    	}
		    	
		    	// The literal string "null" counts as a missing nickname and gets the default
		    	// label.
		    	if (user.nicheng == null || "".equals(user.nicheng) || "null".equals(user.nicheng)) {
		    		qrcode_nickname.setText("商城会员");
		    	} else {
		    		qrcode_nickname.setText(user.nicheng);
		    	}
		    	qrcode_username.setText(user.name);
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Non-back keys get the default handling. While the QR overlay is visible, back only
		// hides it; it finishes the activity only when the overlay is already gone.
		boolean handled = keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (qrcode_layout.getVisibility() == View.GONE) {
				finish();
			} else {
				xlistView.setEnabled(true);
				qrcode_layout.setVisibility(View.GONE);
				handled = false;
			}
		}
		
		return handled;
	}

	@Override
    protected void onResume() {
        // Runs on every resume, so the overlay text and the link follow the stored user each time
        // the screen comes back.
        setInfo();
    	super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onRefresh(int id) {}
	@Override
	public void onLoadMore(int id) {}
	
	/**
	 * 将二维码的白色区域覆盖到logo图片上并显示
	 * @param maskBitmap
	 */
	private void getFrontPicture(Bitmap maskBitmap) {

		// A null mask leaves the QR ImageView unchanged.
		if(maskBitmap ==null)
			return;
		
		if(picBitmap ==null || picBitmap.isRecycled())
		{
			picBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.qrcode);
			// Scaling the logo to the mask's size lines the two pixel arrays up index for index.
			// Passing filter=false skips smoothing.
			picBitmap = Bitmap.createScaledBitmap(picBitmap, maskBitmap.getWidth(), maskBitmap.getHeight(), false);
		}

		int w = maskBitmap.getWidth();
		int h = maskBitmap.getHeight();

		int cornerX = 1;
		int cornerY = 1;
		int centerX = w/2;
		int centerY = h/2;

		maskBitmap.getPixel(cornerX, cornerY);
		maskBitmap.getPixel(centerX, centerY);

		if(resultBitmap ==null)
		{
			resultBitmap = Bitmap.createBitmap(w, h,
					Bitmap.Config.ARGB_4444); 
		}
		int[] picPixels = new int[w*h];
		int[] maskPixels = new int[w*h];
		picBitmap.getPixels(picPixels, 0, w, 0, 0, w, h);
		maskBitmap.getPixels(maskPixels, 0, w, 0, 0, w, h);

		// Only pure white (0xFFFFFFFF) QR pixels overwrite the logo. Under the dark modules the
		// logo's own pixels remain, so the code is drawn in the logo's colours.
		for(int i=0;i<maskPixels.length;i++)
		{
			//二维码白色区域置为白色
			if(maskPixels[i]== Color.WHITE)
			{
				picPixels[i] = Color.WHITE;
			}
		}
		
		resultBitmap.setPixels(picPixels, 0, w, 0, 0, w, h);
		qrcode.setImageBitmap(resultBitmap);
	}
	
	/**
	 * 创建二维码
	 * @param url
	 */
	public void createQRImage(String url) {
		try {
			// 需要引入core包
			QRCodeWriter writer = new QRCodeWriter();

			// A null or empty url produces no image, and any earlier bitmap stays on screen.
			if (url == null || "".equals(url) || url.length() < 1) {
				return;
			}

			// 把输入的文本转为二维码
			// 这里是二维码的一些配置：字符集、纠错级别和边距
			Hashtable<EncodeHintType, Object> hst = new Hashtable<EncodeHintType, Object>();
			hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
			// Level H keeps the most redundancy, so the code stays readable after the dark modules
			// take on the logo's colours. MARGIN 1 keeps a quiet zone one module wide.
			hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H); 
            hst.put(EncodeHintType.MARGIN, 1);
			// BitMatrix：位矩阵类
			BitMatrix martix = writer.encode(url, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hst);
 
			// The array is row-major: pixel (x, y) is at y*300 + x, so (5, 2) lands at index 605.
			int[] pixels = new int[QR_WIDTH * QR_HEIGHT];  
			for (int y = 0; y < QR_HEIGHT; y++) { // 行扫描  
                for (int x = 0; x < QR_WIDTH; x++) { // 逐个像素扫描  
                    // 设置二维码的像素
                    if (martix.get(x, y))  
                        pixels[y * QR_WIDTH + x] = 0xff000000; // 黑块  
                    else  
                        pixels[y * QR_WIDTH + x] = 0xffffffff; // 白块  
                }  
            }  
			
			//二维码的图片，将像素数组放进图片bitmap中，然后设置imageView以显示。  
            Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT,Bitmap.Config.ARGB_4444);  
            bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);  
            
            // The black-and-white bitmap serves only as a mask; the ImageView receives the merged
            // logo.
            getFrontPicture(bitmap);
		} catch (WriterException e) {
			// An encoding failure is only logged, and no new image is shown.
			e.printStackTrace(); 
		}
	}
	
	private void initImagePath() {
	    try {
	      // External storage is used when it is mounted and its root exists; otherwise the app's
	      // private files directory is used.
	      if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
	        && Environment.getExternalStorageDirectory().exists()) 
	      {
	        SHARE_IMAGE = Environment.getExternalStorageDirectory().getAbsolutePath() + FILE_NAME;
	      } else {
	        SHARE_IMAGE = getApplication().getFilesDir().getAbsolutePath()+ FILE_NAME;
	      }
	      File file = new File(SHARE_IMAGE);
	      // An existing file is reused as it is, so the logo is written only once per path.
	      if (!file.exists()) {
	        file.createNewFile();
	        Bitmap pic = BitmapFactory.decodeResource(getResources(), R.drawable.ecmobile_logo);
	        try (FileOutputStream fos = new FileOutputStream(file)) {
	          // Saved as JPEG at quality 100. The try-with-resources closes the stream even if
	          // compress throws.
	          pic.compress(Bitmap.CompressFormat.JPEG, 100, fos);
	          fos.flush();
	        }
	      }
	    } catch (Throwable t) {
	      t.printStackTrace();
	      // Any failure leaves no image path for the share, and no half-written file for the
	      // next time.
	      if (SHARE_IMAGE != null) {
	        new File(SHARE_IMAGE).delete();
	      }
	      SHARE_IMAGE = null;
	    }
  }
}

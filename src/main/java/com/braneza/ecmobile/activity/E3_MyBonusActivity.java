/*
 * Shows the signed-in user's coupon list and lets them add a coupon by its serial number. onCreate
 * registers the activity as the BonusModel's response listener and requests the list.
 * OnMessageResponse picks its branch by URL suffix: a list response rebuilds the adapter or shows
 * the empty page, and an add response shows a toast. A successful add also closes the dialog and
 * requests the list again. Pull-down refresh repeats the list request, and the `dialog` field
 * links the add button's click handler to the add response.
 */
package com.braneza.ecmobile.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.MyDialog;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.EcmobileManager;
import com.braneza.ecmobile.adapter.E3_MyBonusAdapter;
import com.braneza.ecmobile.model.BonusModel;
import com.braneza.ecmobile.protocol.BaseResponse;
import com.telmedex.i.R;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class E3_MyBonusActivity extends BaseActivity implements View.OnClickListener, BusinessResponse, XListView.IXListViewListener
{

    private TextView title;

    private ImageView back;
    private Button top_right_text;
    private SharedPreferences shared;
    private SharedPreferences.Editor editor;

    /**
     * Fills its bonusList before calling back into OnMessageResponse, which reads that list
     * directly.
     */
    private BonusModel bonusModel;

    private XListView xlistView;
    private E3_MyBonusAdapter listAdapter;

    /**
     * Replaced each time the add button is tapped; the /bonus/add success branch dismisses
     * whichever dialog was opened last.
     */
    private MyDialog dialog;
    /**
     * Shown only when a list response comes back empty.
     */
    private View null_pager;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.e3_mybouns);

        //init
        shared = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        editor = shared.edit();

        //top view
        title = (TextView)this.findViewById(R.id.top_view_text);
        title.setText("我的优惠券");
        back = (ImageView)this.findViewById(R.id.top_view_back);
        back.setOnClickListener(this);

        top_right_text = (Button)this.findViewById(R.id.top_right_text);
        top_right_text.setText("添加");
        top_right_text.setOnClickListener(this);

        //Model Listener
        bonusModel = new BonusModel(this);
        bonusModel.addResponseListener(this);

        null_pager = this.findViewById(R.id.null_pager);

        //list
        xlistView = (XListView)this.findViewById(R.id.mybouns_list);
        // Load-more is switched off, which is why onLoadMore has an empty body; only pull-down
        // refresh is active.
        xlistView.setPullLoadEnable(false);
        xlistView.setRefreshTime();
        // The id 1 is passed back to onRefresh and onLoadMore, which both ignore it.
        xlistView.setXListViewListener(this, 1);
        
		// First load; the result comes back in OnMessageResponse under the /bonus/list suffix.
		bonusModel.getBonusList();
    }

    public void onClick(View v)
    {
        switch (v.getId()) {
            case R.id.top_view_back:
                finish();
                break;
            case R.id.top_right_text:
            {
            	LinearLayout.LayoutParams layoutParamsEditInfo = new LinearLayout.LayoutParams(
        				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        		// Layout margins are in pixels, so the input is inset 25px on each side regardless
        		// of screen density.
        		layoutParamsEditInfo.leftMargin = 25;
        		layoutParamsEditInfo.rightMargin = 25;
        		final EditText editText = new EditText(this);
        		editText.setLayoutParams(layoutParamsEditInfo);
        		editText.setHint("请输入优惠券序列号");
        		editText.setSingleLine(true);
            	editText.setMaxLines(1);
            	editText.setBackgroundResource(R.color.ec_white);
            	
            	dialog = new MyDialog(E3_MyBonusActivity.this, "请输入优惠券序列号", "",true);
            	dialog.setNegativeButton("取消", new View.OnClickListener()
            	{
            		@Override
            		public void onClick(View view)
            		{
            			dialog.dismiss();
            		}
            	});
            	dialog.setPositiveButton("添加", new View.OnClickListener()
            	{
            		@Override
            		public void onClick(View view)
            		{
            			String code = editText.getText().toString();
            			// Only the length is checked locally, for example 9 characters gives the
            			// toast and 10 goes to the server. The dialog stays open in both cases.
            			if(code.length() < 10)
            			{
            				ToastView toast = new ToastView(E3_MyBonusActivity.this,"优惠券序列号格式不正确");
            				toast.setGravity(Gravity.CENTER, 0, 0);
    						toast.show();
            			}
            			else
            			{
            				// The dialog is not closed here; it closes only when the /bonus/add
            				// response reports success.
            				bonusModel.addBonus(code);
            			}
            		}
            	});
            	dialog.setView(editText);
            	dialog.show();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException
    {
        // Responses for any other URL are ignored.
        if (url.endsWith("/bonus/list"))
        {
            // Stops the refresh header for both the first load and a pull-down refresh.
            xlistView.stopRefresh();
            xlistView.setRefreshTime();

            if (bonusModel.bonusList.size() > 0) {
                // A new adapter is built on every non-empty response instead of updating the old
                // one.
                listAdapter = new E3_MyBonusAdapter(this, bonusModel.bonusList);
                xlistView.setAdapter(listAdapter);
                null_pager.setVisibility(View.GONE);
            }
            else
            {
            	// On an empty list, any adapter from an earlier response stays attached; only the
            	// empty page is shown over it.
            	null_pager.setVisibility(View.VISIBLE);
            }
        }
        else if (url.endsWith("/bonus/add"))
		{
			BaseResponse response = new BaseResponse();
			response.fromJson(jo);
			// A succeed value of 1 means success. Otherwise the server's error_desc is shown and
			// the dialog stays open so the code can be corrected.
			if (response.status.succeed == 1)
			{
				ToastView toast = new ToastView(this, "添加成功");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				dialog.dismiss();
				// Reloads the list so the new coupon shows up.
				bonusModel.getBonusList();
			}
			else 
			{
				ToastView toast = new ToastView(this, response.status.error_desc);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		} 
    }

	@Override
	protected void onResume()
	{
		super.onResume();
		// Analytics run only when a key is configured. onPause uses the same check, so page start
		// and end calls stay paired.
		if (EcmobileManager.getUmengKey(this) != null)
		{
			// 友盟
			MobclickAgent.onPageStart("MyBonus");
			MobclickAgent.onResume(this, EcmobileManager.getUmengKey(this), "");// 页面统计
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		if (EcmobileManager.getUmengKey(this) != null)
		{
			// 友盟
			MobclickAgent.onPageEnd("MyBonus");
			MobclickAgent.onPause(this);// 页面统计
		}
	}

	@Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

	@Override
	public void onRefresh(int id)
	{
		// A refresh fetches the whole list again, because there is no paging.
		bonusModel.getBonusList();
	}

	@Override
	public void onLoadMore(int id)
	{

	}
}

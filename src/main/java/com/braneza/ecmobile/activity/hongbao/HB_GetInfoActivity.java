/*
 * Shows one red packet's details and, for one packet type, a paged list of its recipients.
 * onCreate inflates a header with the packet's text, nickname, amount and avatar, attaches it to
 * an XListView, then parses the "hongbao" extra into hb. When bouns_type is "2", the adapter is
 * built over model.infoList and model.info asks for the first page. HongbaoModel reports back
 * through OnMessageResponse, which ends the refresh or load-more animation, sets the total line
 * and refreshes the adapter. Pull-to-refresh and load-more call the model again with hb.logId; for
 * any other type both gestures are disabled and the list stays empty.
 */
package com.braneza.ecmobile.activity.hongbao;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.WebImageView;
import com.braneza.ecmobile.adapter.HB_GetInfoListAdapter;
import com.braneza.ecmobile.model.HongbaoModel;
import com.braneza.ecmobile.protocol.HONGBAO;
import com.braneza.ecmobile.protocol.PAGINATED;
import com.telmedex.i.R;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class HB_GetInfoActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener, BusinessResponse {

    private SharedPreferences shared;

    private SharedPreferences.Editor editor;

    private TextView title;
    private ImageView back;

    private XListView xlistView;
    private View headView;

    private TextView username;
    private TextView yuanbao;
    private TextView context;
    private TextView kouling;
    private TextView toKoulingShare;
    private TextView bouns_total;
    private WebImageView head_photo;
    private ImageView bouns_type;

    /**
     * Kept as a field because onRefresh and onLoadMore reuse its logId after onCreate has parsed
     * it.
     */
    private HONGBAO hb = new HONGBAO();

    /**
     * Every list request goes through this model, and this activity registers as its listener so
     * that answers arrive in OnMessageResponse.
     */
    private HongbaoModel model;
    private HB_GetInfoListAdapter myGetListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.hb_getinfo);
        shared = getSharedPreferences("userInfo", MODE_PRIVATE);
        editor = shared.edit();

        title = (TextView) this.findViewById(R.id.top_view_text);
        title.setText("视赚红包");

        back = (ImageView) this.findViewById(R.id.top_view_back);
        back.setOnClickListener(this);

        model = new HongbaoModel(this);
        model.addResponseListener(this);

        try {
            // The header is inflated without a parent so that it can be passed to addHeaderView
            // below. Exceptions here are only printed.
            headView = LayoutInflater.from(this).inflate(R.layout.hb_getinfo_head, null);
            context = (TextView) headView.findViewById(R.id.context);
            username = (TextView) headView.findViewById(R.id.username);
            yuanbao = (TextView) headView.findViewById(R.id.yuanbao);
            kouling = (TextView) headView.findViewById(R.id.kouling);
            toKoulingShare = (TextView) headView.findViewById(R.id.toKoulingShare);
            head_photo = (WebImageView) headView.findViewById(R.id.head_photo);
            bouns_type = (ImageView) headView.findViewById(R.id.bouns_type);
            bouns_total = (TextView) headView.findViewById(R.id.bouns_total);
        } catch (Exception e) {
            e.printStackTrace();
        }

        xlistView = (XListView) this.findViewById(R.id.getinfo_list);
        // The header is added before setAdapter is called further down, because older Android
        // ListView versions throw if addHeaderView follows setAdapter.
        xlistView.addHeaderView(headView);
        xlistView.setPullLoadEnable(true);
        xlistView.setRefreshTime();
        // XListView passes the id 1 back to onRefresh and onLoadMore, and both of them ignore it.
        xlistView.setXListViewListener(this, 1);

        String hongbao = getIntent().getStringExtra("hongbao");

        try {
            hb.fromJson(new JSONObject(hongbao));
            context.setText(hb.content);
            // The nickname is shown with the suffix "的红包" appended to it.
            username.setText(hb.nicheng + "的红包");
            if (StringUtils.isEmpty(hb.single)) {
                yuanbao.setText(hb.get_bouns);
            } else {
                yuanbao.setText(hb.single);
            }
            head_photo.setImageWithURL(this, hb.avatar, R.drawable.ecmobile_logo);

            // For example, bouns_type "2" loads the recipient list. "1", or any other value
            // including a missing one, shows the hb_pu badge and an empty list with both pull
            // gestures turned off.
            if ("2".equals(hb.bouns_type)) {
                myGetListAdapter = new HB_GetInfoListAdapter(this, model.infoList);
                xlistView.setAdapter(myGetListAdapter);
                // The first request passes "0" together with the packet's logId, and onRefresh
                // repeats exactly this call.
                model.info("0", hb.logId);
            } else {
                bouns_type.setImageResource(R.drawable.hb_pu);
                myGetListAdapter = new HB_GetInfoListAdapter(this, new ArrayList<>());
                xlistView.setAdapter(myGetListAdapter);
                xlistView.setPullLoadEnable(false);
                xlistView.setPullRefreshEnable(false);
            }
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
            default:
                break;
        }
    }

    /***
     * 服务器返回信息
     */
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException{
        // Both stop calls run on every info response, so whichever gesture started the request
        // ends without the activity tracking which one it was.
        if (url.endsWith("/hongbao/info")) {
            xlistView.stopRefresh();
            xlistView.stopLoadMore();
            xlistView.setRefreshTime();

            // The total line is read from model.info, so it must be filled before the callback;
            // the text is the title of that object.
            bouns_total.setText(model.info.title);
            myGetListAdapter.notifyDataSetChanged();

            PAGINATED paginated = new PAGINATED();
            paginated.fromJson(jo.optJSONObject("paginated"));
            // A more value of 0 turns the load-more footer off. Any other value, such as 1, turns
            // it back on so that onLoadMore can fire again.
            if (paginated.more == 0) {
                xlistView.setPullLoadEnable(false);
            } else {
                xlistView.setPullLoadEnable(true);
            }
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

    @Override
    public void onRefresh(int id) {
        model.info("0", hb.logId);
    }

    @Override
    public void onLoadMore(int id) {
        // Load-more goes through infoMore with the same "0" and logId arguments as the first
        // request.
        model.infoMore("0", hb.logId);
    }
}

/*
 * Shows a pull-to-refresh list of advertisements fetched page by page, and opens a web, image-text
 * or video screen when one is tapped. Requests go out through TelmeDexAdvertisementModel, and
 * every reply comes back to OnMessageResponse, which picks its branch from the request URL. The
 * fields list, adapter, NowPage and more are shared by the refresh, load-more, resume and reply
 * paths. The list is created lazily, emptied only in onRefresh, and filled by appending each
 * successful list reply. A tap stores the chosen ad in fields before asking for its detail, and
 * the detail reply reads those fields back, records the view per phone number in shared
 * preferences and starts the next screen.
 */
package com.braneza.ecmobile.activity.ad;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import de.greenrobot.event.EventBus;
import com.external.maxwin.view.XListView;
import com.braneza.BeeFramework.Utils.Time;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.MyListView;
import com.braneza.ecmobile.activity.B2_ProductDetailNewActivity;
import com.braneza.ecmobile.adapter.AD_ADListAdapter;
import com.braneza.ecmobile.protocol.PAGINATED;
import com.telmedex.i.R;
import com.telmedex.i.activity.TELMEDEX_videoActivity;
import com.telmedex.i.activity.TELMEDEX_web_LinkActivity;
import com.telmedex.i.activity.TELMEDEX_web_textImgActivity;
import com.telmedex.i.activity.VideoViewPlayingActivity;
import com.telmedex.i.model.TelmeDexAdvertisementModel;
import com.telmedex.i.protocol.SZ_Advertisement;
import com.telmedex.i.protocol.SZ_AdvertisementDetail;
import com.telmedex.i.protocol.SZ_AdvertisementList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * BusinessResponse routes model replies to OnMessageResponse, and IXListViewListener routes pulls
 * to onRefresh and onLoadMore; neither of those uses its id argument.
 */
public class AD_ADListActivity extends BaseActivity implements BusinessResponse,
        XListView.IXListViewListener {

    /**
     * Page number sent with each list request. initView, onRefresh and the empty-list case of
     * onResume reset it to 1; onLoadMore and the short-page case of onResume add one.
     */
    private int NowPage = 1;// 当前页
    /**
     * Size of every requested page; onResume also treats a list with 1 to 9 items as a short page
     * that may need the next page.
     */
    private int pageSize = 10;// 每页现实多少条
    /**
     * Each screen keeps its own list. initView sets it to null, and the adapter is built lazily
     * on the first response.
     */
    public SZ_AdvertisementList list;// 数据
    private MyListView mListView;// 列表对象
    private AD_ADListAdapter adapter;// 数据适配
    /**
     * Copy of paginated.more from the last successful list reply; 0 means no further page. It is 0
     * until that first reply, so an early load-more pull only switches load-more off.
     */
    private int more;// =1 ，刷新时载入更多
    /**
     * Detail from the last /ad2/show reply. The video confirmation dialog reads this field when
     * its button is clicked, not when the dialog opens.
     */
    public SZ_AdvertisementDetail mDetail;
    private ImageView back;// 返回按钮
    /**
     * Sends the list and detail requests; replies reach OnMessageResponse because onCreate
     * registers this screen as a listener.
     */
    private TelmeDexAdvertisementModel model;// 接口类

    private TextView notad;// 没有广告显示字体

    /**
     * Set by the item click and read by the /ad/info reply: type chooses the screen to open, and
     * id is the ad whose detail was requested.
     */
    private String type, id;// 广告信息
    /**
     * Index into list, not the list-view row. addRecord reads it to find the ad that was just
     * tapped.
     */
    private int position;// 点击的广告位置
    private SZ_Advertisement mSZ_AD;// 广告数据

    private ImageView adlist_vip5_icon;// 进入商品详情

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_vg_visualgainfragment);

        TextView top_view_text = (TextView) findViewById(R.id.top_view_text);
        top_view_text.setText("视赚");

        model = new TelmeDexAdvertisementModel(this);
        // The listener has to be added before initView sends the first request, or that reply
        // would not reach OnMessageResponse.
        model.addResponseListener(this);

        try {
            // Unregistering first leaves a single registration even if this object is already
            // subscribed. The catch swallows a failure from either call, so the screen still
            // loads.
            EventBus.getDefault().unregister(this);
            // 添加EventBus监听事件，添加订阅者
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        initView();
    }

    private void initView() {
        notad = (TextView) findViewById(R.id.notad);
        adlist_vip5_icon = (ImageView) findViewById(R.id.adlist_vip5_icon);

        adlist_vip5_icon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent it = new Intent(AD_ADListActivity.this,
                        B2_ProductDetailNewActivity.class);
                it.putExtra("good_id", "3169");
                startActivity(it);
            }
        });

        back = (ImageView) findViewById(R.id.top_view_back);
        mListView = (MyListView) findViewById(R.id.sz_listview);
        // Load-more starts off, and only a list reply that reports more pages switches it on.
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(this, 0);
        mListView.setRefreshTime();
        mListView.setOnItemClickListener(itemClick);

        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EventBus.getDefault().unregister(AD_ADListActivity.this);
                AD_ADListActivity.this.finish();
            }
        });

        // Start from page 1 with no list; the first list reply that needs the list creates it
        // together with the adapter.
        NowPage = 1;
        list = null;
        mListView.setPullLoadEnable(false);
        model.getAdList(0, 0, 1, NowPage, pageSize);
    }

    // 广告列表点击事件
    private AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int row,
                                long rowId) {
            // Row 0 is skipped, and every other row maps to list index row - 1, so tapping row 3
            // reads item 2.
            if (row > 0) {
                type = list.get(row - 1).type();
                id = list.get(row - 1).id();
                position = row - 1;// 记录当前点击广告位置
                mSZ_AD = list.get(row - 1);

                // The reply is handled in the /ad/info branch of OnMessageResponse, which relies
                // on the four fields set just above.
                model.getAdvertisementDetailOld(id);
            }
        }
    };

    @Override
    public void onRefresh(int id) {
        NowPage = 1;
        // A pull can come before any reply has built the list, so the list and adapter are created
        // here too.
        if (list == null) {
            list = new SZ_AdvertisementList("[]");
            adapter = new AD_ADListAdapter(AD_ADListActivity.this, list, model);
            mListView.setAdapter(adapter);
        }
        // Emptying the list first means the page-1 reply replaces the old items instead of adding
        // to them.
        list.clear();
        adapter.notifyDataSetChanged();
        mListView.setPullLoadEnable(false);
        model.getAdList(0, 0, 1, NowPage, pageSize);

    }

    @Override
    public void onLoadMore(int id) {
        // A non-zero more from the last reply allows the next page; its reply is appended to the
        // list.
        if (more != 0) {
            NowPage++;
            model.getAdList(0, 0, 1, NowPage, pageSize);
        } else {
            mListView.setPullLoadEnable(false);
        }
    }

    /**
     * Ends both pull indicators, whichever one started the request, and updates the shown refresh
     * time.
     */
    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 用于返回广告列表显示广告处于已经查看状态
        if (list != null) {
            // Redraws the rows so that ads marked as read while another screen was open show their
            // new state.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            // 判断是否进行判断数据是否为0
            // 当数据为0的时候显示没有广告的图片，如果更多标志为1时候表示需要继续更新
            if (list.size() == 0) {
                // The list is still empty but more pages exist, so page 1 is requested again; its
                // reply is appended to the empty list.
                if (more != 0) {
                    NowPage = 1;
                    model.getAdList(0, 0, 1, NowPage, pageSize);
                } else {
                    // 否则为没有广告
                    notad.setVisibility(View.VISIBLE);
                    adlist_vip5_icon.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                }
            } else {
                notad.setVisibility(View.GONE);
                adlist_vip5_icon.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
            }
            // With 7 items and more set to 1, NowPage goes from 1 to 2 and the next page is
            // requested. An empty list has asked for page 1 above instead.
            if (list.size() > 0 && list.size() < pageSize && more != 0) {
                NowPage++;
                model.getAdList(0, 0, 1, NowPage, pageSize);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // However the screen is left, it gets no more events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
            throws JSONException {
        // The reply is chosen by URL: the two list endpoints append pages, and /ad/info and
        // /ad2/show open an ad.
        if (url.endsWith("/ad/list&channel=APP")) {// 数据返回

            // Runs before the status check, so the indicators also stop when the request failed.
            onLoad();
            if (jo.getJSONObject("status").getInt("succeed") == 1) {

                mListView.setPullLoadEnable(true);

                PAGINATED paginated = new PAGINATED();
                paginated.fromJson(jo.optJSONObject("paginated"));
                // 是否更多广告
                more = paginated.more;

                if (paginated.more == 0) {
                    mListView.setPullLoadEnable(false);
                } else {
                    mListView.setPullLoadEnable(true);
                }

                // A reply can come before any pull has made the list, for example right after
                // initView set it to null.
                if (list == null) {
                    list = new SZ_AdvertisementList("[]");
                    adapter = new AD_ADListAdapter(AD_ADListActivity.this, list,
                            model);
                    mListView.setAdapter(adapter);
                }

                // Appends the page to the list, so a page-2 reply adds to the page-1 items; only
                // onRefresh empties the list first.
                list.addAll(new SZ_AdvertisementList(jo.getString("data")));

                // An empty result hides the list and shows the no-ad text and the product icon
                // instead.
                if (list.size() == 0) {
                    notad.setVisibility(View.VISIBLE);
                    adlist_vip5_icon.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                } else {
                    notad.setVisibility(View.GONE);
                    adlist_vip5_icon.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                }

                adapter.notifyDataSetChanged();
            }
        } else if (url.endsWith("/ad/info")) {// 点击广告的返回数据
            if (jo.getJSONObject("status").getInt("succeed") == 1) {

                // Runs before the detail is read, and uses position and list as set by the tap.
                addRecord();// 添加浏览记录

                JSONObject json = new JSONObject(jo.getString("data"));
                // award_type is taken from the tapped list item and added to the detail JSON
                // before the detail object is built.
                json.put("award_type", mSZ_AD.award_type());
                SZ_AdvertisementDetail mDetail = new SZ_AdvertisementDetail(json);
                // type comes from the tap. Any value other than these three opens nothing,
                // although the view was already recorded above.
                if (type.equals("LINK")) {// 网页广告
                    Intent intent = new Intent(AD_ADListActivity.this,
                            TELMEDEX_web_LinkActivity.class);
                    intent.putExtra("Detail", mDetail.toJSONString());
                    intent.putExtra("AD_Data", mSZ_AD.toJSONString());
                    startActivity(intent);
                } else if (type.equals("IMGTEXT")) {// 图文广告
                    Intent intent = new Intent(AD_ADListActivity.this,
                            TELMEDEX_web_textImgActivity.class);
                    intent.putExtra("Detail", mDetail.toJSONString());
                    intent.putExtra("AD_Data", mSZ_AD.toJSONString());
                    startActivity(intent);
                } else if (type.equals("VIDEO")) {// 视频广告
                    // Final copy so the dialog's click listener can use the detail after this
                    // method returns.
                    final SZ_AdvertisementDetail videoDetail = mDetail;

                    ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo info = connectivityManager
                            .getActiveNetworkInfo();
                    // An active network other than WIFI asks for confirmation first. WIFI, or no
                    // active network at all, starts the video right away.
                    if (info != null && info.isAvailable()) {
                        if (!info.getTypeName().equals("WIFI")) {
                            ShowTipsDialog(
                                    "您好",
                                    "当前网络非WIFI，播放视频需要耗费很多流量，你还要继续吗？",
                                    new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            CancleDialog();

                                            Intent intent = new Intent(
                                                    AD_ADListActivity.this,
                                                    TELMEDEX_videoActivity.class);
                                            intent.putExtra("Detail",
                                                    videoDetail.toJSONString());
                                            intent.putExtra("AD_Data",
                                                    mSZ_AD.toJSONString());
                                            startActivity(intent);
                                        }
                                    }, new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            CancleDialog();

                                        }
                                    });

                        } else {// 为WIFI

                            Intent intent = new Intent(AD_ADListActivity.this,
                                    TELMEDEX_videoActivity.class);
                            intent.putExtra("Detail", videoDetail.toJSONString());
                            intent.putExtra("AD_Data", mSZ_AD.toJSONString());
                            startActivity(intent);
                        }
                    } else {// 不存在网络
                        Intent intent = new Intent(AD_ADListActivity.this,
                                TELMEDEX_videoActivity.class);
                        intent.putExtra("Detail", videoDetail.toJSONString());
                        intent.putExtra("AD_Data", mSZ_AD.toJSONString());
                        startActivity(intent);
                    }
                }

            }
        } else if (url.indexOf("/ad2/list") > 0) {
            // 数据返回
            onLoad();
            if (jo.getJSONObject("status").getInt("succeed") == 1) {

                mListView.setPullLoadEnable(true);

                PAGINATED paginated = new PAGINATED();
                paginated.fromJson(jo.optJSONObject("paginated"));
                // 是否更多广告
                more = paginated.more;

                if (paginated.more == 0) {
                    mListView.setPullLoadEnable(false);
                } else {
                    mListView.setPullLoadEnable(true);
                }

                if (list == null) {
                    list = new SZ_AdvertisementList("[]");
                    adapter = new AD_ADListAdapter(AD_ADListActivity.this, list,
                            model);
                    mListView.setAdapter(adapter);
                }

                list.addAll(new SZ_AdvertisementList(jo.getString("data")));
            } else {
                if (list == null) {
                    list = new SZ_AdvertisementList("[]");
                    adapter = new AD_ADListAdapter(AD_ADListActivity.this, list,
                            model);
                    mListView.setAdapter(adapter);
                }
            }

            // Runs whether or not the request succeeded, so a failed first request shows the no-ad
            // view.
            if (list.size() == 0) {
                notad.setVisibility(View.VISIBLE);
                adlist_vip5_icon.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
            } else {
                notad.setVisibility(View.GONE);
                adlist_vip5_icon.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
            }

            adapter.notifyDataSetChanged();
        } else if (url.endsWith("/ad2/show")) {
            if (jo.getJSONObject("status").getInt("succeed") == 1) {

                JSONObject json = new JSONObject(jo.getString("data"));
                // Stored in the field, not a local, which the video dialog's click listener reads
                // later.
                mDetail = new SZ_AdvertisementDetail(json);

                json.put("award_type", mDetail.award_type());

                // Here LINK and IMGTEXT both open the web link screen, and both extras carry the
                // same detail JSON.
                if (mDetail.type().equals("LINK")) {// 链接广告
                    Intent intent = new Intent(AD_ADListActivity.this,
                            TELMEDEX_web_LinkActivity.class);
                    intent.putExtra("Detail", mDetail.toJSONString());
                    intent.putExtra("AD_Data", mDetail.toJSONString());
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_right_in,
                            R.anim.push_right_out);
                } else if (mDetail.type().equals("IMGTEXT")) {// 图文广告
                    Intent intent = new Intent(AD_ADListActivity.this,
                            TELMEDEX_web_LinkActivity.class);
                    intent.putExtra("Detail", mDetail.toJSONString());
                    intent.putExtra("AD_Data", mDetail.toJSONString());
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_right_in,
                            R.anim.push_right_out);
                } else if (mDetail.type().equals("VIDEO")) {// 视频广告

                    ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo info = connectivityManager
                            .getActiveNetworkInfo();
                    // Same network rule as the /ad/info branch: confirm on non-WIFI networks,
                    // start directly on WIFI or with no active network.
                    if (info != null && info.isAvailable()) {
                        if (!info.getTypeName().equals("WIFI")) {
                            ShowTipsDialog(
                                    "您好",
                                    "当前网络非WIFI，播放视频需要耗费很多流量，你还要继续吗？",
                                    new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            CancleDialog();

                                            // Reads the mDetail field when clicked, so a newer
                                            // /ad2/show reply that arrives before the click
                                            // changes which video opens.
                                            Intent intent = new Intent(
                                                    AD_ADListActivity.this,
                                                    TELMEDEX_videoActivity.class);
                                            intent.putExtra("Detail",
                                                    mDetail.toJSONString());
                                            intent.putExtra("AD_Data",
                                                    mDetail.toJSONString());
                                            startActivity(intent);
                                            overridePendingTransition(
                                                    R.anim.push_right_in,
                                                    R.anim.push_right_out);
                                        }
                                    }, new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            CancleDialog();

                                        }
                                    });

                        } else {// 为WIFI

                            Intent intent = new Intent(AD_ADListActivity.this,
                                    TELMEDEX_videoActivity.class);
                            intent.putExtra("Detail", mDetail.toJSONString());
                            intent.putExtra("AD_Data", mDetail.toJSONString());
                            startActivity(intent);
                            overridePendingTransition(R.anim.push_right_in,
                                    R.anim.push_right_out);
                        }
                    } else {// 不存在网络
                        Intent intent = new Intent(AD_ADListActivity.this,
                                TELMEDEX_videoActivity.class);
                        intent.putExtra("Detail", mDetail.toJSONString());
                        intent.putExtra("AD_Data", mDetail.toJSONString());
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_right_in,
                                R.anim.push_right_out);
                    }

                }
            }
        }
    }

    // 播放视频，地址为空时播放示例视频
    private void playVideo(String source) {
        // A null or empty source plays the fixed sample stream; any other value is parsed as the
        // video URI.
        if (source == null || source.equals("")) {
            Intent intent = new Intent(AD_ADListActivity.this,
                    VideoViewPlayingActivity.class);
            intent.setData(Uri
                    .parse("http://devimages.apple.com/iphone/samples/bipbop/gear4/prog_index.m3u8"));
            startActivity(intent);
        } else {
            Intent intent = new Intent(AD_ADListActivity.this,
                    VideoViewPlayingActivity.class);
            intent.setData(Uri.parse(source));
            startActivity(intent);

        }

    }

    // 增加广告记录
    private void addRecord() {
        // The viewing history is kept per user, keyed by the phone number saved under userInfo.
        SharedPreferences sp = getSharedPreferences("userInfo",
                Context.MODE_PRIVATE);
        String phone = sp.getString("phone", "");

        SZ_AdvertisementList mlist = new SZ_AdvertisementList(readRecord(phone));
        // The ad just tapped, found through the index stored by the item click.
        SZ_Advertisement advertisement = list.get(position);

        SZ_Advertisement oldAdvertisement = null;
        // There is no break, so if the stored history holds the same id twice, the last match is
        // the one updated.
        for (int i = 0; i < mlist.size(); i++) {
            if (mlist.get(i).id().equals(advertisement.id())) {
                oldAdvertisement = mlist.get(i);
            }
        }

        // An ad seen before only gets a new date; a new one is dated and appended, so each id is
        // added once.
        if (oldAdvertisement != null) {
            oldAdvertisement.setDate(Time.NowString());
        } else {
            advertisement.setDate(Time.NowString());
            mlist.add(advertisement);
        }

        // The whole history is written back as one JSON string, replacing the stored value.
        submitRecord(phone, mlist.toJsonString());
    }

    private void submitRecord(String username, String data) {
        SharedPreferences mSharedPreferences = getSharedPreferences("Record",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        // One key per user inside the Record preferences file, so users on the same device keep
        // separate histories.
        editor.putString("Record_data_" + username, data);
        // commit writes synchronously on the calling thread; its boolean result is not checked.
        editor.commit();
    }

    private String readRecord(String username) {
        SharedPreferences mSharedPreferences = getSharedPreferences("Record",
                Context.MODE_PRIVATE);
        // With nothing stored, the default empty JSON array gives addRecord an empty history.
        return mSharedPreferences.getString("Record_data_" + username,
                "[]");
    }

    // 订阅者，订阅消息
    public void onEvent(Object event) {
        // Every event posted to this subscriber must be an android.os.Message; the string form of
        // its obj chooses the action.
        Message message = (Message) event;
        if ("LoginSucceed".equals(message.obj.toString())) {// 登录成功返回来
            // As a pull does: page 1 into an emptied list.
            onRefresh(0);
        } else if ("CheckAD".equals(message.obj.toString())) {// 标记广告为已查看
            // Marks only the first ad whose id equals arg1 as text. This relies on list and
            // adapter already existing, which a list reply or refresh ensures.
            for (SZ_Advertisement ad : list) {
                if (String.valueOf(message.arg1).equals(ad.id())) {
                    ad.setRead(true);
                    break;
                }
            }
            adapter.notifyDataSetChanged();

        }
    }

}

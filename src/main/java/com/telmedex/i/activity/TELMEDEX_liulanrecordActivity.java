/*
 * Lists the browsing history stored per phone number in SharedPreferences as a JSON array, newest
 * first, and lets the user tick and delete entries or open one. initView reads the "phone" value
 * from "userInfo", loads "Record_data_<phone>" from the "Record" preferences and sorts it by date,
 * and setList binds it to the list view. The edit button toggles a selection mode: leaving it
 * removes the ticked entries and writes the rest back under the same key. Tapping an entry
 * requests "/ad2/show", and the successful reply opens the link, image-text or video screen chosen
 * by the stored type.
 */
package com.telmedex.i.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.ecmobile.adapter.TELMEDEX_liulanrecordAdapter;
import com.telmedex.i.R;
import com.telmedex.i.model.TelmeDexAdvertisementModel;
import com.telmedex.i.protocol.SZ_Advertisement;
import com.telmedex.i.protocol.SZ_AdvertisementDetail;
import com.telmedex.i.protocol.SZ_AdvertisementList;

import java.util.Collections;
import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

public class TELMEDEX_liulanrecordActivity extends BaseActivity implements
        BusinessResponse {

    private TextView btn_bianji;
    private ListView lv_record;
    /**
     * The adapter receives this value each time setList builds it, so toggling the mode means
     * rebuilding the adapter.
     */
    private boolean isEdit = false;
    private TELMEDEX_liulanrecordAdapter adapter;
    private SZ_AdvertisementList list;
    private View null_pager;
    private TelmeDexAdvertisementModel model;
    private String id;
    private String type;
    private SZ_Advertisement mSZ_AD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.telmedex_liulanrecord);
        null_pager = findViewById(R.id.null_pager);
        setGoBack();

        setTopTitle("浏览记录");

        initView();
    }

    private void initView() {
        btn_bianji = (TextView) findViewById(R.id.btn_bianji);
        btn_bianji.setOnClickListener(btnOnClick);

        lv_record = (ListView) findViewById(R.id.lv_record);
        lv_record.setOnItemClickListener(onItemClick);

        // A missing phone gives "", so the history key becomes just "Record_data_".
        String phone = getSharedPreferences("userInfo", MODE_PRIVATE).getString("phone", "");

        list = new SZ_AdvertisementList(readRecord(phone));
        Collections.sort(list, new Comparator<SZ_Advertisement>() {
            @Override
            public int compare(SZ_Advertisement lhs, SZ_Advertisement rhs) {
                // Comparing rhs to lhs, not lhs to rhs, reverses the order so the latest date
                // comes first.
                return rhs.date().compareTo(lhs.date());
            }
        });

        model = new TelmeDexAdvertisementModel(this);
        model.addResponseListener(this);

        initList();
        setList();
    }

    private void setList() {
        // The placeholder view is shown only when there are no records.
        if (list.size() > 0) {
            null_pager.setVisibility(View.GONE);
        } else {
            null_pager.setVisibility(View.VISIBLE);
        }
        // A fresh adapter is built on every call so the current isEdit value takes effect.
        adapter = new TELMEDEX_liulanrecordAdapter(getContext(), list,
                R.layout.telmedex_liulanrecoerd_item, isEdit);
        lv_record.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setOnChoseClickListener(onChoseClickListener);
    }

    /**
     * 获取历史记录
     */
    private String readRecord(String username) {
        SharedPreferences sp = getContext().getSharedPreferences(
                "Record", MODE_PRIVATE);
        // The "[]" default gives a user with no saved history an empty list instead of a parse of
        // a missing value.
        return sp.getString("Record_data_" + username, "[]");

    }

    private void deleteRecoird() {
        for (int i = 0; i < list.size(); i++) {

            if (list.get(i).isChose()) {
                // Removing shifts the next entry into index i, and i-- makes the loop check that
                // index again: with entries 2 and 3 both ticked, removing 2 moves old 3 to index
                // 2, which the loop then revisits.
                list.remove(i);
                i--;
            }
        }

        String phone = getSharedPreferences("userInfo", MODE_PRIVATE).getString("phone", "");

        // The remaining list overwrites the stored history, so deletions persist across launches.
        submitRecord(phone, list.toJsonString());

    }

    /**
     * Clears every tick so a selection from an earlier edit session doesn't carry over.
     */
    private void initList() {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).isChose(false);
        }
    }

    // 历史记录的点击事件
    private AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view,
                int position, long id) {
            // The tapped entry is remembered because the "/ad2/show" reply is matched only by URL.
            // Its type decides which screen opens.
            SZ_Advertisement ad = list.get(position);
            model.getAdShow(ad.id(), ad.adid(), ad.pid(), 1);
            TELMEDEX_liulanrecordActivity.this.id = list.get(position).id();
            TELMEDEX_liulanrecordActivity.this.type = list.get(position).type();
            TELMEDEX_liulanrecordActivity.this.mSZ_AD = list.get(position);
        }
    };
    // 按钮的点击事件
    private View.OnClickListener btnOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // A second tap commits: the ticked entries are deleted and the list is redrawn with
            // edit mode off.
            if (isEdit) {
                isEdit = false;
                btn_bianji.setText("编辑");

                deleteRecoird();
                setList();

            } else {
                // Entering edit mode clears old ticks before the checkboxes are shown.
                isEdit = true;
                initList();
                btn_bianji.setText("删除");
                setList();

            }

        }
    };

    private TELMEDEX_liulanrecordAdapter.OnChoseClickListener onChoseClickListener = new TELMEDEX_liulanrecordAdapter.OnChoseClickListener() {

        @Override
        public void OnClick(boolean isCheck, int position) {

            // The position indexes list directly, since the adapter is built from this same list.
            list.get(position).isChose(isCheck);
        }
    };

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
            throws JSONException {
        // The reply carries no entry id, so it relies on id, type and mSZ_AD from the last tap.
        if (url.endsWith("/ad2/show")) {
            int succeed = jo.getJSONObject("status").getInt("succeed");
            if (succeed == 1) {
                // A type other than these three opens nothing.
                if (type.equals("LINK")) {
                    SZ_AdvertisementDetail mDetail = new SZ_AdvertisementDetail(
                            jo.getString("data"));
                    Intent intent = new Intent(getContext(),
                            TELMEDEX_web_LinkActivity.class);
                    // The fetched detail and the history entry are both passed as JSON strings;
                    // the link screen gets no "isHistory" flag, unlike the image-text and video
                    // screens.
                    intent.putExtra("Detail", mDetail.toJSONString());
                    intent.putExtra("AD_Data", mSZ_AD.toJSONString());
                    this.getContext().startActivity(intent);
                } else if (type.equals("IMGTEXT")) {
                    SZ_AdvertisementDetail mDetail = new SZ_AdvertisementDetail(
                            jo.getString("data"));
                    Intent intent = new Intent(getContext(),
                            TELMEDEX_web_textImgActivity.class);
                    intent.putExtra("Detail", mDetail.toJSONString());
                    intent.putExtra("AD_Data", mSZ_AD.toJSONString());
                    intent.putExtra("isHistory", true);
                    this.getContext().startActivity(intent);
                } else if (type.equals("VIDEO")) {
                    SZ_AdvertisementDetail mDetail = new SZ_AdvertisementDetail(
                            jo.getString("data"));
                    Intent intent = new Intent(getContext(),
                            TELMEDEX_videoActivity.class);
                    intent.putExtra("Detail", mDetail.toJSONString());
                    intent.putExtra("AD_Data", mSZ_AD.toJSONString());
                    intent.putExtra("isHistory", true);
                    this.getContext().startActivity(intent);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void submitRecord(String username, String data) {
        SharedPreferences sp = getContext().getSharedPreferences(
                "Record", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // This key must match the one readRecord builds, or saved deletions would not be read
        // back; commit writes synchronously.
        editor.putString("Record_data_" + username, data);
        editor.commit();

    }

}

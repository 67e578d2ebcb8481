/*
 * Lets the user pick a location through three chained lists, with each level loaded from the
 * server by a region model and shown in its own list view. Tapping a level-one or level-two entry
 * clears the deeper selections and lists, then requests that entry's children by its numeric id.
 * Each reply arrives in OnMessageResponse, which refreshes the adapters. The chosen names are
 * joined with no separator in the text view. That text is sent as the "location" field when a
 * level-three entry is tapped or when a level comes back with no children, and a successful update
 * closes the screen.
 */
package com.braneza.ecmobile.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.adapter.E2_UserInfoAreaAdapter;
import com.braneza.ecmobile.model.RegionModel;
import com.braneza.ecmobile.model.UserInfoModel;
import com.braneza.ecmobile.protocol.REGIONS;
import com.braneza.ecmobile.protocol.USER;
import com.braneza.ecmobile.protocol.userinfoResponse;
import com.telmedex.i.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the back arrow and as the BusinessResponse target, so replies
 * from both models reach the same handler.
 */
public class E2_UserInfoAreaActivity extends BaseActivity implements OnClickListener, BusinessResponse
{
    private SharedPreferences shared;
    private Editor editor;

    private TextView title;
    private ImageView back;

    private UserInfoModel userInfoModel;
    private USER user;

    private ListView area_list1;
    private ListView area_list2;
    private ListView area_list3;
    private RegionModel regionModel;
    /**
     * Each of these holds the entry chosen at one level; the deeper ones are reset to null
     * whenever a shallower choice changes.
     */
    private REGIONS regions1;
    private REGIONS regions2;
    private REGIONS regions3;
    private E2_UserInfoAreaAdapter areaAdapter1;
    private E2_UserInfoAreaAdapter areaAdapter2;
    private E2_UserInfoAreaAdapter areaAdapter3;
    private TextView tv_area;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e2_userinfo_area);

        shared = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        editor = shared.edit();

        title = (TextView) findViewById(R.id.top_view_text);
        title.setText("修改地区");

        back = (ImageView) findViewById(R.id.top_view_back);
        back.setOnClickListener(this);

        tv_area = (TextView) findViewById(R.id.tv_area);
        // The text view starts with the location passed in by the caller and is overwritten as
        // soon as any entry is tapped.
        String info = getIntent().getStringExtra("info");
        tv_area.setText(info);

        area_list1 = (ListView) findViewById(R.id.area_list1);
        area_list2 = (ListView) findViewById(R.id.area_list2);
        area_list3 = (ListView) findViewById(R.id.area_list3);

        if (userInfoModel == null)
        {
            userInfoModel = new UserInfoModel(this);
        }
        userInfoModel.addResponseListener(this);

        regionModel = new RegionModel(this);
        regionModel.addResponseListener(this);
        // Requests the top level with parent id 1; the reply is handled in the "/region1" branch
        // of OnMessageResponse.
        regionModel.region1(1);

        // Each adapter gets the model's list field, and the response handler refreshes the
        // adapters without passing new data, so the rows shown depend on the model filling these
        // same list objects.
        areaAdapter1 = new E2_UserInfoAreaAdapter(this, regionModel.regionsList1);
        area_list1.setAdapter(areaAdapter1);
        areaAdapter2 = new E2_UserInfoAreaAdapter(this, regionModel.regionsList2);
        area_list2.setAdapter(areaAdapter2);
        areaAdapter3 = new E2_UserInfoAreaAdapter(this, regionModel.regionsList3);
        area_list3.setAdapter(areaAdapter3);

        area_list1.setOnItemClickListener(new OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                try
                {
                    regions1 = regionModel.regionsList1.get(position);
                    regions2 = null;
                    regions3 = null;
                    tv_area.setText(regions1.name);
                    // The adapters' current fields mark the selected row at each level, so the two
                    // deeper marks are cleared along with the deeper selections.
                    areaAdapter1.current = regions1;
                    areaAdapter2.current = regions2;
                    areaAdapter3.current = regions3;
                    // The deeper lists are emptied before their adapters are told and before the
                    // id is parsed. If parsing fails, they stay empty and no request is sent.
                    regionModel.regionsList2.clear();
                    regionModel.regionsList3.clear();
                    areaAdapter1.notifyDataSetChanged();
                    areaAdapter2.notifyDataSetChanged();
                    areaAdapter3.notifyDataSetChanged();

                    // Asks for the children of the chosen entry. A non-numeric id throws
                    // NumberFormatException, which is caught below, so the tap only logs a stack
                    // trace.
                    regionModel.region2(Integer.parseInt(regions1.id));
                }
                catch (NumberFormatException e)
                {
                    e.printStackTrace();
                }
            }
        });
        area_list2.setOnItemClickListener(new OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                try
                {
                    regions2 = regionModel.regionsList2.get(position);
                    regions3 = null;
                    // This relies on regions1 being set, which holds because list two only has
                    // rows after a level-one tap. The names are joined directly, so "A" then "B"
                    // shows "AB".
                    tv_area.setText(regions1.name + regions2.name);
                    areaAdapter2.current = regions2;
                    areaAdapter3.current = regions3;
                    // Only the level-three list and selection are reset here; the level-one choice
                    // and its list stay as they were.
                    regionModel.regionsList3.clear();
                    areaAdapter2.notifyDataSetChanged();
                    areaAdapter3.notifyDataSetChanged();

                    regionModel.region3(Integer.parseInt(regions2.id));
                }
                catch (NumberFormatException e)
                {
                    e.printStackTrace();
                }
            }
        });
        area_list3.setOnItemClickListener(new OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // This handler has no try block because the tap sends no id-based request; it
                // submits the full joined name at once.
                regions3 = regionModel.regionsList3.get(position);
                areaAdapter3.current = regions3;
                areaAdapter3.notifyDataSetChanged();
                tv_area.setText(regions1.name + regions2.name + regions3.name);
                // Sends the joined text as the "location" field; the result comes back in the
                // "/userinfo/updateInfo" branch below.
                userInfoModel.updateUserInfo("location", tv_area.getText().toString());
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.top_view_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException
    {
        // Replies are routed by the end of the request URL, and a URL matching none of the
        // branches is ignored.
        if (url.endsWith("/userinfo/updateInfo"))
        {
            userinfoResponse userinfoResponse = new userinfoResponse();
            userinfoResponse.fromJson(jo);
            // Only a succeed value of 1 counts as success and closes the screen; any other value
            // shows the server's error text and leaves the lists open for another try.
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
        else if (url.endsWith("/region1"))
        {
            // A top-level reply refreshes all three lists, although only level one was requested.
            areaAdapter1.notifyDataSetChanged();
            areaAdapter2.notifyDataSetChanged();
            areaAdapter3.notifyDataSetChanged();
        }
        else if (url.endsWith("/region2"))
        {
            areaAdapter2.notifyDataSetChanged();
            areaAdapter3.notifyDataSetChanged();
            // An empty level two means the tapped level-one entry has no children, so its name
            // alone is saved; for example, a text view holding just "A" is sent.
            if (regionModel.regionsList2.isEmpty())
            {
                userInfoModel.updateUserInfo("location", tv_area.getText().toString());
            }
        }
        else if (url.endsWith("/region3"))
        {
            areaAdapter3.notifyDataSetChanged();
            // The same rule applies one level down: an empty level three saves the two joined
            // names, such as "AB".
            if (regionModel.regionsList3.isEmpty())
            {
                userInfoModel.updateUserInfo("location", tv_area.getText().toString());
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

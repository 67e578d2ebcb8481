/*
 * Builds one row per SZ_Advertisement from the fixed sz_visualgain_listitem layout. Each row shows
 * the icon image, a content-type badge, a VIP badge chosen by level_limit, the title, the
 * description and the award value with its unit. A count line follows, whose text, color and
 * limited-quantity marker depend on panic(). Rows are recycled through convertView, so getView
 * sets each view's visibility and content again on every bind. It also declares an
 * OnChoseClickListener interface with a setter and a public Handler field.
 */
package com.braneza.ecmobile.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.external.activeandroid.util.Log;
import com.braneza.ecmobile.EcmobileApp;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telmedex.i.R;
import com.telmedex.i.protocol.SZ_Advertisement;
import com.telmedex.i.protocol.SZ_AdvertisementList;
import com.ta.utdid2.android.utils.StringUtils;

public class VisualGainFragmentAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private Context context;
    private OnChoseClickListener mOnChoseClick;
    private int resource;
    private SZ_AdvertisementList list;

    protected ImageLoader imageLoader = ImageLoader.getInstance();

    public Handler parentHandler;

    /**
     * No layout argument is taken; the row layout is fixed inside getView.
     */
    public VisualGainFragmentAdapter(Context context, SZ_AdvertisementList data) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.list = data;
    }

    public void setOnChoseClickListener(OnChoseClickListener onChoseClickListener) {
        mOnChoseClick = onChoseClickListener;
    }

    public interface OnChoseClickListener {
        public void OnClick(boolean isCheck, int postion);
    }


    @Override
    public int getCount() {
        // A null list gives zero rows instead of failing.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when given and inflates only when none is available.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.sz_visualgain_listitem, null);
        }
        ImageView img_mainImg = (ImageView) convertView.findViewById(R.id.img_mainImg);
        ImageView img_type = (ImageView) convertView.findViewById(R.id.img_type);
        TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
        TextView tv_dece = (TextView) convertView.findViewById(R.id.tv_dece);
        TextView tv_lookNum = (TextView) convertView.findViewById(R.id.tv_lookNum);
        TextView tv_yuanbaoAcoount = (TextView) convertView.findViewById(R.id.tv_yuanbaoAcoount);
        TextView tv_danwei = (TextView) convertView.findViewById(R.id.tv_danwei);
        ImageView vip_icon = (ImageView) convertView.findViewById(R.id.vip_icon);
        ImageView adlist_xianliang = (ImageView) convertView.findViewById(R.id.adlist_xianliang);
        // Fetched once and read for every field below.
        SZ_Advertisement advertisement = list.get(position);

        // Empty (by StringUtils.isEmpty) or "0" hides the badge, and "1" to "5" show the matching
        // drawable; for example "3" makes the badge visible with adlist_vip3.
        String level_limit = advertisement.level_limit();
        // 是否是VIP
        if (StringUtils.isEmpty(level_limit) || "0".equals(level_limit)) {
            // Hidden explicitly because a recycled row may still show the previous row's badge.
            vip_icon.setVisibility(View.GONE);
        } else if ("1".equals(level_limit)) {
            vip_icon.setVisibility(View.VISIBLE);
            vip_icon.setImageResource(R.drawable.adlist_vip1);
        } else if ("2".equals(level_limit)) {
            vip_icon.setVisibility(View.VISIBLE);
            vip_icon.setImageResource(R.drawable.adlist_vip2);
        } else if ("3".equals(level_limit)) {
            vip_icon.setVisibility(View.VISIBLE);
            vip_icon.setImageResource(R.drawable.adlist_vip3);
        } else if ("4".equals(level_limit)) {
            vip_icon.setVisibility(View.VISIBLE);
            vip_icon.setImageResource(R.drawable.adlist_vip4);
        } else if ("5".equals(level_limit)) {
            vip_icon.setVisibility(View.VISIBLE);
            vip_icon.setImageResource(R.drawable.adlist_vip5);
        }
        // Loaded asynchronously into the row with the app-wide display options from EcmobileApp.
        imageLoader.displayImage(advertisement.icon(), img_mainImg, EcmobileApp.options);
        Log.v("ssss", advertisement.icon());
        // The same exact-match mapping from type string to icon as the browsing-record adapter.
        if (advertisement.type().equals("IMGTEXT")) {
            img_type.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_tuwen));
        } else if (advertisement.type().equals("VIDEO")) {
            img_type.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_vedio));
        } else if (advertisement.type().equals("LINK")) {
            img_type.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_link));
        }

        tv_title.setText(advertisement.title());
        tv_dece.setText(advertisement.desc());
        // A plus sign is prefixed to the value, so an award_val of 5 displays as "+5".
        tv_yuanbaoAcoount.setText("+" + advertisement.award_val() + "");
        // The unit is shown as given in award_type, next to the value.
        tv_danwei.setText(advertisement.award_type());
        // panic() of 0 shows the view count and hides the marker, and any other value shows the
        // remaining reward with the marker; for example panic() of 1 shows residue().
        if (advertisement.panic() == 0){
            tv_lookNum.setText("观赏量：" + advertisement.view_count());
            // Color.parseColor turns the #RRGGBB string into a packed color int.
            tv_lookNum.setTextColor(Color.parseColor("#e42723"));
            adlist_xianliang.setVisibility(View.GONE);
        }else{
            tv_lookNum.setText("奖励剩余：" + advertisement.residue());
            tv_lookNum.setTextColor(Color.parseColor("#fac300"));
            // Visibility is set in both branches so a recycled row never keeps a stale marker.
            adlist_xianliang.setVisibility(View.VISIBLE);

        }

        return convertView;
    }

}

/*
 * Binds a list of advertisements to rows of the sz_adlist_item layout. Inflated rows are reused
 * through a ViewHolder kept in each row's tag. Each row shows a VIP badge chosen from level_limit,
 * an icon for the ad type, the title and description, and either a read marker or the reward. Two
 * images are loaded through the Universal Image Loader with the app-wide options. Every row's top
 * layout carries its advertisement as a tag, and a tap passes that ad's ids to the model's
 * getAdShow.
 */
package com.braneza.ecmobile.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.external.activeandroid.util.Log;
import com.braneza.ecmobile.EcmobileApp;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.telmedex.i.R;
import com.telmedex.i.model.TelmeDexAdvertisementModel;
import com.telmedex.i.protocol.SZ_Advertisement;
import com.telmedex.i.protocol.SZ_AdvertisementList;
import com.ta.utdid2.android.utils.StringUtils;

public class AD_ADListAdapter extends BaseAdapter implements View.OnClickListener {

	private TelmeDexAdvertisementModel model;
	private Context context;
	private LayoutInflater inflater;
	private SZ_AdvertisementList list;
    public int selectedPosition = 0;
    public Handler parentHandler;
    private String[] colors ={"#e86246","#20B2AA","#cbaff6","#EEC900","#3d97c9"};

	/**
	 * Shared Universal Image Loader instance; the constructor initialises it with a default
	 * configuration before any row is bound.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * The list must be non-null, because getCount and getView use it without a check.
	 */
	public AD_ADListAdapter(Context context, SZ_AdvertisementList list, TelmeDexAdvertisementModel model) {
		this.context = context;
		this.list = list;
		this.model = model;
		this.inflater = LayoutInflater.from(context);
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Row data is not exposed here; the click handler reads the advertisement from the row's
		// tag instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// 返回所有的layout的数量
	@Override
	public int getViewTypeCount() {
		// Every row uses one layout, so any recycled view can be rebound to any position.
		if (list != null) {
			list.size();
		}
		return 1;
	}

	// 返回position位置对应的layout的id,id是在上面返回的总数之内
	@Override
	public int getItemViewType(int position) {
		return 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new row is inflated and its child views are looked up once, then stored in the tag. A
		// recycled row only fetches its holder back from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.sz_adlist_item, null);
			viewHolder.img_mainImg = (ImageView) convertView
					.findViewById(R.id.img_mainImg);
			viewHolder.img_type = (ImageView) convertView
					.findViewById(R.id.img_type);
			viewHolder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			viewHolder.tv_dece = (TextView) convertView
					.findViewById(R.id.tv_dece);
			viewHolder.tv_lookNum = (TextView) convertView
					.findViewById(R.id.tv_lookNum);
			viewHolder.tv_yuanbaoAcoount = (TextView) convertView
					.findViewById(R.id.tv_yuanbaoAcoount);
			viewHolder.tv_danwei = (TextView) convertView
					.findViewById(R.id.tv_danwei);
			
			viewHolder.isRead = (TextView) convertView
					.findViewById(R.id.isRead);
			viewHolder.vip_icon = (ImageView) convertView
					.findViewById(R.id.vip_icon);
			viewHolder.adlist_xianliang = (ImageView) convertView
					.findViewById(R.id.adlist_xianliang);
			
			viewHolder.img_ad = (ImageView) convertView
					.findViewById(R.id.img_ad);
			
			viewHolder.ad_topLayout = (LinearLayout) convertView
					.findViewById(R.id.ad_topLayout);
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder = ((ViewHolder) convertView.getTag());
		}
        
		final SZ_Advertisement ad = list.get(position);
		
        // A null, empty or "0" level hides the badge, and "1" to "5" show the matching drawable.
        // Any other value leaves the badge as it was.
        String level = ad.level_limit();
        if (StringUtils.isEmpty(level)||"0".equals(level)) {
        	viewHolder.vip_icon.setVisibility(View.GONE);
		}else {
			if ("1".equals(level)) {
				viewHolder.vip_icon.setVisibility(View.VISIBLE);
	            viewHolder.vip_icon.setImageResource(R.drawable.adlist_vip1);
			} else if ("2".equals(level)) {
				viewHolder.vip_icon.setVisibility(View.VISIBLE);
				 viewHolder.vip_icon.setImageResource(R.drawable.adlist_vip2);
			}else if ("3".equals(level)) {
				viewHolder.vip_icon.setVisibility(View.VISIBLE);
				 viewHolder.vip_icon.setImageResource(R.drawable.adlist_vip3);
			}else if ("4".equals(level)) {
				viewHolder.vip_icon.setVisibility(View.VISIBLE);
				 viewHolder.vip_icon.setImageResource(R.drawable.adlist_vip4);
			}else if ("5".equals(level)) {
				viewHolder.vip_icon.setVisibility(View.VISIBLE);
				 viewHolder.vip_icon.setImageResource(R.drawable.adlist_vip5);
			}
		}
        
        imageLoader.displayImage(ad.icon(),
        		viewHolder.img_mainImg, EcmobileApp.options);
        Log.v("type==",ad.type());
        // Only IMGTEXT, VIDEO and LINK set a type icon; other types leave the image unchanged.
        if("IMGTEXT".equals(ad.type())){
        	viewHolder.img_type
			.setImageDrawable(context.getResources().getDrawable(
					R.drawable.icon_tuwen));
        }else if("VIDEO".equals(ad.type())){
        	viewHolder.img_type
			.setImageDrawable(context.getResources().getDrawable(
					R.drawable.icon_vedio));
        }else if("LINK".equals(ad.type())){
        	viewHolder.img_type
			.setImageDrawable(context.getResources().getDrawable(
					R.drawable.icon_link));
        }
        viewHolder.tv_title.setText(ad.title());
        viewHolder.tv_dece.setText(ad.desc());
        // A read ad shows the marker and hides the reward. An unread ad shows "+" followed by
        // award_val, with award_type as the unit; for example, award_val 5 displays "+5".
        if (ad.isRead()) {
        	viewHolder.isRead.setVisibility(View.VISIBLE);
        	viewHolder.tv_yuanbaoAcoount.setVisibility(View.GONE);
        	viewHolder.tv_danwei.setVisibility(View.GONE);
        	
		}else {
			viewHolder.isRead.setVisibility(View.GONE);
			
			viewHolder.tv_yuanbaoAcoount.setVisibility(View.VISIBLE);
	        viewHolder.tv_danwei.setVisibility(View.VISIBLE);
			viewHolder.tv_yuanbaoAcoount.setText("+"+ad.award_val());
	        viewHolder.tv_danwei.setText(ad.award_type());
		}
       
        
        
        // The second image, app_thumb, goes into img_ad with the same display options as the icon.
        imageLoader.displayImage(ad.app_thumb(),viewHolder.img_ad, EcmobileApp.options);
        // The tag ties this row to its advertisement, so the one adapter-wide click listener can
        // tell which ad was tapped.
        viewHolder.ad_topLayout.setTag(ad);
        viewHolder.ad_topLayout.setOnClickListener(AD_ADListAdapter.this);
        
		return convertView;
	}

	/**
	 * Holds a row's child views so scrolling does not repeat findViewById calls.
	 */
	class ViewHolder {
		private ImageView img_mainImg;
		private ImageView img_type;
		private TextView tv_title;
		private TextView tv_dece;
		private TextView tv_lookNum;
		private TextView tv_yuanbaoAcoount;
		private TextView tv_danwei;
		private TextView isRead;
		private ImageView vip_icon;
		private ImageView adlist_xianliang;
		private ImageView img_ad;
		
		private LinearLayout ad_topLayout;
	}

	@Override
	public void onClick(View v) {
		// This depends on getView having set the ad as the tag on every view this listener is
		// attached to.
		SZ_Advertisement ad = (SZ_Advertisement)v.getTag();
		   model.getAdShow(ad.id(), ad.adid(), ad.pid(), 1);
	}

}

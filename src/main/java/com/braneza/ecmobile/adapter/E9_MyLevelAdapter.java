/*
 * Supplies up to five level rows to a list view and styles each row purely by its position. The
 * first row is drawn as the current level, with a red bottom border and a visible current marker.
 * Rows two to five are drawn grey, with a not-current marker and their own level badge. The data
 * list is read only for its size, which decides how many of the five rows appear. Each row caches
 * its child views in a ViewHolder stored as the view's tag, and every styled view is reset on each
 * bind.
 */
package com.braneza.ecmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braneza.ecmobile.protocol.DISTRIBUTE_USER;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telmedex.i.R;

import java.util.ArrayList;
import java.util.List;

public class E9_MyLevelAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * After construction this holds the caller's list itself, not a copy, so items the caller adds
	 * or removes change getCount on the next layout pass.
	 */
	public List<DISTRIBUTE_USER> list = new ArrayList<DISTRIBUTE_USER>();
	private String level = "1";
	
	public int defaultPosition = 0;

	protected ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * data must be non-null, since getCount calls size on it without a check.
	 */
	public E9_MyLevelAdapter(Context context, List<DISTRIBUTE_USER> data,
			String level) {
		this.context = context;
		this.list = data;
		this.level = level;
		this.inflater = LayoutInflater.from(this.context);
		init(defaultPosition);
	}

	private void init(int defaultPosition) {

	}

	@Override
	public int getCount() {
		// Caps the row count at five, the number of levels styled in getView: a list of 8 gives 5
		// rows, and a list of 3 gives 3 rows, so rows four and five never appear.
		return list.size()<=5?list.size() : 5;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		return 1;
	}

	@Override
	public int getViewTypeCount() {
		if (list != null) {
			list.size();
		}
		return 1;
	}

	class ViewHolder {
		private LinearLayout top_layout;
		private LinearLayout bottom_layout;
		private ImageView img_user_level;
		private ImageView current_level;
		private ImageView not_current_level;
		private ImageView img_lv;
		private TextView tv_get_points;
		private TextView tv_get_integral;
		private TextView tv_current_points;
		private TextView tv_update_points;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// Only a fresh row is inflated and looked up; a recycled convertView brings its holder
		// back through the tag set below.
		if (convertView == null) {
			holder = new ViewHolder();
			
			
			// Every position takes the default branch, so all rows share one layout.
			switch (position) {

			default:
				convertView = inflater.inflate(R.layout.e9_mylevel_item, null);
				holder.top_layout = (LinearLayout) convertView
						.findViewById(R.id.top_layout);
				holder.bottom_layout = (LinearLayout) convertView
						.findViewById(R.id.bottom_layout);
				holder.img_user_level = (ImageView) convertView
						.findViewById(R.id.img_user_level);
				holder.current_level = (ImageView) convertView
						.findViewById(R.id.current_level);
				holder.not_current_level = (ImageView) convertView
						.findViewById(R.id.not_current_level);
				holder.img_lv = (ImageView) convertView.findViewById(R.id.img_lv);
				holder.tv_get_points = (TextView) convertView
						.findViewById(R.id.tv_get_points);
				holder.tv_get_integral = (TextView) convertView
						.findViewById(R.id.tv_get_integral);
				holder.tv_current_points = (TextView) convertView
						.findViewById(R.id.tv_current_points);
				holder.tv_update_points = (TextView) convertView
						.findViewById(R.id.tv_update_points);
				
				
				break;
			}
			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}
		// Shifts the zero-based position to a level number: position 0 is level 1, and position 3
		// is level 4 and gets the lv4_not badge.
		switch (position+1) {
		
		
		case 1:
			
			
			
			
			// Each case sets all six styled views, so a row recycled from another position keeps
			// none of its old look.
			holder.top_layout.setBackgroundResource(R.drawable.level_border);
			holder.bottom_layout
					.setBackgroundResource(R.drawable.level_bottom_red_border);
			holder.img_user_level.setImageResource(R.drawable.user_level);
			holder.current_level.setVisibility(View.VISIBLE);
			// Here the not-current marker is GONE and frees its space, while levels two to five
			// make the current marker INVISIBLE, which keeps its space.
			holder.not_current_level.setVisibility(View.GONE);
			holder.img_lv.setImageResource(R.drawable.lv1);
			break;
			
		// Levels two to five differ only in their badge image; all of them use the grey border and
		// the grey user icon.
		case 2:
			
			
			
			
			holder.top_layout.setBackgroundResource(R.drawable.level_border);
			holder.bottom_layout
					.setBackgroundResource(R.drawable.level_bottom_gray_border);
			holder.img_user_level.setImageResource(R.drawable.user_level_hui);
			holder.current_level.setVisibility(View.INVISIBLE);
			holder.not_current_level.setVisibility(View.VISIBLE);
			
			holder.img_lv.setImageResource(R.drawable.lv2_not);
			break;

		case 3:
			holder.top_layout.setBackgroundResource(R.drawable.level_border);
			holder.bottom_layout
					.setBackgroundResource(R.drawable.level_bottom_gray_border);
			holder.img_user_level.setImageResource(R.drawable.user_level_hui);
			holder.current_level.setVisibility(View.INVISIBLE);
			holder.not_current_level.setVisibility(View.VISIBLE);
			
			holder.img_lv.setImageResource(R.drawable.lv3_not);
			break;

		case 4:
			holder.top_layout.setBackgroundResource(R.drawable.level_border);
			holder.bottom_layout
					.setBackgroundResource(R.drawable.level_bottom_gray_border);
			holder.img_user_level.setImageResource(R.drawable.user_level_hui);
			holder.current_level.setVisibility(View.INVISIBLE);
			holder.not_current_level.setVisibility(View.VISIBLE);
			
			holder.img_lv.setImageResource(R.drawable.lv4_not);
			break;

		case 5:
			holder.top_layout.setBackgroundResource(R.drawable.level_border);
			holder.bottom_layout
					.setBackgroundResource(R.drawable.level_bottom_gray_border);
			holder.img_user_level.setImageResource(R.drawable.user_level_hui);
			holder.current_level.setVisibility(View.INVISIBLE);
			holder.not_current_level.setVisibility(View.VISIBLE);
			
			holder.img_lv.setImageResource(R.drawable.lv5_not);
			break;

		// With getCount capped at five, positions run from 0 to 4, so no row reaches this branch.
		default:

			break;
		}

		return convertView;
	}

}

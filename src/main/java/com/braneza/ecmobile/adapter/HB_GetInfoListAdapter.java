/*
 * Binds HONGBAO records to rows of the hb_myget_item layout, showing a picture, a display name, a
 * date and an amount with a fixed unit suffix for each one. The record's bouns_type decides
 * whether the picture comes from the company logo or from the user's avatar. Child views are
 * cached in a ViewHolder kept in the view's tag, so recycled rows skip the lookups.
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

import com.braneza.ecmobile.EcmobileApp;
import com.braneza.ecmobile.protocol.HONGBAO;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telmedex.i.R;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class HB_GetInfoListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	public List<HONGBAO> list = new ArrayList<HONGBAO>();

	public int defaultPosition = 0;

	protected ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Keeps the caller's list itself, not a copy; it must be non-null because getCount and getView
	 * use it unchecked.
	 */
	public HB_GetInfoListAdapter(Context context, List<HONGBAO> data) {
		this.context = context;
		this.list = data;
		this.inflater = LayoutInflater.from(this.context);
		init(defaultPosition);
	}

	private void init(int defaultPosition) {

	}

	@Override
	public int getCount() {
		return list.size();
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
		// 公用
		private ImageView img_userimg;
		private TextView tv_name;
		private TextView tv_date;
		private TextView tv_num;
		private TextView tv_state;
		private LinearLayout layout;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.hb_myget_item, null);

			holder.layout = (LinearLayout) convertView
					.findViewById(R.id.layout);
			holder.img_userimg = (ImageView) convertView
					.findViewById(R.id.img_userimg);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			holder.tv_state = (TextView) convertView
					.findViewById(R.id.tv_state);

			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		// The position indexes the list directly, so it must be below the list's size.
		final HONGBAO hb = list.get(position);

		// Comparing from the literal side means a null bouns_type does not throw and falls to the
		// avatar branch.
		if ("3".equals(hb.bouns_type) || "4".equals(hb.bouns_type)) {
			// types 3 and 4 show the company logo
			if (!"".equals(hb.logo)) {
				// Only an exactly empty logo uses the built-in image; any other value, null
				// included, is handed to the image loader.
				imageLoader.displayImage(hb.logo, holder.img_userimg,
						EcmobileApp.options);
			} else {
				// Both branches set the image, so a recycled row never keeps the previous record's
				// picture.
				holder.img_userimg.setImageResource(R.drawable.ecmobile_logo);
			}

		} else {
			if (!"".equals(hb.avatar)) {
				imageLoader.displayImage((hb.avatar), holder.img_userimg,
						EcmobileApp.options);
			} else {
				holder.img_userimg.setImageResource(R.drawable.ecmobile_logo);
			}
		}
		// A blank nickname, or one holding the text "null", is shown as a fixed placeholder name
		// instead.
		if (StringUtils.isEmpty(hb.nicheng) || "null".equals(hb.nicheng)) {
			holder.tv_name.setText("视赚用户");
		} else {
			holder.tv_name.setText(hb.nicheng);
		}

		holder.tv_date.setText(hb.datetime);
		// With string concatenation, a get_bouns of 5 shows as 5 followed by the unit suffix, and
		// a null one shows the word null before it.
		holder.tv_num.setText(hb.get_bouns + "元宝");

		return convertView;
	}

}

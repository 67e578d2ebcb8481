/*
 * Binds HONGBAO records to clickable rows of the hb_myget_item layout. Each row shows a picture,
 * the record's content, a "from" line with the sender and the date, and the amount with a unit
 * suffix. bouns_type 3 or 4 marks a company record, which uses the company logo, the company name
 * and the enterprise detail screen. Every other type uses the user's avatar, the nickname or user
 * name, and the general detail screen. Tapping a row serializes its record to JSON and passes it
 * to the chosen activity.
 */
package com.braneza.ecmobile.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braneza.ecmobile.EcmobileApp;
import com.braneza.ecmobile.activity.hongbao.HB_GetEnterpriseActivity;
import com.braneza.ecmobile.activity.hongbao.HB_GetInfoActivity;
import com.braneza.ecmobile.protocol.HONGBAO;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telmedex.i.R;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class HB_MyGetListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	public List<HONGBAO> list = new ArrayList<HONGBAO>();

	public int defaultPosition = 0;

	protected ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * The context is also used to start activities on click, and it must be an Activity because
	 * the click handler casts it to one.
	 */
	public HB_MyGetListAdapter(Context context, List<HONGBAO> data) {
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

		// hb is final so that the click listener created below captures this row's record.
		final HONGBAO hb = list.get(position);

		if ("3".equals(hb.bouns_type) || "4".equals(hb.bouns_type)) {
			// types 3 and 4 show the company logo
			if (!"".equals(hb.logo)) {
				imageLoader.displayImage(hb.logo, holder.img_userimg,
						EcmobileApp.options);
			} else {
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
		// The row title is the record's content, not a person's name.
		holder.tv_name.setText(hb.content);
		// Uses the same type test as the picture above, so company rows pair the logo with the
		// company name.
		if (("3".equals(hb.bouns_type)) || "4".equals(hb.bouns_type)) {
			holder.tv_date.setText("来自" + hb.company + " " + hb.datetime);
		} else {
			// Falls back to user_name when the nickname is blank or the text "null": for example,
			// nicheng "null" and user_name "u123" give the prefix, u123, a space, and then the
			// date.
			if (StringUtils.isEmpty(hb.nicheng) || "null".equals(hb.nicheng)) {
				holder.tv_date.setText("来自" + hb.user_name + " " + hb.datetime);
			} else {
				holder.tv_date.setText("来自" + hb.nicheng + " " + hb.datetime);
			}

		}
		holder.tv_num.setText(hb.get_bouns + "元宝");
		// A new listener replaces the old one on every bind, so a recycled row opens the record it
		// now shows.
		holder.layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					if ("3".equals(hb.bouns_type)
							|| "4".equals(hb.bouns_type)) {
						Intent intent = new Intent(context,
								HB_GetEnterpriseActivity.class);
						// Both branches pass the record as a JSON string under the same "hongbao"
						// key.
						intent.putExtra("hongbao", hb.toJson().toString());
						// overridePendingTransition only takes effect when it is called right
						// after startActivity, so it must stay directly after this call.
						context.startActivity(intent);
						((Activity) context).overridePendingTransition(
								R.anim.push_right_in, R.anim.push_right_out);
					} else {
						Intent intent = new Intent(context,
								HB_GetInfoActivity.class);
						intent.putExtra("hongbao", hb.toJson().toString());
						context.startActivity(intent);
						((Activity) context).overridePendingTransition(
								R.anim.push_right_in, R.anim.push_right_out);
					}
				} catch (JSONException e) {
					// If toJson throws, no activity is started and the tap only logs the stack
					// trace.
					e.printStackTrace();
				}

			}
		});

		return convertView;
	}

}

/*
 * Shows the red packets the user sent, one hb_myget_item row per HONGBAO, with avatar, message,
 * date, amount in 元宝 and a state label. Views are cached in a ViewHolder stored as the row's tag.
 * A tap on the row's layout turns the packet into JSON and opens HB_SendInfoActivity with it in
 * the "hongbao" extra, sliding in from the right. For that slide the context must be an Activity.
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
import com.braneza.ecmobile.activity.hongbao.HB_SendInfoActivity;
import com.braneza.ecmobile.protocol.HONGBAO;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telmedex.i.R;

import java.util.List;

import org.json.JSONException;

/**
 * Rows of the red packets I sent: message, date, amount and state; a tap opens the packet's
 * details.
 */
public class HB_MySendListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Read on every getCount and getView call, so changes to it show after notifyDataSetChanged.
	 */
	public List<HONGBAO> list;

	protected ImageLoader imageLoader = ImageLoader.getInstance();

	public HB_MySendListAdapter(Context context, List<HONGBAO> data) {
		this.context = context;
		this.list = data;
		this.inflater = LayoutInflater.from(this.context);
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

	/**
	 * Holds a row's views so that findViewById runs only when the row is first inflated.
	 */
	class ViewHolder {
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
			holder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
			holder.img_userimg = (ImageView) convertView.findViewById(R.id.img_userimg);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
			// The holder is kept as the view's tag, so a recycled view supplies its holder in the
			// else branch.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final HONGBAO hb = list.get(position);
		// An empty avatar string shows the app logo instead of a downloaded image; either way the
		// image is set again, so a recycled row never keeps the previous packet's picture.
		if (!"".equals(hb.avatar)) {
			imageLoader.displayImage(hb.avatar, holder.img_userimg, EcmobileApp.options);
		} else {
			holder.img_userimg.setImageResource(R.drawable.ecmobile_logo);
		}
		holder.tv_name.setText(hb.content);
		holder.tv_date.setText(hb.datetime);
		// The amount is shown in 元宝. Below, any state other than 1 or 2, such as 0, is labelled
		// expired.
		holder.tv_num.setText(hb.bouns + "元宝");
		// 1 not all claimed, 2 all claimed, 3 expired
		holder.tv_state.setText(hb.state == 1 ? "未领完" : hb.state == 2 ? "已领完" : "已过期");
		holder.layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Intent intent = new Intent(context, HB_SendInfoActivity.class);
					// The whole packet travels as a JSON string; if toJson throws, the screen is
					// not opened and the error is only printed.
					intent.putExtra("hongbao", hb.toJson().toString());
					// The cast on the next line requires the adapter's context to be an Activity
					// for the slide animation.
					context.startActivity(intent);
					((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		return convertView;
	}
}

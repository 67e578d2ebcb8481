/*
 * Shows a user's allies from DISTRIBUTE_USER entries, each row with an avatar, name, order count
 * and commission, and opens that ally's order list when the row is tapped. Rows are reused through
 * a ViewHolder kept as the view's tag. The level given to the constructor is not shown in the row,
 * but is passed to E9_DisOrderActivity together with the ally's user id.
 */
package com.braneza.ecmobile.adapter;

import android.annotation.SuppressLint;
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
import com.braneza.ecmobile.activity.E9_DisOrderActivity;
import com.braneza.ecmobile.protocol.DISTRIBUTE_USER;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telmedex.i.R;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class E9_MyAllyAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	public List<DISTRIBUTE_USER> list = new ArrayList<DISTRIBUTE_USER>();
	
	/**
	 * Forwarded unchanged as the "level" extra on every row's click.
	 */
	private String level="1";

	public int index = 0;

	protected ImageLoader imageLoader = ImageLoader.getInstance();

	public E9_MyAllyAdapter(Context context, List<DISTRIBUTE_USER> list,String level) {
		this.context = context;
		this.list = list;
		this.level=level;
		inflater = LayoutInflater.from(context);
		init(index);
	}

	private void init(int i) {
		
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
	public int getViewTypeCount() {
		if (list != null) {
			list.size();
		}
		return 1;
	}
	
	@Override
	public int getItemViewType(int position) {
		return 1;
	}
	
	@SuppressLint("InflateParams") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.e9_myally_item, null);
			holder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
			holder.img = (ImageView) convertView.findViewById(R.id.img_userimg);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_ordernum = (TextView) convertView.findViewById(R.id.tv_ordernum);
			holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final DISTRIBUTE_USER ally = list.get(position);
		// Tries avatar first, then headimg, and uses the placeholder only when both are empty.
		// Setting the placeholder explicitly keeps a reused row from showing the previous ally's
		// picture.
		if (!"".equals(ally.avatar)) {
			imageLoader.displayImage(ally.avatar, holder.img, EcmobileApp.options);
		} else if(!"".equals(ally.headimg)) {
			imageLoader.displayImage(ally.headimg, holder.img, EcmobileApp.options);
		}else {
			holder.img.setImageResource(R.drawable.profile_no_avarta_icon2);
		}
		
		// An empty nickname, or the literal text "null", shows a fixed label in place of a name.
		if (StringUtils.isEmpty(ally.nicheng)||"null".equals(ally.nicheng)) {
			holder.tv_name.setText("我的盟友");
		} else {
			holder.tv_name.setText(ally.nicheng);
		}
		
		// The order count and the commission each get a fixed text prefix.
		holder.tv_ordernum.setText("订单数量："+ally.order_num);
		holder.tv_money.setText("提成金额："+ally.setmoney);
		
		// A new listener is attached on every call and captures the final ally variable, so a
		// reused row opens the orders of the ally it now shows.
		holder.layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it=new Intent(context,E9_DisOrderActivity.class);
				// FLAG_ACTIVITY_NEW_TASK lets startActivity work even when context is not an
				// Activity, such as an application context.
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				it.putExtra("user_id", ally.user_id);
				it.putExtra("level", level);
				context.startActivity(it);
			}
		});
		
		
		return convertView;
	}

	class ViewHolder {
		private LinearLayout layout;
		private ImageView img;
		private TextView tv_name;
		private TextView tv_ordernum;
		private TextView tv_money;
	}
}

/*
 * Shows distribution orders, one row each: order number, goods amount, a percentage rate, settled
 * amount and a status label. Rows are reused through a ViewHolder kept as the view's tag. The rate
 * arrives as a fraction in a string and the status as a code string, and getView converts both for
 * display.
 */
package com.braneza.ecmobile.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braneza.ecmobile.protocol.DISTRIBUTE_ORDER;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telmedex.i.R;

import java.util.ArrayList;
import java.util.List;

public class E9_DisOrderAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	public List<DISTRIBUTE_ORDER> list = new ArrayList<DISTRIBUTE_ORDER>();

	public int index = 0;

	protected ImageLoader imageLoader = ImageLoader.getInstance();

	public E9_DisOrderAdapter(Context context, List<DISTRIBUTE_ORDER> list) {
		this.context = context;
		this.list = list;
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
			convertView = inflater.inflate(R.layout.e9_disorder_item, null);
			holder.order_no = (TextView) convertView.findViewById(R.id.order_no);
			holder.order_money = (TextView) convertView.findViewById(R.id.order_money);
			holder.level_money = (TextView) convertView.findViewById(R.id.level_money);
			holder.set_money = (TextView) convertView.findViewById(R.id.set_money);
			holder.is_separate = (TextView) convertView.findViewById(R.id.is_separate);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		DISTRIBUTE_ORDER order = list.get(position);
		holder.order_no.setText(order.order_sn);		
		holder.order_money.setText(order.goods_amount);
		float levelMoney=0;
		try {
			// A non-numeric level_money throws NumberFormatException, which is caught, so the rate
			// stays 0 and shows as 0%.
			levelMoney=Float.parseFloat(order.level_money);
		} catch (NumberFormatException e) {
		}
		
		// Multiplies by 100 and truncates toward zero: "0.125" becomes 12.5 and then 12%.
		holder.level_money.setText(((int)(100*levelMoney))+"%");
		holder.set_money.setText(order.set_money);
		// Sets a default first: code "1" gets one label, and every other code gets the label that
		// code "0" also gets.
		holder.is_separate.setText("1".equals(order.is_separate)?"已分成":"未分成");
		
		// Codes "0" to "3" each map to their own label and replace the default. Any other code
		// keeps the default set on the line above.
		if ("0".equals(order.is_separate)) {
			holder.is_separate.setText("未分成");
		} else if ("1".equals(order.is_separate)) {
			holder.is_separate.setText("已分成");
		} else if ("2".equals(order.is_separate)) {
			holder.is_separate.setText("已取消");
		} else if ("3".equals(order.is_separate)) {
			holder.is_separate.setText("已撤消");
		}
		return convertView;
	}

	class ViewHolder {
		private TextView order_no;
		private TextView order_money;
		private TextView level_money;
		private TextView set_money;
		private TextView is_separate;
	}
}

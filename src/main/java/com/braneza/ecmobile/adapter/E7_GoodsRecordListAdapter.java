/*
 * Shows a list of GOODS, one per row. Each row reuses the b1_product_item layout and
 * TwoGoodItemCell.bindItem, so it looks and behaves like a product-list item.
 */
package com.braneza.ecmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.braneza.ecmobile.component.TwoGoodItemCell;
import com.braneza.ecmobile.protocol.GOODS;
import com.telmedex.i.R;

import java.util.List;

/**
 * The browsed goods, one a row; tapping one opens it again.
 */
public class E7_GoodsRecordListAdapter extends BaseAdapter {
	private Context context;
	private List<GOODS> list;

	public E7_GoodsRecordListAdapter(Context context, List<GOODS> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated only for a new row; bindItem sets the image, text and click target again
			// each time.
			convertView = LayoutInflater.from(context).inflate(R.layout.b1_product_item, null);
		}
		GOODS goods = list.get(position);
		// The price shown is promote_price after a yuan sign, and the id passed here is the one a
		// tap sends to the product screen.
		TwoGoodItemCell.bindItem(convertView, goods.id, goods.name, goods.img, "￥" + goods.promote_price);
		return convertView;
	}
}

/*
 * Adapts a flat list of SIMPLEGOODS into rows of two, each row a TwoGoodItemCell bound to a
 * two-item slice of the list.
 */
package com.braneza.ecmobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.braneza.BeeFramework.adapter.BeeBaseAdapter;
import com.braneza.ecmobile.component.TwoGoodItemCell;
import com.braneza.ecmobile.protocol.SIMPLEGOODS;
import com.telmedex.i.R;

import java.util.ArrayList;

/**
 * Goods two to a row, each row a TwoGoodItemCell.
 */
public class B1_ProductListAdapter extends BeeBaseAdapter {

	public B1_ProductListAdapter(Context context, ArrayList<SIMPLEGOODS> dataList) {
		super(context, dataList);
	}

	@Override
	public int getCount() {
		// Rounds up so that an odd count gets a last row with one item: 5 goods give (5 + 1) / 2 =
		// 3 rows.
		return (dataList.size() + 1) / 2;
	}

	@Override
	protected BeeCellHolder createCellHolder(View cellView) {
		// No holder is used; the cell view binds its own data.
		return null;
	}

	@Override
	protected View bindData(int position, View cellView, ViewGroup parent, BeeCellHolder holder) {
		((TwoGoodItemCell) cellView).bindData(dataList.subList(position * 2, Math.min(dataList.size(), position * 2 + 2)));
		return cellView;
	}

	@Override
	public View createCellView() {
		return mInflater.inflate(R.layout.b1_product_call, null);
	}
}

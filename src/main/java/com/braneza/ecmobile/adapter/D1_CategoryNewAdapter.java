/*
 * Lists categories by name and turns a tap into a new goods search. createCellView inflates the
 * row, createCellHolder caches its label, and bindData writes the name and wires the click. The
 * click writes a filter onto the fragment and passes that same object to the goods list model, so
 * both read one filter.
 */
package com.braneza.ecmobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braneza.BeeFramework.adapter.BeeBaseAdapter;
import com.braneza.ecmobile.fragment.D1_CategoryNewFragment;
import com.braneza.ecmobile.model.GoodsListModel;
import com.braneza.ecmobile.protocol.CATEGORY;
import com.braneza.ecmobile.protocol.FILTER;
import com.telmedex.i.R;

import java.util.ArrayList;

public class D1_CategoryNewAdapter extends BeeBaseAdapter
{
	public D1_CategoryNewFragment fragment;
	public GoodsListModel goodsListModel;
	public D1_CategoryNewAdapter(Context context, ArrayList list, D1_CategoryNewFragment fragment, GoodsListModel goodsListModel) {
		super(context, list);
		this.fragment = fragment;
		this.goodsListModel = goodsListModel;
	}

	@Override
	protected BeeCellHolder createCellHolder(View cell)
	{
		CategoryHolder holder = new CategoryHolder();
		holder.categoryName = (TextView) cell.findViewById(R.id.category_name);
		return holder;
	}

	@Override
	protected View bindData(int position, View convertView, ViewGroup parent, BeeCellHolder holder)
	{
		final CATEGORY categoryItem = (CATEGORY)dataList.get(position);
		final CategoryHolder cell = (CategoryHolder)holder;
		cell.categoryName.setText(categoryItem.name);
		// The listener is set again on every bind, so a reused row always searches for the
		// category it now shows.
		cell.categoryName.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					// A new FILTER replaces any earlier one, so only the is_best sort and this
					// category id are set when fetchPreSearch runs.
					fragment.filter = new FILTER();
					fragment.filter.sort_by = "is_best";
					fragment.filter.category_id = String.valueOf(categoryItem.id);
					goodsListModel.fetchPreSearch(fragment.filter);
				}
		});
		return convertView;
	}

	@Override
	public View createCellView()
	{
		return mInflater.inflate(R.layout.d1_category_new_cell, null);
	}
	
	public class CategoryHolder extends BeeBaseAdapter.BeeCellHolder
	{
		TextView categoryName;
	}

}

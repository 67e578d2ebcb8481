/*
 * Shows each entry of the home model's category goods list as one CategorySellingCell row. getView
 * builds and binds every row itself, so the base adapter's holder, bind and cell hooks just return
 * null here. Each position is its own view type, so a recycled view only goes back to the position
 * it came from.
 */
package com.braneza.ecmobile.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.braneza.BeeFramework.adapter.BeeBaseAdapter;
import com.braneza.ecmobile.component.CategorySellingCell;
import com.braneza.ecmobile.model.HomeModel;
import com.braneza.ecmobile.protocol.CATEGORYGOODS;
import com.telmedex.i.R;

public class D1_CategoryAdapter extends BeeBaseAdapter
{
	protected static final int TYPE_HOTSELL = 0;
	protected static final int TYPE_CATEGORYSELL = 1;
	protected static final int TYPE_HELPSELL = 2;
	protected static final int TYPE_ICON = 3;
	private HomeModel dataModel;
	private SharedPreferences shared;
	private Activity activity;

	public D1_CategoryAdapter(Context context, HomeModel dataModel)
	{
		// The base adapter receives playersList, but the row count and the data bound in getView
		// both come from categorygoodsList.
		super(context, dataModel.playersList);
		this.dataModel = dataModel;
		activity = (Activity)context;
	    shared =  activity.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
	}

	/**
	 * The getView override below inflates and binds its cells without calling this hook, and the
	 * same holds for bindData and createCellView.
	 */
	@Override
	protected BeeCellHolder createCellHolder(View cell)
	{
		return null;
	}

	@Override
	public int getViewTypeCount()
	{
		// With getItemViewType returning the position, view types stay within this count only
		// while categorygoodsList has at most 1000 entries.
		return 1000;
	}

	@Override
	public int getCount()
	{
		return dataModel.categorygoodsList.size();
	}

	@Override
	public int getItemViewType(int position)
	{
		return position;
	}

	public int getItemViewRealType(int position)
	{
		return TYPE_CATEGORYSELL;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	protected View bindData(int position, View convertView, ViewGroup parent, BeeCellHolder holder)
	{
		return null;
	}

	@Override
	public View createCellView()
	{
		return null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View cell = null;
		// every position has its own view type, so a recycled cell comes from this position, but
		// it may show the data from before a refresh
		if(convertView == null || convertView.getClass() != CategorySellingCell.class)
		{
			// The cast checks that the layout's root is a CategorySellingCell, which bindData
			// below needs.
			cell = (CategorySellingCell)LayoutInflater.from(mContext).inflate(R.layout.b0_index_category_cell, null);
		}
		else
		{
			cell = convertView;
		}
		// Data is bound on every call, to a new cell and to a reused one alike.
		CATEGORYGOODS categorygoods = dataModel.categorygoodsList.get(position);
		((CategorySellingCell)cell).bindData(categorygoods);
		return cell;
	}

}

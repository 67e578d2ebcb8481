/*
 * Shows a user's bonus entries, one row each, from BONUS objects held in the base adapter's
 * dataList. createCellHolder looks up the row's four labels once, and bindData fills them from the
 * bonus at the given position.
 */
package com.braneza.ecmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braneza.BeeFramework.adapter.BeeBaseAdapter;
import com.braneza.ecmobile.protocol.BONUS;
import com.telmedex.i.R;

import java.util.ArrayList;

public class E3_MyBonusAdapter extends BeeBaseAdapter
{
	public class BonusCellHolder extends BeeBaseAdapter.BeeCellHolder
	{
		TextView tv_BonusPrice, tv_BonusName,tv_MinGoodsAmount, tv_BonusExpDate;

	}

	public E3_MyBonusAdapter(Context context, ArrayList<?> list) {
		super(context, list);
	}

	@Override
	protected BeeCellHolder createCellHolder(View cell)
	{
		BonusCellHolder holder = new BonusCellHolder();
		holder.tv_BonusPrice = (TextView) cell.findViewById(R.id.tv_BonusPrice);
		holder.tv_BonusName = (TextView) cell.findViewById(R.id.tv_BonusName);
		holder.tv_MinGoodsAmount = (TextView) cell.findViewById(R.id.tv_MinGoodsAmount);
		holder.tv_BonusExpDate = (TextView) cell.findViewById(R.id.tv_BonusExpDate);
		return holder;
	}

	@Override
	protected View bindData(int position, View convertView, ViewGroup parent, BeeCellHolder holder)
	{
		// Every list entry must be a BONUS, or this cast fails. The minimum amount is wrapped in
		// fixed text, and each date keeps only its first ten characters, so both date strings must
		// be at least ten characters long or substring throws.
		BONUS bonus = (BONUS) dataList.get(position);
		((BonusCellHolder) holder).tv_BonusPrice.setText(bonus.type_money);
		((BonusCellHolder) holder).tv_BonusName.setText(bonus.type_name);
		((BonusCellHolder) holder).tv_MinGoodsAmount.setText("满" + bonus.min_goods_amount + "元可用");
		
		((BonusCellHolder) holder).tv_BonusExpDate.setText(bonus.use_start_date.substring(0, 10)+"--"+bonus.use_end_date.substring(0, 10));
		
		return convertView;

	}

	@Override
	public View createCellView()
	{
		LayoutInflater inflater = LayoutInflater.from(mContext);
		return inflater.inflate(R.layout.e3_mybouns_item, null);
	}
}

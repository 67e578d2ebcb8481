/*
 * Lays out topic goods as a sectioned list with pinned headers: each entry of response.goodslist
 * becomes one section, whose header shows its title and whose rows each hold up to two goods.
 * getCountForSection turns a section's goods count into a row count, and getItemView cuts the
 * matching one- or two-item slice from the same goods list, so the two methods must stay in step.
 * The response is held by reference and read again on every call.
 */
package com.braneza.ecmobile.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.external.pinnedheaderlistview.SectionedBaseAdapter;
import com.braneza.ecmobile.component.TwoGoodItemCell;
import com.braneza.ecmobile.protocol.SIMPLEGOODS;
import com.braneza.ecmobile.protocol.TopicResponse;
import com.telmedex.i.R;

import java.util.List;

public class B9_TopicAdapter extends SectionedBaseAdapter
{
	private Activity activity;
	private TopicResponse response;
	private SharedPreferences shared;

	public B9_TopicAdapter(Context context, TopicResponse response) {
		activity = (Activity)context;
		this.response = response;
	    shared =  activity.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
	}

	@Override
	public Object getItem(int section, int position)
	{
		return null;
	}

	@Override
	public long getItemId(int section, int position)
	{
		return 0;
	}

	@Override
	public int getSectionCount()
	{
		return response.goodslist.size();
	}

	@Override
	public int getCountForSection(int section)
	{
		try
		{
			// Rounds half the goods count up: 5 goods give 5 % 2 = 1, so 5 / 2 + 1 = 3 rows, while
			// 4 goods give 2 rows. Any exception, such as a missing section or goods list, makes
			// the section empty instead of failing.
			return response.goodslist.get(section).goods.size() % 2 > 0 ? response.goodslist.get(section).goods.size() / 2 + 1 : response.goodslist.get(section).goods.size()/2;
		}
		catch(Exception e)
		{
			return 0;
		}
	}

	@Override
	public View getItemView(int section, int position, View convertView, ViewGroup parent)
	{
		TwoGoodItemCell cell; 
		// A recycled view of any other class is dropped and a fresh cell is inflated, because the
		// cast below needs a TwoGoodItemCell.
		if(convertView == null || convertView.getClass() != TwoGoodItemCell.class)
		{
			cell = (TwoGoodItemCell)LayoutInflater.from(activity).inflate(R.layout.b1_product_call, null);
		}
		else
		{
			cell = (TwoGoodItemCell)convertView;
		}
		
		// diff is the number of goods left from this row's first slot. With 5 goods, row 2 gives 5
		// - 4 = 1, so realSize becomes 1 and the slice covers only index 4.
		int diff = response.goodslist.get(section).goods.size() - position*2;
		int realSize = 2;
		if (diff < 2) {
			realSize = diff;
		}

		List<SIMPLEGOODS> data = response.goodslist.get(section).goods.subList(position*2, position*2+realSize);
		cell.bindData(data);
		return cell;
	}

	@Override
	public View getSectionHeaderView(int section, View convertView, ViewGroup parent)
	{
		View layout; 
		// Header views are reused without a class check, so any convertView passed here must
		// already contain a topic_title view.
		if(convertView == null)
		{
			layout = (FrameLayout)LayoutInflater.from(activity).inflate(R.layout.b9_topic_header, null);
		}
		else
		{
			layout = convertView;
		}
		
		TextView topic_title = (TextView)layout.findViewById(R.id.topic_title);
		topic_title.setText(response.goodslist.get(section).title);
		return layout;
	}

}

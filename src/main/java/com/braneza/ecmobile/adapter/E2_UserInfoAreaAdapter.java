/*
 * Lists one level of regions as plain TextViews built in code, and highlights the entry the caller
 * stores in current.
 */
package com.braneza.ecmobile.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braneza.ecmobile.protocol.REGIONS;

import java.util.ArrayList;

/**
 * One level of regions, one name a row; the current one is highlighted.
 */
public class E2_UserInfoAreaAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<REGIONS> list;
	/**
	 * Compared by reference in getView, so it must be the same object held in list, not an equal
	 * copy; null highlights nothing.
	 */
	public REGIONS current;

	public E2_UserInfoAreaAdapter(Context context, ArrayList<REGIONS> list) {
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
		// Recycled rows are reused, so every property is set again below, including the white
		// background of a row that is no longer current.
		TextView view = convertView != null ? (TextView) convertView : new TextView(context);
		view.setPadding(24, 24, 24, 24);
		view.setText(list.get(position).name);
		view.setBackgroundColor(list.get(position) == current ? Color.parseColor("#FADBD8") : Color.WHITE);
		view.setTextColor(Color.BLACK);
		return view;
	}
}

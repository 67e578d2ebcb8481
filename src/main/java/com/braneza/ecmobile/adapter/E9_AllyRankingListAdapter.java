/*
 * Shows a ranking of users from DISTRIBUTE_SORT entries, each row with an avatar, a display name
 * and a count. getView reuses rows through a ViewHolder kept as the view's tag and loads avatars
 * with the shared ImageLoader and EcmobileApp.options. Rows appear in the order of the caller's
 * list.
 */
package com.braneza.ecmobile.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braneza.ecmobile.EcmobileApp;
import com.braneza.ecmobile.protocol.DISTRIBUTE_SORT;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telmedex.i.R;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class E9_AllyRankingListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	public List<DISTRIBUTE_SORT> list = new ArrayList<DISTRIBUTE_SORT>();
	private String level="1";

	public int index = 0;

	protected ImageLoader imageLoader = ImageLoader.getInstance();

	public E9_AllyRankingListAdapter(Context context, List<DISTRIBUTE_SORT> list,String level) {
		this.context = context;
		// The caller's list object itself is kept, not a copy, so the caller's changes appear once
		// the adapter is told to refresh.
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
		// A row is inflated only when none is offered for reuse. Its views are found once and kept
		// in the holder tag, so later calls skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.e9_allyranking_item, null);
			holder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
			holder.img_userimg = (ImageView) convertView.findViewById(R.id.img_userimg);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final DISTRIBUTE_SORT rankedUser = list.get(position);
		// The placeholder is set explicitly in the else branch, so a reused row never keeps the
		// previous user's avatar.
		if (!"".equals(rankedUser.avatar)) {
			imageLoader.displayImage(rankedUser.avatar, holder.img_userimg, EcmobileApp.options);
		} else {
			holder.img_userimg.setImageResource(R.drawable.profile_no_avarta_icon2);
		}
		
		// An empty nickname, or the literal text "null", falls back to user_name.
		if (StringUtils.isEmpty(rankedUser.nicheng)||"null".equals(rankedUser.nicheng)) {
			holder.tv_name.setText(rankedUser.user_name);
		} else {
			holder.tv_name.setText(rankedUser.nicheng);
		}
		// The count is followed by a fixed suffix.
		holder.tv_num.setText(rankedUser.num+"人");
		
		return convertView;
	}

	class ViewHolder {
		private LinearLayout layout;
		private ImageView img_userimg;
		private TextView tv_name;
		private TextView tv_num;
	}
}

/*
 * Shows wallet records from an SZ_WalletRecordList, one row each, using the layout resource given
 * to the constructor. getView builds a new row on every call and picks the amount text from the
 * record's pay_points sign, pay_type and user_money. A callback can be registered through
 * setOnChoseClickListener.
 */
package com.braneza.ecmobile.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telmedex.i.R;
import com.telmedex.i.protocol.SZ_WalletRecordList;

public class E3_MyIntegralAdapter extends BaseAdapter {
	private OnChoseClickListener mOnChoseClick=null;
	private LayoutInflater layoutInflater;
	private SZ_WalletRecordList list=null;
	private Context context;
	private int resource;
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	public E3_MyIntegralAdapter(Context context,SZ_WalletRecordList data,int resource){
		this.context=context;
		layoutInflater = LayoutInflater.from(context);
		this.list=data;
		this.resource=resource;
	}
	public void setOnChoseClickListener(OnChoseClickListener onChoseClickListener){
		this.mOnChoseClick=onChoseClickListener;
	}
	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return list!=null?list.size():0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// convertView is not reused. Each call inflates the constructor's layout, which must
		// contain tv_time, tv_dece and tv_point.
		View view = layoutInflater.inflate(resource, null);
		TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
		TextView tv_dece = (TextView) view.findViewById(R.id.tv_dece);
		TextView tv_point = (TextView) view.findViewById(R.id.tv_point);
		tv_time.setText(list.get(position).change_time());
		tv_dece.setText(list.get(position).change_desc());
		
		// A leading "-" means pay_points already carries its sign; otherwise "+" is prepended. An
		// empty pay_type switches the amount to user_money plus a fixed suffix, but pay_points
		// still decides the sign. For example, pay_points "5" with pay_type "" shows "+" then
		// user_money, while "-5" with pay_type T shows "-5T".
		if(list.get(position).pay_points().startsWith("-")){
			if("".equals(list.get(position).pay_type())){
				tv_point.setText(list.get(position).user_money()+"元");
			}else{
				tv_point.setText(list.get(position).pay_points()+list.get(position).pay_type());
			}
		}else{
			if("".equals(list.get(position).pay_type())){
				tv_point.setText("+"+list.get(position).user_money()+"元");
			}else{
				tv_point.setText("+"+list.get(position).pay_points()+list.get(position).pay_type());
			}
		}
		return view;
	}
	public interface OnChoseClickListener{
		public void OnClick(boolean b,int position);
	}
}

/*
 * Lists wallet records from an SZ_WalletRecordList, each row showing when the change happened, its
 * description, and its points with an explicit sign and a unit suffix.
 */
package com.braneza.ecmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telmedex.i.R;
import com.telmedex.i.protocol.SZ_WalletRecordList;

public class TELMEDEX_MyWallteAdapter extends BaseAdapter {
    private Context context;
    private SZ_WalletRecordList list;
    private LayoutInflater layoutInflater;
    private int resource;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private OnChoseClickListener mOnChoseClick;

    public TELMEDEX_MyWallteAdapter(Context context, SZ_WalletRecordList data, int resource) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(this.context);
        this.list = data;
        this.resource = resource;
    }

    public void setOnChoseClickListener(OnChoseClickListener onChoseClickListener) {
        mOnChoseClick = onChoseClickListener;
    }

    public interface OnChoseClickListener {
        public void OnClick(boolean isPlay, int position);
    }

    @Override
    public int getCount() {
        // A null record list yields no rows.
        return list != null ? list.size() : 0;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflates a new view for every row and ignores convertView; the resource layout must hold
        // tv_time, tv_dece and tv_point.
        View view = layoutInflater.inflate(resource, null);
        TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
        TextView tv_dece = (TextView) view.findViewById(R.id.tv_dece);
        TextView tv_point = (TextView) view.findViewById(R.id.tv_point);

        tv_time.setText(list.get(position).change_time());
        tv_dece.setText(list.get(position).change_desc());

        // Negative amounts already carry their minus sign and are shown as given, while any other
        // value gets a plus in front: -20 stays -20, 15 becomes +15, and 0 becomes +0, each
        // followed by the unit suffix. pay_points must be non-null for startsWith.
        if (list.get(position).pay_points().startsWith("-")) {
            tv_point.setText((list.get(position).pay_points() + "元宝"));
        } else {
            tv_point.setText("+" + list.get(position).pay_points() + "元宝");
        }

        return view;
    }
}

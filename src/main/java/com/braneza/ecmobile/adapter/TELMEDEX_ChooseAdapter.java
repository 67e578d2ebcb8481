/*
 * Lists the options of an OptionList, one row per option, showing each option's answer text and a
 * check image that is visible only while the option reports itself chosen.
 */
package com.braneza.ecmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telmedex.i.R;
import com.telmedex.i.protocol.OptionList;

public class TELMEDEX_ChooseAdapter extends BaseAdapter {
    private Context context;
    private OptionList list;
    private LayoutInflater layoutInflater;
    private int resource;

    /**
     * Holds a single listener; each call to the setter replaces the previous one.
     */
    private OnChoseClickListener mOnChoseClick;

    public void setOnChoseClickListener(OnChoseClickListener onChoseClickListener) {
        mOnChoseClick = onChoseClickListener;
    }

    public interface OnChoseClickListener {
        public void OnClick(boolean isPlay, int position);
    }

    public TELMEDEX_ChooseAdapter(Context context, OptionList data, int resource) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(this.context);
        this.list = data;
        this.resource = resource;
    }

    @Override
    public int getCount() {
        // A null OptionList gives zero rows instead of failing.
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
        // A fresh view is inflated on every call and convertView is not reused, so no state
        // carries between rows; the resource layout must contain tv_item and img_chose.
        View view = layoutInflater.inflate(resource, null);
        TextView tv_item = (TextView) view.findViewById(R.id.tv_item);
        ImageView img_chose = (ImageView) view.findViewById(R.id.img_chose);
        tv_item.setText(list.get(position).answer());
        // GONE rather than INVISIBLE, so an unchosen row reserves no space for the check.
        if (list.get(position).isChoose()) {
            img_chose.setVisibility(View.VISIBLE);
        } else {
            img_chose.setVisibility(View.GONE);
        }

        return view;
    }
}

/*
 * Binds each entry of an SZ_AdvertisementList into a row inflated from a caller-supplied layout,
 * showing a loaded image, a type icon, a title, a description and a date. In edit mode each row
 * also shows a checkbox. Its ticked state is read from the entry's isChose(), and each click is
 * passed with the row position to the listener registered through setOnChoseClickListener. The
 * adapter never writes the chosen state back to the entry itself.
 */
package com.braneza.ecmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.external.activeandroid.util.Log;
import com.braneza.ecmobile.EcmobileApp;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telmedex.i.R;
import com.telmedex.i.protocol.SZ_AdvertisementList;

public class TELMEDEX_liulanrecordAdapter extends  BaseAdapter {

    /**
     * ImageLoader.getInstance() returns one shared loader, which fetches and sets row images
     * asynchronously.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    private SZ_AdvertisementList list;
    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * Layout inflated for every new row; it must contain every view id looked up in getView.
     */
    private int resource;
    private OnChoseClickListener mOnChoseClick;
    /**
     * Set only in the constructor, so switching the checkbox display means building a new adapter.
     */
    private boolean isEdit;


    public TELMEDEX_liulanrecordAdapter(Context context, SZ_AdvertisementList data, int resource,boolean isEdit) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.list = data;
        this.resource = resource;
        this.isEdit = isEdit;
    }
    /**
     * Until a listener is set, checkbox clicks change only the box itself.
     */
    public void setOnChoseClickListener(OnChoseClickListener onChoseClickListener) {
        mOnChoseClick = onChoseClickListener;
    }
    public interface OnChoseClickListener
    {
        /**
         * isCheck is the checkbox state after the click and postion is the row index.
         */
        public void OnClick(boolean isCheck, int postion);
    }


    @Override
    public int getCount() {
        // A null list yields zero rows, so getView is never asked for one.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is, so every view below must be reset on each bind.
        if (convertView == null) {
            convertView = layoutInflater.inflate(resource, null);
        }


        ImageView img_mainImg = (ImageView) convertView.findViewById(R.id.img_mainImg);
        ImageView img_type = (ImageView) convertView.findViewById(R.id.img_type);
        TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
        TextView tv_dece = (TextView) convertView.findViewById(R.id.tv_dece);
        TextView tv_date = (TextView) convertView.findViewById(R.id.tv_lll);
        final CheckBox cb_checkBox = (CheckBox) convertView.findViewById(R.id.cb_checkBox);
        if (isEdit){
            cb_checkBox.setVisibility(View.VISIBLE);
        }else {
            cb_checkBox.setVisibility(View.GONE);
        }
        // Restored from the model on every bind so a recycled row does not keep the previous row's
        // tick.
        cb_checkBox.setChecked(list.get(position).isChose());
        Log.v("ssss","进入SHIZHUAN_liulanrecordAdapter");
        // Each bind replaces the listener, so a recycled checkbox reports the position it
        // currently shows.
        cb_checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.v("ssss","点击了"+cb_checkBox.isChecked());
                if(null != mOnChoseClick)
                    mOnChoseClick.OnClick(cb_checkBox.isChecked(), position);

            }
        });


        imageLoader.displayImage(list.get(position).icon(), img_mainImg, EcmobileApp.options);
        Log.v("ssss", list.get(position).icon());
        // Exact, case-sensitive match on the type string selects the icon, e.g. "VIDEO" gives
        // icon_vedio.
        if (list.get(position).type().equals("IMGTEXT")) {
            img_type.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_tuwen));
        } else if (list.get(position).type().equals("VIDEO")) {
            img_type.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_vedio));
        } else if (list.get(position).type().equals("LINK")) {
            img_type.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_link));
        }

        tv_title.setText(list.get(position).title());
        tv_dece.setText(list.get(position).desc());
        tv_date.setText(list.get(position).date());

        return convertView;
    }


}

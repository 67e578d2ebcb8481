/*
 * Drives a four-tab bottom menu held in an existing view. The constructor finds each tab's label,
 * icon and container, then attaches click handlers that forward a position to an optional
 * OnMainTabMenuListener. Highlighting is left to the caller: clearSelection paints every label
 * gray with its plain icon, and each set*Button method paints one label red with its active icon
 * without touching the others. To show a single selected tab, call clearSelection first and then
 * the matching set*Button.
 */
package com.telmedex.i.View;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmedex.i.R;

public class MainTabMenuView {

    private TextView tiv_tv_three;
    private TextView tiv_tv_home;
    private TextView tiv_tv_two;
    private TextView tiv_tv_cart;
    private ImageView tiv_img_home;
    private LinearLayout tiv_ll_home;
    private ImageView tiv_img_two;
    private LinearLayout tiv_ll_two;
    private ImageView tiv_img_cart;
    private LinearLayout tiv_ll_cart;
    private ImageView tiv_img_three;
    private LinearLayout tiv_ll_three;
    /**
     * Used only to resolve the tab colors from resources.
     */
    private Context context;
    /**
     * tabView must contain all twelve ids looked up below; listeners are attached last, after
     * every container field is assigned.
     */
    public MainTabMenuView(Context mContext, View tabView) {
        context = mContext;
        tiv_tv_three = (TextView) tabView.findViewById(R.id.tiv_tv_three);
        tiv_tv_home = (TextView) tabView.findViewById(R.id.tiv_tv_home);
        tiv_tv_two = (TextView) tabView.findViewById(R.id.tiv_tv_two);
        tiv_tv_cart = (TextView) tabView.findViewById(R.id.tiv_tv_cart);
        tiv_img_home = (ImageView) tabView.findViewById(R.id.tiv_img_home);//正常显示的
        tiv_ll_home = (LinearLayout) tabView.findViewById(R.id.tiv_ll_home);
        tiv_img_two = (ImageView) tabView.findViewById(R.id.tiv_img_two);
        tiv_ll_two = (LinearLayout) tabView.findViewById(R.id.tiv_ll_two);
        tiv_img_cart = (ImageView) tabView.findViewById(R.id.tiv_img_cart);
        tiv_ll_cart = (LinearLayout) tabView.findViewById(R.id.tiv_ll_cart);
        tiv_img_three = (ImageView) tabView.findViewById(R.id.tiv_img_three);
        tiv_ll_three = (LinearLayout) tabView.findViewById(R.id.tiv_ll_three);
        mListener();
    }

    public void setHomeButton() {
        tiv_tv_home.setTextColor(context.getResources().getColor(R.color.sz_tab_red));
        tiv_img_home.setImageResource(R.drawable.tab_second_activi);
    }

    public void setTwoButton() {
        tiv_tv_two.setTextColor(context.getResources().getColor(R.color.sz_tab_red));
        tiv_img_two.setImageResource(R.drawable.tab_main_activi);
    }

    public void setCartButton() {
        tiv_tv_cart.setTextColor(context.getResources().getColor(R.color.sz_tab_red));
        tiv_img_cart.setImageResource(R.drawable.tab_cart_activi);
    }

    public void setThreeButton() {
        tiv_tv_three.setTextColor(context.getResources().getColor(R.color.sz_tab_red));
        tiv_img_three.setImageResource(R.drawable.tab_three_activi);
    }


    /**
     * Each icon set here is the inactive counterpart of the one its set*Button method uses, for
     * example tab_cart against tab_cart_activi.
     */
    public void clearSelection() {
        tiv_tv_home.setTextColor(context.getResources().getColor(R.color.sz_tab_gray));
        tiv_tv_two.setTextColor(context.getResources().getColor(R.color.sz_tab_gray));
        tiv_tv_cart.setTextColor(context.getResources().getColor(R.color.sz_tab_gray));
        tiv_tv_three.setTextColor(context.getResources().getColor(R.color.sz_tab_gray));

        tiv_img_home.setImageResource(R.drawable.tab_second);
        tiv_img_two.setImageResource(R.drawable.tab_main);
        tiv_img_cart.setImageResource(R.drawable.tab_cart);
        tiv_img_three.setImageResource(R.drawable.tab_three);
    }

    /**
     * Each handler reads mOnMainTabMenuListener at click time, so a listener set after
     * construction still receives clicks, and taps before any is set are ignored.
     */
    private void mListener() {
        tiv_ll_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnMainTabMenuListener != null){
                    mOnMainTabMenuListener.onClick(0);
                }
            }
        });
        tiv_ll_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnMainTabMenuListener != null){
                    mOnMainTabMenuListener.onClick(1);
                }
            }
        });
        // Positions do not follow field order: home gives 0, two gives 1, three gives 2 and cart
        // gives 3.
        tiv_ll_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnMainTabMenuListener != null){
                    mOnMainTabMenuListener.onClick(3);
                }
            }
        });
        tiv_ll_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnMainTabMenuListener != null){
                    mOnMainTabMenuListener.onClick(2);
                }
            }
        });
    }

    /**
     * Receives 0 to 3 for the tapped tab, as mapped in mListener.
     */
    public interface OnMainTabMenuListener {
        public void onClick(int position);
    }

    /**
     * Null until setOnMainTabMenuListener is called; passing null stops clicks from being
     * forwarded.
     */
    private OnMainTabMenuListener mOnMainTabMenuListener;
    public void setOnMainTabMenuListener(OnMainTabMenuListener onMainTabMenuListener){
        mOnMainTabMenuListener = onMainTabMenuListener;
    }

}

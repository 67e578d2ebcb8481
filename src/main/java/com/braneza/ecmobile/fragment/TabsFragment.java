/*
 * Hosts a bottom bar of four tabs and swaps the content area above it. init looks up each tab's
 * layout, icon and label, gives each layout a click listener that calls OnTabSelected with a tab
 * key, and then selects "tab_one" so a page is shown from the start. OnTabSelected stores the key,
 * replaces whatever sits in R.id.fragment_container with the matching fragment tagged by that key,
 * and repaints all four icons and labels so only the chosen tab is highlighted. The cart badge
 * views are held statically, so setShoppingcartNum works without an instance once init has run;
 * onResume refreshes the badge from ShoppingCartModel.
 */
package com.braneza.ecmobile.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braneza.ecmobile.model.ShoppingCartModel;
import com.telmedex.i.R;

public class TabsFragment extends Fragment{
	
	
	/**
	 * Last tab key passed to OnTabSelected ("tab_one", "tab_two", "tab_cart" or "tab_three", or
	 * any other string a caller passes); static, so every instance shares one value.
	 */
	public static String tabName;
	
	LinearLayout tiv_ll_home;
	ImageView tiv_img_home;
	TextView tiv_tv_home;
	
	
	LinearLayout tiv_ll_two;
	ImageView tiv_img_two;
	TextView tiv_tv_two;
	
	LinearLayout tiv_ll_three;
	ImageView tiv_img_three;
	TextView tiv_tv_three;
	
	LinearLayout tiv_ll_cart;
	ImageView tiv_img_cart;
	TextView tiv_tv_cart;
	/**
	 * Static so the static setShoppingcartNum can reach them; they stay null until init has run,
	 * so the badge can only be updated after the view is inflated.
	 */
	private static LinearLayout shopping_cart_num_bg;
	private static TextView shopping_cart_num;
	
	

    private SharedPreferences shared;
	
	private SharedPreferences.Editor editor;
	
	public TabsFragment() {
	}



	/**
	 * homeFragment is built once and reused; the other three are rebuilt on every selection, so
	 * only the home page keeps its instance across tab switches.
	 */
	B0_IndexNewFragment homeFragment;
	D1_CategoryNewFragment categoryFragment;
	C0_ShoppingCartFragment cartFragment;
	E0_ProfileFragment profileFragment;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View mainView = inflater.inflate(R.layout.toolbar, container, false);
        // init ends by selecting the home tab, so a fragment transaction starts here, before the
        // preferences below are opened.
        init(mainView);
        shared=getActivity().getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
        editor=shared.edit();
        return mainView;
    }


    @Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Keeps this fragment instance across configuration changes, so fields such as
		// homeFragment survive the activity being recreated.
		setRetainInstance(true);
	}

    /**
     * 底部按钮
     *
     * */
	void init(View mainView){

        // The badge views sit in the same inflated bar as the tabs and are stored in the static
        // fields read by setShoppingcartNum.
        shopping_cart_num = (TextView) mainView.findViewById(R.id.shopping_cart_num);
        shopping_cart_num_bg = (LinearLayout) mainView.findViewById(R.id.shopping_cart_num_bg);

        tiv_tv_home = (TextView) mainView.findViewById(R.id.tiv_tv_home);
		tiv_ll_home = (LinearLayout)mainView.findViewById(R.id.tiv_ll_home);
		tiv_img_home = (ImageView)mainView.findViewById(R.id.tiv_img_home);
        tiv_ll_home.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                  OnTabSelected("tab_one");
               }
           });

        tiv_ll_two = (LinearLayout)mainView.findViewById(R.id.tiv_ll_two);
        tiv_tv_two = (TextView) mainView.findViewById(R.id.tiv_tv_two);
        tiv_img_two = (ImageView)mainView.findViewById(R.id.tiv_img_two);
        tiv_ll_two.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   OnTabSelected("tab_two");
               }
           });
		
		
		tiv_ll_cart = (LinearLayout)mainView.findViewById(R.id.tiv_ll_cart);
        tiv_tv_cart = (TextView) mainView.findViewById(R.id.tiv_tv_cart);
        tiv_img_cart = (ImageView)mainView.findViewById(R.id.tiv_img_cart);
        tiv_ll_cart.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   OnTabSelected("tab_cart");

               }
           });

        tiv_ll_three = (LinearLayout) mainView.findViewById(R.id.tiv_ll_three);
        tiv_tv_three = (TextView) mainView.findViewById(R.id.tiv_tv_three);
        tiv_img_three = (ImageView)mainView.findViewById(R.id.tiv_img_three);
        tiv_ll_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnTabSelected("tab_three");

            }
        });
		// Selects the home tab after all four listeners are attached, so the container is never
		// left empty on first display.
		OnTabSelected("tab_one");

		
	}



    /**
     * A key matching no branch still overwrites tabName, but it changes neither the container nor
     * the bar.
     */
    public void OnTabSelected(String tabName) {
        this.tabName = tabName;
        if ("tab_one".equals(tabName)) {
            // Reuse means switching away from home and back shows the same fragment object rather
            // than a fresh one.
            if (homeFragment == null) {
                homeFragment = new B0_IndexNewFragment();
            }

            FragmentTransaction transaction = getFragmentManager()
                    .beginTransaction();

            // replace removes the fragment currently in the container and adds this one; the tag
            // equals the tab key, so the shown page can be found by the same name.
            transaction.replace(R.id.fragment_container,
                    homeFragment, "tab_one");
            transaction.commit();

            // Every branch sets all four icons and colours, so the previous tab's highlight is
            // cleared: the "_activi" drawable and sz_tab_red mark the chosen tab, and the rest get
            // the plain drawable and sz_tab_gray.
            tiv_img_home.setImageResource(R.drawable.tab_second_activi);
            tiv_img_two.setImageResource(R.drawable.tab_main);
            tiv_img_cart.setImageResource(R.drawable.tab_cart);
            tiv_img_three.setImageResource(R.drawable.tab_three);

            tiv_tv_home.setTextColor(getResources().getColor(R.color.sz_tab_red));
            tiv_tv_two.setTextColor(getResources().getColor(R.color.sz_tab_gray));
            tiv_tv_cart.setTextColor(getResources().getColor(R.color.sz_tab_gray));
            tiv_tv_three.setTextColor(getResources().getColor(R.color.sz_tab_gray));

        } else if ("tab_two".equals(tabName)) {

            // A new instance on each selection, so tapping this tab twice builds and shows two
            // separate fragments in turn.
            categoryFragment = new D1_CategoryNewFragment();

            FragmentTransaction transaction = getFragmentManager()
                    .beginTransaction();
            transaction.replace(R.id.fragment_container,
                    categoryFragment, "tab_two");
            transaction.commit();

            tiv_img_home.setImageResource(R.drawable.tab_second);
            tiv_img_two.setImageResource(R.drawable.tab_main_activi);
            tiv_img_cart.setImageResource(R.drawable.tab_cart);
            tiv_img_three.setImageResource(R.drawable.tab_three);

            tiv_tv_home.setTextColor(getResources().getColor(R.color.sz_tab_gray));
            tiv_tv_two.setTextColor(getResources().getColor(R.color.sz_tab_red));
            tiv_tv_cart.setTextColor(getResources().getColor(R.color.sz_tab_gray));
            tiv_tv_three.setTextColor(getResources().getColor(R.color.sz_tab_gray));

        } else if ("tab_cart".equals(tabName)) {
            cartFragment = new C0_ShoppingCartFragment();

            FragmentTransaction transaction = getFragmentManager()
                    .beginTransaction();
            transaction.replace(R.id.fragment_container,
                    cartFragment, "tab_cart");
            transaction.commit();

            tiv_img_home.setImageResource(R.drawable.tab_second);
            tiv_img_two.setImageResource(R.drawable.tab_main);
            tiv_img_cart.setImageResource(R.drawable.tab_cart_activi);
            tiv_img_three.setImageResource(R.drawable.tab_three);

            tiv_tv_home.setTextColor(getResources().getColor(R.color.sz_tab_gray));
            tiv_tv_two.setTextColor(getResources().getColor(R.color.sz_tab_gray));
            tiv_tv_cart.setTextColor(getResources().getColor(R.color.sz_tab_red));
            tiv_tv_three.setTextColor(getResources().getColor(R.color.sz_tab_gray));

        } else if ("tab_three".equals(tabName)) {
            profileFragment = new E0_ProfileFragment();

            FragmentTransaction transaction = getFragmentManager()
                    .beginTransaction();
            transaction.replace(R.id.fragment_container,
                    profileFragment, "tab_three");
            transaction.commit();

            tiv_img_home.setImageResource(R.drawable.tab_second);
            tiv_img_two.setImageResource(R.drawable.tab_main);
            tiv_img_cart.setImageResource(R.drawable.tab_cart);
            tiv_img_three.setImageResource(R.drawable.tab_three_activi);

            tiv_tv_home.setTextColor(getResources().getColor(R.color.sz_tab_gray));
            tiv_tv_two.setTextColor(getResources().getColor(R.color.sz_tab_gray));
            tiv_tv_cart.setTextColor(getResources().getColor(R.color.sz_tab_gray));
            tiv_tv_three.setTextColor(getResources().getColor(R.color.sz_tab_red));

        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 1 with a non-null result intent reacts; every other result is left to
        // the superclass call.
        if (requestCode == 1 && data != null) {

            // As a click on the profile tab: a new fragment (replacing the one already shown would
            // remove it), and the tab bar's icons, colours and tabName with it.
            OnTabSelected("tab_three");
        }
    }

    public void onResume() {
        super.onResume();
        // Runs on every return to this screen, so the badge shows the cart count as it is now.
        setShoppingcartNum();

    }


	/**
	 * A goods_num of 0 hides the badge; any other value shows it with the count as text, e.g. 3
	 * shows "3".
	 */
	public static void setShoppingcartNum(){
		if(ShoppingCartModel.getInstance().goods_num==0){
			shopping_cart_num_bg.setVisibility(View.GONE);
		}else{
			shopping_cart_num_bg.setVisibility(View.VISIBLE);
			shopping_cart_num.setText(ShoppingCartModel.getInstance().goods_num + "");
		}
	}
	
}

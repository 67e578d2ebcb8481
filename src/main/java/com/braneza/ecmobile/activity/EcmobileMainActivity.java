package com.braneza.ecmobile.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.braneza.ecmobile.model.ShoppingCartModel;
import com.braneza.ecmobile.protocol.SESSION;
import com.telmedex.i.R;

/**
 * The main screen: the tab bar (TabsFragment) and the selected tab in fragment_container.
 */
public class EcmobileMainActivity extends FragmentActivity {
	/** Set by the coin screen: the ad screen under it goes back to the list. */
	public static boolean isGoBack = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new ShoppingCartModel(this);
		setContentView(R.layout.main);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The cart may have changed on another screen; its reply updates the tab's badge.
		if (!SESSION.getInstance().uid.equals("")) {
			ShoppingCartModel.getInstance().cartList();
		}
	}
}

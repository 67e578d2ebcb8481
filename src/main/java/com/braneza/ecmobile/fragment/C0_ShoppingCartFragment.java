/*
 * Shows the signed-in user's cart as text rows of name, quantity and price, along with a total and
 * an empty-cart view. It listens on the shared ShoppingCartModel instance from onCreateView until
 * onDestroyView, so cart replies requested by other screens refresh it too. It asks for the cart
 * only when the session has a uid.
 */
package com.braneza.ecmobile.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.fragment.BaseFragment;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.ecmobile.model.ShoppingCartModel;
import com.braneza.ecmobile.protocol.SESSION;
import com.telmedex.i.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The cart tab: the signed-in user's cart from the server.
 */
public class C0_ShoppingCartFragment extends BaseFragment implements BusinessResponse {
	private ArrayAdapter<String> rows;
	private TextView total;
	private View empty;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.c0_shopping_cart, null);
		((TextView) view.findViewById(R.id.top_view_text)).setText("购物车");
		view.findViewById(R.id.top_view_back).setVisibility(View.GONE);
		total = (TextView) view.findViewById(R.id.cart_total);
		empty = view.findViewById(R.id.null_pager);
		rows = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
		((ListView) view.findViewById(R.id.cart_list)).setAdapter(rows);
		// Registered on the shared instance. The registration is removed in onDestroyView;
		// otherwise the model would keep this fragment and update views that are gone.
		ShoppingCartModel.getInstance().addResponseListener(this);
		// An empty uid means nobody is signed in, so no request is made and the list stays empty.
		if (!SESSION.getInstance().uid.equals("")) {
			ShoppingCartModel.getInstance().cartList();
		}
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ShoppingCartModel.getInstance().removeResponseListener(this);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		if (url.endsWith("/cart/list")) {
			ShoppingCartModel cart = ShoppingCartModel.getInstance();
			// Cleared first so that a repeated reply replaces the rows instead of appending to
			// them.
			rows.clear();
			for (int i = 0; i < cart.goods_list.length(); i++) {
				JSONObject goods = cart.goods_list.getJSONObject(i);
				// getString and getInt throw on a missing field, which leaves the rows added
				// before it and skips the empty view and total below.
				rows.add(goods.getString("goods_name") + "  ×" + goods.getInt("goods_number") + "  ￥" + goods.getString("goods_price"));
			}
			// Whether the cart counts as empty follows goods_num, not the number of rows built.
			empty.setVisibility(cart.goods_num == 0 ? View.VISIBLE : View.GONE);
			// For 3 items the text reads 共3件  合计：￥ followed by goods_amount exactly as the model
			// holds it.
			total.setText("共" + cart.goods_num + "件  合计：￥" + cart.goods_amount);
		}
	}
}

/*
 * Binds one or two SIMPLEGOODS into the two item slots of a row, showing each through the static
 * bindItem, which other adapters also call for single rows. bindItem loads the small photo through
 * ImageLoader and sets the name and price text. It also makes the item open
 * B2_ProductDetailNewActivity with the goods id in the "good_id" extra.
 */
package com.braneza.ecmobile.component;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braneza.ecmobile.EcmobileApp;
import com.braneza.ecmobile.activity.B2_ProductDetailNewActivity;
import com.braneza.ecmobile.protocol.PHOTO;
import com.braneza.ecmobile.protocol.SIMPLEGOODS;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telmedex.i.R;

import java.util.List;

/**
 * A row of one or two goods (layout b1_product_call); tapping one opens its product screen.
 */
public class TwoGoodItemCell extends LinearLayout {

	public TwoGoodItemCell(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The list must hold at least one item, because the first is read without a check; only the
	 * first two items are used.
	 */
	public void bindData(List<SIMPLEGOODS> goodsList) {
		SIMPLEGOODS one = goodsList.get(0);
		bindItem(findViewById(R.id.good_item_one), one.id + "", one.name, one.img, "￥" + one.promote_price);
		View two = findViewById(R.id.good_item_two);
		// INVISIBLE keeps the second slot's space in the layout, whereas GONE would release it.
		two.setVisibility(goodsList.size() > 1 ? View.VISIBLE : View.INVISIBLE);
		if (goodsList.size() > 1) {
			SIMPLEGOODS goods = goodsList.get(1);
			bindItem(two, goods.id + "", goods.name, goods.img, "￥" + goods.promote_price);
		}
	}

	/**
	 * Shows one goods and its price in a b1_product_item view, which then opens its product screen.
	 */
	public static void bindItem(final View item, final String good_id, String name, PHOTO img, String priceText) {
		// A goods without a photo passes null as the image URL instead of failing when it reads
		// img.small.
		ImageLoader.getInstance().displayImage(img == null ? null : img.small, (ImageView) item.findViewById(R.id.good_item_photo), EcmobileApp.options);
		((TextView) item.findViewById(R.id.good_item_name)).setText(name);
		((TextView) item.findViewById(R.id.good_item_price)).setText(priceText);
		// The listener is set on every bind, so a reused view opens the goods it now shows.
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(item.getContext(), B2_ProductDetailNewActivity.class);
				it.putExtra("good_id", good_id);
				item.getContext().startActivity(it);
			}
		});
	}
}

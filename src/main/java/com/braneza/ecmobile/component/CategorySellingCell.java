/*
 * Fills a category cell: it sets the category name as a tappable title and shows up to two of the
 * category's goods in an embedded TwoGoodItemCell. The cell's child views must already be inflated
 * from its layout before bindData runs, because they are looked up by id.
 */
package com.braneza.ecmobile.component;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braneza.ecmobile.activity.B1_ProductListActivity;
import com.braneza.ecmobile.protocol.CATEGORYGOODS;
import com.braneza.ecmobile.protocol.FILTER;
import com.telmedex.i.R;

import org.json.JSONException;

/**
 * A category's name over a row of its goods (layout b0_index_category_cell); tapping the name
 * opens the category's product list.
 */
public class CategorySellingCell extends LinearLayout {

	public CategorySellingCell(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void bindData(final CATEGORYGOODS categorygoods) {
		TextView title = (TextView) findViewById(R.id.category_title);
		title.setText(categorygoods.name);
		title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Intent intent = new Intent(getContext(), B1_ProductListActivity.class);
					FILTER filter = new FILTER();
					// The numeric category id becomes the filter's string category_id, which is
					// sent as JSON in the "filter" extra.
					filter.category_id = String.valueOf(categorygoods.id);
					intent.putExtra("filter", filter.toJson().toString());
					getContext().startActivity(intent);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		TwoGoodItemCell goodsCell = (TwoGoodItemCell) findViewById(R.id.category_goods);
		if (categorygoods.goods.size() > 0) {
			// At most two goods are shown; a category with five goods gets subList(0, 2).
			goodsCell.bindData(categorygoods.goods.subList(0, Math.min(2, categorygoods.goods.size())));
		} else {
			// An empty goods list hides the goods row, because TwoGoodItemCell.bindData reads the
			// first item without checking.
			goodsCell.setVisibility(View.GONE);
		}
	}
}

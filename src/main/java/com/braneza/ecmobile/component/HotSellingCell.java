package com.braneza.ecmobile.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The home list's header cell type.
 */
public class HotSellingCell extends LinearLayout {

	public HotSellingCell(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

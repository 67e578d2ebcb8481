/*
 * Shows one product and lets a signed-in user favourite it or add it to the cart. All requests go
 * through goodDetailModel and come back to OnMessageResponse, which first checks the reply's
 * status and then picks the action by the end of the url. The goods reply fills the views and
 * stores the goods, and a cart reply shows a confirmation. Any other successful reply updates the
 * favourite button from the model's collected flag.
 */
package com.braneza.ecmobile.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.ecmobile.EcmobileApp;
import com.braneza.ecmobile.model.GoodDetailModel;
import com.braneza.ecmobile.protocol.GOODS;
import com.braneza.ecmobile.protocol.SESSION;
import com.external.activeandroid.query.Delete;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telmedex.i.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The product of the extra "good_id": picture, name, prices and description. Once shown it is
 * kept as the newest of the browsed goods. Signed in, it can be made a favourite or not, and put
 * in the cart.
 */
public class B2_ProductDetailNewActivity extends BaseActivity implements BusinessResponse {
	private GoodDetailModel goodDetailModel;
	private String good_id;
	private Button collect;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.b2_product_detail);
		setGoBack();
		setTopTitle("商品详情");
		good_id = getIntent().getStringExtra("good_id");
		goodDetailModel = new GoodDetailModel(this);
		goodDetailModel.addResponseListener(this);

		collect = (Button) findViewById(R.id.goods_collect);
		// Signed in, the toggle waits for the favourites that tell its state.
		collect.setEnabled(SESSION.getInstance().uid.equals(""));
		collect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!signedIn()) {
					return;
				}
				if (goodDetailModel.collected) {
					goodDetailModel.collectDelete(good_id);
				} else {
					goodDetailModel.collectCreate(good_id);
				}
			}
		});
		findViewById(R.id.goods_add_cart).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (signedIn()) {
					goodDetailModel.cartCreate(good_id, 1);
				}
			}
		});
		goodDetailModel.fetchGoodDetail(good_id);
	}

	private boolean signedIn() {
		if (SESSION.getInstance().uid.equals("")) {
			showMsg("请先登录");
			return false;
		}
		return true;
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// getJSONObject throws when the reply has no "status", which ends this call before any
		// branch runs.
		JSONObject responseStatus = jo.getJSONObject("status");
		if (responseStatus.optInt("succeed") != 1) {
			showMsg(responseStatus.optString("error_desc"));
		} else if (url.endsWith("/goods")) {
			GOODS goods = goodDetailModel.goods;
			ImageLoader.getInstance().displayImage(goods.img.small, (ImageView) findViewById(R.id.goods_img), EcmobileApp.options);
			((TextView) findViewById(R.id.goods_name)).setText(goods.name);
			((TextView) findViewById(R.id.goods_promote_price)).setText("￥" + goods.promote_price);
			((TextView) findViewById(R.id.goods_shop_price)).setText("原价：￥" + goods.shop_price);
			((TextView) findViewById(R.id.goods_desc)).setText(goods.goods_desc);
			// Deleting any earlier row for this goods id before saving keeps one row per goods,
			// and its updatetime is the moment of this viewing.
			new Delete().from(GOODS.class).where("goods_id = ?", goods.id).execute();
			goods.updatetime = System.currentTimeMillis();
			goods.save();
		} else if (url.endsWith("/cart/create")) {
			showMsg("已加入购物车");
		} else {
			if (url.endsWith("/user/collect/create")) {
				showMsg("收藏成功");
			} else if (url.endsWith("/user/collect/delete")) {
				showMsg("已取消收藏");
			}
			// The text follows goodDetailModel.collected, so it shows the state the model holds
			// once the reply has been read.
			collect.setText(goodDetailModel.collected ? "已收藏" : "收藏");
			collect.setEnabled(true);
		}
	}
}

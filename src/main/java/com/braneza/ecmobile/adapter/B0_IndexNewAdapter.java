/*
 * Builds the home screen list. Position 0 is one header row with shortcut buttons, a scrolling
 * marquee, four category images and up to three promoted goods. Every later row shows up to two
 * goods from the model's simplegoodsList. getCount sizes the list as one header plus one row per
 * pair of goods, getItemViewRealType separates position 0 from the rest, and getView inflates and
 * wires the matching layout. Most header click handlers first read the stored "uid" preference,
 * sending signed-out users to the sign-in screen and signed-in users to the target screen;
 * getCount and getView read the HomeModel lists directly on each call.
 */
package com.braneza.ecmobile.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braneza.BeeFramework.adapter.BeeBaseAdapter;
import com.braneza.BeeFramework.view.AutoScrollTextView;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.EcmobileApp;
import com.braneza.ecmobile.activity.A0_SigninActivity;
import com.braneza.ecmobile.activity.B1_ProductListActivity;
import com.braneza.ecmobile.activity.B2_ProductDetailNewActivity;
import com.braneza.ecmobile.activity.B7_ExchangeListActivity;
import com.braneza.ecmobile.activity.B8_PromoteListActivity;
import com.braneza.ecmobile.activity.E3_MyWalletActivity;
import com.braneza.ecmobile.activity.E9_AllyRankingListActivity;
import com.braneza.ecmobile.activity.E9_DistributionActivity;
import com.braneza.ecmobile.activity.ad.AD_ADListActivity;
import com.braneza.ecmobile.activity.hongbao.HB_MainActivity;
import com.braneza.ecmobile.component.CategorySellingCell;
import com.braneza.ecmobile.component.HotSellingCell;
import com.braneza.ecmobile.component.TwoGoodItemCell;
import com.braneza.ecmobile.fragment.D0_CategoryActivity;
import com.braneza.ecmobile.model.HomeModel;
import com.braneza.ecmobile.model.UserInfoModel;
import com.braneza.ecmobile.protocol.FILTER;
import com.braneza.ecmobile.protocol.SIMPLEGOODS;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telmedex.i.R;

import java.util.List;

import org.json.JSONException;

/**
 * Extends BeeBaseAdapter but builds every row in its own getView, getCount and view-type methods;
 * createCellHolder, bindData and createCellView all return null.
 */
public class B0_IndexNewAdapter extends BeeBaseAdapter {

    // view类型
    final static protected int TYPE_HOTSELL = 0;
    final static protected int TYPE_CATEGORYSELL = 1;
    final static protected int TYPE_HELPSELL = 2;
    /**
     * getItemViewRealType yields only TYPE_ICON (position 0) or TYPE_GOODS (every other position),
     * and getView branches on just those two values.
     */
    final static protected int TYPE_ICON = 3;
    final static protected int TYPE_GOODS = 4;

    /** 引用外部类进行数据模型存储 **/
    private HomeModel dataModel;
    /**
     * The constructor's context cast to Activity, kept so click handlers can call
     * overridePendingTransition right after starting a screen.
     */
    private Activity activity;
    /**
     * Header clicks call qiandao() and getDuibaLoginUrl() on this model instead of starting a
     * screen from this adapter.
     */
    private UserInfoModel userModel;

    /**
     * ImageLoader 图像载入器
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    private SharedPreferences shared;

    /**
     * The context must be an Activity because it is cast to one below; any other Context type
     * throws ClassCastException during construction.
     */
    public B0_IndexNewAdapter(Context context, HomeModel model, UserInfoModel userModel) {
        // The base adapter receives model.playersList, but the row count and row contents in this
        // class come from simplegoodsList and promotegoodsList.
        super(context, model.playersList);
        dataModel = model;
        activity = (Activity) context;
        this.userModel = userModel;
        // The click handlers read the "uid" entry from these
        // preferences to decide whether the user is signed in.
        shared = activity.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
    }

    @Override
    protected BeeCellHolder createCellHolder(View cell) {
        return null;
    }

    @Override
    public int getViewTypeCount() {
        // getItemViewType returns the position itself, and Android expects every returned type to
        // be below this count, so each position from 0 to 999 gets its own recycling pool and a
        // recycled view only returns to the position it was built for.
        return 1000;
    }

    @Override
    public int getCount() {
        // One header row plus one row per pair of goods, rounding up: n = 5 has an odd remainder,
        // giving 5/2 + 2 = 4 rows (header, then 2 + 2 + 1 goods); n = 4 gives 4/2 + 1 = 3 rows; n
        // = 0 leaves only the header row.
        if (dataModel.simplegoodsList.size() % 2 > 0) {
            return dataModel.simplegoodsList.size() / 2 + 2;
        } else {
            return dataModel.simplegoodsList.size() / 2 + 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Each position becomes its own view type, which ties into the 1000 pools declared in
        // getViewTypeCount.
        return position;
    }

    public int getItemViewRealType(int position) {
        // Position 0 is the header; each position p from 1 on is a goods row whose first item is
        // simplegoodsList index (p - 1) * 2.
        if (position == 0) {
            return TYPE_ICON;
        } else {
            return TYPE_GOODS;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    protected View bindData(int position, View cell, ViewGroup parent, BeeCellHolder holder) {
        return null;
    }

    @Override
    public View createCellView() {
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Header row: inflates b0_index_hot_category and wires all of its click targets and
        // promoted-goods content in a single pass.
        if (TYPE_ICON == getItemViewRealType(position)) {
            // A new header is inflated when convertView is null or its class is not exactly
            // HotSellingCell; otherwise the recycled view is returned with its earlier listeners
            // and content unchanged.
            if (convertView == null || convertView.getClass() != HotSellingCell.class) {
                LinearLayout category_layout = (LinearLayout) LayoutInflater.from(mContext).inflate(
                        R.layout.b0_index_hot_category, null);
                convertView = category_layout;

                // Opens AD_ADListActivity for signed-in users.
                LinearLayout category = (LinearLayout) category_layout.findViewById(R.id.category);
                category.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A missing uid key reads as the "" default, so both absent and empty ids
                        // count as signed out. That path opens A0_SigninActivity sliding up from
                        // the bottom and shows the no_login text as a centred toast; otherwise the
                        // target screen slides in from the right. Most handlers below repeat this
                        // check-and-branch shape.
                        if (shared.getString("uid", "").equals("")) {
                            Intent intent = new Intent(mContext, A0_SigninActivity.class);
                            mContext.startActivity(intent);
                            activity.overridePendingTransition(R.anim.push_buttom_in,
                                    R.anim.push_buttom_out);
                            String nol = mContext.getResources().getString(R.string.no_login);
                            ToastView toast = new ToastView(mContext, nol);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        } else {
                            Intent it = new Intent(mContext, AD_ADListActivity.class);
                            mContext.startActivity(it);
                            activity.overridePendingTransition(R.anim.push_right_in,
                                    R.anim.push_right_out);
                        }
                    }
                });

                // Same sign-in gate with toast. Signed-in users only trigger
                // userModel.getDuibaLoginUrl(), and this handler opens no screen itself.
                LinearLayout duiba = (LinearLayout) category_layout.findViewById(R.id.duiba);
                duiba.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (shared.getString("uid", "").equals("")) {
                            Intent intent = new Intent(mContext, A0_SigninActivity.class);
                            mContext.startActivity(intent);
                            activity.overridePendingTransition(R.anim.push_buttom_in,
                                    R.anim.push_buttom_out);
                            String nol = mContext.getResources().getString(R.string.no_login);
                            ToastView toast = new ToastView(mContext, nol);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        } else {
                            userModel.getDuibaLoginUrl();
                        }
                    }
                });

                // Same sign-in gate with toast; signed-in users go to B7_ExchangeListActivity.
                LinearLayout exchange = (LinearLayout) category_layout.findViewById(R.id.exchange);
                exchange.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (shared.getString("uid", "").equals("")) {
                            Intent intent = new Intent(mContext, A0_SigninActivity.class);
                            mContext.startActivity(intent);
                            activity.overridePendingTransition(R.anim.push_buttom_in,
                                    R.anim.push_buttom_out);
                            String nol = mContext.getResources().getString(R.string.no_login);
                            ToastView toast = new ToastView(mContext, nol);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        } else {
                            Intent it = new Intent(mContext, B7_ExchangeListActivity.class);
                            mContext.startActivity(it);
                            activity.overridePendingTransition(R.anim.push_right_in,
                                    R.anim.push_right_out);
                        }
                    }
                });

                // Same sign-in gate with toast; signed-in users go to B8_PromoteListActivity,
                // which hot_more below also opens without any sign-in check.
                LinearLayout promote = (LinearLayout) category_layout.findViewById(R.id.promote);
                promote.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (shared.getString("uid", "").equals("")) {
                            Intent intent = new Intent(mContext, A0_SigninActivity.class);
                            mContext.startActivity(intent);
                            activity.overridePendingTransition(R.anim.push_buttom_in,
                                    R.anim.push_buttom_out);
                            String nol = mContext.getResources().getString(R.string.no_login);
                            ToastView toast = new ToastView(mContext, nol);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        } else {
                            Intent it = new Intent(mContext, B8_PromoteListActivity.class);
                            mContext.startActivity(it);
                            activity.overridePendingTransition(R.anim.push_right_in,
                                    R.anim.push_right_out);
                        }
                    }
                });

                // Unlike the handlers above, the signed-out path here opens the sign-in screen
                // without the no_login toast; signed-in users go to HB_MainActivity.
                LinearLayout hongbao = (LinearLayout) category_layout.findViewById(R.id.hongbao);
                hongbao.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (shared.getString("uid", "").equals("")) {
                            Intent intent = new Intent(mContext, A0_SigninActivity.class);
                            mContext.startActivity(intent);
                            activity.overridePendingTransition(R.anim.push_buttom_in,
                                    R.anim.push_buttom_out);
                        } else {
                            Intent intent = new Intent(mContext, HB_MainActivity.class);
                            mContext.startActivity(intent);
                            activity.overridePendingTransition(R.anim.push_right_in,
                                    R.anim.push_right_out);
                        }
                    }
                });

                // Same sign-in gate with toast; signed-in users go to E9_AllyRankingListActivity.
                LinearLayout sort = (LinearLayout) category_layout.findViewById(R.id.sort);
                sort.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (shared.getString("uid", "").equals("")) {
                            Intent intent = new Intent(mContext, A0_SigninActivity.class);
                            mContext.startActivity(intent);
                            activity.overridePendingTransition(R.anim.push_buttom_in,
                                    R.anim.push_buttom_out);
                            String nol = mContext.getResources().getString(R.string.no_login);
                            ToastView toast = new ToastView(mContext, nol);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        } else {
                            Intent intent = new Intent(mContext, E9_AllyRankingListActivity.class);
                            mContext.startActivity(intent);
                            activity.overridePendingTransition(R.anim.push_right_in,
                                    R.anim.push_right_out);
                        }
                    }
                });

                LinearLayout qiandao = (LinearLayout) category_layout.findViewById(R.id.qiandao);
                qiandao.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // No uid check here: every click calls userModel.qiandao(), whether or not
                        // a uid is stored.
                        userModel.qiandao();
                    }
                });

                // Sign-in gate without the toast, as in the hongbao handler; signed-in users open
                // E9_DistributionActivity.
                LinearLayout yaoqing = (LinearLayout) category_layout.findViewById(R.id.yaoqing);
                yaoqing.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (shared.getString("uid", "").equals("")) {
                            Intent intent = new Intent(mContext, A0_SigninActivity.class);
                            mContext.startActivity(intent);
                            activity.overridePendingTransition(R.anim.push_buttom_in,
                                    R.anim.push_buttom_out);
                        } else {
                            Intent intent = new Intent(mContext, E9_DistributionActivity.class);
                            mContext.startActivity(intent);
                            activity.overridePendingTransition(R.anim.push_right_in,
                                    R.anim.push_right_out);
                        }
                    }
                });

                // Sign-in gate without the toast; signed-in users open E3_MyWalletActivity.
                LinearLayout qianbao = (LinearLayout) category_layout.findViewById(R.id.qianbao);
                qianbao.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (shared.getString("uid", "").equals("")) {
                            Intent intent = new Intent(mContext, A0_SigninActivity.class);
                            mContext.startActivity(intent);
                            activity.overridePendingTransition(R.anim.push_buttom_in,
                                    R.anim.push_buttom_out);
                        } else {
                            Intent intent = new Intent(mContext, E3_MyWalletActivity.class);
                            mContext.startActivity(intent);
                            activity.overridePendingTransition(R.anim.push_right_in,
                                    R.anim.push_right_out);
                        }
                    }
                });

                AutoScrollTextView marquee = (AutoScrollTextView) category_layout.findViewById(R.id.marquee);
                // mContext is cast to Activity again so its window manager can be handed to init
                // before scrolling starts on each newly built header.
                marquee.init(((Activity) mContext).getWindowManager());
                marquee.startScroll();
                marquee.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the detail screen for a fixed good_id, with no sign-in check and
                        // no custom transition animation.
                        Intent it = new Intent(mContext, B2_ProductDetailNewActivity.class);
                        it.putExtra("good_id", "3169");
                        mContext.startActivity(it);
                    }
                });

                // The category title opens D0_CategoryActivity for everyone, with no uid check.
                FrameLayout category_layout_title = (FrameLayout) category_layout.findViewById(R.id.category_layout);
                category_layout_title.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, D0_CategoryActivity.class);
                        mContext.startActivity(intent);
                        activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    }
                });

                // Each of the four category images opens B1_ProductListActivity with a new FILTER
                // whose category_id is a fixed value. The filter is serialised with toJson into
                // the "filter" string extra, and none of the four checks sign-in.
                ImageView hot_category_1 = (ImageView) category_layout.findViewById(R.id.hot_category_1);
                hot_category_1.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent intent = new Intent(mContext, B1_ProductListActivity.class);
                            FILTER filter = new FILTER();
                            filter.category_id = "165";
                            // The filter travels as JSON text, so the receiving screen gets a
                            // String extra rather than a FILTER object.
                            intent.putExtra("filter",filter.toJson().toString());
                            mContext.startActivity(intent);
                            activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                        } catch (JSONException e) {
                            // If toJson throws, the trace is printed and no screen opens, because
                            // startActivity only runs after serialisation succeeds.
                            e.printStackTrace();
                        }
                    }
                });

                // Same pattern as hot_category_1 with a different fixed category_id.
                ImageView hot_category_2 = (ImageView) category_layout.findViewById(R.id.hot_category_2);
                hot_category_2.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent intent = new Intent(mContext, B1_ProductListActivity.class);
                            FILTER filter = new FILTER();
                            filter.category_id = "147";
                            intent.putExtra("filter",filter.toJson().toString());
                            mContext.startActivity(intent);
                            activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

                // Same pattern as hot_category_1 with a different fixed category_id.
                ImageView hot_category_3 = (ImageView) category_layout.findViewById(R.id.hot_category_3);
                hot_category_3.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent intent = new Intent(mContext, B1_ProductListActivity.class);
                            FILTER filter = new FILTER();
                            filter.category_id = "182";
                            intent.putExtra("filter",filter.toJson().toString());
                            mContext.startActivity(intent);
                            activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

                // Same pattern as hot_category_1 with a different fixed category_id.
                ImageView hot_category_4 = (ImageView) category_layout.findViewById(R.id.hot_category_4);
                hot_category_4.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent intent = new Intent(mContext, B1_ProductListActivity.class);
                            FILTER filter = new FILTER();
                            filter.category_id = "148";
                            intent.putExtra("filter",filter.toJson().toString());
                            mContext.startActivity(intent);
                            activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

                // Opens B8_PromoteListActivity directly, without the uid check the promote button
                // applies.
                FrameLayout hot_more = (FrameLayout) category_layout.findViewById(R.id.hot_more);
                hot_more.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, B8_PromoteListActivity.class);
                        mContext.startActivity(intent);
                        activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    }
                });

                // Wraps the promoted-goods strip; it is hidden as a whole when promotegoodsList is
                // empty.
                LinearLayout hot_layout = (LinearLayout) category_layout.findViewById(R.id.hot_layout);

                // Three fixed slots filled from promotegoodsList in list order; items after the
                // third are not shown.
                FrameLayout good_cell_one = (FrameLayout) category_layout.findViewById(R.id.good_cell_one);
                FrameLayout good_cell_two = (FrameLayout) category_layout.findViewById(R.id.good_cell_two);
                FrameLayout good_cell_three = (FrameLayout) category_layout.findViewById(R.id.good_cell_three);

                ImageView good_cell_photo_one = (ImageView) category_layout.findViewById(R.id.good_cell_photo_one);
                ImageView good_cell_photo_two = (ImageView) category_layout.findViewById(R.id.good_cell_photo_two);
                ImageView good_cell_photo_three = (ImageView) category_layout.findViewById(R.id.good_cell_photo_three);

                TextView good_cell_name_one = (TextView) category_layout.findViewById(R.id.good_cell_name_one);
                TextView good_cell_name_two = (TextView) category_layout.findViewById(R.id.good_cell_name_two);
                TextView good_cell_name_three = (TextView) category_layout.findViewById(R.id.good_cell_name_three);

                TextView good_cell_price_one = (TextView) category_layout.findViewById(R.id.good_cell_price_one);
                TextView good_cell_price_two = (TextView) category_layout.findViewById(R.id.good_cell_price_two);
                TextView good_cell_price_three = (TextView) category_layout.findViewById(R.id.good_cell_price_three);

                // The nested size checks decide the visible slots: 0 items hides hot_layout; 1
                // item shows slot one and hides two and three; 2 items hides only slot three; 3 or
                // more shows all three.
                if (dataModel.promotegoodsList.size() > 0) {
                    good_cell_one.setVisibility(View.VISIBLE);
                    // good1 is final so the click listener below can capture it.
                    final SIMPLEGOODS good1 = dataModel.promotegoodsList.get(0);
                    // Loads the small image into slot one using the app-wide EcmobileApp.options.
                    imageLoader.displayImage(good1.img.small, good_cell_photo_one, EcmobileApp.options);
                    good_cell_name_one.setText(good1.name);
                    // The slot shows the item's promote_price text as stored, with no formatting
                    // applied here.
                    good_cell_price_one.setText(good1.promote_price);
                    good_cell_one.setOnClickListener(new OnClickListener(){
                        @Override
                        public void onClick(View v) {
                            Intent it = new Intent(mContext, B2_ProductDetailNewActivity.class);
                            // Appending "" turns the id into a String for the good_id extra.
                            it.putExtra("good_id", good1.id + "");
                            mContext.startActivity(it);
                            activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                        }
                    });
                    // The second slot is filled only when at least two promoted goods exist; with
                    // exactly one, slots two and three are hidden in the else branch.
                    if (dataModel.promotegoodsList.size() > 1) {
                        good_cell_two.setVisibility(View.VISIBLE);
                        final SIMPLEGOODS good2 = dataModel.promotegoodsList.get(1);
                        imageLoader.displayImage(good2.img.small, good_cell_photo_two, EcmobileApp.options);
                        good_cell_name_two.setText(good2.name);
                        good_cell_price_two.setText(good2.promote_price);
                        good_cell_two.setOnClickListener(new OnClickListener(){
                            @Override
                            public void onClick(View v) {
                                Intent it = new Intent(mContext, B2_ProductDetailNewActivity.class);
                                it.putExtra("good_id", good2.id + "");
                                mContext.startActivity(it);
                                activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                            }
                        });
                        // The third slot is filled only when at least three promoted goods exist.
                        if (dataModel.promotegoodsList.size() > 2) {
                            good_cell_three.setVisibility(View.VISIBLE);
                            final SIMPLEGOODS good3 = dataModel.promotegoodsList.get(2);
                            imageLoader.displayImage(good3.img.small, good_cell_photo_three, EcmobileApp.options);
                            good_cell_name_three.setText(good3.name);
                            good_cell_price_three.setText(good3.promote_price);
                            good_cell_three.setOnClickListener(new OnClickListener(){
                                @Override
                                public void onClick(View v) {
                                    Intent it = new Intent(mContext, B2_ProductDetailNewActivity.class);
                                    it.putExtra("good_id", good3.id + "");
                                    mContext.startActivity(it);
                                    activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                                }
                            });
                        } else {
                            // Two promoted goods: the empty third slot is hidden so no stale
                            // content shows.
                            good_cell_three.setVisibility(View.GONE);
                        }
                    } else {
                        // One promoted good: both remaining slots are hidden.
                        good_cell_two.setVisibility(View.GONE);
                        good_cell_three.setVisibility(View.GONE);
                    }
                    hot_layout.setVisibility(View.VISIBLE);
                } else {
                    // With no promoted goods the whole strip collapses, including its first slot.
                    hot_layout.setVisibility(View.GONE);
                }
            }
        }

        else if (TYPE_GOODS == getItemViewRealType(position)) {
            // Goods row: a new TwoGoodItemCell is inflated only when convertView is null or its
            // class is not exactly CategorySellingCell.
            if (convertView == null || convertView.getClass() != CategorySellingCell.class) {
                TwoGoodItemCell twoGoodsCell = (TwoGoodItemCell) LayoutInflater.from(mContext).inflate(
                        R.layout.b1_product_call, null);
                convertView = twoGoodsCell;
                // cutlen is the number of goods left from this row's start index. For n = 5 at
                // position 3 the start is 4, so cutlen = 1.
                int cutlen = dataModel.simplegoodsList.size()- (position-1)*2;
                int len = 0;
                // Clamps each row to at most two goods: position 1 with n = 5 gives cutlen = 5 and
                // len = 2.
                if (cutlen >= 2){
                    len = 2;
                }else{
                    len = cutlen;
                }

                // With n = 5 this takes subList(0, 2) at position 1 and subList(4, 5) at position
                // 3. Positions are bounded by getCount, so the start index is always below n and
                // len is at least 1.
                final List<SIMPLEGOODS> itemList = dataModel.simplegoodsList.subList((position-1)*2, (position-1)*2+len);
                // Hands the one- or two-item slice to the cell for display.
                twoGoodsCell.bindData(itemList);
            }
        }

        // Returns either the newly built row or, when the class checks above did not match, the
        // recycled convertView as it was passed in.
        return convertView;
    }

}

/*
 * Shows a horizontal category strip above a pull-to-refresh product list. onCreateView requests
 * the categories and builds the strip adapter. When the "/category" reply arrives, the first
 * category becomes the search filter, sorted by "is_best", and the goods search starts. Each
 * "/search" reply stops the list's spinners, fills the product list through setContent and
 * switches load-more on or off from the paginated "more" field. onRefresh and onLoadMore reuse the
 * shared filter and set isSetAdapter, which tells setContent whether to rebuild the adapter or
 * update it in place.
 */
package com.braneza.ecmobile.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.external.HorizontalVariableListView.widget.HorizontalVariableListView;
import com.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.braneza.BeeFramework.fragment.BaseFragment;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.ecmobile.adapter.B1_ProductListAdapter;
import com.braneza.ecmobile.adapter.D1_CategoryNewAdapter;
import com.braneza.ecmobile.model.GoodsListModel;
import com.braneza.ecmobile.model.SearchModel;
import com.braneza.ecmobile.protocol.CATEGORY;
import com.braneza.ecmobile.protocol.FILTER;
import com.braneza.ecmobile.protocol.PAGINATED;
import com.telmedex.i.R;
import com.lantavex.sdk.ui.LantaVexUiCore;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class D1_CategoryNewFragment extends BaseFragment implements
		View.OnClickListener, XListView.IXListViewListener, BusinessResponse {
	private TextView title;
	private ImageView back;
    private View view;
    private HorizontalVariableListView top_list;
	private XListView goodlistView;
	public GoodsListModel goodsListModel;
	private SearchModel searchModel;
	private B1_ProductListAdapter productListAdapter;
	private D1_CategoryNewAdapter categoryListAdapter;
	/**
	 * True makes the next search reply build a fresh product adapter, false updates the existing
	 * one; it starts true and is then set by whichever of refresh or load-more ran last.
	 */
	private boolean isSetAdapter = true;
	/**
	 * The current search criteria, replaced on each category reply and reused by refresh and
	 * load-more so both page through the same query.
	 */
	public FILTER filter = new FILTER();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		LantaVexUiCore.displayInAppMessage(getActivity());
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated with a null parent, so the root's layout_ attributes are not resolved against
		// any container.
		view = inflater.inflate(R.layout.d1_category_new, null);

		title = (TextView) view.findViewById(R.id.top_view_text);
		title.setText("精品推荐");

		back = (ImageView) view.findViewById(R.id.top_view_back);
		back.setVisibility(View.GONE);

		top_list = (HorizontalVariableListView) view.findViewById(R.id.top_list);

		goodlistView = (XListView) view.findViewById(R.id.parent_list);
		goodlistView.setPullLoadEnable(true);
		goodlistView.setPullRefreshEnable(true);
		goodlistView.setRefreshTime();
		// The id 1 comes back as the id argument of onRefresh and onLoadMore, which do not read
		// it.
		goodlistView.setXListViewListener(this, 1);

		searchModel = new SearchModel(getActivity());
		// The categories are stored in searchModel.categoryArrayList, and the strip adapter below
		// is built on that same list, so OnMessageResponse only has to notify it.
		searchModel.searchCategory();
		searchModel.addResponseListener(this);

		goodsListModel = new GoodsListModel(getActivity());
		goodsListModel.addResponseListener(this);
		
		// The strip adapter is also handed this fragment and the goods model.
		categoryListAdapter = new D1_CategoryNewAdapter(getActivity(), searchModel.categoryArrayList, D1_CategoryNewFragment.this, goodsListModel);
		top_list.setAdapter(categoryListAdapter);

		return view;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		default:
			break;
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (url.endsWith("/category")) {
			categoryListAdapter.notifyDataSetChanged();
			// With no categories, no goods search is started and the product list stays empty.
			if(searchModel.categoryArrayList.size() > 0){
				CATEGORY category = searchModel.categoryArrayList.get(0);
				this.filter = new FILTER();
				// For example, a first category with id 7 gives category_id "7" and sort_by
				// "is_best".
				this.filter.category_id = String.valueOf(category.id);
				this.filter.sort_by = "is_best";
				goodsListModel.fetchPreSearch(this.filter);
			}
			
		} else if (url.endsWith("/search")) {
			goodlistView.stopRefresh();
			goodlistView.stopLoadMore();
			goodlistView.setRefreshTime();

			// The list is refreshed before the paging flag is read, so the last page is shown even
			// when load-more is then turned off.
			this.setContent();
			PAGINATED paginated = new PAGINATED();
			paginated.fromJson(jo.optJSONObject("paginated"));
			// more == 0 marks the last page, and pull-to-load-more is then disabled until a later
			// reply reports more pages.
			if (paginated.more == 0) {
				goodlistView.setPullLoadEnable(false);
			} else {
				goodlistView.setPullLoadEnable(true);
			}
		}
	}

	/**
	 * The first reply always creates the adapter; afterwards a refresh (isSetAdapter true)
	 * rebuilds it, and a load-more points the existing adapter's dataList at the model's current
	 * list and notifies it.
	 */
	public void setContent() {
		if (productListAdapter == null) {
			productListAdapter = new B1_ProductListAdapter(getActivity(),
					goodsListModel.simplegoodsList);
			goodlistView.setAdapter(productListAdapter);
		} else if (isSetAdapter) {
			productListAdapter = new B1_ProductListAdapter(getActivity(),
					goodsListModel.simplegoodsList);
			goodlistView.setAdapter(productListAdapter);
		} else {
			productListAdapter.dataList = goodsListModel.simplegoodsList;
			productListAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("D1_CategoryNewFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("D1_CategoryNewFragment");

	}

	@Override
	public void onRefresh(int id) {
		// A refresh starts again from the first page with the same filter, so the adapter is
		// rebuilt.
		isSetAdapter = true;
		goodsListModel.fetchPreSearch(this.filter);
	}

	@Override
	public void onLoadMore(int id) {
		// Load-more asks for the next page of the same filter and keeps the current adapter.
		isSetAdapter = false;
		goodsListModel.fetchPreSearchMore(this.filter);
	}

}

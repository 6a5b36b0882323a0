/*
 * Shows a grid of shop products fetched from the REST API, either from a search string or from
 * category, order, origin and room filters passed as fragment arguments. onCreate copies the
 * arguments into fields, and onCreateView picks one of five request shapes from those fields and
 * sends it with callback. That callback fills the header, the order tabs and the first page.
 * Scrolling near the end calls loadMore, which sends the same request shape with the adapter's
 * last ID, and callbackMore appends the returned page. A tab click reloads through tabUpdate, and
 * the shared hasMore flag decides whether scrolling may request another page.
 */
package com.dradenia.neybers.Fragments;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dradenia.neybers.Adapters.ShopProductAdapter;
import com.dradenia.neybers.Image.ImageProvider;
import com.dradenia.neybers.Listeners.ContinuousLoadRecyclerOnScrollListener;
import com.dradenia.neybers.Models.Asset;
import com.dradenia.neybers.Models.Header;
import com.dradenia.neybers.Models.OrderByType;
import com.dradenia.neybers.R;
import com.dradenia.neybers.Responses.Shop;
import com.dradenia.neybers.Responses.ShopData;
import com.dradenia.neybers.Utils.ServiceGenerator;
import com.dradenia.neybers.Utils.UsefullData;
import com.dradenia.neybers.Utils.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShopProductsFragment extends BaseFragment {

    /**
     * Argument keys read back in onCreate; the "arg_title", "arg_back" and similar literal keys
     * used by the factories are left for the base class to read.
     */
    private static final String ARG_LIMIT_ID = "arg_limit_id";
    private static final String ARG_CATEGORY_ID = "arg_category_id";
    private static final String ARG_CATEGORY_TYPE_ID = "arg_category_type_id";
    private static final String ARG_ORDER_BY_TYPE_ID = "arg_order_by_type_id";
    private static final String ARG_ORIGIN_ID = "arg_origin_id";
    private static final String ARG_ORIGIN_TYPE_ID = "arg_origin_type_id";
    private static final String ARG_ROOM_ID = "arg_room_id";
    private static final String ARG_SEARCH_STRING = "arg_search_string";

    private GridLayoutManager mLayoutManager;
    private RecyclerView mRecyclerView;
    private ShopProductAdapter mAdapter;

    private int mLimitID;
    private int mCategoryID;
    private int mCategoryTypeID;
    private int mOrderByTypeID;
    private int mOriginTypeID;
    private int mOriginID;
    private int mRoomID;
    private String mSearchString = "";

    private ViewGroup mHeaderSection;
    private ImageView mLogo;
    private TextView mHeaderText;
    private TextView mLinkText;
    private TextView mBodyText;
    private ViewGroup mTab;
    private View mEmptyView;
    private ProgressBar mLoading;
    private AppBarLayout mAppBarLayout;
    private Toolbar mToolbar;

    /**
     * Search variant: it sets no category, category type, order or origin ID, so onCreate leaves
     * them at -1, and a non-empty searchString makes the search request win in onCreateView.
     */
    public static ShopProductsFragment newInstance(String title, String searchString, int limitID, boolean search, int originTypeID, int roomID) {
        ShopProductsFragment fragment = new ShopProductsFragment();
        Bundle args = new Bundle();
        args.putInt("arg_central_image", -1);
        args.putInt("arg_left_button", -1);
        args.putString("arg_title", title);
        args.putString(ARG_SEARCH_STRING, searchString);
        args.putInt(ARG_LIMIT_ID, limitID);
        args.putBoolean("arg_show_button_bar", search);
        args.putInt(ARG_ORIGIN_TYPE_ID, originTypeID);
        args.putInt(ARG_ROOM_ID, roomID);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Filter variant with no title; every filter ID comes from the caller, so passing -1 for any
     * of them selects the request branch that omits it.
     */
    public static ShopProductsFragment newInstance(int limitID, int categoryID, int categoryTypeID, int orderByTypeID, int originID, int originTypeID, int roomID) {
        ShopProductsFragment fragment = new ShopProductsFragment();
        Bundle args = new Bundle();
        args.putInt("arg_central_image", -1);
        args.putInt("arg_left_button", -1);
        args.putInt(ARG_LIMIT_ID, limitID);
        args.putInt(ARG_CATEGORY_ID, categoryID);
        args.putInt(ARG_CATEGORY_TYPE_ID, categoryTypeID);
        args.putInt(ARG_ORDER_BY_TYPE_ID, orderByTypeID);
        args.putInt(ARG_ORIGIN_ID, originID);
        args.putInt(ARG_ORIGIN_TYPE_ID, originTypeID);
        args.putInt(ARG_ROOM_ID, roomID);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Titled filter variant that forces the origin ID to -1, so unless originTypeID is set the
     * request ends up in the order or no-order branch, never the one with an origin ID.
     */
    public static ShopProductsFragment newInstance(final String title, final String backText, final int limitID, final int categoryID, final int categoryTypeID, final int orderByTypeID, final int originTypeID, final int roomID) {
        ShopProductsFragment fragment = new ShopProductsFragment();
        Bundle args = new Bundle();
        args.putInt("arg_central_image", -1);
        args.putInt("arg_left_button", -1);
        args.putString("arg_title", title);
        args.putInt(ARG_LIMIT_ID, limitID);
        args.putString("arg_back", backText);
        args.putInt(ARG_CATEGORY_ID, categoryID);
        args.putInt(ARG_CATEGORY_TYPE_ID, categoryTypeID);
        args.putInt(ARG_ORDER_BY_TYPE_ID, orderByTypeID);
        args.putInt(ARG_ORIGIN_ID, -1);
        args.putInt(ARG_ORIGIN_TYPE_ID, originTypeID);
        args.putInt(ARG_ROOM_ID, roomID);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing keys default to -1, the value every branch test treats as unset, and a missing
        // search string defaults to "" so isEmpty() in the branch tests is safe.
        if (getArguments() != null) {
            mLimitID = getArguments().getInt(ARG_LIMIT_ID, -1);
            mCategoryID = getArguments().getInt(ARG_CATEGORY_ID, -1);
            mCategoryTypeID = getArguments().getInt(ARG_CATEGORY_TYPE_ID, -1);
            mOrderByTypeID = getArguments().getInt(ARG_ORDER_BY_TYPE_ID, -1);
            mOriginTypeID = getArguments().getInt(ARG_ORIGIN_TYPE_ID, -1);
            mOriginID = getArguments().getInt(ARG_ORIGIN_ID, -1);
            mRoomID = getArguments().getInt(ARG_ROOM_ID, -1);
            mSearchString = getArguments().getString(ARG_SEARCH_STRING, "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_shop_products, container, false);
        mHeaderSection = (ViewGroup) view.findViewById(R.id.headerSection);
        mLogo = (ImageView) view.findViewById(R.id.logo);
        mHeaderText = (TextView) view.findViewById(R.id.headerText);
        mLinkText = (TextView) view.findViewById(R.id.linkText);
        mBodyText = (TextView) view.findViewById(R.id.bodyText);
        mTab = (ViewGroup) view.findViewById(R.id.tab);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mEmptyView = view.findViewById(R.id.empty_view);
        mLoading = (ProgressBar) view.findViewById(R.id.loading);
        mAppBarLayout = (AppBarLayout) view.findViewById(R.id.appbar);
        mToolbar = (Toolbar) view.findViewById(R.id.toolbar);

        // Three-column grid; the scroll listener gets this manager and the number 9 and calls
        // onLoadMore as the list nears its end.
        mLayoutManager = new GridLayoutManager(getActivity(), 3);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setOnScrollListener(new ContinuousLoadRecyclerOnScrollListener(mLayoutManager, 9) {
            @Override
            public void onLoadMore() {
                // Paging happens only while the last response reported more items; the adapter's
                // last product ID is sent as the cursor for the next page.
                if (hasMore)
                    loadMore(mAdapter.getLastID());
            }
        });

        Log.i(getClass().getName(), "mSearchString: " + mSearchString + "!");
        //get shop content
        if (!mSearchString.isEmpty())
            ServiceGenerator.neybersRestApiInterface(getActivity()).shop("14", "YOUR_API_KEY", mLimitID, "en", mSearchString, UsefullData.getSessionID(getActivity()), UsefullData.getUserAccessToken(getActivity())).enqueue(callback);
        else if (mOriginTypeID != -1)
            ServiceGenerator.neybersRestApiInterface(getActivity()).shop("14", mCategoryID, mCategoryTypeID, "YOUR_API_KEY", mLimitID, "en", UsefullData.getSessionID(getActivity()), UsefullData.getUserAccessToken(getActivity()), mOriginTypeID, mRoomID).enqueue(callback);
        else if (mOrderByTypeID == -1)
            ServiceGenerator.neybersRestApiInterface(getActivity()).shop("14", mCategoryID, mCategoryTypeID, "YOUR_API_KEY", mLimitID, "en", UsefullData.getSessionID(getActivity()), UsefullData.getUserAccessToken(getActivity())).enqueue(callback);
        else if (mOriginID == -1)
            ServiceGenerator.neybersRestApiInterface(getActivity()).shop("14", mCategoryID, mCategoryTypeID, "YOUR_API_KEY", mLimitID, "en", mOrderByTypeID, UsefullData.getSessionID(getActivity()), UsefullData.getUserAccessToken(getActivity())).enqueue(callback);
        else
            ServiceGenerator.neybersRestApiInterface(getActivity()).shop("14", mCategoryID, mCategoryTypeID, "YOUR_API_KEY", mLimitID, "en", mOriginID, mOriginTypeID, UsefullData.getSessionID(getActivity()), UsefullData.getUserAccessToken(getActivity())).enqueue(callback);

        return view;
    }

    /**
     * Same five branches and order as onCreateView, but each call also carries lastID before the
     * limit and is answered by callbackMore, which appends instead of rebuilding.
     */
    private void loadMore(int lastID) {
        //get shop content
        if (!mSearchString.isEmpty())
            ServiceGenerator.neybersRestApiInterface(getActivity()).shop("14", "YOUR_API_KEY", lastID, mLimitID, "en", mSearchString, UsefullData.getSessionID(getActivity()), UsefullData.getUserAccessToken(getActivity())).enqueue(callbackMore);
        else if (mOriginTypeID != -1)
            ServiceGenerator.neybersRestApiInterface(getActivity()).shop("14", mCategoryID, mCategoryTypeID, "YOUR_API_KEY", lastID, mLimitID, "en", UsefullData.getSessionID(getActivity()), UsefullData.getUserAccessToken(getActivity()), mOriginTypeID, mRoomID).enqueue(callbackMore);
        else if (mOrderByTypeID == -1)
            ServiceGenerator.neybersRestApiInterface(getActivity()).shop("14", mCategoryID, mCategoryTypeID, "YOUR_API_KEY", lastID, mLimitID, "en", UsefullData.getSessionID(getActivity()), UsefullData.getUserAccessToken(getActivity())).enqueue(callbackMore);
        else if (mOriginID == -1)
            ServiceGenerator.neybersRestApiInterface(getActivity()).shop("14", mCategoryID, mCategoryTypeID, "YOUR_API_KEY", lastID, mLimitID, "en", mOrderByTypeID, UsefullData.getSessionID(getActivity()), UsefullData.getUserAccessToken(getActivity())).enqueue(callbackMore);
        else
            ServiceGenerator.neybersRestApiInterface(getActivity()).shop("14", mCategoryID, mCategoryTypeID, "YOUR_API_KEY", lastID, mLimitID, "en", mOriginID, mOriginTypeID, UsefullData.getSessionID(getActivity()), UsefullData.getUserAccessToken(getActivity())).enqueue(callbackMore);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fragment opened with a search string asks mListener to show the search bar again on
        // every resume.
        if(mSearchString != null && !mSearchString.isEmpty()){
            mListener.showSearchBar();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * Rebuilds the tab strip from scratch, one inflated tab per order type, each tagged with its
     * ID for showIndicatorWhitID.
     */
    private void setuptabs(List<OrderByType> orderByTypes) {
        mTab.removeAllViews();
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        for (int i = 0; i < orderByTypes.size(); i++) {
            final OrderByType orderByType = orderByTypes.get(i);
            ViewGroup viewGroup = (ViewGroup) layoutInflater.inflate(R.layout.tab, mTab, false);
            TextView text = (TextView) viewGroup.findViewById(R.id.tabText);
            text.setText(orderByType.getName());
            View indicator = viewGroup.findViewById(R.id.indicator);
            // The indicator goes on the tab whose ID matches the current order, or on the first
            // tab when no order is set; that tab's ID is then stored so later clicks compare
            // against it. For example, with mOrderByTypeID -1 and types [7, 9], tab 7 is marked
            // and mOrderByTypeID becomes 7.
            if ((mOrderByTypeID == -1 && i == 0) || mOrderByTypeID == orderByType.getId()) {
                indicator.setVisibility(View.VISIBLE);
                mOrderByTypeID = orderByType.getId();
            }
            viewGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking the already selected tab does nothing. Any other tab always sends
                    // the category-and-order request with a fixed limit of 75, whatever search or
                    // origin fields are set.
                    if (mOrderByTypeID != orderByType.getId()) {
                        //get shop content
                        ServiceGenerator.neybersRestApiInterface(getActivity()).shop("14", mCategoryID, mCategoryTypeID, "YOUR_API_KEY", 75, "en", orderByType.getId(), UsefullData.getSessionID(getActivity()), UsefullData.getUserAccessToken(getActivity())).enqueue(tabUpdate);
                        // The grid is emptied at once and hasMore is cleared, so scrolling cannot
                        // page the old order while tabUpdate is pending. tabUpdate later installs
                        // the new adapter.
                        mAdapter = new ShopProductAdapter(getActivity(), new ArrayList<>(), mListener, null);
                        mRecyclerView.setAdapter(mAdapter);
                        hasMore = false;
                        mOrderByTypeID = orderByType.getId();
                        hideAllIndicators();
                        showIndicatorWhitID(mOrderByTypeID);
                        mLoading.setVisibility(View.VISIBLE);
                    }
                }
            });
            viewGroup.setTag(orderByType.getId());
            mTab.addView(viewGroup);
        }
        mTab.setVisibility(View.VISIBLE);
        mAppBarLayout.setVisibility(View.VISIBLE);
        mToolbar.setVisibility(View.VISIBLE);
    }

    /**
     * Sizes the app bar to fit its contents: image height plus 75 dp of fixed padding plus the
     * measured height of the header, link and body text, all in pixels.
     */
    private void measureAppbar(int imageHeight, String header, String link, String description) {
        int header_height = getTextHeight(mHeaderText, header, false);
        int sub_height = getTextHeight(mLinkText, link, false);
        int description_height = getTextHeight(mBodyText, description, false);

        float scale = getContext().getResources().getDisplayMetrics().density;
        int appBarLayoutHeight = imageHeight;
        //add top, center, bottom padding
        // Adds 10 + 15 + 50 = 75 dp of padding, converted to px and rounded. At density 2.0 that
        // is 75 * 2 + 0.5 = 150.5, which the int compound assignment truncates to 150.
        appBarLayoutHeight += ((10 + 15 + 50) * scale + 0.5f);
        //add header heights
        appBarLayoutHeight += header_height + sub_height + description_height;

        Log.i(getClass().getName(), "mAppbarLayoutHeight: " + appBarLayoutHeight);
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) mAppBarLayout.getLayoutParams();
        layoutParams.height = appBarLayoutHeight;
        mAppBarLayout.setLayoutParams(layoutParams);
    }

    /**
     * Measures how tall text would be when wrapped to the full display width, with no extra line
     * spacing, plus the view's own top and bottom padding. It uses the view's paint, so the text
     * size matches what is drawn.
     */
    private int getTextHeight(TextView textView, String text, boolean center) {
        int boundedWidth = Utils.getDisplayDimension(getContext())[0];
        TextPaint textPaint = textView.getPaint();
        StaticLayout textLayout = new StaticLayout(
                text,
                textPaint,
                boundedWidth,
                center ? Layout.Alignment.ALIGN_CENTER : Layout.Alignment.ALIGN_NORMAL,
                1.0f,
                0.0f,
                false);
        return textLayout.getHeight() + textView.getPaddingBottom() + textView.getPaddingTop();
    }

    private void setupHeaders(final Header header) {
        // Only the first asset is used as the logo. With no asset, size stays {0, 0} and the app
        // bar height counts only padding and text.
        Asset headerImage = null;
        if (header.getAssets() != null && header.getAssets().size() > 0)
            headerImage = header.getAssets().get(0);

        int[] size = new int[]{0, 0};

        if (headerImage != null) {
            // The image is fitted to the display width minus the horizontal margin on each side,
            // and the first element of the array feedImage returns is later passed to
            // measureAppbar as the image height.
            int targetWidth = (int) (Utils.getDisplayDimension(getContext())[0] - getResources().getDimension(R.dimen.activity_horizontal_margin) * 2);
            size = ImageProvider.feedImage(getActivity(), mLogo, headerImage.getHeight(), headerImage.getWidth(), headerImage.getImageName(), targetWidth, headerImage.getCloudinaryVersion());
        }

        mHeaderText.setText(header.getTitle());
        mLinkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //open link
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(header.getExternalLink()));
                startActivity(browserIntent);
            }
        });

        mBodyText.setText(header.getDescription());

        mHeaderSection.setVisibility(View.VISIBLE);
        // The link row is measured with the fixed "visit website" string it shows, not with the
        // URL itself.
        mAppBarLayout.setExpanded(true);
        measureAppbar(size[0], header.getTitle(), getString(R.string.visit_website), header.getDescription());
    }

    /**
     * Clears every tab's indicator before showIndicatorWhitID marks the newly chosen one.
     */
    private void hideAllIndicators() {
        for (int i = 0; i < mTab.getChildCount(); i++) {
            mTab.getChildAt(i).findViewById(R.id.indicator).setVisibility(View.GONE);
        }
    }

    private void showIndicatorWhitID(int id) {
        for (int i = 0; i < mTab.getChildCount(); i++) {
            // Reads the order ID stored as the tab's tag in setuptabs; the cast unboxes it to
            // compare with id.
            if ((int) mTab.getChildAt(i).getTag() == id)
                mTab.getChildAt(i).findViewById(R.id.indicator).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Public entry for a new query: it replaces mSearchString, so later loadMore calls and
     * onResume follow the search path, and it answers through callback, which rebuilds the header,
     * tabs and grid.
     */
    public void searchFor(String query) {
        mLoading.setVisibility(View.VISIBLE);
        mSearchString = query;
        ServiceGenerator.neybersRestApiInterface(getActivity()).shop("14", "YOUR_API_KEY", mLimitID, "en", mSearchString, UsefullData.getSessionID(getActivity()), UsefullData.getUserAccessToken(getActivity())).enqueue(callback);
    }

    /**
     * Set from the isNext flag of every successful response and read by the scroll listener to
     * decide whether to page.
     */
    private boolean hasMore = false;
    /**
     * Handles a full first-page load. It sets hasMore, shows or collapses the header, builds or
     * hides the tabs, and replaces the adapter.
     */
    private Callback<Shop> callback = new Callback<Shop>() {
        @Override
        public void onResponse(Call<Shop> call, Response<Shop> response) {

            // The response may arrive after the fragment has left its activity; the views and
            // context are touched only while it is added.
            if (isAdded()) {
                if (response.body() != null && response.body().getStatus() == 1 && response.body().getData() != null) { // 1 = ok

                    ShopData shopData = response.body().getData();
                    hasMore = shopData.isNext();
                    if (shopData.getHeader() != null)
                        setupHeaders(shopData.getHeader());
                    else {
                        // With no header, the app bar is collapsed without animation and its
                        // height set to 0, so the grid takes the whole screen.
                        mHeaderSection.setVisibility(View.GONE);
                        mAppBarLayout.setExpanded(false, false);
                        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) mAppBarLayout.getLayoutParams();
                        layoutParams.height = 0;
                        mAppBarLayout.setLayoutParams(layoutParams);
                    }

                    if (shopData.getOrderByTypes() != null)
                        setuptabs(shopData.getOrderByTypes());
                    else
                        mTab.setVisibility(View.GONE);

                    // A non-empty product list gets a fresh adapter and hides the empty view. An
                    // empty list shows the empty view and hides the grid, and the old adapter
                    // stays attached.
                    if (!response.body().getData().getProducts().isEmpty()) {
                        mAdapter = new ShopProductAdapter(getActivity(), shopData.getProducts(), mListener, null);
                        mRecyclerView.setAdapter(mAdapter);
                        mEmptyView.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                    } else {
                        mEmptyView.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                    }

                    // The spinner is hidden here on success, and below on an error.
                    mLoading.setVisibility(View.GONE);

                } else {
                    mLoading.setVisibility(View.GONE);
                    // Utils.handleError gets both the error body and the parsed body, since a
                    // status other than 1 can come with a normal HTTP response.
                    Utils.handleError(new AlertDialog.Builder(getContext()), response.errorBody(), response.body(), getContext().getString(R.string.an_error_occurred), getContext().getString(R.string.please_try_again_later_), getContext().getString(R.string.OK));
                }
            }

        }

        @Override
        public void onFailure(Call<Shop> call, Throwable t) {
            // Network or parse failure: the spinner is cleared and Utils.handleOnFailure reports
            // the throwable.
            mLoading.setVisibility(View.GONE);
            Utils.handleOnFailure(getContext(), t);
        }
    };
    /**
     * Answers loadMore: only the product list and hasMore change, and the header and tabs stay as
     * the first load built them.
     */
    private Callback<Shop> callbackMore = new Callback<Shop>() {
        @Override
        public void onResponse(Call<Shop> call, Response<Shop> response) {
            if (isAdded()) {
                if (response.body() != null && response.body().getStatus() == 1 && response.body().getData() != null) { // 1 = ok
                    ShopData shopData = response.body().getData();
                    hasMore = shopData.isNext();
                    // Appends to the adapter already in place, so the new page follows the
                    // existing items.
                    mAdapter.addMore(shopData.getProducts());
                    mLoading.setVisibility(View.GONE);
                } else
                    Utils.handleError(new AlertDialog.Builder(getContext()), response.errorBody(), response.body(), getContext().getString(R.string.an_error_occurred), getContext().getString(R.string.please_try_again_later_), getContext().getString(R.string.OK));
            }
        }

        @Override
        public void onFailure(Call<Shop> call, Throwable t) {
            Utils.handleOnFailure(getContext(), t);
        }
    };

    /**
     * Answers a tab click. Unlike callback, it leaves the header and tabs untouched when the
     * response omits them and does not switch the empty view.
     */
    private Callback<Shop> tabUpdate = new Callback<Shop>() {
        @Override
        public void onResponse(Call<Shop> call, Response<Shop> response) {
            if (isAdded()) {
                if (response.body() != null && response.body().getStatus() == 1 && response.body().getData() != null) { // 1 = ok
                    ShopData shopData = response.body().getData();
                    hasMore = shopData.isNext();
                    if (shopData.getHeader() != null)
                        setupHeaders(shopData.getHeader());
                    // Rebuilding the tabs marks the tab whose ID equals mOrderByTypeID, which the
                    // click handler already set to the chosen order.
                    if (shopData.getOrderByTypes() != null)
                        setuptabs(shopData.getOrderByTypes());

                    // Replaces the empty adapter installed by the click handler with the products
                    // for the new order.
                    mAdapter = new ShopProductAdapter(getActivity(), shopData.getProducts(), mListener, null);
                    mRecyclerView.setAdapter(mAdapter);
                    mLoading.setVisibility(View.GONE);


                } else {
                    mLoading.setVisibility(View.GONE);
                    Utils.handleError(new AlertDialog.Builder(getContext()), response.errorBody(), response.body(), getContext().getString(R.string.an_error_occurred), getContext().getString(R.string.please_try_again_later_), getContext().getString(R.string.OK));
                }
            }
        }

        @Override
        public void onFailure(Call<Shop> call, Throwable t) {
            mLoading.setVisibility(View.GONE);
            Utils.handleOnFailure(getContext(), t);
        }
    };

}

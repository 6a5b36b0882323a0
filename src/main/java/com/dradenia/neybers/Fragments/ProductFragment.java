/*
 * Shows one product's page. onCreateView inflates the layout, hides the like toggle and starts the
 * product call. The call's callback fills the image pager, the like toggle, a three-column grid of
 * similar products and a row of design thumbnails. setupProduct and setupDesigns run only from
 * that callback, after an answer with status 1 and data. The isAdded checks drop any answer that
 * arrives after the fragment has left its activity. A like tap sends the toggle's new state and
 * then sets the toggle back to the product's stored state, which only a successful answer changes.
 */
package com.dradenia.neybers.Fragments;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dradenia.neybers.Adapters.ImageViewPagerAdapter;
import com.dradenia.neybers.Adapters.ShopProductAdapter;
import com.dradenia.neybers.Image.ImageProvider;
import com.dradenia.neybers.Models.Feed;
import com.dradenia.neybers.Models.Product;
import com.dradenia.neybers.R;
import com.dradenia.neybers.Responses.IsAcctive;
import com.dradenia.neybers.Responses.ProductData;
import com.dradenia.neybers.Utils.ServiceGenerator;
import com.dradenia.neybers.Utils.UsefullData;
import com.dradenia.neybers.Utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A product's page from the product call: its images, the like toggle, similar products and the
 * designs that use it.
 */
public class ProductFragment extends BaseFragment {

    /**
     * Bundle key for the product id; onCreate reads it back with -1 as the default when it is
     * absent.
     */
    private static final String ARG_PRODUCT_ID = "arg_product_id";
    /**
     * Sent with the product call as a page size, next to the language argument.
     */
    private static final int FEED_LIMIT = 10;
    /**
     * Nine fills exactly three full rows of the three-column grid that onCreateView sets up.
     */
    private static final int SIMILAR_PRODUCT_LIMIT = 9;

    /**
     * Holds -1 when the arguments lack the id; the value goes unchanged into the product call.
     */
    private int mProductID;

    private ViewPager mImages;
    private ToggleButton mLikeButton;
    private TextView mSimilarTitle;
    private RecyclerView mSimilarProducts;
    private TextView mDesignsTitle;
    private LinearLayout mDesigns;
    private ProgressBar mLoading;

    /**
     * Builds the fragment through its arguments bundle, which Android keeps across re-creation.
     * The central image and left button get -1, the same value ProfileFragment's getLeftImage
     * returns when it shows no image.
     */
    public static ProductFragment newInstance(String title, String backText, int productID) {
        ProductFragment fragment = new ProductFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_CENTRAL_IMAGE, -1);
        args.putInt(ARG_LEFT_BUTTON, -1);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_BACK_TEXT, backText);
        args.putInt(ARG_PRODUCT_ID, productID);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Read in onCreate so the id is set before onCreateView sends it in the product call.
            mProductID = getArguments().getInt(ARG_PRODUCT_ID, -1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product, container, false);
        mImages = (ViewPager) view.findViewById(R.id.productImages);
        mLikeButton = (ToggleButton) view.findViewById(R.id.likeButton);
        mSimilarTitle = (TextView) view.findViewById(R.id.similarTitle);
        mSimilarProducts = (RecyclerView) view.findViewById(R.id.similarProducts);
        mDesignsTitle = (TextView) view.findViewById(R.id.designsTitle);
        mDesigns = (LinearLayout) view.findViewById(R.id.designs);
        mLoading = (ProgressBar) view.findViewById(R.id.loading);
        // The grid needs its layout manager before the callback sets an adapter; a RecyclerView
        // without one lays out no items.
        mSimilarProducts.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // Invisible rather than gone, so the toggle keeps its space. It stays hidden and
        // untappable until setupProduct knows the user's like state.
        mLikeButton.setVisibility(View.INVISIBLE);

        // Runs each time the view is created; the answer goes to the callback field below.
        ServiceGenerator.neybersRestApiInterface(getActivity()).product("14", "YOUR_API_KEY", FEED_LIMIT, "en", mProductID,
                UsefullData.getSessionID(getActivity()), SIMILAR_PRODUCT_LIMIT, UsefullData.getUserAccessToken(getActivity())).enqueue(callback);
        return view;
    }

    private void setupProduct(final Product product) {
        // The pager pages through the product's assets, with the height taken from
        // product_thumbnail_height.
        mImages.setAdapter(new ImageViewPagerAdapter(getActivity(), product.getAssets(), false, null, R.dimen.product_thumbnail_height));
        // setChecked does not fire the click listener, so setting the state here, or again after a
        // like answer, never sends a request.
        mLikeButton.setChecked(product.isYouAreLiking());
        mLikeButton.setVisibility(View.VISIBLE);
        mLikeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toggle has already flipped: 1 likes, 0 unlikes.
                int like = mLikeButton.isChecked() ? 1 : 0;
                // The product id and type id come from the product that setupProduct captured, and
                // are sent together with the flipped state.
                ServiceGenerator.neybersRestApiInterface(getActivity()).like("14", "YOUR_API_KEY", like, "en",
                        UsefullData.getSessionID(getActivity()), product.getId(), product.getTypeId(),
                        UsefullData.getUserAccessToken(getActivity())).enqueue(new Callback<IsAcctive>() {
                    @Override
                    public void onResponse(Call<IsAcctive> call, Response<IsAcctive> response) {
                        if (isAdded()) {
                            // Status 1 with data is success. getIsActive of 1 means the product is
                            // now liked; any other value means it is not.
                            if (response.body() != null && response.body().getStatus() == 1 && response.body().getData() != null) {
                                product.setYouAreLiking(response.body().getData().getIsActive() == 1);
                            } else {
                                // On an error the model keeps its earlier value, so the line after
                                // this block turns the toggle back to where it was before the tap.
                                Utils.handleError(new AlertDialog.Builder(getContext()), response.errorBody(), response.body(), getContext().getString(R.string.an_error_occurred), getContext().getString(R.string.please_try_again_later_), getContext().getString(R.string.OK));
                            }
                            // Runs after success and after an error answer, so the toggle matches
                            // the model. For example, a tap that checks the toggle but gets an
                            // error answer unchecks it again.
                            mLikeButton.setChecked(product.isYouAreLiking());
                        }
                    }

                    @Override
                    public void onFailure(Call<IsAcctive> call, Throwable t) {
                        Utils.handleOnFailure(getContext(), t);
                    }
                });
            }
        });
    }

    private void setupDesigns(ProductData data) {
        // Clears thumbnails from an earlier answer first, so calling this again never duplicates
        // the row.
        mDesigns.removeAllViews();
        // With no designs the heading is hidden and the row stays empty.
        if (data.getNumberOfFeeds() == 0) {
            mDesignsTitle.setVisibility(View.GONE);
            return;
        }
        // The heading formats the server's total count into the used_in_designs text.
        mDesignsTitle.setText(getString(R.string.used_in_designs, data.getNumberOfFeeds()));
        mDesignsTitle.setVisibility(View.VISIBLE);
        // Thumbnails are square: size serves as width and height in both the layout params and the
        // image request, so the fetched image matches the view.
        int size = getResources().getDimensionPixelSize(R.dimen.design_thumbnail_size);
        int margin = getResources().getDimensionPixelSize(R.dimen.image_padding);
        for (final Feed feed : data.getFeeds()) {
            ImageView image = new ImageView(getActivity());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            // Only a right margin is set, which spaces each thumbnail from the next.
            params.setMargins(0, 0, margin, 0);
            mDesigns.addView(image, params);
            // Fetches the image at the view's exact pixel size, using the feed's image version.
            ImageProvider.fixedSize(getActivity(), image, feed.getImageName(), size, size, feed.getCloudinaryVersion(), false);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the design under the design title, with this page's title as the back
                    // label.
                    mListener.onOpenFeed(getString(R.string.design), getFragmentTitle(), feed.getId());
                }
            });
        }
    }

    /**
     * One callback object handles every product request. All view updates sit inside isAdded, so a
     * late answer never touches a detached fragment.
     */
    private Callback<com.dradenia.neybers.Responses.Product> callback = new Callback<com.dradenia.neybers.Responses.Product>() {
        @Override
        public void onResponse(Call<com.dradenia.neybers.Responses.Product> call, Response<com.dradenia.neybers.Responses.Product> response) {
            if (isAdded()) {
                if (response.body() != null && response.body().getStatus() == 1 && response.body().getData() != null) { // 1 = ok
                    ProductData data = response.body().getData();
                    setupProduct(data.getProduct());
                    // An empty list hides the heading and sets no adapter, so the grid stays
                    // empty.
                    if (data.getSimilarProducts().isEmpty()) {
                        mSimilarTitle.setVisibility(View.GONE);
                    } else {
                        mSimilarTitle.setVisibility(View.VISIBLE);
                        mSimilarProducts.setAdapter(new ShopProductAdapter(getActivity(), data.getSimilarProducts(), mListener, null));
                    }
                    setupDesigns(data);
                    // The spinner is hidden only after every section has been filled.
                    mLoading.setVisibility(View.GONE);
                } else
                    Utils.handleError(new AlertDialog.Builder(getContext()), response.errorBody(), response.body(), getContext().getString(R.string.an_error_occurred), getContext().getString(R.string.please_try_again_later_), getContext().getString(R.string.OK));
            }
        }

        @Override
        public void onFailure(Call<com.dradenia.neybers.Responses.Product> call, Throwable t) {
            Utils.handleOnFailure(getContext(), t);
        }
    };
}

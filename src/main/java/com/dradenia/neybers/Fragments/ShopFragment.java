/*
 * Requests the shop each time its view is created and, on a successful answer, fills the list with
 * an adapter holding the promo categories and the categories; the progress bar hides only then.
 * The arguments carry -1 and empty strings, so this root screen gets no title or back text. The
 * search bar is shown again on every resume.
 */
package com.dradenia.neybers.Fragments;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.dradenia.neybers.Adapters.ShopCategoryAdapter;
import com.dradenia.neybers.R;
import com.dradenia.neybers.Responses.Shop;
import com.dradenia.neybers.Responses.ShopData;
import com.dradenia.neybers.Utils.ServiceGenerator;
import com.dradenia.neybers.Utils.UsefullData;
import com.dradenia.neybers.Utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The shop's home, the root of the Browse tab: the promos and the categories of the shop call
 * without a category, under the product search bar. A tap on a row opens that category.
 */
public class ShopFragment extends BaseFragment {

    private RecyclerView mRecyclerView;
    private ProgressBar mLoading;

    public static ShopFragment newInstance() {
        ShopFragment fragment = new ShopFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_CENTRAL_IMAGE, -1);
        args.putInt(ARG_LEFT_BUTTON, -1);
        args.putString(ARG_TITLE, "");
        args.putString(ARG_BACK_TEXT, "");
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop, container, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mLoading = (ProgressBar) view.findViewById(R.id.loading);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The answer goes to the shared callback field below; the call keeps running if the view
        // is destroyed, which is why the callback checks isAdded().
        ServiceGenerator.neybersRestApiInterface(getActivity()).shop("14", "YOUR_API_KEY", "en",
                UsefullData.getSessionID(getActivity()), UsefullData.getUserAccessToken(getActivity())).enqueue(callback);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the search bar every time the screen returns to the front, not only on its first
        // display.
        mListener.showSearchBar();
    }

    /**
     * One callback instance is reused; it reads mRecyclerView and mLoading when the answer
     * arrives, so they must already be set, which onCreateView does before enqueuing.
     */
    private Callback<Shop> callback = new Callback<Shop>() {
        @Override
        public void onResponse(Call<Shop> call, Response<Shop> response) {
            if (isAdded()) {
                // A failed status or missing data falls to the error dialog below.
                if (response.body() != null && response.body().getStatus() == 1 && response.body().getData() != null) { // 1 = ok
                    ShopData shopData = response.body().getData();
                    // Promo images span the screen's width.
                    mRecyclerView.setAdapter(new ShopCategoryAdapter(getActivity(), shopData.getPromoCategories(),
                            shopData.getCategories(), mListener, Utils.getDisplayDimension(getContext())[0]));
                    // The spinner hides only on success; on an error it stays visible behind the
                    // dialog.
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
}

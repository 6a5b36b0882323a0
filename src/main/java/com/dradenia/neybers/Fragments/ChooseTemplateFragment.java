/*
 * Shows the templates of one group and category, loading them page by page as the user scrolls.
 * onCreateView fetches the first page with a count of 25 and installs a TemplateAdapter, and a
 * scroll listener calls loadMore with the adapter's last id. The hasMore flag links the callbacks
 * and the listener: it starts false, and each successful page overwrites it from the response's
 * isNext, so a false value stops further requests. Group, category, asset id and asset type come
 * in through newInstance and are read back in onCreate.
 */
package com.dradenia.neybers.Fragments;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradenia.neybers.Adapters.TemplateAdapter;
import com.dradenia.neybers.Decoration.LatteDividerItemDecoration;
import com.dradenia.neybers.Listeners.ContinuousLoadRecyclerOnScrollListener;
import com.dradenia.neybers.R;
import com.dradenia.neybers.Responses.Templates;
import com.dradenia.neybers.Utils.ServiceGenerator;
import com.dradenia.neybers.Utils.UsefullData;
import com.dradenia.neybers.Utils.Utils;
import com.dradenia.neybers.WrapContentLinearLayoutManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChooseTemplateFragment extends BaseFragment{

    /**
     * Bundle keys shared by newInstance and onCreate; the group and category keys are public so
     * other code can use the same strings.
     */
    private static final String ARG_ASSET_TYPE             = "arg_asset_type";
    public static final String ARG_GROUP_ID              = "arg_group_id";
    public static final String ARG_CATEGORY_ID           = "arg_category_id";
    private static final String ARG_ASSET_ID             = "arg_asset_id";

    /**
     * Group and category become 0 if their keys are missing; asset id and type stay -1 when not
     * supplied.
     */
    private int mGroupID;
    private int mCategoryID;
    private Integer mAssetID = -1;
    private Integer mAssetType = -1;

    private RecyclerView mRecyclerView;

    protected WrapContentLinearLayoutManager mLayoutManager;
    /**
     * Declared as TemplateAdapter rather than a plain adapter because paging needs its getLastID
     * and addMore.
     */
    private TemplateAdapter mAdapter;

    /**
     * Only set true in a success branch that has already assigned mAdapter, so the scroll listener
     * never calls getLastID on a null adapter.
     */
    private boolean hasMore = false;

    public ChooseTemplateFragment() {
        // Required empty public constructor
    }


    /**
     * Choose a template fragment.
     * @param title Title text
     * @param back Back button text
     * @param groupID Template group id
     * @param categoryId Template category id
     * @return A new instance of fragment ChooseTemplateFragment.
     */
    public static ChooseTemplateFragment newInstance(String title, String back, int groupID, int categoryId, int assetId, int assetType) {
        ChooseTemplateFragment fragment = new ChooseTemplateFragment();
        Bundle args = new Bundle();
        // The central image and left button entries are set to -1 and, like title and back text,
        // are not read in this class.
        args.putInt("arg_central_image", -1);
        args.putInt("arg_left_button", -1);
        args.putString("arg_title", title);
        args.putString("arg_back", back);
        args.putInt(ARG_GROUP_ID, groupID);
        args.putInt(ARG_CATEGORY_ID, categoryId);
        args.putInt(ARG_ASSET_ID, assetId);
        args.putInt(ARG_ASSET_TYPE, assetType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mGroupID = getArguments().getInt(ARG_GROUP_ID);
            mCategoryID = getArguments().getInt(ARG_CATEGORY_ID);
            mAssetID = getArguments().getInt(ARG_ASSET_ID, -1);
            mAssetType = getArguments().getInt(ARG_ASSET_TYPE, -1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        ViewGroup v = (ViewGroup)inflater.inflate(R.layout.recycler_view, container, false);
        mRecyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        // The loading view is hidden at once, so no progress indicator shows during the first
        // request.
        v.findViewById(R.id.loading).setVisibility(View.GONE);

        mLayoutManager = new WrapContentLinearLayoutManager(getContext());

        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addItemDecoration(new LatteDividerItemDecoration(getContext()));

        // First page: no starting id and a count of 25. loadMore repeats the call with the last
        // loaded id placed before that count.
        ServiceGenerator.neybersRestApiInterface(getContext()).templates("14", mGroupID, mCategoryID, "YOUR_API_KEY", 25, "en", UsefullData.getSessionID(getContext()), UsefullData.getUserAccessToken(getContext())).enqueue(new Callback<Templates>() {
            @Override
            public void onResponse(Call<Templates> call, Response<Templates> response) {
                // An answer that comes after the screen has been left is dropped.
                if (!isAdded()) {
                    return;
                }
                if (response.body() == null || response.body().getStatus() != 1) {
                    Utils.handleError(new AlertDialog.Builder(getContext()), response.errorBody(), response.body(), getContext().getString(R.string.an_error_occurred), getContext().getString(R.string.please_try_again_later_), getContext().getString(R.string.OK));
                } else {
                    // A new adapter replaces any earlier one, so rebuilding the view restarts the
                    // list from the first page.
                    mAdapter = new TemplateAdapter(getActivity(), response.body().getData().getTemplates().getTemplates(), mListener, mAssetID, mAssetType);

                    mRecyclerView.setAdapter(mAdapter);
                    // Taken from the same templates block as the list; false stops any further
                    // page request from the scroll listener.
                    hasMore = response.body().getData().getTemplates().isNext();
                }
            }

            @Override
            public void onFailure(Call<Templates> call, Throwable t) {
                Utils.handleOnFailure(getContext(), t);
            }
        });

        // The listener is given the layout manager to track the scroll position, and its
        // onLoadMore hook asks for the next page.
        mRecyclerView.setOnScrollListener(new ContinuousLoadRecyclerOnScrollListener(mLayoutManager){
            @Override
            public void onLoadMore() {
                Log.i(this.getClass().getName(), "onLoadMore");
                // Example: if the first page ends with a template whose id is 40 and isNext was
                // true, this passes 40 as fromID.
                if (hasMore)
                    loadMore(mAdapter.getLastID());
            }
        });
        return v;
    }


    /**
     * Asks for the templates that follow fromID, using the same group, category, count of 25 and
     * session data as the first page. Successful results are added to the existing adapter instead
     * of replacing it.
     */
    private void loadMore(int fromID){
        ServiceGenerator.neybersRestApiInterface(getContext()).templates("14", mGroupID, mCategoryID, "YOUR_API_KEY", fromID, 25, "en", UsefullData.getSessionID(getContext()), UsefullData.getUserAccessToken(getContext())).enqueue(new Callback<Templates>() {
            @Override
            public void onResponse(Call<Templates> call, Response<Templates> response) {
                // An answer that comes after the screen has been left is dropped.
                if (!isAdded()) {
                    return;
                }
                if (response.body() == null || response.body().getStatus() != 1) {
                    Utils.handleError(new AlertDialog.Builder(getContext()), response.errorBody(), response.body(), getContext().getString(R.string.an_error_occurred), getContext().getString(R.string.please_try_again_later_), getContext().getString(R.string.OK));
                } else {
                    // Rows already shown are kept; hasMore was true to get here, so the adapter
                    // from the first page exists.
                    mAdapter.addMore(response.body().getData().getTemplates().getTemplates());

                    hasMore = response.body().getData().getTemplates().isNext();
                }
            }

            @Override
            public void onFailure(Call<Templates> call, Throwable t) {
                // Transport or parsing failures go to the shared handler; hasMore keeps its old
                // value, so a later scroll can try the same page again.
                Utils.handleOnFailure(getContext(), t);
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Nothing extra is saved; all pages are fetched again when the view is recreated.
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

}

/*
 * Shows the top level of template choice, the list of template category groups, fetched each time
 * the view is built. Only asset id and asset type travel through the arguments, since no group or
 * category has been chosen yet at this level. onCreate reads them into fields, and the success
 * callback hands them with the inherited listener to a TemplateCategoryGroupAdapter that replaces
 * the empty list. The request passes a count of 100 and has no scroll paging, so only groups
 * returned by this single call are shown.
 */
package com.dradenia.neybers.Fragments;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradenia.neybers.Adapters.TemplateCategoryGroupAdapter;
import com.dradenia.neybers.Decoration.LatteDividerItemDecoration;
import com.dradenia.neybers.R;
import com.dradenia.neybers.Responses.TemplateCategoriesGroup;
import com.dradenia.neybers.Utils.ServiceGenerator;
import com.dradenia.neybers.Utils.UsefullData;
import com.dradenia.neybers.Utils.Utils;
import com.dradenia.neybers.WrapContentLinearLayoutManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChooseTemplateGroupCategoryFragment extends BaseFragment{

    /**
     * Bundle keys shared by newInstance and onCreate; changing one string on only one side leaves
     * both fields at -1.
     */
    private static final String ARG_ASSET_TYPE             = "arg_asset_type";
    private static final String ARG_ASSET_ID             = "arg_asset_id";

    /**
     * Stay -1 when the arguments lack these keys, and are passed unchanged to the adapter.
     */
    private Integer mAssetID = -1;
    private Integer mAssetType = -1;

    private RecyclerView mRecyclerView;

    protected RecyclerView.LayoutManager mLayoutManager;
    /**
     * Null until the first successful response, so the list starts empty; a later view rebuild
     * reattaches it and fetches again.
     */
    private RecyclerView.Adapter mAdapter;

    public ChooseTemplateGroupCategoryFragment() {
        // Required empty public constructor
    }

    /**
     * Choose a template group category fragment.
     * @param title Title text
     * @param back Back button text
     * @return A new instance of fragment ChooseTemplateGroupCategoryFragment.
     */
    public static ChooseTemplateGroupCategoryFragment newInstance(String title, String back, int assetID, int assetType) {
        ChooseTemplateGroupCategoryFragment fragment = new ChooseTemplateGroupCategoryFragment();
        Bundle args = new Bundle();
        // The central image and left button entries are set to -1 and, like title and back text,
        // are not read in this class.
        args.putInt("arg_central_image", -1);
        args.putInt("arg_left_button", -1);
        args.putInt(ARG_ASSET_ID, assetID);
        args.putInt(ARG_ASSET_TYPE, assetType);
        args.putString("arg_title", title);
        args.putString("arg_back", back);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent only if the fragment was built without newInstance, in which case
        // both fields keep -1.
        if (getArguments() != null) {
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
        // The loading view is hidden at once, so no progress indicator shows while the request is
        // pending.
        v.findViewById(R.id.loading).setVisibility(View.GONE);

        mLayoutManager = new WrapContentLinearLayoutManager(getContext());

        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addItemDecoration(new LatteDividerItemDecoration(getContext()));

        // Unlike the category and template requests, this call takes no group or category id.
        // Session id and access token come from stored user data.
        ServiceGenerator.neybersRestApiInterface(getContext()).templates("14", "YOUR_API_KEY", 100, "en", UsefullData.getSessionID(getContext()), UsefullData.getUserAccessToken(getContext())).enqueue(new Callback<TemplateCategoriesGroup>() {
            @Override
            public void onResponse(Call<TemplateCategoriesGroup> call, Response<TemplateCategoriesGroup> response) {
                // An answer that comes after the screen has been left is dropped.
                if (!isAdded()) {
                    return;
                }
                // A missing body and any status other than 1 both count as failure and open the
                // shared error dialog with generic texts.
                if (response.body() == null || response.body().getStatus() != 1) {
                    Utils.handleError(new AlertDialog.Builder(getContext()), response.errorBody(), response.body(), getContext().getString(R.string.an_error_occurred), getContext().getString(R.string.please_try_again_later_), getContext().getString(R.string.OK));
                } else {
                    // The groups are read from the category group data inside the response body.
                    mAdapter = new TemplateCategoryGroupAdapter(getActivity(), response.body().getData().getCategoryGroupData().getGroups(), mListener, mAssetID, mAssetType);

                    mRecyclerView.setAdapter(mAdapter);
                }
            }

            @Override
            public void onFailure(Call<TemplateCategoriesGroup> call, Throwable t) {
                // Transport or parsing failures go to the shared handler along with the exception.
                Utils.handleOnFailure(getContext(), t);
            }
        });

        return v;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Nothing extra is saved; the groups are requested again when the view is recreated.
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }
}

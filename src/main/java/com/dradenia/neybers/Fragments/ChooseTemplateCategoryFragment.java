/*
 * Shows the template categories of one template group, fetched from the REST service each time the
 * view is built. newInstance packs title, back text, group id, asset id and asset type into the
 * arguments, and onCreate reads the last three back into fields. onCreateView inflates a recycler
 * layout, attaches the current adapter (null on first build) and enqueues the request. The success
 * callback builds a TemplateCategoryAdapter from the returned categories and swaps it in, handing
 * on the group id, the inherited listener and the asset id and type so a chosen category can carry
 * them forward.
 */
package com.dradenia.neybers.Fragments;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradenia.neybers.Adapters.TemplateCategoryAdapter;
import com.dradenia.neybers.Decoration.LineDividerItemDecoration;
import com.dradenia.neybers.R;
import com.dradenia.neybers.Responses.TemplateCategories;
import com.dradenia.neybers.Utils.ServiceGenerator;
import com.dradenia.neybers.Utils.UsefullData;
import com.dradenia.neybers.Utils.Utils;
import com.dradenia.neybers.WrapContentLinearLayoutManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChooseTemplateCategoryFragment extends BaseFragment{

    /**
     * Bundle keys shared by newInstance and onCreate; changing one string on only one side makes
     * onCreate fall back to its defaults.
     */
    private static final String ARG_ASSET_TYPE             = "arg_asset_type";
    public static final String ARG_GROUP_ID              = "arg_group_id";
    private static final String ARG_ASSET_ID             = "arg_asset_id";

    /**
     * Filled from the arguments in onCreate. Asset id and type stay -1 when not supplied, and the
     * group id becomes 0 if its key is missing.
     */
    private int mGroupID;
    private Integer mAssetID = -1;
    private Integer mAssetType = -1;

    private RecyclerView mRecyclerView;

    protected RecyclerView.LayoutManager mLayoutManager;
    /**
     * Null until the first successful response, so the list is empty while the request runs. A
     * later view rebuild reattaches this adapter and fetches again.
     */
    private RecyclerView.Adapter mAdapter;

    public ChooseTemplateCategoryFragment() {
        // Required empty public constructor
    }

    /**
     * Choose a template category fragment.
     * @param title Title text
     * @param back Back button text
     * @param groupID Template group id
     * @return A new instance of fragment ChooseTemplateCategoryFragment.
     */
    public static ChooseTemplateCategoryFragment newInstance(String title, String back, int groupID, int assetId, int assetType) {
        ChooseTemplateCategoryFragment fragment = new ChooseTemplateCategoryFragment();
        Bundle args = new Bundle();
        // The central image and left button entries are set to -1 and, like title and back text,
        // are not read in this class.
        args.putInt("arg_central_image", -1);
        args.putInt("arg_left_button", -1);
        args.putString("arg_title", title);
        args.putString("arg_back", back);
        args.putInt(ARG_GROUP_ID, groupID);
        args.putInt(ARG_ASSET_ID, assetId);
        args.putInt(ARG_ASSET_TYPE, assetType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent only if the fragment was built without newInstance, in which case
        // the fields keep their initial values.
        if (getArguments() != null) {
            mGroupID = getArguments().getInt(ARG_GROUP_ID);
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
        mRecyclerView.addItemDecoration(new LineDividerItemDecoration(getContext()));

        // Sent on every view creation because no list data is kept in saved state. Session id and
        // access token come from the stored user data.
        ServiceGenerator.neybersRestApiInterface(getContext()).templates("14", mGroupID, "YOUR_API_KEY", "en", UsefullData.getSessionID(getContext()), UsefullData.getUserAccessToken(getContext())).enqueue(new Callback<TemplateCategories>() {
            @Override
            public void onResponse(Call<TemplateCategories> call, Response<TemplateCategories> response) {
                // An answer that comes after the screen has been left is dropped.
                if (!isAdded()) {
                    return;
                }
                // A missing body and any status other than 1 both count as failure and open the
                // shared error dialog with generic title, message and button text.
                if (response.body() == null || response.body().getStatus() != 1) {
                    Utils.handleError(new AlertDialog.Builder(getContext()), response.errorBody(), response.body(), getContext().getString(R.string.an_error_occurred), getContext().getString(R.string.please_try_again_later_), getContext().getString(R.string.OK));
                } else {
                    mAdapter = new TemplateCategoryAdapter(getActivity(), mGroupID, response.body().getData().getCategoryData().getCategories(), mListener, mAssetID, mAssetType);

                    mRecyclerView.setAdapter(mAdapter);
                }
            }

            @Override
            public void onFailure(Call<TemplateCategories> call, Throwable t) {
                // Transport or parsing failures go to the shared handler along with the exception.
                Utils.handleOnFailure(getContext(), t);
            }
        });

        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Nothing extra is saved; the list is rebuilt by a new request when the view is created
        // again.
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void reselectedTab() {
        // Guards against a tab reselect that arrives before onCreateView has run.
        if (mRecyclerView != null)
            mRecyclerView.smoothScrollToPosition(0);
    }

}

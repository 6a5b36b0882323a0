/*
 * Shows a fixed list of two mipmap images, create_choose_template and create_choose_photo, in a
 * RecyclerView; nothing is fetched. The asset id and type read from the arguments are passed
 * through to ImageAdapter along with mListener, and both are -1 when the caller gives none.
 */
package com.dradenia.neybers.Fragments;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradenia.neybers.Adapters.ImageAdapter;
import com.dradenia.neybers.Decoration.LatteDividerItemDecoration;
import com.dradenia.neybers.R;
import com.dradenia.neybers.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class CreateFragment extends BaseFragment {
    // Tag used to identify the arguments
    private static final String ARG_ASSET_ID = "arg_asset_id";
    private static final String ARG_ASSET_TYPE = "arg_asset_type";

    /**
     * -1 marks no asset; it is both the field default and the default read in onCreate.
     */
    private Integer mAssetID = -1;
    private Integer mAssetType = -1;

    protected RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;

    /**
     * For a start with no asset: the asset id and type are -1, back is empty, and the
     * central-image and left-button keys are -1.
     */
    public static CreateFragment newInstance(String title) {
        CreateFragment fragment = new CreateFragment();
        Bundle args = new Bundle();
        args.putInt("arg_central_image", -1);
        args.putInt("arg_left_button", -1);
        args.putInt(ARG_ASSET_ID, -1);
        args.putInt(ARG_ASSET_TYPE, -1);
        args.putString("arg_title", title);
        args.putString("arg_back", "");

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Same arguments as the other factory, except that the given asset id and type are stored for
     * onCreate to read back.
     */
    public static CreateFragment newInstance(String title, int assetID, int assetType) {
        CreateFragment fragment = new CreateFragment();
        Bundle args = new Bundle();
        args.putInt("arg_central_image", -1);
        args.putInt("arg_left_button", -1);
        args.putInt(ARG_ASSET_ID, assetID);
        args.putInt(ARG_ASSET_TYPE, assetType);
        args.putString("arg_title", title);
        args.putString("arg_back", "");

        fragment.setArguments(args);

        return fragment;
    }

    public CreateFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // The -1 default keeps the no-asset marker when a key is absent.
            mAssetID = getArguments().getInt(ARG_ASSET_ID, -1);
            mAssetType = getArguments().getInt(ARG_ASSET_TYPE, -1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        ViewGroup rootView =
                (ViewGroup) inflater.inflate(R.layout.recycler_view, container, false);

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        // Nothing loads here, so the layout's loading indicator is hidden at once.
        rootView.findViewById(R.id.loading).setVisibility(View.GONE);

        List<Integer> images = new ArrayList<Integer>();

        // The order of this list sets the item positions the adapter receives: template image
        // first, photo image second.
        images.add(R.mipmap.create_choose_template);
        images.add(R.mipmap.create_choose_photo);

        // use a linear layout manager
        mLayoutManager = new WrapContentLinearLayoutManager(getContext());
        mAdapter = new ImageAdapter(getContext(), images, mListener, mAssetID, mAssetType);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mRecyclerView.addItemDecoration(new LatteDividerItemDecoration(getContext()));

        return rootView;
    }

    /**
     * Only defers to the superclass; this fragment saves and restores no state of its own.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

}

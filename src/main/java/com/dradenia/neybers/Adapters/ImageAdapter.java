/*
 * Shows drawable resource IDs as image tiles in a RecyclerView and turns taps on two particular
 * tiles into listener calls. onBindViewHolder stores each row's resource ID in its ViewHolder. The
 * holder's click handler compares that ID with the template and photo resources. It then either
 * opens template category choice or starts picture taking, passing on the asset ID and type given
 * at construction. The photo tile is greyed out when the device reports no camera.
 */
package com.dradenia.neybers.Adapters;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dradenia.neybers.Listeners.OnBaseFragmentInteractionListener;
import com.dradenia.neybers.R;

import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {

    /**
     * Resource IDs in display order; position i shows mResID.get(i).
     */
    private List<Integer> mResID;
    /**
     * Passed unchanged to the listener on a click; the adapter does not read it otherwise.
     */
    private int mAssetType;
    private Context mContext;
    /**
     * Passed unchanged to the listener on a click, together with mAssetType.
     */
    private int mAssetID;
    private OnBaseFragmentInteractionListener mListener;

    public ImageAdapter(Context context, List<Integer> resID, OnBaseFragmentInteractionListener listener, int assetID, int assetType) {
        mResID = resID;
        mListener = listener;
        mContext = context;
        mAssetID = assetID;
        mAssetType = assetType;
    }

    private Integer getItem(int position) {
        return mResID.get(position);
    }

    @Override
    public ImageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView v = (ImageView)LayoutInflater.from(parent.getContext())
                .inflate(R.layout.image_view_layout, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ImageAdapter.ViewHolder holder, int position) {
        holder.image.setImageResource(getItem(position));
        // The holder keeps the ID because onClick only sees the holder. A recycled holder must
        // take the new row's ID here, or a tap would dispatch for its previous row.
        holder.setResID(getItem(position));
        // Without a camera, the photo tile gets a grey tint at alpha 135 of 255, about 53 percent.
        // onClick does not check the camera, so a tap still calls openTakePicture.
        if(getItem(position) == R.mipmap.create_choose_photo && !mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            holder.image.setColorFilter(Color.argb(135, 135, 135, 135));
        } else {
            // Holders are recycled, so the tint has to be cleared, or a tile that reused a dimmed
            // holder would stay grey.
            holder.image.setColorFilter(null);
        }
    }

    @Override
    public int getItemCount() {
        return mResID.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView image;
        int resID;

        public ViewHolder(ImageView v) {
            super(v);
            image = v;
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Log.i(getClass().getName(), "Click click");

            // Tiles whose resource is neither the template nor the photo image do nothing when
            // tapped.
            if(resID == R.mipmap.create_choose_template) {
                mListener.onOpenChooseTemplateCategoryFragment(mAssetID, mAssetType);
                Log.i(getClass().getName(), "create_choose_template");
            } else if(resID == R.mipmap.create_choose_photo) {
                Log.i(getClass().getName(), "create_choose_photo");
                mListener.openTakePicture(mAssetID, mAssetType);
            }
        }

        public void setResID(int resID) {
            this.resID = resID;
        }
    }
}

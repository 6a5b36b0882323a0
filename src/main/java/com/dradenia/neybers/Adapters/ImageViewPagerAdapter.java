/*
 * Supplies ImageView pages to a ViewPager from one of two sources, chosen by the constructor used.
 * One source is a fixed array of drawable resources; the other is a list of Asset models whose
 * images load through ImageProvider. isImagesPreLoaded is true exactly when the resource array is
 * set, and it decides the page count, the layout inflated and how each image is filled. Every page
 * is tagged with its position and can share one click listener.
 */
package com.dradenia.neybers.Adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dradenia.neybers.Image.ImageProvider;
import com.dradenia.neybers.Models.Asset;
import com.dradenia.neybers.R;

import java.util.List;

public class ImageViewPagerAdapter extends PagerAdapter {

    /**
     * Prefix for each page's view tag; page 3 is tagged "image_view_tag_3".
     */
    public static String IMAGE_VIEW_TAG = "image_view_tag_";
    private final int[] mResources;
    private final Context mContext;
    private final List<Asset> mAssets;
    private View.OnClickListener mClickListener;
    /**
     * Read only in asset mode, where true sizes images to a product_height square instead of the
     * thumbnail width and height.
     */
    private boolean mThumbnail;

    /**
     * Resource mode: mAssets stays null, and mThumbnail keeps its default false.
     */
    public ImageViewPagerAdapter(Context context, int[] resources, View.OnClickListener clickListener) {
        mContext = context;
        mResources = resources;
        mAssets = null;
        mClickListener = clickListener;
    }

    /**
     * Asset mode: mResources stays null, so isImagesPreLoaded reports false.
     */
    public ImageViewPagerAdapter(Context context, List<Asset> assets, boolean thumbnail, View.OnClickListener clickListener, int productHeightDimen) {
        mContext = context;
        mResources = null;
        mAssets = assets;
        mThumbnail = thumbnail;
        mClickListener = clickListener;
    }

    @Override
    public int getCount() {
        // Each mode leaves the other source null, so the count must come from the one that is set.
        return isImagesPreLoaded() ? mResources.length : mAssets.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the page key, so an identity check
        // matches a page to its view.
        return view instanceof ImageView && view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView itemView;
        if(!isImagesPreLoaded()) {
            // Asset pages use image_view_pager_item, while resource pages use the fit-center
            // layout.
            itemView = (ImageView) LayoutInflater.from(mContext).inflate(R.layout.image_view_pager_item, container, false);
        } else {
            itemView = (ImageView) LayoutInflater.from(mContext).inflate(R.layout.image_view_pager_item_fit_center, container, false);
        }

        itemView.setTag(IMAGE_VIEW_TAG + position);
        if(mClickListener != null) {
            itemView.setOnClickListener(mClickListener);
        }

        if (isImagesPreLoaded()) {
            itemView.setImageResource(mResources[position]);
        } else if(mThumbnail) {
            // getDimension returns pixels as a float, so it is rounded, for example 120.5 to 121.
            ImageProvider.setThumbnailImage(mContext, itemView, mAssets.get(position).getImageName(),
                    Math.round(mContext.getResources().getDimension(R.dimen.product_height)),
                    Math.round(mContext.getResources().getDimension(R.dimen.product_height)), mAssets.get(position).getCloudinaryVersion(),
                    mAssets.get(position).getThumbnailBackground());
        } else {
            ImageProvider.setThumbnailImage(mContext, itemView, mAssets.get(position).getImageName(),
                    Math.round(mContext.getResources().getDimension(R.dimen.product_thumbnail_width)),
                    Math.round(mContext.getResources().getDimension(R.dimen.product_thumbnail_height)), mAssets.get(position).getCloudinaryVersion(),
                    mAssets.get(position).getThumbnailBackground());
        }
        // The pager expects instantiateItem to attach the view itself; destroyItem later removes
        // that same view.
        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((ImageView) object);
    }

    private boolean isImagesPreLoaded() {
        return mResources != null;
    }
}

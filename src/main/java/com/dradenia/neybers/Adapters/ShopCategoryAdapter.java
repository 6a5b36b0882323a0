/*
 * Shows categories in two runs: promo categories first as large image banners, then ordinary
 * categories as rows with a thumbnail and an item count. A single adapter position indexes across
 * both lists, and getItem, getItemViewType and getItemCount all use the same split at
 * promoCategories.size(). Tapping either kind of row looks up the category at the holder's current
 * position and asks the listener to open a shop screen for it, passing the shown text as the
 * title.
 */
package com.dradenia.neybers.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradenia.neybers.Image.ImageProvider;
import com.dradenia.neybers.Listeners.OnBaseFragmentInteractionListener;
import com.dradenia.neybers.Models.Categories;
import com.dradenia.neybers.R;
import com.dradenia.neybers.Utils.TextUtils;

import java.util.List;

public class ShopCategoryAdapter extends RecyclerView.Adapter<ShopCategoryAdapter.ViewHolder> {

    private static final int TYPE_PROMO = 0;
    private static final int TYPE_ITEM = 1;

    /**
     * Promo categories fill positions 0 to promoCategories.size() - 1, and categories follow them.
     */
    private List<Categories> promoCategories;
    private List<Categories> categories;
    private OnBaseFragmentInteractionListener mListener;

    private Context mContext;

    /**
     * Width of the hosting view, passed to the banner image loader.
     */
    private int rootWidth = 0;

    public ShopCategoryAdapter(Context context, List<Categories> promoCategories, List<Categories> categories, OnBaseFragmentInteractionListener listener, int rootWidth) {
        mContext = context;
        this.promoCategories = promoCategories;
        this.categories = categories;
        mListener = listener;
        this.rootWidth = rootWidth;
    }

    private Categories getItem(int position) {
        // With 2 promos and 5 categories, for example, position 1 is promoCategories.get(1) and
        // position 3 is categories.get(1).
        return position < promoCategories.size() ? promoCategories.get(position) : categories.get(position - promoCategories.size());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder;
        if (viewType == TYPE_PROMO) {
            ViewGroup v = (ViewGroup) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.simple_image_promo_row, parent, false);

            holder = new ViewHolderHeader(v, mListener);
        } else if (viewType == TYPE_ITEM) {
            ViewGroup v = (ViewGroup) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.image_text_row, parent, false);

            holder = new ViewHolderItem(v, mListener);
        } else {
            throw new RuntimeException("There is no type that matches the type " + viewType + " + make sure your using types correctly");
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Categories category = getItem(position);
        if (holder instanceof ViewHolderHeader) {
            // The banner is requested with the category's height and width percentages together
            // with rootWidth, so its size follows the list width.
            ImageProvider.promoHeaderImage(mContext, ((ViewHolderHeader) holder).background, category.getHeightPercent(),
                    category.getWidthPercent(), category.getImageName(), rootWidth, category.getCloudinaryVersion());
            ((ViewHolderHeader) holder).text.setText(category.getName());
        } else if (holder instanceof ViewHolderItem) {
            ((ViewHolderItem) holder).rowText.setText(category.getName());
            // The count line is shown only for a positive count; otherwise GONE removes it from
            // the layout and hides a count left by a recycled row.
            if (category.getInteriorObjectCount() > 0) {
                ((ViewHolderItem) holder).itemText.setText(TextUtils.itemString(mContext, category.getInteriorObjectCount()));
                ((ViewHolderItem) holder).itemText.setVisibility(View.VISIBLE);
            } else {
                ((ViewHolderItem) holder).itemText.setVisibility(View.GONE);
            }
            // A row with a null or empty image name hides the thumbnail instead of loading an
            // image.
            if (category.getImageName() != null && !category.getImageName().isEmpty()) {
                // The row_image_size dimension in pixels, rounded, is used for both width and
                // height.
                int size = Math.round(mContext.getResources().getDimension(R.dimen.row_image_size));
                Log.i(getClass().getName(), "Size " + size);
                ImageProvider.setThumbnailImage(mContext, ((ViewHolderItem) holder).image,
                        category.getImageName(),
                        size, size, category.getCloudinaryVersion(), null);
                ((ViewHolderItem) holder).image.setVisibility(View.VISIBLE);
            } else {
                ((ViewHolderItem) holder).image.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Same boundary as getItem: every position below the promo count is a banner.
        return position < promoCategories.size() ? TYPE_PROMO : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // For example, 2 promos and 5 categories give 7 positions.
        return promoCategories.size() + categories.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        protected final OnBaseFragmentInteractionListener mListener;

        public ViewHolder(ViewGroup v, OnBaseFragmentInteractionListener listener) {
            super(v);
            this.mListener = listener;
        }
    }

    /**
     * The banner holder registers itself as the row's click listener once, at creation, so binding
     * needs no click setup.
     */
    public class ViewHolderHeader extends ViewHolder implements View.OnClickListener {

        ImageView background;
        TextView text;

        public ViewHolderHeader(ViewGroup itemView, OnBaseFragmentInteractionListener listener) {
            super(itemView, listener);
            itemView.setOnClickListener(this);
            background = (ImageView) itemView.findViewById(R.id.background);
            text = (TextView) itemView.findViewById(R.id.headerText);
        }

        @Override
        public void onClick(View v) {
            // The position is read at click time rather than stored at bind, so it follows inserts
            // and moves; the title passed is the text currently shown.
            Categories category = getItem(getAdapterPosition());
            mListener.onStartShopFragment(false, category.isOnlyProducts(), text.getText().toString(),
                    category.getCategoryId(), category.getCategoryTypeId(), -1);
        }
    }

    /**
     * An ordinary category row with thumbnail, name and count; its clicks are handled the same way
     * as the banner's.
     */
    public class ViewHolderItem extends ViewHolder implements View.OnClickListener {

        ImageView image;
        TextView rowText;
        TextView itemText;

        public ViewHolderItem(ViewGroup itemView, OnBaseFragmentInteractionListener listener) {
            super(itemView, listener);
            itemView.setOnClickListener(this);
            image = (ImageView) itemView.findViewById(R.id.image);
            rowText = (TextView) itemView.findViewById(R.id.rowText);
            itemText = (TextView) itemView.findViewById(R.id.itemText);
        }

        @Override
        public void onClick(View v) {
            Categories category = getItem(getAdapterPosition());
            // As in the banner, this adapter passes false as the first argument and -1 as the
            // last.
            mListener.onStartShopFragment(false, category.isOnlyProducts(), rowText.getText().toString(),
                    category.getCategoryId(), category.getCategoryTypeId(), -1);
        }
    }
}

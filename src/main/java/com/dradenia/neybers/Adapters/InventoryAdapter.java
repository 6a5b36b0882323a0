/*
 * Lists inventory items as image tiles with a selection marker and a lock badge, keeping selection
 * and lock state in the Item objects themselves. select marks one item by its index field and
 * clears the others. deleteSelected and lockSelected then act on the first selected item,
 * notifying the RecyclerView of just the row they changed. The list given to the constructor is
 * changed in place, so the caller's list sees removals.
 */
package com.dradenia.neybers.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dradenia.neybers.Image.ImageProvider;
import com.dradenia.neybers.R;

import java.util.List;

public class InventoryAdapter extends RecyclerView.Adapter<InventoryAdapter.ViewHolder> {

    /**
     * Shared with the caller and changed in place by deleteSelected.
     */
    private List<Item> mItems;
    private Context context;

    public InventoryAdapter(Context context, List<Item> items) {
        this.context = context;
        mItems = items;
    }

    private Item getItem(int position) {
        return mItems.get(position);
    }

    /**
     * Stops at the first selected item, so each call removes at most one row. Breaking right after
     * the remove also keeps the loop off indexes shifted by it.
     */
    public void deleteSelected() {
        for (int i = 0; i < mItems.size(); i++) {
            if (mItems.get(i).selected) {
                mItems.remove(i);
                notifyItemRemoved(i);
                break;
            }
        }
    }

    /**
     * Sets or clears the lock on the first selected item only; with nothing selected, nothing
     * changes.
     */
    public void lockSelected(boolean lock) {
        for (int i = 0; i < mItems.size(); i++) {
            if (mItems.get(i).selected) {
                mItems.get(i).locked = lock;
                notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    public InventoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup v = (ViewGroup) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.inventory_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(InventoryAdapter.ViewHolder holder, int position) {
        Item item = getItem(position);
        // Loads the item's image as a square of changebar_list_height pixels per side.
        ImageProvider.fixedSizeLoadingSymbol(context, holder.image, item.imageName, context.getResources().getDimensionPixelSize(R.dimen.changebar_list_height),
                context.getResources().getDimensionPixelSize(R.dimen.changebar_list_height), item.cloudinaryVersion, true);
        ((ViewGroup) holder.selected.getParent()).setOnClickListener(item.getOnClickListener());

        // An unselected marker is INVISIBLE and keeps its space, while an unlocked badge is GONE
        // and leaves the layout.
        if (item.selected) {
            holder.selected.setVisibility(View.VISIBLE);
        } else {
            holder.selected.setVisibility(View.INVISIBLE);
        }
        if (item.isLocked()) {
            holder.locked.setVisibility(View.VISIBLE);
        } else {
            holder.locked.setVisibility(View.GONE);
        }
    }

    /**
     * Matches on Item.index, not on adapter position. Reaching the target already selected returns
     * false at once: items after it are not visited, and deselections already made stay. Otherwise
     * it selects the target, clears every other selected item and returns true, also when no item
     * has that index. Example: with indexes 5, 7 and 9, and 9 selected, select(7) marks 7, unmarks
     * 9 and returns true.
     */
    public boolean select(int id) {
        for (int i = 0; i < mItems.size(); i++) {
            if (mItems.get(i).index == id && mItems.get(i).selected) {
                return false;
            } else if (mItems.get(i).index == id) {
                mItems.get(i).selected = true;
                notifyItemChanged(i);
            } else if (mItems.get(i).selected) {
                mItems.get(i).selected = false;
                notifyItemChanged(i);
            }
        }
        return true;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        View selected;
        ImageView locked;

        /**
         * The row layout must contain image, selected and locked views, and the selected view's
         * parent serves as the row's click target.
         */
        public ViewHolder(ViewGroup v) {
            super(v);
            image = (ImageView) v.findViewById(R.id.image);
            selected = v.findViewById(R.id.selected);
            locked = (ImageView) v.findViewById(R.id.locked);
        }
    }

    /**
     * Per-row state that the adapter writes directly, setting selected and locked without setters.
     */
    public static class Item {
        private String imageName = null;
        /**
         * Identifier that select compares against, separate from the row position.
         */
        private int index;

        private String cloudinaryVersion;
        private View.OnClickListener onClickListener;
        private boolean selected;
        private boolean locked;

        public Item(int index, String imageName, View.OnClickListener onClickListener, String cloudinaryVersion, boolean selected, boolean locked) {
            this.index = index;
            this.imageName = imageName;
            this.onClickListener = onClickListener;
            this.cloudinaryVersion = cloudinaryVersion;
            this.selected = selected;
            this.locked = locked;
        }

        public String getImageName() {
            return imageName;
        }

        public void setImageName(String imageName) {
            this.imageName = imageName;
        }

        public View.OnClickListener getOnClickListener() {
            return onClickListener;
        }

        public void setOnClickListener(View.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
        }

        public boolean isLocked() {
            return locked;
        }
    }
}

/*
 * Shows view thumbnails from material_item with a selection marker, each image loaded square at
 * changebar_list_height using fill with pad cropping. Each item carries its own id, image name,
 * version and click listener. Binding attaches that listener to the marker's parent and shows or
 * hides the marker. select marks the items matching an id and clears any others that were
 * selected, redrawing only the rows that changed.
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

public class ViewsAdapter extends RecyclerView.Adapter<ViewsAdapter.ViewHolder> {
    private Context context;
    private List<Item> mItems;

    public ViewsAdapter(Context context, List<Item> items) {
        this.context = context;
        mItems = items;
    }

    private Item getItem(int pos) {
        return mItems.get(pos);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup group = (ViewGroup) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.material_item, parent, false);
        return new ViewHolder(group);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Item item = getItem(position);
        ImageProvider.fixedSizeLoadingSymbolPad(context, holder.image, item.imageName, context.getResources().getDimensionPixelSize(R.dimen.changebar_list_height), context.getResources().getDimensionPixelSize(R.dimen.changebar_list_height), "fill", "pad", item.cloudinaryVersion);

        ((ViewGroup) holder.selected.getParent()).setOnClickListener(item.getOnClickListener());
        // INVISIBLE rather than GONE keeps the marker's space, so the row layout does not shift
        // when the selection moves.
        if (item.selected) {
            holder.selected.setVisibility(View.VISIBLE);
        } else {
            holder.selected.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Uses the same matching as ViewAdapter.select. For example, with items 4 and 6 and 4
     * selected, select(6) clears row 0 and marks row 1, giving two notifications.
     */
    public void select(int id) {
        for (int i = 0; i < mItems.size(); i++) {
            if (mItems.get(i).id == id) {
                mItems.get(i).selected = true;
                notifyItemChanged(i);
            } else if (mItems.get(i).selected) {
                mItems.get(i).selected = false;
                notifyItemChanged(i);


            }
        }

    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Unlike ViewAdapter.Item, there are no tint fields, and id is the only value select compares.
     */
    public static class Item {
        private String imageName;
        private View.OnClickListener onClickListener;
        private int id;
        private String cloudinaryVersion;
        private boolean selected;


        public Item(int id, String imageName, View.OnClickListener onClickListener, String cloudinaryVersion, boolean selected) {
            this.id = id;
            this.imageName = imageName;
            this.onClickListener = onClickListener;
            this.cloudinaryVersion = cloudinaryVersion;
            this.selected = selected;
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
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        View selected;

        public ViewHolder(ViewGroup v) {
            super(v);
            this.image = (ImageView) v.findViewById(R.id.image);
            this.selected = v.findViewById(R.id.selected);
        }
    }
}

/*
 * Shows a row of material-type names, each with its own click listener and a selection marker
 * whose visibility follows the item's selected flag. The items are plain holders that the adapter
 * reads when binding and that select rewrites in place, notifying only the rows whose mark
 * changes. Callers build the items with their listeners and initial selection, and the editor
 * keeps the adapter so it can call select later.
 */
package com.dradenia.neybers.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradenia.neybers.R;

import java.util.List;

/**
 * The material-type row above the materials bar: one name per type, with at most one type marked
 * as selected.
 */
public class MaterialHeadersAdapter extends RecyclerView.Adapter<MaterialHeadersAdapter.ViewHolder> {

    private Context context;
    private List<Item> mItems;

    public MaterialHeadersAdapter(Context context, List<Item> items) {
        this.context = context;
        mItems = items;
    }

    private Item getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup v = (ViewGroup) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.material_header_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Item item = getItem(position);
        holder.text.setText(item.name);
        holder.itemView.setOnClickListener(item.onClickListener);
        // INVISIBLE rather than GONE keeps the marker's space, so a row keeps its width when the
        // selection moves.
        holder.selected.setVisibility(item.selected ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Marks the type with the id and clears the others.
     */
    public void select(int id) {
        // Every item whose id matches is marked, so duplicate ids would leave several marked. Rows
        // that are neither matching nor selected get no notify: moving from id 2 to id 3 redraws
        // just those two rows, and a matching row is redrawn even if it was already marked.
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

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView text;
        View selected;

        public ViewHolder(ViewGroup v) {
            super(v);
            text = (TextView) v.findViewById(R.id.text);
            selected = v.findViewById(R.id.selected);
        }
    }

    /**
     * Its private fields are read and written directly by the enclosing adapter, which Java allows
     * for a nested class; select flips selected in place.
     */
    public static class Item {
        private int id;
        private String name;
        private View.OnClickListener onClickListener;
        private boolean selected;

        public Item(int id, String name, View.OnClickListener onClickListener, boolean selected) {
            this.id = id;
            this.name = name;
            this.onClickListener = onClickListener;
            this.selected = selected;
        }

        public View.OnClickListener getOnClickListener() {
            return onClickListener;
        }
    }
}

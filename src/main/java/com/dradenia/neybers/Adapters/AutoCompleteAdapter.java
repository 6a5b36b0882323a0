/*
 * Shows a fixed header row followed by autocomplete suggestions, and passes the text of a tapped
 * suggestion to a listener. Adapter position 0 is the header, and position n maps to list index n
 * - 1. Because of that, the count is the list size plus one, and the header still shows when the
 * list is empty. getItemViewType picks the row type by position and onCreateViewHolder inflates
 * the matching layout. onBindViewHolder then tells the two kinds apart by holder class.
 */
package com.dradenia.neybers.Adapters;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradenia.neybers.Listeners.AutoCompleteListener;
import com.dradenia.neybers.Models.Autocomplete;
import com.dradenia.neybers.R;

import java.util.List;

/**
 * This adapter fills the list with a header row followed by the autocomplete items
 */

public class AutoCompleteAdapter extends RecyclerView.Adapter<AutoCompleteAdapter.ViewHolder> {

    private static final int TYPE_HEAD = 0;
    private static final int TYPE_ITEM = 1;
    private List<Autocomplete> autocompletes;
    private String headerText;
    private AutoCompleteListener autoCompleteListener;

    public AutoCompleteAdapter(String headerText, List<Autocomplete> autocompletes, AutoCompleteListener autoCompleteListener) {
        this.headerText = headerText;
        this.autocompletes = autocompletes;
        this.autoCompleteListener = autoCompleteListener;
    }

    private Autocomplete getItem(int position) {
        // Shifts by one to skip the header, so position 3 reads list index 2. It is only reached
        // for item rows, never for position 0.
        return autocompletes.get(position - 1);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder;
        if(viewType == TYPE_HEAD){
            TextView v = (TextView) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.auto_complete_head_row, parent, false);

            holder = new ViewHolderHeader(v);
        }else if(viewType == TYPE_ITEM){
            TextView v = (TextView) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.auto_complete_item_row, parent, false);

            holder = new ViewHolderItem(v);
        }else{
            // Only the two types returned by getItemViewType can arrive here.
            throw new RuntimeException("There is no type that matches the type "
                    + viewType + " + make sure your using types correctly");
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        if(holder instanceof ViewHolderHeader){
            ((ViewHolderHeader) holder).text.setText(headerText);
        }else if(holder instanceof ViewHolderItem){
            ((ViewHolderItem) holder).text.setText(
                    getItem(position).getText());
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEAD;
        }
        return TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return (autocompletes.size() + 1);
    }

    public static class ViewHolderHeader extends ViewHolder {
        TextView text;
        public ViewHolderHeader(TextView itemView) {
            super(itemView);
            this.text = itemView;
        }
    }

    /**
     * An inner (non-static) class, so it can reach the adapter's listener. Each item row is its
     * own click target, while header rows get no click handler.
     */
    public class ViewHolderItem extends ViewHolder implements View.OnClickListener {
        TextView text;

        public ViewHolderItem(TextView itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            this.text = itemView;
        }

        @Override
        public void onClick(View v) {
            Log.i(getClass().getName(), "AutoCompleteClick: " +
                    ((TextView) v).getText());
            // Sends the text currently shown in the row rather than the Autocomplete object, which
            // is whatever onBindViewHolder last set.
            autoCompleteListener.onAutoComplete(((TextView) v).getText().toString());
        }
    }

    /**
     * A shared base type so the adapter can hold both row kinds. It takes a TextView because each
     * row layout's root is cast to one.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(TextView v) {
            super(v);
        }
    }
}

/*
 * Fills a toolbar list with Item entries, each made of an icon, a caption and a click action
 * supplied by the caller. An item shows a local drawable when its resID is set, and otherwise
 * loads a remote image by name through ImageProvider at the toolbar height. Captions can be
 * changed later through updateTextOnItem, which rebinds the whole list.
 */
package com.dradenia.neybers.Adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradenia.neybers.Image.ImageProvider;
import com.dradenia.neybers.R;

import java.util.List;

public class ToolbarAdapter extends RecyclerView.Adapter<ToolbarAdapter.ViewHolder> {

    private Context context;
    private List<Item> mItems;

    public ToolbarAdapter(Context context, List<Item> items) {
        this.context = context;
        mItems = items;
    }

    private Item getItem(int position) {
        return mItems.get(position);
    }

    /**
     * Changes the Item in place, then calls notifyDataSetChanged, so every row is rebound and not
     * just the changed one. An out-of-range position throws before anything is changed.
     */
    public void updateTextOnItem(int position, String newText) {
        Log.i("tag", "position: " + position + " new " + newText);
        getItem(position).setText(newText);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup v = (ViewGroup) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.create_toolbar_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        Item item = getItem(position);

        // -1 marks an item built with the image-name constructor, which leaves resID at its
        // default; such items take the remote-image branch.
        if(item.resID != -1){
            holder.image.setImageDrawable(ContextCompat.getDrawable(context, item.getResID()));
        }
        else{
            // Width and height are both the toolbar height rounded to whole pixels, so 56.4
            // becomes 56 and the requested image is square.
            ImageProvider.fixedSizeToolbarSymbolPad(context, holder.image, item.imageName,
                    Math.round(context.getResources().getDimension(R.dimen.toolbar_height)),
                    Math.round(context.getResources().getDimension(R.dimen.toolbar_height)), item.thumbnailCropping, item.cloudinaryVersion, item.resDrawableId);
        }

        // Text and click action are reapplied on every bind. The listener is set on the image's
        // parent view, which receives the taps for this item.
        holder.textView.setText(item.getText());
        ((ViewGroup)holder.image.getParent()).setOnClickListener(item.getOnClickListener());
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView textView;

        public ViewHolder(ViewGroup v) {
            super(v);
            image = (ImageView) v.findViewById(R.id.image);
            textView = (TextView)v.findViewById(R.id.text);
        }
    }

    /**
     * Holds one toolbar entry. The two constructors choose between a local drawable (resID) and a
     * remote image (imageName with cropping, cloudinary version and resDrawableId).
     */
    public static class Item{
        private int resID = -1;
        private String imageName = null;
        private String thumbnailCropping = null;
        private String cloudinaryVersion = null;
        private String text;
        private View.OnClickListener onClickListener;
        private int resDrawableId;

        /**
         * Passing -1 as resID here sends the item down the remote-image path with a null image
         * name.
         */
        public Item(int resID, String text, View.OnClickListener onClickListener) {
            this.resID = resID;
            this.text = text;
            this.onClickListener = onClickListener;
        }

        /**
         * Leaves resID at -1, so onBindViewHolder loads imageName remotely.
         */
        public Item(String imageName, String text, String thumbnailCropping, int resDrawableId, String cloudinaryVersion, View.OnClickListener onClickListener){
                this.imageName = imageName;
                this.text = text;
                this.thumbnailCropping = thumbnailCropping;
                this.resDrawableId = resDrawableId;
                this.cloudinaryVersion = cloudinaryVersion;
                this.onClickListener = onClickListener;
        }

        public int getResID() {
            return resID;
        }

        public void setResID(int resID) {
            this.resID = resID;
        }

        public String getImageName() {
            return imageName;
        }

        public void setImageName(String imageName) {
            this.imageName = imageName;
        }

        public String getText() {
            return text;
        }

        /**
         * Called by updateTextOnItem; the new text only shows once the adapter rebinds the row.
         */
        public void setText(String text) {
            this.text = text;
        }

        public View.OnClickListener getOnClickListener() {
            return onClickListener;
        }

        public void setOnClickListener(View.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
        }
    }
}

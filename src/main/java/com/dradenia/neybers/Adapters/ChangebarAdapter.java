/*
 * Lists selectable thumbnails, each with a selection mark and a click listener supplied by its
 * item. An item is either a remote image loaded by name, or a local bitmap shown as a background
 * with an optional lighting image drawn over it. select marks the items with a given id and clears
 * every other selected item, notifying only the rows whose state changes. Items can be parceled,
 * but only the id, image name, bitmap, version string and selected flag are written. A restored
 * item therefore has a null listener, cropping and lighting.
 */
package com.dradenia.neybers.Adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dradenia.neybers.Image.ImageProvider;
import com.dradenia.neybers.Models.Lighting;
import com.dradenia.neybers.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ChangebarAdapter extends RecyclerView.Adapter<ChangebarAdapter.ViewHolder> {

    private Context context;
    private ArrayList<Item> mItems;
    /**
     * Used only when loading an item's lighting image.
     */
    private boolean usePadding;

    public ChangebarAdapter(Context context, ArrayList<Item> items, boolean usePadding) {
        this.context = context;
        mItems = items;
        this.usePadding = usePadding;
    }

    private Item getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //TODO We don't know yet if we need different item layouts here, that's why we have the viewType
        ViewGroup v = (ViewGroup) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.create_changebar_item, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        //TODO move logic to BackgroundHolder.class

        Item item = getItem(position);

        // An image name takes precedence over a bitmap. The background view is hidden here so that
        // only the loaded thumbnail shows.
        if (item.imageName != null) {
            // Loads into a square whose sides are the list height, in fit mode, with the item's
            // cropping and version.
            ImageProvider.fixedSizeLoadingSymbolPad(context, holder.image, item.imageName,
                    context.getResources().getDimensionPixelSize(R.dimen.changebar_list_height),
                    context.getResources().getDimensionPixelSize(R.dimen.changebar_list_height), "fit",
                    item.thumbnailCropping,
                    item.cloudinaryVersion);
            holder.background.setVisibility(View.GONE);
        } else if (item.bitmap != null) {
            // Made visible again because a recycled holder may have hidden it for an image-name
            // item.
            holder.background.setVisibility(View.VISIBLE);
            holder.background.setImageBitmap(item.bitmap);

            if (item.lighting != null) {
                // The lighting image is drawn over the bitmap background at the same fixed square
                // size.
                ImageProvider.fixedSize(context, holder.image, item.lighting.getImageName(),
                        context.getResources().getDimensionPixelSize(R.dimen.changebar_list_height),
                        context.getResources().getDimensionPixelSize(R.dimen.changebar_list_height), null, usePadding);
            } else {
                // A recycled holder may still show, or be loading, another item's image.
                Picasso.with(context).cancelRequest(holder.image);
                holder.image.setImageDrawable(null);
            }
        }

        ((ViewGroup) holder.selected.getParent()).setOnClickListener(item.getOnClickListener());

        // INVISIBLE rather than GONE, so the mark keeps its space in the layout whether it is
        // shown or not.
        if (item.selected) {
            holder.selected.setVisibility(View.VISIBLE);
        } else {
            holder.selected.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Every item's id is checked, so each item with a matching id becomes selected, and with no
     * match all items end up unselected. Example: for ids 4, 7, 9 with the item with id 9
     * selected, select(7) selects position 1, clears position 2, and notifies only those two rows.
     */
    public void select(int id){
        for(int i = 0; i < mItems.size(); i++){
            if(mItems.get(i).id == id){
                mItems.get(i).selected = true;
                notifyItemChanged(i);
            }else if(mItems.get(i).selected){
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
        ImageView background;
        ImageView image;
        View selected;

        public ViewHolder(ViewGroup v) {
            super(v);
            background = (ImageView) v.findViewById(R.id.background);
            image = (ImageView) v.findViewById(R.id.image);
            selected = v.findViewById(R.id.selected);
        }
    }

    public ArrayList<Item> getItems() {
        return mItems;
    }

    /**
     * Replaces only the list reference. Nothing is notified here, so the caller must refresh the
     * adapter before the view shows the new items.
     */
    public void setItems(ArrayList<Item> items) {
        this.mItems = items;
    }

    public static class Item implements Parcelable {
        private String imageName = null;
        private Bitmap bitmap = null;
        private int id;
        private String thumbnailCropping;
        private String cloudinaryVersion;
        private View.OnClickListener onClickListener;
        private boolean selected;
        private Lighting lighting;

        /**
         * Remote-image item. The bitmap stays null, so onBindViewHolder takes the image-name
         * branch.
         */
        public Item(int id, String imageName, View.OnClickListener onClickListener, String thumbnailCropping, String cloudinaryVersion, boolean selected) {
            this.id = id;
            this.imageName = imageName;
            this.onClickListener = onClickListener;
            this.thumbnailCropping = thumbnailCropping;
            this.cloudinaryVersion = cloudinaryVersion;
            this.selected = selected;
        }

        /**
         * Bitmap item. imageName stays null, so onBindViewHolder takes the bitmap branch and uses
         * the lighting image if one is given.
         */
        public Item(int id, Bitmap bitmap, Lighting lighting, View.OnClickListener onClickListener, boolean selected) {
            this.id = id;
            this.bitmap = bitmap;
            this.onClickListener = onClickListener;
            this.selected = selected;
            this.lighting = lighting;
        }

        /**
         * Must read the fields in the order writeToParcel writes them: id, image name, bitmap,
         * version, then the selected byte.
         */
        protected Item(Parcel in) {
            id = in.readInt();
            imageName = in.readString();
            bitmap = in.readParcelable(Bitmap.class.getClassLoader());
            cloudinaryVersion = in.readString();
            selected = in.readByte() != 0;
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

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(imageName);
            dest.writeParcelable(bitmap, flags);
            dest.writeString(cloudinaryVersion);
            // The flag is written as one byte, 1 for true and 0 for false, and the constructor
            // reads any non-zero byte as true.
            dest.writeByte((byte) (selected ? 1 : 0));
        }

        /**
         * Android uses this to rebuild single items and item arrays from a parcel.
         */
        public static final Creator<Item> CREATOR = new Creator<Item>() {
            @Override
            public Item createFromParcel(Parcel in) {
                return new Item(in);
            }

            @Override
            public Item[] newArray(int size) {
                return new Item[size];
            }
        };
    }
}

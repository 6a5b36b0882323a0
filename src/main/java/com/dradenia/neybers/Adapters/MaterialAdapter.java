/*
 * Lists material textures as image tiles with one selection marker; a texture is either plain or
 * mapped with a colour. The Item constructor chosen decides which. The second constructor sets
 * mapped and fills the colour fields. onBindViewHolder tints mapped tiles with a half-transparent
 * version of their hex colour and clears the tint for the rest. select marks the item with a
 * matching id and clears the others.
 */
package com.dradenia.neybers.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dradenia.neybers.Image.ImageProvider;
import com.dradenia.neybers.R;

import java.util.List;

public class MaterialAdapter extends RecyclerView.Adapter<MaterialAdapter.ViewHolder> {

    private List<Item> mItems;
    private Context context;

    public MaterialAdapter(Context context, List<Item> items) {
        this.context = context;
        mItems = items;
    }

    private Item getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public MaterialAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup v = (ViewGroup) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.material_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MaterialAdapter.ViewHolder holder, int position) {
        Log.i("TAG", "material on bind");
        Item item = getItem(position);
        // Pads the image into a square of changebar_list_height pixels per side, using fill mode
        // and the item's own cropping and version.
        ImageProvider.fixedSizeLoadingSymbolPad(context, holder.image, item.imageName, context.getResources().getDimensionPixelSize(R.dimen.changebar_list_height),
                context.getResources().getDimensionPixelSize(R.dimen.changebar_list_height), "fill", item.thumbNailCropping, item.cloudinaryVersion);

        if (item.mapped) {
            Log.i("CREATE_MODE", "hex: " + item.hex);
            // hex must be six or eight hex digits without a leading '#', or Color.parseColor
            // throws IllegalArgumentException. For example, "FF0000" parses to opaque red.
            int uiColor = Color.parseColor("#" + item.hex);
            float[] hsv = {item.hue, 1, 1};
            // colorToHSV overwrites all three hsv entries from uiColor, so red yields {0, 1, 1}.
            Color.colorToHSV(uiColor, hsv);
            // Alpha 128 of 255 makes the overlay about half transparent; for red, the filter
            // colour is 0x80FF0000.
            holder.image.setColorFilter(Color.HSVToColor(128, hsv));
        } else {
            // A recycled holder may still carry a mapped item's tint.
            holder.image.clearColorFilter();
        }

        ((ViewGroup) holder.selected.getParent()).setOnClickListener(item.getOnClickListener());
        // INVISIBLE keeps the marker's space in the row layout.
        if (item.selected)
            holder.selected.setVisibility(View.VISIBLE);
        else
            holder.selected.setVisibility(View.INVISIBLE);
    }

    /**
     * Always walks the whole list and reports nothing back. A matching item that is already
     * selected is set again and its row is notified again.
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

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        View selected;

        public ViewHolder(ViewGroup v) {
            super(v);
            image = (ImageView) v.findViewById(R.id.image);
            selected = v.findViewById(R.id.selected);
        }
    }

    public static class Item {
        private String imageName;

        /**
         * Compared by select; for a mapped item it holds the textureMapId argument.
         */
        private int id;
        private String thumbNailCropping;
        private String cloudinaryVersion;
        private View.OnClickListener onClickListener;
        private boolean selected;

        //Attributes of MappedMaterialTexture
        private boolean mapped = false;
        private int blendModeId;
        private String hex;
        private int hue;
        private int textureId;
        private int colorId;
        private int interiorObjectId;

        /**
         * Plain texture item: mapped stays false and the colour fields keep their defaults, with
         * hex null.
         */
        public Item(int id, String imageName, View.OnClickListener onClickListener, String thumbNailCropping, String cloudinaryVersion, boolean selected) {
            this.id = id;
            this.imageName = imageName;
            this.onClickListener = onClickListener;
            this.thumbNailCropping = thumbNailCropping;
            this.cloudinaryVersion = cloudinaryVersion;
            this.selected = selected;
        }

        /**
         * Builds a mapped item; setting mapped makes onBindViewHolder apply the colour tint from
         * hex.
         */
        public Item(String hex, int blendModeId, int hue, int colorId, int textureId, int interiorObjectId,
                    int textureMapId, String cloudinaryVersion,
                    String thumbNailCropping, String imageName, View.OnClickListener onClickListener, boolean selected)
        {
            this.hex = hex;
            this.blendModeId = blendModeId;
            this.hue = hue;
            this.colorId = colorId;
            this.textureId = textureId;
            this.interiorObjectId = interiorObjectId;

            this.mapped = true;
            this.id = textureMapId;
            this.cloudinaryVersion = cloudinaryVersion;
            this.thumbNailCropping = thumbNailCropping;
            this.onClickListener = onClickListener;
            this.imageName = imageName;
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
}

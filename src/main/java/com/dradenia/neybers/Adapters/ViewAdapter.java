/*
 * Shows material thumbnails from material_item, each loaded square at the changebar_list_height
 * size, with a selection marker. Items come in two kinds: plain ones, and mapped ones built with a
 * hex color that get a half-transparent tint over the image. Click handling is supplied per item
 * and attached on every bind. select marks the items matching an id and clears the rest, redrawing
 * only rows whose flag changed.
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

public class ViewAdapter extends RecyclerView.Adapter<ViewAdapter.ViewHolder> {
    private Context context;
    private List<Item> mItems;

    public ViewAdapter(Context context, List<Item> items) {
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
        // The crop mode comes from each item's thumbNailCropping, unlike the fixed pad used by
        // ViewsAdapter.
        ImageProvider.fixedSizeLoadingSymbolPad(context, holder.image, item.imageName, context.getResources().getDimensionPixelSize(R.dimen.changebar_list_height), context.getResources().getDimensionPixelSize(R.dimen.changebar_list_height), "fill", item.thumbNailCropping, item.cloudinaryVersion);

        if (item.mapped) {
            Log.i("CREATE_MODE", "hex: " + item.hex);
            // Color.colorToHSV fills all three slots of hsv from the parsed color, and HSVToColor
            // rebuilds it with alpha 128. For example, hex FF0000 gives hsv {0,1,1} and a tint of
            // 0x80FF0000, which is red at about half opacity.
            int color = Color.parseColor("#" + item.hex);
            float[] hsv = {item.hue,1,1};
            Color.colorToHSV(color, hsv);
            holder.image.setColorFilter(Color.HSVToColor(128, hsv));

        } else {
            // A recycled holder may still carry a mapped item's tint.
            holder.image.clearColorFilter();
        }
        ((ViewGroup) holder.selected.getParent()).setOnClickListener(item.getOnClickListener());
        // The listener goes on the marker's parent view and is reassigned on each bind, so a
        // recycled row triggers the current item's action.
        if (item.selected) {
            holder.selected.setVisibility(View.VISIBLE);
        } else {
            holder.selected.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Sets selected on every item whose id matches and clears it on any other item that had it,
     * notifying only those rows. For example, with ids 3, 5 and 8 and 5 selected, select(8)
     * redraws rows 1 and 2. An id that is not in the list clears every selection.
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
     * mapped is fixed by the constructor used: false for the plain one, true for the one taking a
     * hex color.
     */
    public static class Item {
        private String imageName;
        private String thumbNailCropping;
        private View.OnClickListener onClickListener;
        private int id;
        private String cloudinaryVersion;
        private boolean selected;
        private boolean mapped;
        private String hex;
        private int blendModeId;
        private int hue;
        private int colorId;
        private int textureId;
        private int interiorObjectId;


        public Item(int id, String imageName, View.OnClickListener onClickListener, String thumbNailCropping, String cloudinaryVersion, boolean selected) {
            this.id = id;

            this.imageName = imageName;
            this.onClickListener = onClickListener;
            this.thumbNailCropping = thumbNailCropping;
            this.cloudinaryVersion = cloudinaryVersion;
            this.selected = selected;
            mapped = false;
        }

        /**
         * The texture map id becomes the item id that select matches against; the blend mode,
         * color, texture and object ids are only stored here.
         */
        public Item( String hex, int blendModeId, int hue, int colorId,
                     int textureId, int interiorObjectId, int textureMapId, String cloudinaryVersion, String thumbNailCropping, String imageName, View.OnClickListener onClickListener, boolean selected) {
            super();

            this.hex = hex;
            this.blendModeId = blendModeId;
            this.hue = hue;
            this.colorId = colorId;
            this.textureId = textureId;
            this.interiorObjectId = interiorObjectId;
            this.id = textureMapId;
            this.cloudinaryVersion = cloudinaryVersion;
            this.thumbNailCropping = thumbNailCropping;
            this.onClickListener = onClickListener;
            this.imageName = imageName;
            this.selected = selected;
            mapped = true;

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

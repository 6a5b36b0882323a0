/*
 * Lists color swatches as tinted images, plus plain drawable items, each with a selection mark and
 * a click listener. A color item loads its image and multiplies it by its color's hex value,
 * lightened toward white by one minus the color's intensity. select takes a color id, or -1 to
 * select the first item. Whenever a color id is chosen, the drawable items are deselected.
 */
package com.dradenia.neybers.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dradenia.neybers.Image.ImageProvider;
import com.dradenia.neybers.R;

import java.util.List;

public class ColorizebarAdapter extends RecyclerView.Adapter<ColorizebarAdapter.ViewHolder> {

    private Context context;
    private List<Item> mItems;
    private boolean usePadding;

    public ColorizebarAdapter(Context context, List<Item> items, boolean usePadding) {
        this.context = context;
        mItems = items;
        this.usePadding = usePadding;
    }

    /**
     * Changes the Color objects themselves, so any other code holding them sees the new intensity
     * too. Drawable items, whose color is null, are skipped, and only the color rows are redrawn.
     */
    public void setIntensityInList(float intensity){
        for(int i = 0; i < mItems.size(); i++){
            if(mItems.get(i).color != null){
                mItems.get(i).color.setIntensity(intensity);
                notifyItemChanged(i);
            }
        }
    }

    private Item getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //TODO We don't know yet if we need different item layouts here, that's why we have the viewType
        ViewGroup v = (ViewGroup) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.tint_item, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Item item = getItem(position);

        if(item.color == null){
            holder.image.setImageDrawable(ContextCompat.getDrawable(context, item.drawableId));
            // Cleared because a recycled holder may still carry an earlier color's tint.
            holder.image.setColorFilter(null);
        }else{
            // Loads the image into a square whose sides are the material item size.
            ImageProvider.fixedSizeLoadingSymbol(context, holder.image, item.imageName,
                    context.getResources().getDimensionPixelSize(R.dimen.material_item_size),
                    context.getResources().getDimensionPixelSize(R.dimen.material_item_size),
                    item.cloudinaryVersion, usePadding);


            //Note rgb webcolors are from 0 to 255.
            int r = 0;
            int g = 0;
            int b = 0;

            // The hex string must be six digits in the form RRGGBB with no leading '#'. A shorter
            // string makes substring throw, and a '#' makes the parse throw.
            r = Integer.valueOf( item.color.getHex().substring( 0, 2 ), 16 );
            g = Integer.valueOf( item.color.getHex().substring( 2, 4 ), 16 );
            b = Integer.valueOf( item.color.getHex().substring( 4, 6 ), 16 );
            // Each channel moves toward 255 by (1 - intensity). With r = 200 and intensity 0.6, r
            // becomes round(200 + 55 * 0.4) = 222. Intensity 1 keeps the color unchanged and
            // intensity 0 gives white.
            r = Math.round(r +(255 - r) * (1 - item.color.getIntensity()));
            g = Math.round(g +(255 - g) * (1 - item.color.getIntensity()));
            b = Math.round(b +(255 - b) * (1 - item.color.getIntensity()));


            // With an added value of 0, the filter multiplies each pixel's channels by the blended
            // color, so white parts of the image take that color and black parts stay black.
            holder.image.setColorFilter(new LightingColorFilter(Color.rgb(r, g, b), 0));
        }


        ((ViewGroup) holder.selected.getParent()).setOnClickListener(item.getOnClickListener());

        if (item.selected) {
            holder.selected.setVisibility(View.VISIBLE);
        } else {
            holder.selected.setVisibility(View.INVISIBLE);
        }
    }

    public void select(int id){
        // -1 clears every selected item and then selects position 0, so the list must not be
        // empty.
        if(id == -1){
            for(int i = 0; i < mItems.size(); i++){
                if(mItems.get(i).selected){
                    mItems.get(i).selected = false;
                    notifyItemChanged(i);
                }
            }
            mItems.get(0).selected = true;
            notifyItemChanged(0);
        }else{
            // Example: for items [drawable, color 3, color 5 (selected)], select(3) clears
            // position 0, selects position 1 and clears position 2.
            for(int i = 0; i < mItems.size(); i++){
                // Drawable items are cleared and redrawn even when they were not selected.
                if(mItems.get(i).color == null){
                    mItems.get(i).selected = false;
                    notifyItemChanged(i);
                }else{
                    if(mItems.get(i).color.getId() == id){
                        mItems.get(i).selected = true;
                        notifyItemChanged(i);
                    }else if(mItems.get(i).selected){
                        mItems.get(i).selected = false;
                        notifyItemChanged(i);
                    }
                }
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

    /**
     * Either a color item, with an image name and version, or a drawable item, with a resource id
     * and a null color. onBindViewHolder and select tell the two apart by whether the color is
     * null.
     */
    public static class Item {
        private String imageName = null;
        private com.dradenia.neybers.Models.Color color;
        private View.OnClickListener onClickListener;
        private boolean selected;
        private String cloudinaryVersion;
        private int drawableId;

        public Item(String imageName, com.dradenia.neybers.Models.Color color, View.OnClickListener onClickListener, String cloudinaryVersion, boolean selected) {
            this.imageName = imageName;
            this.color = color;
            this.onClickListener = onClickListener;
            this.cloudinaryVersion = cloudinaryVersion;
            this.selected = selected;
        }

        public Item(int drawableId, View.OnClickListener onClickListener, boolean selected) {
            this.drawableId = drawableId;
            this.onClickListener = onClickListener;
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

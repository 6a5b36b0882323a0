/*
 * Lists template category groups as image cards with a name and description, and tapping a card
 * opens the categories of that group. Each item is a TemplateCategory whose id is used as the
 * group id. The asset id and type set at construction are forwarded with every tap.
 */
package com.dradenia.neybers.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradenia.neybers.Image.ImageProvider;
import com.dradenia.neybers.Listeners.OnBaseFragmentInteractionListener;
import com.dradenia.neybers.Models.TemplateCategory;
import com.dradenia.neybers.R;
import com.dradenia.neybers.Utils.Utils;

import java.util.List;

public class TemplateCategoryGroupAdapter extends RecyclerView.Adapter<TemplateCategoryGroupAdapter.ViewHolder> {

    private Context mContext;
    private List<TemplateCategory> mTemplateCategories;
    private OnBaseFragmentInteractionListener mListener;

    int mAssetID;
    int mAssetType;

    public TemplateCategoryGroupAdapter(Context mContext, List<TemplateCategory> mTemplateCategories, OnBaseFragmentInteractionListener listener, int assetID, int assetType) {
        this.mContext = mContext;
        this.mTemplateCategories = mTemplateCategories;
        mListener = listener;
        mAssetID = assetID;
        mAssetType = assetType;
    }

    private TemplateCategory getItem(int position) {
        return mTemplateCategories.get(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup v = (ViewGroup) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.template_category_layout, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        final TemplateCategory item = getItem(position);

        // Loads the image with the template_category_layout dimension, the first value of
        // Utils.getDisplayDimension and the item's cloudinary version.
        ImageProvider.fixedSize(mContext, holder.image, item.getImageName(),
                (int)mContext.getResources().getDimension(R.dimen.template_category_layout), Utils.getDisplayDimension(mContext)[0], item.getCloudinaryVersion() ,false);

        holder.name.setText(item.getName());
        holder.description.setText(item.getDescription());

        // Refreshed on every bind because the click handler reads these fields, and a recycled
        // holder would otherwise open an earlier group.
        holder.set(item.getId(), item.getName());
    }

    @Override
    public int getItemCount() {
        return mTemplateCategories.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView image;
        TextView name;
        TextView description;
        String sName;
        int groupID;

        public ViewHolder(ViewGroup v) {
            super(v);
            image = (ImageView) v.findViewById(R.id.background);
            name = (TextView) v.findViewById(R.id.name);
            description = (TextView) v.findViewById(R.id.description);

            v.setOnClickListener(this);
        }

        public void set(int id, String name) {
            groupID = id;
            sName = name;
        }

        @Override
        public void onClick(View view) {
            // Opens the category screen for this group, passing its name and id along with the
            // asset values unchanged.
            mListener.onOpenTemplateCategoriesFragment(sName, groupID, mAssetID, mAssetType);
        }
    }
}

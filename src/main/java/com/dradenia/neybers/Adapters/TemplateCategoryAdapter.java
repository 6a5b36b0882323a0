/*
 * Lists the template categories of one group as rows with a round image, the name and a template
 * count. Tapping a row opens the templates list of that category. The group id and the asset id
 * and type come from the constructor and go unchanged into every click.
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
import com.dradenia.neybers.Utils.TextUtils;

import java.util.List;

public class TemplateCategoryAdapter extends RecyclerView.Adapter<TemplateCategoryAdapter.ViewHolder> {

    private Context mContext;
    private int mGroupID;
    private List<TemplateCategory> mTemplateCategories;
    private OnBaseFragmentInteractionListener mListener;
    /**
     * The -1 defaults are always replaced by the constructor arguments.
     */
    int mAssetID = -1;
    int mAssetType = -1;

    public TemplateCategoryAdapter(Context mContext, int id, List<TemplateCategory> templateCategories, OnBaseFragmentInteractionListener listener, int assetId, int assetType) {
        this.mContext = mContext;
        mGroupID = id;
        mTemplateCategories = templateCategories;
        mListener = listener;
        mAssetID = assetId;
        mAssetType = assetType;
    }

    private TemplateCategory getItem(int position) {
        return mTemplateCategories.get(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup v = (ViewGroup) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.image_template_category_row, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        final TemplateCategory item = getItem(position);

        ImageProvider.roundPicture(mContext, holder.image, item.getImageName(), item.getCloudinaryVersion());
        holder.rowText.setText(item.getName());

        // TextUtils.itemString builds the count text from the context and the category's template
        // count.
        holder.items.setText(TextUtils.itemString(mContext, item.getTemplateCount()));

        // Keeps the id and name in the holder so a click reports the row currently bound, not the
        // one the holder was first created for.
        holder.set(item.getId(), item.getName());
    }

    @Override
    public int getItemCount() {
        return mTemplateCategories.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView image;
        TextView rowText;
        TextView items;
        int categoryID;
        String sName;

        public ViewHolder(ViewGroup v) {
            super(v);
            image = (ImageView) v.findViewById(R.id.image);
            rowText = (TextView) v.findViewById(R.id.rowText);
            items = (TextView)v.findViewById(R.id.itemText);

            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Passes the category name and id together with the adapter-wide group id and asset
            // values.
            mListener.onOpenTemplatesFragment(sName, mGroupID, categoryID, mAssetID, mAssetType);
        }

        public void set(int id, String name) {
            categoryID = id;
            sName = name;
        }
    }
}

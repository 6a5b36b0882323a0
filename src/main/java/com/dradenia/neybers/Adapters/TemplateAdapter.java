/*
 * Shows room templates as image rows in a RecyclerView. A tap goes either to the product info
 * screen or to opening the template, depending on the template's plus flag and the user's plus
 * status. The asset id and type given at construction are passed along unchanged whenever a
 * template is opened.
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
import com.dradenia.neybers.Models.Template;
import com.dradenia.neybers.R;
import com.dradenia.neybers.Utils.UsefullData;
import com.dradenia.neybers.Utils.Utils;

import java.util.List;

public class TemplateAdapter extends RecyclerView.Adapter<TemplateAdapter.ViewHolder> {

    /**
     * These are never used for display; they are only forwarded to openRoomTemplate on click.
     */
    int mAssetType;
    int mAssetId;
    private Context mContext;
    private List<Template> mTemplate;
    private OnBaseFragmentInteractionListener mListener;

    public TemplateAdapter(Context mContext, List<Template> mTemplate, OnBaseFragmentInteractionListener listener, int assetID, int assetType) {
        this.mContext = mContext;
        this.mTemplate = mTemplate;
        mListener = listener;
        mAssetId = assetID;
        mAssetType = assetType;
    }

    private Template getItem(int position) {
        return mTemplate.get(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup v = (ViewGroup) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.template_row, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        final Template item = getItem(position);

        // Loads the image with the template_row dimension, the first value of
        // Utils.getDisplayDimension and the template's cloudinary version.
        ImageProvider.fixedSize(mContext, holder.image, item.getImageName(),
                (int)mContext.getResources().getDimension(R.dimen.template_row), Utils.getDisplayDimension(mContext)[0], item.getCloudinaryVersion(), false);
        holder.name.setText(item.getRoomName());

        // Stores the id and the fixed target type 27 in the holder so a recycled holder never
        // clicks through to a former row's template.
        holder.set(item.isNeybersPlus(), item.getId(), 27);
        if(item.isNeybersPlus()){
            holder.plus.setVisibility(View.VISIBLE);
        }
        else{
            holder.plus.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the id of the last template; an empty list makes get(-1) throw
     * IndexOutOfBoundsException.
     */
    public int getLastID(){
        return mTemplate.get(mTemplate.size() -1).getId();
    }

    /**
     * Appends to the same list passed to the constructor and notifies only the new rows; 20
     * existing plus 10 new reports positions 20 to 29 as inserted.
     */
    public void addMore(List<Template> templates){
        int savedSize = mTemplate.size();
        mTemplate.addAll(templates);
        notifyItemRangeInserted(savedSize, templates.size());
    }

    @Override
    public int getItemCount() {
        return mTemplate.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView image;
        TextView name;
        TextView plus;
        int id;

        boolean needPlus;
        int targetTypeId;

        public ViewHolder(ViewGroup v) {
            super(v);
            image = (ImageView) v.findViewById(R.id.background);
            name = (TextView) v.findViewById(R.id.name);
            plus = (TextView) v.findViewById(R.id.plus);

            v.setOnClickListener(this);
        }

        public void set(boolean neybersPlus, int id, int targetTypeId) {
            this.needPlus = neybersPlus;
            this.id = id;
            this.targetTypeId = targetTypeId;
        }

        @Override
        public void onClick(View view) {
            // For users without a plus account, a plus template opens the product info screen with
            // the stored type 27. Every other case opens the template itself.
            if(needPlus && !UsefullData.isNeybersPlus(mContext)){
                mListener.onOpenProductInfoFragment(id, targetTypeId);
            }
            else{
                mListener.openRoomTemplate(id, mAssetId, mAssetType);
            }
        }
    }
}

/*
 * Binds a list of EditorialItem objects to news_row views for a RecyclerView, reading each row's
 * image, title and text from the item's template data and formatting its publish date through
 * TextUtils. The list is held by reference: addMore appends to it and announces the new rows as
 * one inserted range, and getLastID reads the id at its end so the caller can ask for the next
 * page.
 */
package com.dradenia.neybers.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradenia.neybers.Image.ImageProvider;
import com.dradenia.neybers.Models.EditorialItem;
import com.dradenia.neybers.Models.EditorialItemTemplateData;
import com.dradenia.neybers.R;
import com.dradenia.neybers.Utils.TextUtils;
import com.dradenia.neybers.Utils.Utils;

import java.util.List;

/**
 * Lists editorial announcements: each row shows its template's image, title and text, and its
 * publish date.
 */
public class EditorialAdapter extends RecyclerView.Adapter<EditorialAdapter.ViewHolder> {

    /**
     * Kept as given, not copied, so addMore grows the caller's list as well and any outside change
     * to it must be followed by a notify call.
     */
    private List<EditorialItem> mItems;
    private Context mContext;

    public EditorialAdapter(Context context, List<EditorialItem> items) {
        mContext = context;
        mItems = items;
    }

    private EditorialItem getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public EditorialAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup v = (ViewGroup) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.news_row, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(EditorialAdapter.ViewHolder holder, int position) {
        EditorialItem item = getItem(position);
        // Each item must carry a template with data, as both are dereferenced here without a
        // check.
        EditorialItemTemplateData data = item.getTemplate().getData();

        // The image spans the screen width at its own aspect ratio.
        ImageProvider.feedImage(mContext, holder.image, data.getHeight(), data.getWidth(), data.getImageName(),
                Utils.getDisplayDimension(mContext)[0], data.getCloudinaryVersion());
        holder.title.setText(data.getTitle());
        holder.text.setText(data.getText());
        holder.dateText.setText(TextUtils.dateString(mContext, item.getPublishDate()));
    }

    /**
     * The id of the last announcement shown, which the next page starts after.
     */
    public int getLastID() {
        // An empty list makes this throw IndexOutOfBoundsException, so at least one item must be
        // shown before it is called.
        return mItems.get(mItems.size() - 1).getId();
    }

    public void addMore(List<EditorialItem> items) {
        // The old size is the first new position: with 10 rows and 5 added, rows 10 to 14 are
        // announced as inserted and the rows above are not rebound.
        int savedSize = mItems.size();
        mItems.addAll(items);
        notifyItemRangeInserted(savedSize, items.size());
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Looks up the four views once per inflated row, so binding only sets their content.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView title;
        TextView text;
        TextView dateText;

        public ViewHolder(ViewGroup v) {
            super(v);
            image = (ImageView) v.findViewById(R.id.newsImage);
            title = (TextView) v.findViewById(R.id.newsTitle);
            text = (TextView) v.findViewById(R.id.newsText);
            dateText = (TextView) v.findViewById(R.id.dateText);
        }
    }
}

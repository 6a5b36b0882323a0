/*
 * Binds comments into rows showing the author's avatar, the name with an optional title badge, the
 * linked comment text, and a line with the date and author. Each bind stores the comment id,
 * author id and text as tags on the row root, and the author id in the holder. This lets the click
 * handlers work from the row alone, without reaching back into the list. A long click decides its
 * dialog by comparing the author tag with the stored id of the current user.
 */
package com.dradenia.neybers.Adapters;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradenia.neybers.Image.ImageProvider;
import com.dradenia.neybers.Listeners.OnBaseFragmentInteractionListener;
import com.dradenia.neybers.Listeners.TextLinkListener;
import com.dradenia.neybers.Models.Comment;
import com.dradenia.neybers.R;
import com.dradenia.neybers.Utils.PopupUtils;
import com.dradenia.neybers.Utils.TextUtils;
import com.dradenia.neybers.Utils.UsefullData;

import java.util.List;

/**
 * A click on a comment's row opens its author's profile, one on a mention or hashtag in its text
 * opens that link. A long click, on the text too, opens a copy-and-delete dialog for the user's own
 * comments and a copy-and-report dialog for everyone else's.
 */
public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.ViewHolder> {

    private Activity mActivity;
    private List<Comment> comments;
    private OnBaseFragmentInteractionListener mListener;
    private TextLinkListener mLinkListener;
    /**
     * Passed only to the copy-and-delete dialog.
     */
    private SwipeRefreshLayout.OnRefreshListener onRefreshListener;

    public CommentAdapter(Activity activity, List<Comment> comments,
                          OnBaseFragmentInteractionListener listener,
                          TextLinkListener linkListener,
                          SwipeRefreshLayout.OnRefreshListener onRefreshListener) {
        this.mActivity = activity;
        this.comments = comments;
        this.mListener = listener;
        this.mLinkListener = linkListener;
        this.onRefreshListener = onRefreshListener;
    }

    private Comment getItem(int position) {
        return comments.get(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup v = (ViewGroup) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.comment_row, parent, false);

        return new ViewHolder(v, mListener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Comment comment = getItem(position);
        // Set on every bind because holders are recycled. Without it, a click would open the
        // profile of a comment bound earlier.
        holder.setUserId(comment.getUser().getId());
        // These tags travel with the root view that onLongClick passes to the dialogs. The author
        // tag is also what onLongClick compares.
        holder.root.setTag(R.integer.COMMENT_ID_TAG, comment.getId());
        holder.root.setTag(R.integer.COMMENT_USER_ID_TAG, comment.getUser().getId());
        holder.root.setTag(R.integer.COPY_TEXT_TAG, comment.getText());
        Log.i(getClass().getName(), "ID: " + comment.getId());

        // Set profile picture
        if (comment.getUser().getAvatar() != null) {
            // Loads the avatar by image name and thumbnail version. In the else branch the
            // placeholder replaces whatever image a recycled holder still shows.
            ImageProvider.profilePicture(mActivity, holder.profilePicture,
                    comment.getUser().getAvatar().getImageName(),
                    comment.getUser().getAvatar().getCloudinaryThumbnailVersion());
        } else {
            holder.profilePicture.setImageResource(R.mipmap.avatar_placeholder_60x60);
        }

        // Set the name and the title
        //TODO make bold font

        if (comment.getUser().getTitles() != null) {
            // The badge is sized to the normal text size on both sides.
            int size = (int) mActivity.getResources().getDimension(R.dimen.text_normal);
            // Only the first title is shown.
            ImageProvider.fixedSize(mActivity, holder.badge,
                    comment.getUser().getTitles().get(0).getImageName(),
                    size, size, null, false);

            // The padded name and the visible badge go together, and the else branch drops both.
            // This matters because a recycled row may have shown a badge before.
            holder.name.setText("    " + comment.getUser().getName());
            holder.badge.setVisibility(View.VISIBLE);
        } else {
            holder.name.setText(comment.getUser().getName());
            holder.badge.setVisibility(View.GONE);
        }

        // Format the text to seperate it by words and check for linkable words
        holder.comment.setText(TextUtils.getPrettySpannable(mActivity, comment.getText(),
                        comment.getMediaIndexes(), mLinkListener));

        // Construct a string with the date and the user name
        String dateString = TextUtils.dateString(mActivity, comment.getCreated());
        // The date line uses the username, while the name field above shows the display name.
        String byString = String.format(mActivity.getString(R.string.by_user), comment.getUser().getUserName());

        holder.dateText.setText(dateString + " " + byString);
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnLongClickListener {
        /**
         * The author id read by onClick. onLongClick reads the root's tag instead.
         */
        int userId;
        View root;
        ImageView profilePicture;
        ImageView badge;
        TextView name;
        TextView comment;
        TextView dateText;
        protected final OnBaseFragmentInteractionListener mListener;

        public ViewHolder(ViewGroup v, OnBaseFragmentInteractionListener listener) {
            super(v);
            mListener = listener;

            // Clicks and long clicks on the row both come back to this holder.
            v.setOnClickListener(this);
            v.setOnLongClickListener(this);

            root = v;
            profilePicture = (ImageView) v.findViewById(R.id.profilePicture);
            badge = (ImageView) v.findViewById(R.id.badge);
            name = (TextView) v.findViewById(R.id.name);
            comment = (TextView) v.findViewById(R.id.comment);
            // The links in the text need a movement method, which makes the text take the long
            // click too; it is handed on as the row's.
            comment.setMovementMethod(LinkMovementMethod.getInstance());
            comment.setOnLongClickListener(this);
            dateText = (TextView) v.findViewById(R.id.dateText);
        }

        @Override
        public boolean onLongClick(View v) {
            Log.i(getClass().getName(), "Click! tag id: " +
                    root.getTag(R.integer.COMMENT_USER_ID_TAG)
                    + " user id: " + UsefullData.getUserID(mActivity));

            // equals compares the boxed author id with whatever getUserID returns. The delete
            // dialog opens only when both the type and the value match; in every other case the
            // report dialog opens.
            if (root.getTag(R.integer.COMMENT_USER_ID_TAG)
                    .equals(UsefullData.getUserID(mActivity))) {

                PopupUtils.createCopyAndDeleteDialog(mActivity, root, onRefreshListener);
            } else {
                PopupUtils.createCopyAndReportDialog(mActivity, root);
            }

            // Returning true consumes the long click, so no normal click follows it.
            return true;
        }

        @Override
        public void onClick(View v) {
            // Opens the profile of the author set by the last setUserId call from
            // onBindViewHolder.
            mListener.onOpenProfileFragment(userId);
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }
    }
}

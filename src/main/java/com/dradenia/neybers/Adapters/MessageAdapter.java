/*
 * Shows a list of messages, each with the sender's picture, the text, a formatted creation date
 * and an unread marker, and routes row taps by the message's target type. onBindViewHolder copies
 * the sender, target and target type into the ViewHolder, so its click handler can open a design
 * feed or a profile without going back to the list. getLastID and addMore let a caller read the
 * last loaded message's ID and append more messages at the end.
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
import com.dradenia.neybers.Models.Message;
import com.dradenia.neybers.R;
import com.dradenia.neybers.Utils.TextUtils;

import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {

    /**
     * Target type codes checked in onClick; any other value does nothing on tap.
     */
    private static final int OPEN_DESIGN = 4;
    private static final int OPEN_PROFILE = 6;
    private static final int OPEN_NONE = 36;
    private List<Message> mMessage;
    private OnBaseFragmentInteractionListener mListener;
    private Context mContext;

    public MessageAdapter(Context context, List<Message> message, OnBaseFragmentInteractionListener listener) {
        mContext = context;
        mMessage = message;
        mListener = listener;
    }

    private Message getItem(int position) {
        return mMessage.get(position);
    }

    @Override
    public MessageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup v = (ViewGroup) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.message_row, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MessageAdapter.ViewHolder holder, int position) {
        final Message message = getItem(position);
        // Recycled holders keep the previous row's values, so binding must reset the target.
        holder.setTarget(message.getFromUserId(), message.getTargetId(), message.getTargetTypeId());

        ImageProvider.profilePicture(mContext, holder.messageImage, message.getImageName(), message.getCloudinaryThumbnailVersion());
        holder.message.setText(message.getText());
        holder.dateText.setText(TextUtils.dateString(mContext, message.getCreated()));

        // Unread messages show the nw view, while GONE takes it out of the layout for read ones.
        if(message.isIsRead()) {
            holder.nw.setVisibility(View.GONE);
        } else  {
            // set visibility on nw to visible
            holder.nw.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Requires a non-empty list; with no messages, get(-1) throws IndexOutOfBoundsException.
     */
    public int getLastID() {
        return mMessage.get(mMessage.size() - 1).getId();
    }

    /**
     * Reads the size before addAll so the insert range starts at the old end. With 20 messages
     * present and 10 added, rows 20 to 29 are reported as inserted.
     */
    public void addMore(List<Message> messageList) {
        int savedSize = mMessage.size();
        mMessage.addAll(messageList);
        notifyItemRangeInserted(savedSize, messageList.size());
    }

    @Override
    public int getItemCount() {
        return mMessage.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView messageImage;
        TextView message;
        TextView dateText;
        TextView nw;

        int userID;
        int targetID;
        int targetTypeID;

        /**
         * The whole row is the click target.
         */
        public ViewHolder(ViewGroup v) {
            super(v);
            v.setOnClickListener(this);
            messageImage = (ImageView) v.findViewById(R.id.messageImage);
            message = (TextView) v.findViewById(R.id.message);
            dateText = (TextView) v.findViewById(R.id.dateText);
            nw = (TextView) v.findViewById(R.id.nw);
        }

        @Override
        public void onClick(View v) {
            if (targetTypeID == OPEN_DESIGN) {
                // A design target opens the feed on targetID, labelled with the Design and
                // ACTIVITY strings.
                mListener.onOpenFeed(mContext.getString(R.string.Design), mContext.getString(R.string.ACTIVITY), targetID);
            } else if (targetTypeID == OPEN_PROFILE) {
                // A profile target opens the sender's profile by userID, not by targetID.
                mListener.onOpenProfileFragment(userID);
            } else if (targetTypeID == OPEN_NONE) {
                // nothing
            }
        }

        public void setTarget(int userId, int targetID, int targetTypeID) {
            this.userID = userId;
            this.targetID = targetID;
            this.targetTypeID = targetTypeID;
        }
    }
}

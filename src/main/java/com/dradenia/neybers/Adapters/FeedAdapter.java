/*
 * Binds a list of Feed posts to image cards in a RecyclerView, one card per post, built from the
 * image_card layout. onCreateViewHolder inflates a card, and ViewHolder looks up its child views
 * once. onBindViewHolder then fills those views from the Feed at that position and wires their
 * clicks to the listeners given to the constructor. A tap on the like toggle sends the like to the
 * server, changes the shared Feed object at once without waiting for the reply, and asks for the
 * row to be rebound. addMore and remove change the caller's list in place and notify the
 * RecyclerView of each change.
 */
package com.dradenia.neybers.Adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dradenia.neybers.Controllers.QuestManager;
import com.dradenia.neybers.Image.ImageProvider;
import com.dradenia.neybers.Listeners.OnBaseFragmentInteractionListener;
import com.dradenia.neybers.Listeners.PopupListener;
import com.dradenia.neybers.Listeners.TextLinkListener;
import com.dradenia.neybers.Models.Comment;
import com.dradenia.neybers.Models.Feed;
import com.dradenia.neybers.Models.Title;
import com.dradenia.neybers.R;
import com.dradenia.neybers.Responses.IsAcctive;
import com.dradenia.neybers.Utils.ServiceGenerator;
import com.dradenia.neybers.Utils.TextUtils;
import com.dradenia.neybers.Utils.UsefullData;
import com.dradenia.neybers.Utils.Utils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedAdapter extends RecyclerView.Adapter<FeedAdapter.ViewHolder> {
    private Context mContext;
    /**
     * The caller's own list, held by reference, so changes made by addMore and remove are seen by
     * the caller too.
     */
    private List<Feed> mFeeds;
    /**
     * Takes navigation requests from the card (image, profile, likes and comments screens) and
     * supplies the quest validation callback used after a like.
     */
    private OnBaseFragmentInteractionListener mListener;
    private TextLinkListener mLinkListener;
    private PopupListener mPopupListener;
    /**
     * Set on every comment line that is shown; the listener only receives the view, so each line
     * carries its comment id, author id and text as view tags.
     */
    private View.OnLongClickListener onLongClickListener;

    public FeedAdapter(Context context, List<Feed> feeds, OnBaseFragmentInteractionListener listener, TextLinkListener linkListener, PopupListener popupListener, View.OnLongClickListener onLongClickListener) {
        mContext = context;
        mFeeds = feeds;
        mListener = listener;
        mLinkListener = linkListener;
        mPopupListener = popupListener;
        this.onLongClickListener = onLongClickListener;
    }

    /**
     * Throws for a position outside the list; RecyclerView only asks for positions below
     * getItemCount.
     */
    private Feed getItem(int position) {
        return mFeeds.get(position);
    }

    @Override
    public FeedAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the card itself; the cast needs the
        // layout root to be a ViewGroup.
        ViewGroup v = (ViewGroup) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.image_card, parent, false);
        return new FeedAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final FeedAdapter.ViewHolder holder, final int position) {

        final Feed feed = getItem(position);
        MovementMethod linkMovementMethod = LinkMovementMethod.getInstance();

        if (feed == null) {
            Log.i(getClass().getName(), "feed == null");
        } else if (feed.getImageName() == null) {
            Log.i(getClass().getName(), "feed.getImageName() == null");
        }

        // Passes the post's stored height and width, the first value from
        // Utils.getDisplayDimension and the image version to ImageProvider.feedImage.
        ImageProvider.feedImage(mContext, holder.roomImage, feed.getHeight(), feed.getWidth(), feed.getImageName(), Utils.getDisplayDimension(mContext)[0], feed.getCloudinaryVersion());

        holder.roomImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bitmap sent to the image screen is taken from whatever the view shows now,
                // so a tap before the image has loaded, or while it shows a non-bitmap drawable,
                // does nothing.
                if (v == null
                        || !(v instanceof ImageView)
                        || ((ImageView) v).getDrawable() == null
                        || !(((ImageView) v).getDrawable() instanceof BitmapDrawable)
                        || ((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap() == null)
                    return;

                // A missing description is replaced by the Design string here as well, matching
                // the caption set below.
                mListener.onOpenImageFragment(
                        holder.roomImage,
                        ((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap(),
                        feed.getId(),
                        feed.getImageName(),
                        feed.getProfile().getId(),
                        feed.getProfile().getName(),
                        feed.getDescription() == null ? mContext.getString(R.string.Design) : feed.getDescription(),
                        feed.isYouAreLiking(),
                        feed.getNumberOfComments(),
                        feed.getNumberOfFavourites(),
                        feed.getCloudinaryVersion()
                );
            }
        });

        // Without an avatar the card shows the bundled placeholder; setting it on every bind also
        // replaces a picture left from the post this recycled card showed before.
        if (feed.getProfile().getAvatar() != null)
            ImageProvider.profilePicture(mContext, holder.profilePicture, feed.getProfile().getAvatar().getImageName(), feed.getProfile().getAvatar().getCloudinaryThumbnailVersion());
        else
            holder.profilePicture.setImageResource(R.mipmap.avatar_placeholder_60x60);

        holder.profilePicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onOpenProfileFragment(feed.getProfile().getId());
            }
        });

        String description;
        if (feed.getDescription() == null) {
            description = mContext.getString(R.string.Design);
        } else {
            description = feed.getDescription();
        }

        // getPrettySpannable builds the caption from the profile, text, media index ranges and
        // titles, and reports links to mLinkListener; the movement method set next is what makes
        // those link spans respond to taps.
        holder.imageText.setText(TextUtils.getPrettySpannable(mContext, feed.getProfile(), description, feed.getMediaIndexes(), feed.getProfile().getTitles(), mLinkListener));
        holder.imageText.setMovementMethod(linkMovementMethod);

        if (feed.getProfile().getTitles() != null) {
            // Only the first title's image is shown as the badge, sized to the text_larger
            // dimension in pixels, with the cast dropping any fraction.
            int size = (int) mContext.getResources().getDimension(R.dimen.text_larger);
            ImageProvider.fixedSize(mContext, holder.badge, feed.getProfile().getTitles().get(0).getImageName(), size, size, null, false);
            holder.badge.setVisibility(View.VISIBLE);
        } else {
            // Hidden explicitly so that a badge from a previously bound post does not stay on a
            // recycled card.
            holder.badge.setVisibility(View.GONE);
        }

        // Restored from the model on each bind, because a recycled card keeps the checked state of
        // the post it showed before.
        holder.likeToggleButton.setChecked(feed.isYouAreLiking());

        holder.likeToggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(getClass().getName(), "likeToggleButton");

                int like;
                // By the time of the click the ToggleButton has already flipped, so isChecked
                // gives the new state: checked sends 1 (like), unchecked sends 0 (unlike).
                if (((ToggleButton) v).isChecked()) {
                    like = 1;
                } else {
                    like = 0;
                }

                // The request carries the post id, the like flag, a language code and the stored
                // session id and access token.
                Call<IsAcctive> call = ServiceGenerator.neybersRestApiInterface(v.getContext()).like(
                        "YOUR_USER_API_KEY",
                        "YOUR_APP_SECRET",
                        feed.getId(),
                        like, "en",
                        UsefullData.getSessionID(v.getContext()),
                        UsefullData.getUserAccessToken(v.getContext())
                );
                // Execute the call asynchronously. Get a positive or negative callback.
                call.enqueue(new Callback<IsAcctive>() {
                    @Override
                    public void onResponse(Call<IsAcctive> call, Response<IsAcctive> response) {
                        // A missing body, a status other than 1 or missing data counts as an error
                        // and shows a dialog built from the error body.
                        if (response.body() == null || response.body().getStatus() != 1 || response.body().getData() == null)
                            Utils.handleError(new AlertDialog.Builder(mContext), response.errorBody(), response.body(), mContext.getString(R.string.an_error_occurred), mContext.getString(R.string.please_try_again_later_), mContext.getString(R.string.OK));
                        else {
                            // This callback runs after onClick has returned, so the server's
                            // isActive value (1 meaning liked) overwrites the flag set below; the
                            // same value goes to the quest progress for photo likes.
                            feed.setYouAreLiking(response.body().getData().getIsActive() == 1);
                            QuestManager.updateQuestProgressForPhotoLikes(mContext, mListener.getValidationReportCallback(), response.body().getData().getIsActive() == 1 ? true : false);
                        }
                    }

                    @Override
                    public void onFailure(Call<IsAcctive> call, Throwable t) {
                        Utils.handleOnFailure(mContext, t);
                    }
                });

                // Applied at once, before any reply arrives: 3 likes becomes 4 on a like, and 4
                // becomes 3 on an unlike.
                if (like == 1) {
                    feed.setNumberOfFavourites(feed.getNumberOfFavourites() + 1);
                    feed.setYouAreLiking(true);
                } else {
                    feed.setNumberOfFavourites(feed.getNumberOfFavourites() - 1);
                    feed.setYouAreLiking(false);
                }

                holder.likesText.setText(TextUtils.likeString(mContext, feed.getNumberOfFavourites()));
                // Same styling as at bind time: zero likes gives grey text with no click,
                // otherwise the text links to the likes list, passing 50.
                if (feed.getNumberOfFavourites() == 0) {
                    holder.likesText.setTextColor(ContextCompat.getColor(mContext, R.color.DarkGray));
                    holder.likesText.setOnClickListener(null);
                } else {
                    holder.likesText.setTextColor(ContextCompat.getColor(mContext, R.color.LightLink));
                    holder.likesText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mListener.onOpenLikesFragment(feed.getId(), 50);
                        }
                    });
                }

                // Rebinds the row at its current position, so the card is redrawn from the
                // updated Feed.
                notifyItemChanged(holder.getAdapterPosition());
            }
        });

        Log.i(getClass().getName(), "isYouAreLiking: " + feed.isYouAreLiking());

        // The date line joins the formatted creation date and the by_user string filled with the
        // username, separated by one space.
        String dateString = TextUtils.dateString(mContext, feed.getCreated());
        String byString = String.format(mContext.getString(R.string.by_user), feed.getProfile().getUserName());
        holder.dateText.setText(dateString + " " + byString);

        holder.likesText.setText(TextUtils.likeString(mContext, feed.getNumberOfFavourites()));
        // The click handler is cleared at zero so a recycled card does not keep the handler set
        // for its previous post.
        if (feed.getNumberOfFavourites() == 0) {
            holder.likesText.setTextColor(ContextCompat.getColor(mContext, R.color.DarkGray));
            holder.likesText.setOnClickListener(null);
        } else {
            holder.likesText.setTextColor(ContextCompat.getColor(mContext, R.color.LightLink));
            holder.likesText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onOpenLikesFragment(feed.getId(), 50);
                }
            });
        }


        int numberOfComments;
        // The card has four fixed comment slots, so at most four are shown: 7 comments fill all
        // four slots, 2 fill slots one and two.
        if (feed.getComments().size() < 4) {
            numberOfComments = feed.getComments().size();
        } else {
            numberOfComments = 4;
        }

        // All four slots are hidden first so slots left from a previous post with more comments do
        // not stay visible.
        holder.commentOneRel.setVisibility(View.GONE);
        holder.commentTwoRel.setVisibility(View.GONE);
        holder.commentThreeRel.setVisibility(View.GONE);
        holder.commentFourRel.setVisibility(View.GONE);
        if (numberOfComments > 0) {
            holder.commentList.setVisibility(View.VISIBLE);
            
            for (int i = 0; i < numberOfComments; i++) {

                TextView commentText;
                ImageView commentBadge;
                RelativeLayout commentRel;
                // Index i picks the matching slot; the last else covers i == 3, the highest index
                // the cap allows.
                if (i == 0) {
                    commentText = holder.commentOneText;
                    commentBadge = holder.commentOneBadge;
                    commentRel = holder.commentOneRel;
                } else if (i == 1) {
                    commentText = holder.commentTwoText;
                    commentBadge = holder.commentTwoBadge;
                    commentRel = holder.commentTwoRel;
                } else if (i == 2) {
                    commentText = holder.commentThreeText;
                    commentBadge = holder.commentThreeBadge;
                    commentRel = holder.commentThreeRel;
                } else {
                    commentText = holder.commentFourText;
                    commentBadge = holder.commentFourBadge;
                    commentRel = holder.commentFourRel;
                }

                commentText.setText(TextUtils.getPrettySpannable(mContext, feed.getComments().get(i).getUser(), feed.getComments().get(i).getText(), feed.getComments().get(i).getMediaIndexes(), feed.getComments().get(i).getUser().getTitles(), mLinkListener));
                commentText.setMovementMethod(linkMovementMethod);
                commentText.setVisibility(View.VISIBLE);

                // Same badge rule as for the post author, sized to text_normal instead.
                if (feed.getComments().get(i).getUser().getTitles() != null) {
                    int size = (int) mContext.getResources().getDimension(R.dimen.text_normal);
                    ImageProvider.fixedSize(mContext, commentBadge, feed.getComments().get(i).getUser().getTitles().get(0).getImageName(), size, size, null, false);
                    commentBadge.setVisibility(View.VISIBLE);
                } else {
                    commentBadge.setVisibility(View.GONE);
                }

                commentRel.setVisibility(View.VISIBLE);

                // Setup options
                commentText.setTag(R.integer.COMMENT_ID_TAG, feed.getComments().get(i).getId());
                // The tags are keyed by resource ids so several fit on one view, and each bind
                // overwrites them, so they describe the comment now shown in this slot.
                commentText.setTag(R.integer.COMMENT_USER_ID_TAG, feed.getComments().get(i).getUser().getId());
                commentText.setTag(R.integer.COPY_TEXT_TAG, feed.getComments().get(i).getText());

                // Add listener for options
                commentText.setOnLongClickListener(onLongClickListener);
            }
        }
        // The count comes from getNumberOfComments, which is separate from the loaded comments
        // list shown above.
        holder.commentsText.setText(TextUtils.commentString(mContext, feed.getNumberOfComments()));
        if (feed.getNumberOfComments() == 0) {
            holder.commentsText.setTextColor(ContextCompat.getColor(mContext, R.color.DarkGray));
        } else {
            holder.commentsText.setTextColor(ContextCompat.getColor(mContext, R.color.LightLink));
        }
        holder.commentsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clickable even with zero comments, unlike the likes text; passes 250 and 0 to
                // the comment screen.
                mListener.onOpenCommentFragment(feed.getId(), 250, 0);
            }
        });

        holder.dotsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands the whole Feed and its image view to the popup listener.
                mPopupListener.onInteractWithRoomPopup(feed, holder.roomImage);
            }
        });
    }

    public int getLastID() {
        // Reads the final Feed's id; on an empty list get(-1) throws.
        return mFeeds.get(mFeeds.size() - 1).getId();
    }

    public void addMore(List<Feed> feeds) {
        // The size is saved before appending so the insert notice starts at the first new row:
        // with 20 rows and 10 new ones, rows 20 to 29 are reported.
        int savedSize = mFeeds.size();
        mFeeds.addAll(feeds);
        notifyItemRangeInserted(savedSize, feeds.size());
    }

    @Override
    public int getItemCount() {
        return mFeeds.size();
    }

    public void remove(Feed feed) {
        // Matches by id rather than by object, so another Feed instance for the same post still
        // removes the row; only the first match goes, and nothing happens when none matches.
        for (int i = 0; i < mFeeds.size(); i++) {
            if (feed.getId() == mFeeds.get(i).getId()) {
                mFeeds.remove(i);
                notifyItemRemoved(i);
                return;
            }
        }
    }

    /**
     * Holds the card's child views, looked up once when the card is created so each bind avoids
     * findViewById calls; the layout has four fixed comment slots, which is why binding shows at
     * most four comments.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView roomImage;
        ImageView profilePicture;
        ToggleButton likeToggleButton;
        ImageView badge;
        TextView imageText, dateText, likesText;
        ViewGroup commentList;
        RelativeLayout commentOneRel, commentTwoRel, commentThreeRel, commentFourRel;
        TextView commentOneText, commentTwoText, commentThreeText, commentFourText;
        ImageView commentOneBadge, commentTwoBadge, commentThreeBadge, commentFourBadge;
        TextView commentsText;
        ImageButton dotsButton;

        public ViewHolder(ViewGroup v) {
            super(v);

            roomImage = (ImageView) v.findViewById(R.id.roomImage);
            profilePicture = (ImageView) v.findViewById(R.id.profilePicture);
            likeToggleButton = (ToggleButton) v.findViewById(R.id.likeButton);
            badge = (ImageView) v.findViewById(R.id.badge);
            imageText = (TextView) v.findViewById(R.id.imageText);
            dateText = (TextView) v.findViewById(R.id.dateText);
            likesText = (TextView) v.findViewById(R.id.likes);
            commentList = (ViewGroup) v.findViewById(R.id.comment_list);
            commentOneRel = (RelativeLayout) v.findViewById(R.id.comment_one_rel);
            commentTwoRel = (RelativeLayout) v.findViewById(R.id.comment_two_rel);
            commentThreeRel = (RelativeLayout) v.findViewById(R.id.comment_three_rel);
            commentFourRel = (RelativeLayout) v.findViewById(R.id.comment_four_rel);
            commentOneText = (TextView) v.findViewById(R.id.comment_one);
            commentTwoText = (TextView) v.findViewById(R.id.comment_two);
            commentThreeText = (TextView) v.findViewById(R.id.comment_three);
            commentFourText = (TextView) v.findViewById(R.id.comment_four);
            commentOneBadge = (ImageView) v.findViewById(R.id.comment_one_badge);
            commentTwoBadge = (ImageView) v.findViewById(R.id.comment_two_badge);
            commentThreeBadge = (ImageView) v.findViewById(R.id.comment_three_badge);
            commentFourBadge = (ImageView) v.findViewById(R.id.comment_four_badge);
            commentsText = (TextView) v.findViewById(R.id.comments);
            dotsButton = (ImageButton) v.findViewById(R.id.dotsButton);
        }
    }
}

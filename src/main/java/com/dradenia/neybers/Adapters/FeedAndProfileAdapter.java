/*
 * Drives a RecyclerView that shows one profile header row followed by one card per Feed. Adapter
 * position 0 is always the header, and every later position p shows mFeeds entry p - 1, so
 * getItemCount, getItem and addMore all keep this one-row offset. Binding fills views from the
 * Profile or the Feed and routes taps to the fragment listener, link listener, popup listener and
 * the caller's long-click listener. Toggling a like sends a request through the REST client and
 * updates the Feed's count and flag locally at once. The server reply later overwrites the flag.
 * onDestroy drops the profile and the list, after which the adapter reports no rows.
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
import com.dradenia.neybers.Models.Feed;
import com.dradenia.neybers.Models.Profile;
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

/**
 * The adapter keeps references to the objects it is given and does not copy the feed list.
 * Appending in addMore and clearing in onDestroy therefore act on the caller's list too.
 */
public class FeedAndProfileAdapter extends RecyclerView.Adapter<FeedAndProfileAdapter.ViewHolder> {
    /**
     * These two values are the only ones getItemViewType returns and the only ones
     * onCreateViewHolder accepts.
     */
    private final static int TYPE_HEADER = 0;  // Declaring Variable to Understand which View is being worked on
    // IF the view under inflation and population is header or Item
    private final static int TYPE_IMAGE = 1;
    private Context mContext;
    private OnBaseFragmentInteractionListener mListener;
    private TextLinkListener mLinkListener;
    /**
     * Holds the list by reference. It becomes null after onDestroy, which getItemCount tolerates
     * but getItem, getLastID and addMore do not.
     */
    private List<Feed> mFeeds;
    /**
     * Feeds only the header row. It is read without null checks while binding position 0, so it
     * must be set whenever the header can be shown.
     */
    private Profile mProfile;
    private PopupListener mPopupListener;
    /**
     * Attached to every visible comment TextView. It reads the comment's id, author id and text
     * from the tags set during binding.
     */
    private View.OnLongClickListener onLongClickListener;

    public FeedAndProfileAdapter(Context context,
                                 Profile profile, List<Feed> feeds,
                                 OnBaseFragmentInteractionListener listener,
                                 TextLinkListener linkListener,
                                 PopupListener popupListener,
                                 View.OnLongClickListener onLongClickListener) {
        mContext = context;
        mProfile = profile;
        mFeeds = feeds;
        mListener = listener;
        mLinkListener = linkListener;
        mPopupListener = popupListener;
        this.onLongClickListener = onLongClickListener;
    }

    /**
     * Removes the header offset: position 1 maps to mFeeds.get(0). Only image cards call this.
     * Position 0 would ask for index -1 and throw.
     */
    private Feed getItem(int position) {
        return mFeeds.get(position - 1);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder;

        // Inflates with attachToRoot false, so the RecyclerView itself adds the row to its parent.
        if (viewType == TYPE_HEADER) {
            ViewGroup v = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.header_row, parent, false);
            holder = new ViewHolderProfile(v);
        } else if (viewType == TYPE_IMAGE) {
            ViewGroup v = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.image_card, parent, false);
            holder = new ViewHolderImage(v);
        } else {
            // Reached only if getItemViewType gains a new type without a matching branch here.
            throw new RuntimeException("Unknown view type: " + viewType);
        }

        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first row is the header. Every other position, including ones appended by
        // addMore, is an image card.
        return position == 0 ? TYPE_HEADER : TYPE_IMAGE;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // The holder's class follows from the view type chosen in onCreateViewHolder, so
        // instanceof tells header and card apart.
        if (viewHolder instanceof ViewHolderProfile) {
            final ViewHolderProfile holder = (ViewHolderProfile) viewHolder;

            // Without an avatar, the placeholder image is set explicitly so the view never keeps
            // an earlier picture.
            if (mProfile.getAvatar() != null) {
                ImageProvider.profilePicture(mContext, holder.profilePicture, mProfile.getAvatar().getImageName(), mProfile.getAvatar().getCloudinaryThumbnailVersion());
            } else {
                holder.profilePicture.setImageResource(R.mipmap.avatar_placeholder_60x60);
            }

            // Fills a localized format string with the feed count from the profile's stats.
            // getStats must therefore be non-null.
            holder.designs.setText(String.format(mContext.getString(R.string.Designs_n), mProfile.getStats().getNumberOfFeeds()));

            holder.following.setText(String.format(mContext.getString(R.string.Following_n), mProfile.getNumberOfFollowing()));

            holder.following.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both counters open the same follow screen. The boolean is false here for the
                    // following list and true below for followers.
                    mListener.onFollowFragment(mContext.getString(R.string.following), mProfile.getId(), false);
                }
            });

            holder.followers.setText(String.format(mContext.getString(R.string.Followers_n), mProfile.getNumberOfFollowers()));

            holder.followers.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onFollowFragment(mContext.getString(R.string.followers), mProfile.getId(), true);
                }
            });

            // Only the first title's image becomes the badge. A non-null titles list must hold at
            // least one entry, because get(0) is read.
            if (mProfile.getTitles() != null) {
                // The badge is square. The text_header dimension is read in pixels as a float and
                // truncated to int for both sides.
                ImageProvider.fixedSize(mContext, holder.badge, mProfile.getTitles().get(0).getImageName(),
                        (int) mContext.getResources().getDimension(R.dimen.text_header),
                        (int) mContext.getResources().getDimension(R.dimen.text_header),
                        null, false);
                holder.badge.setVisibility(View.VISIBLE);
            } else {
                holder.badge.setVisibility(View.GONE);
            }

            holder.name.setText(mProfile.getName());

            // The username is shown with an "@" prefix. The display name above is shown as is.
            holder.username.setText("@" + mProfile.getUserName());

            holder.description.setText(mProfile.getDescription());
        } else if (viewHolder instanceof ViewHolderImage) {
            final ViewHolderImage holder = (ViewHolderImage) viewHolder;

            // The position includes the header, so the card at position 3 shows mFeeds entry 2.
            final Feed feed = getItem(position);
            final MovementMethod linkMovementMethod = LinkMovementMethod.getInstance();
            if (feed == null) {
                Log.i(getClass().getName(), "feed == null");
            } else if (feed.getImageName() == null) {
                Log.i(getClass().getName(), "feed.getImageName() == null");
            }
            ImageProvider.feedImage(mContext, holder.roomImage, feed.getHeight(), feed.getWidth(), feed.getImageName(), Utils.getDisplayDimension(mContext)[0], feed.getCloudinaryVersion());

            holder.roomImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The view's current drawable is passed on as a BitmapDrawable: until the image
                    // has loaded into roomImage, the tap is ignored.
                    if (!(((ImageView) v).getDrawable() instanceof BitmapDrawable)
                            || ((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap() == null)
                        return;
                    // Passes the already decoded bitmap along with the feed's ids, names and
                    // counters. A missing description is replaced by the Design string, the same
                    // fallback used for the caption below.
                    mListener.onOpenImageFragment(holder.roomImage, ((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap(), feed.getId(), feed.getImageName(), feed.getProfile().getId(), feed.getProfile().getName(), feed.getDescription() == null ? mContext.getString(R.string.Design) : feed.getDescription(), feed.isYouAreLiking(), feed.getNumberOfComments(), feed.getNumberOfFavourites(), feed.getCloudinaryVersion());
                }
            });

            // The avatar or the placeholder is set on every bind, so a recycled card never shows
            // the previous feed author's picture.
            if (feed.getProfile().getAvatar() != null) {
                ImageProvider.profilePicture(mContext, holder.profilePicture, feed.getProfile().getAvatar().getImageName(), feed.getProfile().getAvatar().getCloudinaryThumbnailVersion());
            } else {
                holder.profilePicture.setImageResource(R.mipmap.avatar_placeholder_60x60);
            }

            // Opens the profile of the feed's author, not the profile in the header.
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

            // The caption becomes a spannable built from the author, the text, its media indexes
            // and the author's titles, with links routed to mLinkListener.
            holder.imageText.setText(TextUtils.getPrettySpannable(mContext, feed.getProfile(), description, feed.getMediaIndexes(), feed.getProfile().getTitles(), mLinkListener));

            // Without LinkMovementMethod, the clickable spans in the caption would not receive
            // taps.
            holder.imageText.setMovementMethod(linkMovementMethod);

            // Card badges use the text_larger size, while the header uses text_header and comments
            // use text_normal.
            if (feed.getProfile().getTitles() != null) {
                int size = (int) mContext.getResources().getDimension(R.dimen.text_larger);
                ImageProvider.fixedSize(mContext, holder.badge, feed.getProfile().getTitles().get(0).getImageName(),
                        size,
                        size,
                        null, false);
                holder.badge.setVisibility(View.VISIBLE);
            } else {
                holder.badge.setVisibility(View.GONE);
            }

            // The checked state is restored from the model on each bind. setChecked does not fire
            // the click listener set just below.
            holder.likeToggleButton.setChecked(feed.isYouAreLiking());

            holder.likeToggleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i(getClass().getName(), "likeToggleButton");

                    int like;

                    // By the time onClick runs, the ToggleButton has already flipped its state.
                    // isChecked therefore gives the state the user wants: 1 to like, 0 to unlike.
                    if (((ToggleButton) v).isChecked()) {
                        like = 1;
                    } else {
                        like = 0;
                    }

                    // Builds the like request with the feed id, the new state, the session id
                    // converted to int and the stored access token.
                    Call<IsAcctive> call = ServiceGenerator.neybersRestApiInterface(v.getContext()).like(
                            "YOUR_APP_ID",
                            "YOUR_APP_SIGNATURE",
                            feed.getId(),
                            like,
                            "en",
                            UsefullData.getSessionID(v.getContext()).intValue(),
                            UsefullData.getUserAccessToken(v.getContext())
                    );

                    // enqueue returns at once, and the callbacks run later. The local update below
                    // has therefore already happened when the reply arrives.
                    call.enqueue(new Callback<IsAcctive>() {
                        @Override
                        public void onResponse(Call<IsAcctive> call, Response<IsAcctive> response) {
                            // A reply counts as success only with a body, status 1 and a data
                            // object. The flag is then set from the server's isActive, while the
                            // count keeps the local adjustment.
                            if (response.body() != null && response.body().getStatus() == 1 && response.body().getData() != null) {
                                feed.setYouAreLiking(response.body().getData().getIsActive() == 1);

                                // update quest progress.
                                QuestManager.updateQuestProgressForPhotoLikes(mContext, mListener.getValidationReportCallback(), response.body().getData().getIsActive() == 1 ? true : false);
                            } else {
                                // Any other reply is shown as an error dialog built from the error
                                // body or the body, with generic fallback texts.
                                Utils.handleError(new AlertDialog.Builder(mContext), response.errorBody(), response.body(), mContext.getString(R.string.an_error_occurred), mContext.getString(R.string.please_try_again_later_), mContext.getString(R.string.OK));
                            }
                        }

                        @Override
                        public void onFailure(Call<IsAcctive> call, Throwable t) {
                            // Transport failures, such as no connection or timeouts, go to the
                            // shared failure handler instead of the dialog.
                            Utils.handleOnFailure(mContext, t);
                        }
                    });

                    // The counter is adjusted before the reply arrives. For example, 3 likes plus
                    // a tap to like shows 4 at once, and a tap to unlike shows 2.
                    if (like == 1) {
                        feed.setNumberOfFavourites(feed.getNumberOfFavourites() + 1);

                        feed.setYouAreLiking(true);
                    } else {
                        feed.setNumberOfFavourites(feed.getNumberOfFavourites() - 1);

                        feed.setYouAreLiking(false);
                    }

                    // Repeats the likes row logic from the normal bind below, so the label, color
                    // and click target match the new count right away.
                    holder.likesText.setText(TextUtils.likeString(mContext, feed.getNumberOfFavourites()));

                    // Zero likes shows gray text and removes the click listener. Any other count
                    // shows link-colored text that opens the likes list with the feed id and 50.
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
                    // Requests a rebind at the position captured when this listener was created,
                    // so the whole card is rebuilt from the updated feed.
                    notifyItemChanged(position);
                }
            });

            Log.i(getClass().getName(), "isYouAreLiking: " + feed.isYouAreLiking());

            // The relative date and the "by user" text are joined with a single space into one
            // label.
            final String dateString = TextUtils.dateString(mContext, feed.getCreated());

            final String byString = String.format(mContext.getString(R.string.by_user), feed.getProfile().getUserName());

            holder.dateText.setText(dateString + " " + byString);

            holder.likesText.setText(TextUtils.likeString(mContext, feed.getNumberOfFavourites()));

            // Zero likes shows gray text and removes the click listener. A recycled card would
            // otherwise keep a listener that opens another feed's likes.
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

            int displayComments;

            // Shows at most four comments, that is min(size, 4): 6 comments give 4 rows and 2
            // comments give 2. The comments list must be non-null.
            if (feed.getComments().size() < 4) {
                displayComments = feed.getComments().size();
            } else {
                displayComments = 4;
            }

            // All four rows are hidden first, so a recycled card does not show rows left over from
            // the feed it displayed before.
            holder.commentOneRel.setVisibility(View.GONE);
            holder.commentTwoRel.setVisibility(View.GONE);
            holder.commentThreeRel.setVisibility(View.GONE);
            holder.commentFourRel.setVisibility(View.GONE);

            // The comment container is made visible only when at least one comment will be filled
            // in.
            if (displayComments > 0) {
                holder.commentList.setVisibility(View.VISIBLE);

                for (int i = 0; i < displayComments; i++) {
                    TextView comment;
                    ImageView commentBadge;
                    RelativeLayout commentRel;

                    // Maps the loop index to one of four fixed slots. Since displayComments is at
                    // most 4, the else branch is always slot four.
                    if (i == 0) {
                        comment = holder.commentOneText;
                        commentBadge = holder.commentOneBadge;
                        commentRel = holder.commentOneRel;
                    } else if (i == 1) {
                        comment = holder.commentTwoText;
                        commentBadge = holder.commentTwoBadge;
                        commentRel = holder.commentTwoRel;
                    } else if (i == 2) {
                        comment = holder.commentThreeText;
                        commentBadge = holder.commentThreeBadge;
                        commentRel = holder.commentThreeRel;
                    } else {
                        comment = holder.commentFourText;
                        commentBadge = holder.commentFourBadge;
                        commentRel = holder.commentFourRel;
                    }

                    // Each comment is styled like the caption, using its own author, text, media
                    // indexes and the author's titles.
                    comment.setText(TextUtils.getPrettySpannable(mContext, feed.getComments().get(i).getUser(), feed.getComments().get(i).getText(), feed.getComments().get(i).getMediaIndexes(), feed.getComments().get(i).getUser().getTitles(), mLinkListener));

                    comment.setMovementMethod(linkMovementMethod);

                    comment.setVisibility(View.VISIBLE);

                    // The same badge rule as the caption applies, at text_normal size. A non-null
                    // titles list must have at least one entry.
                    if (feed.getComments().get(i).getUser().getTitles() != null) {
                        int size = (int) mContext.getResources().getDimension(R.dimen.text_normal);
                        ImageProvider.fixedSize(mContext, commentBadge, feed.getComments().get(i).getUser().getTitles().get(0).getImageName(),
                                size,
                                size,
                                null, false);
                        commentBadge.setVisibility(View.VISIBLE);
                    } else {
                        commentBadge.setVisibility(View.GONE);
                    }

                    commentRel.setVisibility(View.VISIBLE);

                    // The tags let the shared long-click listener find which comment, which author
                    // and which text were pressed from the view alone.
                    comment.setTag(R.integer.COMMENT_ID_TAG, feed.getComments().get(i).getId());
                    comment.setTag(R.integer.COMMENT_USER_ID_TAG, feed.getComments().get(i).getUser().getId());
                    comment.setTag(R.integer.COPY_TEXT_TAG, feed.getComments().get(i).getText());
                    comment.setOnLongClickListener(onLongClickListener);
                }
            }

            // The label uses the feed's total comment count, not the list size. A feed with 10
            // comments shows "10" but only four rows.
            holder.commentsText.setText(TextUtils.commentString(mContext, feed.getNumberOfComments()));

            // Only the color depends on zero. Unlike the likes row, the click listener below is
            // set in both cases.
            if (feed.getNumberOfComments() == 0) {
                holder.commentsText.setTextColor(ContextCompat.getColor(mContext, R.color.DarkGray));
            } else {
                holder.commentsText.setTextColor(ContextCompat.getColor(mContext, R.color.LightLink));
            }

            holder.commentsText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the comment screen with the feed id and the values 250 and 0.
                    mListener.onOpenCommentFragment(feed.getId(), 250, 0);
                }
            });

            holder.dotsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hands the whole feed and its image view to the popup listener, which builds
                    // the menu for this card.
                    mPopupListener.onInteractWithRoomPopup(feed, holder.roomImage);
                }
            });
        }
    }

    /**
     * Returns the id of the last loaded feed. The list must not be empty, since an empty list
     * would ask for index -1.
     */
    public int getLastID() {
        return mFeeds.get(mFeeds.size() - 1).getId();
    }

    /**
     * Adapter positions run one past list indexes. For example, with 10 feeds shown at positions 1
     * to 10, adding 5 notifies an insert of 5 rows starting at position 11.
     */
    public void addMore(List<Feed> feeds) {
        int savedSize = mFeeds.size();
        mFeeds.addAll(feeds);
        // adapter positions are shifted by one because of the header row
        notifyItemRangeInserted(savedSize + 1, feeds.size());
    }

    @Override
    public int getItemCount() {
        // The header adds one row: an empty list still shows the header. A null list, as after
        // onDestroy, shows nothing at all.
        return mFeeds == null ? 0 : mFeeds.size() + 1;
    }

    /**
     * A common base type lets the adapter declare one holder class while creating two kinds. The
     * concrete class is told apart in onBindViewHolder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(ViewGroup v) {
            super(v);
        }
    }

    /**
     * Clears the list object that was passed in and then drops both references. Afterwards only
     * getItemCount is usable, returning 0.
     */
    public void onDestroy() {
        if (mProfile != null) {
            mProfile = null;
        }

        if (mFeeds != null) {
            mFeeds.clear();
            mFeeds = null;
        }
    }

    /**
     * Holds the card views, including four fixed comment slots. Each slot has a row layout, a text
     * view and a badge.
     */
    public class ViewHolderImage extends ViewHolder {
        ImageView roomImage;
        ImageView profilePicture;
        ToggleButton likeToggleButton;
        ImageView badge;
        TextView imageText;
        TextView dateText;
        TextView likesText;
        ViewGroup commentList;
        RelativeLayout commentOneRel;
        RelativeLayout commentTwoRel;
        RelativeLayout commentThreeRel;
        RelativeLayout commentFourRel;
        TextView commentOneText;
        TextView commentTwoText;
        TextView commentThreeText;
        TextView commentFourText;
        ImageView commentOneBadge;
        ImageView commentTwoBadge;
        ImageView commentThreeBadge;
        ImageView commentFourBadge;
        TextView commentsText;
        ImageButton dotsButton;

        /**
         * The views are looked up once per holder, so binding does no findViewById. Each cast must
         * match the view types in image_card.
         */
        public ViewHolderImage(ViewGroup v) {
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

    // Creating a ViewHolder which extends the RecyclerView View Holder
    // ViewHolder are used to to store the inflated views in order to recycle them
    public class ViewHolderProfile extends ViewHolder {
        private ImageView profilePicture;
        private ImageView badge;
        private TextView designs;
        private TextView following;
        private TextView followers;
        private TextView name;
        private TextView username;
        private TextView description;

        /**
         * Looks up the header views from header_row once, when the holder is created.
         */
        public ViewHolderProfile(ViewGroup v) {
            super(v);
            profilePicture = (ImageView) v.findViewById(R.id.profilePicture);
            badge = (ImageView) v.findViewById(R.id.badge);
            designs = (TextView) v.findViewById(R.id.designs);
            following = (TextView) v.findViewById(R.id.following);
            followers = (TextView) v.findViewById(R.id.followers);
            name = (TextView) v.findViewById(R.id.name);
            username = (TextView) v.findViewById(R.id.username);
            description = (TextView) v.findViewById(R.id.description);
        }
    }
}

/*
 * Binds a list of followable user profiles into like_row rows showing avatar, an optional title
 * badge, display name, @handle and a follow toggle. Each row's toggle sends a follow or unfollow
 * request through the Retrofit interface from ServiceGenerator. On a successful status it writes
 * the returned active flag back into the profile and reports it to QuestManager. Tapping elsewhere
 * on a row asks the shared listener to open that profile, using the id stored in the holder during
 * binding. addMore appends a page to the same list, and getLastID gives the id to continue paging
 * from.
 */
package com.dradenia.neybers.Adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dradenia.neybers.Controllers.QuestManager;
import com.dradenia.neybers.Image.ImageProvider;
import com.dradenia.neybers.Listeners.OnBaseFragmentInteractionListener;
import com.dradenia.neybers.Models.UserToFollow;
import com.dradenia.neybers.R;
import com.dradenia.neybers.Responses.IsAcctive;
import com.dradenia.neybers.Utils.ServiceGenerator;
import com.dradenia.neybers.Utils.UsefullData;
import com.dradenia.neybers.Utils.Utils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserAdapter extends RecyclerView.Adapter<UserAdapter.ViewHolder> {
    /**
     * Backing list read directly by getItemCount; addMore appends to it in place, so the list
     * passed in must accept addAll.
     */
    private List<UserToFollow> userToFollows;
    private Context mContext;
    /**
     * Handed to every holder for profile taps, and used for the validation callback that
     * QuestManager receives.
     */
    private OnBaseFragmentInteractionListener mListener;

    public UserAdapter(Context context, List<UserToFollow> userToFollows, OnBaseFragmentInteractionListener listener) {
        mContext = context;
        this.userToFollows = userToFollows;
        mListener = listener;
    }

    private UserToFollow getItem(int i) {
        return this.userToFollows.get(i);
    }

    @Override
    public UserAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup group = (ViewGroup) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.like_row, parent, false);

        return new UserAdapter.ViewHolder(group, mListener);
    }

    @Override
    public void onBindViewHolder(UserAdapter.ViewHolder viewHolder, int position) {

        final UserToFollow userToFollow = getItem(position);
        // The holder keeps the id because its row click handler is set once in the constructor and
        // reads whatever id the latest bind stored.
        viewHolder.setUserID(userToFollow.getProfile().getId());
        Log.i(getClass().getName(),  "userToFollow ID: " + userToFollow.getProfile().getId());
        // A profile with no avatar gets the bundled placeholder; setting it explicitly also
        // replaces an image left over from a recycled row.
        if(userToFollow.getProfile().getAvatar() != null){
            ImageProvider.profilePicture(mContext, viewHolder.profilePicture, userToFollow.getProfile().getAvatar().getImageName(), userToFollow.getProfile().getAvatar().getCloudinaryThumbnailVersion());
        }else{
            viewHolder.profilePicture.setImageResource(R.mipmap.avatar_placeholder_60x60);
        }

        // Only the first title is drawn as the badge, sized square to the text_large dimension,
        // and the leading spaces shift the name when the badge is shown; the else branch hides the
        // badge again for recycled rows.
        if (userToFollow.getProfile().getTitles() != null) {
            int resSize = (int) mContext.getResources().getDimension(R.dimen.text_large);
            ImageProvider.fixedSize(mContext, viewHolder.badge, userToFollow.getProfile().getTitles().get(0).getImageName(), resSize, resSize, null, false);
            viewHolder.name.setText("    " + userToFollow.getProfile().getName());
            viewHolder.badge.setVisibility(View.VISIBLE);
        } else {
            viewHolder.name.setText(userToFollow.getProfile().getName());
            viewHolder.badge.setVisibility(View.GONE);
        }

        viewHolder.userName.setText("@" + userToFollow.getProfile().getUserName());
        // Set from the model on each bind so a recycled toggle shows this profile's state; the
        // click listener is replaced below for the same reason.
        viewHolder.followToggleButton.setChecked(userToFollow.getProfile().isYouAreFollowing());

        // Final copies let the listener and callback refer to this row's profile rather than
        // whatever the holder is rebound to later.
        final int userID = userToFollow.getProfile().getId();
        viewHolder.followToggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle has already flipped when onClick runs: checked asks to follow (1).
                int follow = ((ToggleButton) v).isChecked() ? 1 : 0;
                // A flag of 1 follows and 0 unfollows; the session id and access token are read
                // from stored app data at click time, and enqueue runs the request asynchronously.
                Call<IsAcctive> call = ServiceGenerator.neybersRestApiInterface(mContext).follow("YOUR_APP_ID",
                        "YOUR_APP_SECRET",
                        follow,
                        "en",
                        UsefullData.getSessionID(mContext),
                        UsefullData.getUserAccessToken(mContext),
                        userID);
                call.enqueue(new Callback<IsAcctive>() {
                    @Override
                    public void onResponse(Call<IsAcctive> call, Response<IsAcctive> response) {
                        // Success needs a body, status 1 and data; the model then takes the
                        // server's isActive value rather than the toggle's, so a later rebind
                        // shows what the server reports. Any other response goes to
                        // Utils.handleError with a generic dialog, and nothing here resets the
                        // toggle.
                        if (response.body() != null && response.body().getStatus() == 1 &&
                                response.body().getData() != null) {

                            userToFollow.getProfile().setYouAreFollowing((response.body().getData().getIsActive() == 1 ? true : false));
                            QuestManager.updateQuestProgressForFollowProfile(mContext, mListener.getValidationReportCallback(), (response.body().getData().getIsActive() == 1 ? true : false));

                        } else {
                            Utils.handleError(new AlertDialog.Builder(mContext),
                                    response.errorBody(),
                                    response.body(),
                                    mContext.getString(R.string.an_error_occurred),
                                    mContext.getString(R.string.please_try_again_later_),
                                    mContext.getString(R.string.OK));
                        }
                    }

                    @Override
                    public void onFailure(Call<IsAcctive> call, Throwable t) {
                        // Network or conversion failures arrive here instead of in onResponse.
                        Utils.handleOnFailure(mContext, t);

                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.userToFollows.size();
    }

    public int getLastID() {
        // Returns 0 for a null or empty list, otherwise the getId of the last UserToFollow; for
        // example, items with ids 7, 9 and 12 give 12.
        return (userToFollows == null || userToFollows.isEmpty() ? 0 : userToFollows.get(userToFollows.size() - 1).getId());
    }

    public void addMore(List<UserToFollow> userToFollows) {
        // The old size is the first new position: 10 rows plus 5 new ones notify an insert of 5
        // starting at 10, so existing rows are not rebound.
        int prePos = this.userToFollows.size();
        this.userToFollows.addAll(userToFollows);
        notifyItemRangeInserted(prePos, userToFollows.size());

    }

    /**
     * Holds a row's views, looked up once in the constructor, plus the id of the profile last
     * bound to it.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView profilePicture;
        ImageView badge;
        TextView name;
        TextView userName;
        ToggleButton followToggleButton;
        protected final OnBaseFragmentInteractionListener mListener;
        int userID;

        public ViewHolder(ViewGroup v, OnBaseFragmentInteractionListener listener) {
            super(v);
            mListener = listener;

            // The whole row opens the profile, while the toggle gets its own listener during
            // binding.
            v.setOnClickListener(this);
            profilePicture = (ImageView) v.findViewById(R.id.profilePicture);
            badge = (ImageView) v.findViewById(R.id.badge);
            name = (TextView) v.findViewById(R.id.name);
            userName = (TextView) v.findViewById(R.id.username);
            followToggleButton = (ToggleButton) v.findViewById(R.id.followToggleButton);
        }

        @Override
        public void onClick(View v) {
            mListener.onOpenProfileFragment(userID);

        }

        public void setUserID(int userID) {
            this.userID = userID;
        }
    }
}

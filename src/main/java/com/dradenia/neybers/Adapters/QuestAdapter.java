/*
 * Binds Quest objects to quest_row views and wires each row's remove button to delete, which sends
 * delete_quest with the stored session id and access token. A true answer removes the quest from
 * the stored quest data and calls the RefreshListener; the adapter's own list is not changed here,
 * so the updated rows come only from that reload. A false or empty answer and a network failure
 * each go to the shared Utils error handlers.
 */
package com.dradenia.neybers.Adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dradenia.neybers.Image.ImageProvider;
import com.dradenia.neybers.Listeners.RefreshListener;
import com.dradenia.neybers.Models.Quest;
import com.dradenia.neybers.R;
import com.dradenia.neybers.Utils.ServiceGenerator;
import com.dradenia.neybers.Utils.UsefullData;
import com.dradenia.neybers.Utils.Utils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the daily tasks: title, description, image, progress against the goal and the reward. A
 * row's remove button deletes the task on the server, drops it from the saved quest data and asks
 * the refresh listener to load the list again.
 */
public class QuestAdapter extends RecyclerView.Adapter<QuestAdapter.ViewHolder> {

    /**
     * Never modified by this adapter; after a delete the rows change only through the refresh the
     * listener performs.
     */
    private List<Quest> mQuests;
    private Context mContext;
    private RefreshListener mRefreshListener;

    public QuestAdapter(Context context, List<Quest> quests, RefreshListener refreshListener) {
        mContext = context;
        mQuests = quests;
        mRefreshListener = refreshListener;
    }

    private Quest getItem(int position) {
        return mQuests.get(position);
    }

    @Override
    public QuestAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup v = (ViewGroup) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.quest_row, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(QuestAdapter.ViewHolder holder, int position) {
        final Quest quest = getItem(position);

        // One dimension for both sides, so the quest image is loaded as a square of the
        // profile-picture size.
        int size = mContext.getResources().getDimensionPixelSize(R.dimen.profile_picture_size);
        ImageProvider.fixedSize(mContext, holder.image, quest.getImageName(), size, size, quest.getCloudinaryVersion(), false);
        holder.title.setText(quest.getTitle());
        holder.description.setText(quest.getDescription());

        // The bar stops at the goal; the text shows the progress as it is.
        holder.progressBar.setMax(quest.getGoal());
        // For example, progress 7 toward a goal of 5: the bar is full at 5 while the text still
        // reads 7 of 5.
        holder.progressBar.setProgress(Math.min(quest.getProgress(), quest.getGoal()));
        holder.progress.setText(mContext.getString(R.string.quest_progress, quest.getProgress(), quest.getGoal()));
        // isRewardRandomProduct picks the string; both strings receive the coins and the stars as
        // format arguments.
        holder.reward.setText(mContext.getString(quest.isRewardRandomProduct() ? R.string.quest_reward_product : R.string.quest_reward,
                quest.getRewardCoins(), quest.getRewardStars()));

        // A fresh listener on each bind replaces the one a recycled row held, so the button acts
        // on the quest now shown; quest is final so the anonymous class can capture it.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delete(quest.getUserQuestId());
            }
        });
    }

    /**
     * Deletes the quest on the server by its user quest id, not its list position, so a list that
     * shifted in the meantime does not change which quest goes.
     */
    private void delete(final int userQuestID) {
        ServiceGenerator.neybersRestApiInterface(mContext)
                .delete_quest("14", "YOUR_API_KEY", "en", UsefullData.getSessionID(mContext),
                        UsefullData.getUserAccessToken(mContext), userQuestID)
                .enqueue(new Callback<Boolean>() {
                    @Override
                    public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                        // The body is a Boolean: a null body and false both count as failure, and
                        // only the error body is passed on.
                        if (response.body() != null && response.body()) {
                            // The stored quest data is changed only after the server confirms,
                            // then the list is asked to reload.
                            UsefullData.removeQuestData(mContext, userQuestID);
                            mRefreshListener.onRefresh();
                        } else {
                            Utils.handleError(new AlertDialog.Builder(mContext), response.errorBody(), null, mContext.getString(R.string.an_error_occurred), mContext.getString(R.string.please_try_again_later_), mContext.getString(R.string.OK));
                        }
                    }

                    @Override
                    public void onFailure(Call<Boolean> call, Throwable t) {
                        // Reached when no HTTP answer was obtained or the body couldn't be read.
                        Utils.handleOnFailure(mContext, t);
                    }
                });
    }

    @Override
    public int getItemCount() {
        return mQuests.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView title;
        TextView description;
        ProgressBar progressBar;
        TextView progress;
        TextView reward;
        View delete;

        public ViewHolder(ViewGroup v) {
            super(v);
            image = (ImageView) v.findViewById(R.id.questImage);
            title = (TextView) v.findViewById(R.id.questTitle);
            description = (TextView) v.findViewById(R.id.questDescription);
            progressBar = (ProgressBar) v.findViewById(R.id.questProgressBar);
            progress = (TextView) v.findViewById(R.id.questProgress);
            reward = (TextView) v.findViewById(R.id.questReward);
            delete = v.findViewById(R.id.questDelete);
        }
    }
}

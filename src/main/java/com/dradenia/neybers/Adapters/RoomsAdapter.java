/*
 * Binds the user's rooms to room_row views in a RecyclerView. Binding clears the picture first and
 * then loads one only when the room's state has a first object with a first asset; the row tap
 * opens CreateActivity with the room id, and the delete button asks for confirmation before delete
 * runs. delete either removes the device copies at once or waits for delete_room to answer status
 * 1 before removing them; both success paths call the RefreshListener to rebuild the list. Paging
 * appends through addMore, and getLastID skips rooms marked local so the next request starts after
 * the last room the server sent.
 */
package com.dradenia.neybers.Adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradenia.neybers.CreateActivity;
import com.dradenia.neybers.Image.ImageProvider;
import com.dradenia.neybers.Listeners.OnBaseFragmentInteractionListener;
import com.dradenia.neybers.Listeners.RefreshListener;
import com.dradenia.neybers.Models.Asset;
import com.dradenia.neybers.Models.Room;
import com.dradenia.neybers.R;
import com.dradenia.neybers.Responses.DeleteRoom;
import com.dradenia.neybers.Utils.ServiceGenerator;
import com.dradenia.neybers.Utils.TextUtils;
import com.dradenia.neybers.Utils.UsefullData;
import com.dradenia.neybers.Utils.Utils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The user's drafts: each row shows a room (the picture of its first object, the room's background)
 * and when it last changed. A tap opens the room in the editor; the delete button deletes it, on the
 * server and the device or, for a room only on the device (Room.local, id 0 or below), there, and then asks the
 * list to load again.
 */
public class RoomsAdapter extends RecyclerView.Adapter<RoomsAdapter.ViewHolder> {
    private Context mContext;
    private List<Room> mRooms;
    private OnBaseFragmentInteractionListener mListener;
    private RefreshListener mRefreshListener;

    public RoomsAdapter(Context context, List<Room> rooms, OnBaseFragmentInteractionListener listener,
                        RefreshListener refreshListener) {
        mContext = context;
        mRooms = rooms;
        mListener = listener;
        mRefreshListener = refreshListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder((ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.room_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Room room = mRooms.get(position);
        // Cleared first so a recycled row never keeps another room's picture when this room has
        // none to load.
        holder.roomImage.setImageDrawable(null);
        // Any of these missing (no state, no objects, or a first object without assets) leaves the
        // picture empty rather than throwing.
        if (room.getJsonState() != null && !room.getJsonState().getObjects().isEmpty()
                && !room.getJsonState().getObjects().get(0).getAssets().isEmpty()) {
            Asset background = room.getJsonState().getObjects().get(0).getAssets().get(0);
            int size = mContext.getResources().getDimensionPixelSize(R.dimen.room_image_size);
            ImageProvider.fixedSize(mContext, holder.roomImage, background.getImageName(), size, size,
                    background.getCloudinaryVersion(), false);
        }
        holder.dateText.setText(TextUtils.dateString(mContext, room.getLastChanged()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CreateActivity loads the room by this id and compares it with the device copy
                // stored under the same room key, opening the one changed later.
                Intent intent = new Intent(mContext, CreateActivity.class);
                intent.putExtra(CreateActivity.EXTRA_ROOM_ID, room.getRoomId());
                mContext.startActivity(intent);
            }
        });
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion waits for confirmation; cancel has a null listener, so it only closes
                // the dialog.
                new AlertDialog.Builder(mContext).setMessage(R.string.delete_room_question)
                        .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                delete(room);
                            }
                        })
                        .setNegativeButton(R.string.cancel, null)
                        .show();
            }
        });
    }

    /**
     * A room the server holds (id above 0) goes with delete_room/, and a copy on the device with it; a
     * room only on the device is removed there (under the current user's key, or the older key without a user).
     */
    private void delete(final Room room) {
        // Both conditions must hold: a local room with id -3 is removed from the device only,
        // while a local room with id 12 goes through the server call.
        if (room.local && room.getRoomId() <= 0) {
            removeSavedCopy(room);
            mRefreshListener.onRefresh();
            return;
        }
        ServiceGenerator.neybersRestApiInterface(mContext).delete_room("14", "YOUR_API_KEY", "en", room.getRoomId(),
                UsefullData.getSessionID(mContext), UsefullData.getUserAccessToken(mContext))
                .enqueue(new Callback<DeleteRoom>() {
                    @Override
                    public void onResponse(Call<DeleteRoom> call, Response<DeleteRoom> response) {
                        // status 1 is success; anything else passes both the error body and the
                        // parsed body to handleError.
                        if (response.body() != null && response.body().getStatus() == 1) {
                            removeSavedCopy(room);
                            mRefreshListener.onRefresh();
                        } else {
                            Utils.handleError(new AlertDialog.Builder(mContext), response.errorBody(), response.body(),
                                    mContext.getString(R.string.an_error_occurred),
                                    mContext.getString(R.string.please_try_again_later_), mContext.getString(R.string.OK));
                        }
                    }

                    @Override
                    public void onFailure(Call<DeleteRoom> call, Throwable t) {
                        Utils.handleOnFailure(mContext, t);
                    }
                });
    }

    private void removeSavedCopy(Room room) {
        // Two stored keys go: the one getRoomKey builds for the id and the plain ROOM_ID_ key for
        // the same id.
        UsefullData.removeJson(mContext, UsefullData.getRoomKey(mContext, room.getRoomId()));
        UsefullData.removeJson(mContext, "ROOM_ID_" + room.getRoomId());
    }

    @Override
    public int getItemCount() {
        return mRooms.size();
    }

    /**
     * The id of the last room that came from the server, where the next page starts; 0 when none did.
     */
    public int getLastID() {
        // Walks back from the end past local rooms: for server rooms 40 and 38 followed by a local
        // room, it answers 38.
        for (int i = mRooms.size() - 1; i >= 0; i--) {
            if (!mRooms.get(i).local) {
                return mRooms.get(i).getRoomId();
            }
        }
        // An empty list, or one holding only local rooms, starts paging from 0.
        return 0;
    }

    public void addMore(List<Room> rooms) {
        // The old size is where the new rows begin: 8 rooms plus 4 more announce rows 8 to 11 as
        // inserted.
        int savedSize = mRooms.size();
        mRooms.addAll(rooms);
        notifyItemRangeInserted(savedSize, rooms.size());
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView roomImage;
        TextView dateText;
        View deleteButton;

        public ViewHolder(ViewGroup v) {
            super(v);
            roomImage = (ImageView) v.findViewById(R.id.roomImage);
            dateText = (TextView) v.findViewById(R.id.dateText);
            deleteButton = v.findViewById(R.id.deleteButton);
        }
    }
}

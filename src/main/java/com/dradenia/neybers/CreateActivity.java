package com.dradenia.neybers;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.dradenia.neybers.Responses.Room;
import com.dradenia.neybers.Rest.NeybersRestApiInterface;
import com.dradenia.neybers.Utils.ServiceGenerator;
import com.dradenia.neybers.Utils.UsefullData;
import com.dradenia.neybers.Utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The room editor. It opens on the room its intent names: a saved room, a published design, a
 * template, or a photo of a room.
 */
public class CreateActivity extends AppCompatActivity {

    public static final String EXTRA_ROOM_ID = "room_id";
    public static final String EXTRA_FEED_ID = "feed_id";
    public static final String EXTRA_TEMPLATE_ID = "template_id";
    public static final String EXTRA_ASSET_ID = "asset_id";
    public static final String EXTRA_ASSET_TYPE = "asset_type";
    public static final String EXTRA_IMAGE_NAME = "image_name";
    public static final String EXTRA_IMAGE_WIDTH = "image_width";
    public static final String EXTRA_IMAGE_HEIGHT = "image_height";
    public static final String EXTRA_PHOTO_TEMPLATE_ID = "photo_template_id";
    public static final String EXTRA_ROOM_WIDTH = "room_width";
    public static final String EXTRA_ROOM_HEIGHT = "room_height";

    protected com.dradenia.neybers.Models.Room mRoom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create);
        roomCall(getIntent()).enqueue(new Callback<Room>() {
            @Override
            public void onResponse(Call<Room> call, Response<Room> response) {
                if (response.isSuccessful() && response.body() != null && response.body().getData() != null) {
                    mRoom = response.body().getData();
                } else {
                    Utils.handleError(new android.app.AlertDialog.Builder(CreateActivity.this), response.errorBody(),
                            response.body(), getString(R.string.generic_title), getString(R.string.generic_message),
                            getString(R.string.OK));
                }
            }

            @Override
            public void onFailure(Call<Room> call, Throwable t) {
                Utils.handleOnFailure(CreateActivity.this, t);
            }
        });
    }

    public void addItem(int assetID, int typeID, View addIcon) {
    }

    /**
     * The room overload that fits the intent: by room id, by feed id, by template id, or by photo.
     */
    private Call<Room> roomCall(Intent intent) {
        NeybersRestApiInterface api = ServiceGenerator.neybersRestApiInterface(this);
        int session = UsefullData.getSessionID(this);
        String token = UsefullData.getUserAccessToken(this);
        if (intent.hasExtra(EXTRA_ROOM_ID)) {
            return api.room("14", "YOUR_API_KEY", "en", session, token, intent.getIntExtra(EXTRA_ROOM_ID, -1));
        } else if (intent.hasExtra(EXTRA_FEED_ID)) {
            return api.room("14", "YOUR_API_KEY", intent.getIntExtra(EXTRA_FEED_ID, -1), "en", session, token);
        } else if (intent.hasExtra(EXTRA_TEMPLATE_ID)) {
            return api.room("14", "YOUR_API_KEY", "en", session, intent.getIntExtra(EXTRA_TEMPLATE_ID, -1), token);
        }
        return api.room("14", "YOUR_API_KEY", intent.getIntExtra(EXTRA_IMAGE_HEIGHT, 0), intent.getStringExtra(EXTRA_IMAGE_NAME),
                intent.getIntExtra(EXTRA_IMAGE_WIDTH, 0), "en", intent.getIntExtra(EXTRA_PHOTO_TEMPLATE_ID, -1),
                intent.getIntExtra(EXTRA_ROOM_HEIGHT, 0), intent.getIntExtra(EXTRA_ROOM_WIDTH, 0), session, token);
    }
}

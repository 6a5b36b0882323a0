/*
 * Fetches a room through one of four request forms chosen from the intent extras, may swap in the
 * newer device copy, and hands it to openRoom, which builds an ObjectView per object onto the
 * CreateCanvas. From then on the canvas drives the screen through the CreateToolbarListener
 * callbacks: loading progress, undo and redo buttons, the change flag, the object toolbar and the
 * editing bars, each bar opening only after hideBars closes the others. Saving writes the room
 * JSON to the device before sending it, and roomSaved moves the device copy when the server
 * answers a different id. Publishing reuses that save and chains two publish calls, the second
 * using the feed id from the first. Fragment navigation requests stack screens in the shop
 * container over the canvas, and the remaining navigation callbacks do nothing here.
 */
package com.dradenia.neybers;

import android.animation.Animator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.dradenia.neybers.Adapters.ChangebarAdapter;
import com.dradenia.neybers.Adapters.ColorizebarAdapter;
import com.dradenia.neybers.Adapters.InventoryAdapter;
import com.dradenia.neybers.Adapters.MaterialAdapter;
import com.dradenia.neybers.Adapters.MaterialHeadersAdapter;
import com.dradenia.neybers.Adapters.ToolbarAdapter;
import com.dradenia.neybers.Adapters.ViewsAdapter;
import com.dradenia.neybers.Controllers.QuestManager;
import com.dradenia.neybers.Fragments.BaseFragment;
import com.dradenia.neybers.Fragments.CommentFragment;
import com.dradenia.neybers.Fragments.FeedFragment;
import com.dradenia.neybers.Fragments.FollowFragment;
import com.dradenia.neybers.Fragments.ImageFragment;
import com.dradenia.neybers.Fragments.LikesFragment;
import com.dradenia.neybers.Fragments.ProductFragment;
import com.dradenia.neybers.Fragments.ProfileFragment;
import com.dradenia.neybers.Fragments.ProductInfoFragment;
import com.dradenia.neybers.Fragments.ShopAndFeedViewPagerFragment;
import com.dradenia.neybers.Fragments.ShopFragment;
import com.dradenia.neybers.Fragments.ShopProductsFragment;
import com.dradenia.neybers.Listeners.CreateToolbarListener;
import com.dradenia.neybers.Listeners.OnBaseFragmentInteractionListener;
import com.dradenia.neybers.Listeners.PickImageListener;
import com.dradenia.neybers.Models.Asset;
import com.dradenia.neybers.Models.Filter;
import com.dradenia.neybers.Models.JsonState;
import com.dradenia.neybers.Responses.PublishPhoto;
import com.dradenia.neybers.Responses.PublishResponse;
import com.dradenia.neybers.Responses.Purchase;
import com.dradenia.neybers.Responses.Room;
import com.dradenia.neybers.Responses.RoomUpdate;
import com.dradenia.neybers.Responses.ValidationReport;
import com.dradenia.neybers.Rest.NeybersRestApiInterface;
import com.dradenia.neybers.Utils.ServiceGenerator;
import com.dradenia.neybers.Utils.TextUtils;
import com.dradenia.neybers.Utils.UsefullData;
import com.dradenia.neybers.Utils.Utils;
import com.dradenia.neybers.Widgets.CreateCanvas;
import com.dradenia.neybers.Widgets.Light;
import com.dradenia.neybers.Widgets.ObjectView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The room editor. It opens on the room its intent names: a saved room, a published design, a
 * template, or a photo of a room; with an asset id it places that asset in the room too. It hosts
 * the CreateCanvas, the undo and redo buttons, the focused object's toolbar, the bars that edit
 * that object and the inventory of the room's objects. It saves the room on the device and on the
 * server, and publishes it as a design from a photo framed in picture mode.
 */
public class CreateActivity extends AppCompatActivity implements CreateToolbarListener, OnBaseFragmentInteractionListener {

    /**
     * Intent extra keys. roomCall tests the room, feed and template ids in that order, so the
     * first present wins, and falls back to the photo extras when none is set.
     */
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

    /**
     * Half the perspective slider: its middle is no perspective, its ends the object's largest
     * skew either way.
     */
    private static final int PERSPECTIVE_HALF = 100;
    /**
     * Offset between the brightness value and the slider: progress is brightness plus 100, so
     * brightness 0 sits at progress 100 and -20 at 80.
     */
    private static final int BRIGHTNESS_HALF = 100;

    /**
     * Null until a room has arrived; the save and publish buttons and the back key check it before
     * saving.
     */
    protected com.dradenia.neybers.Models.Room mRoom;
    /** A page of products in the shop inside the editor, as in the Browse tab. */
    private static final int SHOP_LIMIT = 9;
    /** Users per page of the followers and following lists, as in MainActivity. */
    private static final int FOLLOW_LIMIT = 20;
    private View mShop;

    private CreateCanvas mCanvas;
    private TextView mLoading;
    private Button mUndo;
    private Button mRedo;
    private RecyclerView mObjectToolbar;
    private ToolbarAdapter mToolbarAdapter;
    private View mInventory;
    private RecyclerView mInventoryList;
    private InventoryAdapter mInventoryAdapter;
    private View mMaterialsbar;
    private View mViewsbar;
    private View mChangebar;
    private View mColorizebar;
    private View mFilterbar;
    private View mPerspectivebar;
    private View mCropbar;
    private View mPublishbar;
    private MaterialHeadersAdapter mMaterialHeadersAdapter;
    private MaterialAdapter mMaterialAdapter;
    private ViewsAdapter mViewsAdapter;
    private ChangebarAdapter mChangebarAdapter;
    private ColorizebarAdapter mColorizebarAdapter;
    /**
     * The room differs from the one opened or last saved.
     */
    private boolean mChanged;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create);
        mCanvas = (CreateCanvas) findViewById(R.id.create_canvas);
        mLoading = (TextView) findViewById(R.id.create_loading);
        mUndo = (Button) findViewById(R.id.create_undo);
        mRedo = (Button) findViewById(R.id.create_redo);
        mObjectToolbar = list(R.id.create_object_toolbar);
        mInventory = findViewById(R.id.create_inventory);
        mInventoryList = list(R.id.create_inventory_list);
        mMaterialsbar = findViewById(R.id.create_materialsbar);
        mViewsbar = findViewById(R.id.create_viewsbar);
        mChangebar = findViewById(R.id.create_changebar);
        mColorizebar = findViewById(R.id.create_colorizebar);
        mFilterbar = findViewById(R.id.create_filterbar);
        mPerspectivebar = findViewById(R.id.create_perspectivebar);
        mCropbar = findViewById(R.id.create_cropbar);
        mPublishbar = findViewById(R.id.create_publishbar);
        // Only these four bars hold a header row and a list, and both scroll horizontally; each
        // gets its own LinearLayoutManager, as a RecyclerView needs one before it can show items.
        for (View bar : new View[]{mMaterialsbar, mViewsbar, mChangebar, mColorizebar}) {
            for (int id : new int[]{R.id.bar_headers, R.id.bar_list}) {
                ((RecyclerView) bar.findViewById(id)).setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            }
        }

        mUndo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The canvas keeps the undo and redo stacks and reports back through enableUndo,
                // unableUndo, enableRedo and unableRedo.
                mCanvas.undoTopAction();
            }
        });
        mRedo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCanvas.redoTopAction();
            }
        });
        findViewById(R.id.create_inventory_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same button opens and closes the inventory; opening always rebuilds it from
                // the canvas, so it is never stale.
                if (mInventory.getVisibility() == View.VISIBLE) {
                    mInventory.setVisibility(View.GONE);
                } else {
                    showInventory();
                }
            }
        });
        findViewById(R.id.create_inventory_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCanvas.deleteFromInventory();
                // The objects above the deleted one move down a place, so the list is built anew.
                showInventory();
            }
        });
        findViewById(R.id.create_inventory_lock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a focused object nothing happens; otherwise the value lockFromInventory
                // returns is passed to the adapter to update the selected row.
                if (mCanvas.getFocusedView() != null) {
                    mInventoryAdapter.lockSelected(mCanvas.lockFromInventory());
                }
            }
        });

        mShop = findViewById(R.id.create_shop);
        findViewById(R.id.create_shop_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mShop.getVisibility() == View.VISIBLE) {
                    mShop.setVisibility(View.GONE);
                } else {
                    mShop.setVisibility(View.VISIBLE);
                    // ShopFragment is added only on the first opening; later openings just show
                    // the container again at whatever screen it was left on.
                    if (getSupportFragmentManager().findFragmentById(R.id.create_shop) == null) {
                        getSupportFragmentManager().beginTransaction().add(R.id.create_shop, ShopFragment.newInstance()).commit();
                    }
                }
            }
        });
        findViewById(R.id.create_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRoom != null) {
                    saveRoom();
                }
            }
        });
        findViewById(R.id.create_publish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap while the publish bar is up does nothing; the focus is cleared
                // first so no object is selected while the picture is framed.
                if (mRoom != null && mPublishbar.getVisibility() != View.VISIBLE) {
                    if (mCanvas.getFocusedView() != null) {
                        mCanvas.unSelectFocused();
                    }
                    mCanvas.startPictureMode();
                    mPublishbar.setVisibility(View.VISIBLE);
                }
            }
        });
        findViewById(R.id.create_publish_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves picture mode and hides the bar; nothing has been saved or sent at this
                // point.
                mCanvas.disableTakePictureMode();
                mPublishbar.setVisibility(View.GONE);
            }
        });
        findViewById(R.id.create_publish_take).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publish();
            }
        });

        // A room by its id opens from its device copy when that was changed later than the
        // server's, or when the server has none to give.
        roomCall(getIntent()).enqueue(new Callback<Room>() {
            @Override
            public void onResponse(Call<Room> call, Response<Room> response) {
                // Read inside the callback, on the main thread, and null unless the intent has a
                // room id, so feed, template and photo rooms come only from the server.
                com.dradenia.neybers.Models.Room saved = savedRoom();
                if (response.isSuccessful() && response.body() != null && response.body().getData() != null) {
                    com.dradenia.neybers.Models.Room room = response.body().getData();
                    // For example, a device copy changed at 10:05 and a server room changed at
                    // 10:00 opens the copy; equal times open the server's room, as after is
                    // strict.
                    openRoom(saved != null && changedLater(saved, room) ? saved : room);
                } else if (saved != null) {
                    openRoom(saved);
                } else {
                    // With neither room, an error dialog shows and mRoom stays null, so save,
                    // publish and the back-key save stay inactive.
                    Utils.handleError(new android.app.AlertDialog.Builder(CreateActivity.this), response.errorBody(),
                            response.body(), getString(R.string.generic_title), getString(R.string.generic_message),
                            getString(R.string.OK));
                }
            }

            @Override
            public void onFailure(Call<Room> call, Throwable t) {
                // Without a connection, a room that has a device copy still opens.
                com.dradenia.neybers.Models.Room saved = savedRoom();
                if (saved != null) {
                    openRoom(saved);
                } else {
                    Utils.handleOnFailure(CreateActivity.this, t);
                }
            }
        });
    }

    /**
     * Finds a RecyclerView and makes it scroll horizontally, as the object toolbar and the
     * inventory list do.
     */
    private RecyclerView list(int id) {
        RecyclerView list = (RecyclerView) findViewById(id);
        list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        return list;
    }

    /**
     * The room overload that fits the intent: by room id, by feed id, by template id, or by photo.
     */
    private Call<Room> roomCall(Intent intent) {
        NeybersRestApiInterface api = ServiceGenerator.neybersRestApiInterface(this);
        int session = UsefullData.getSessionID(this);
        String token = UsefullData.getUserAccessToken(this);
        // hasExtra has been checked, so the -1 default is only a fallback. The overloads differ
        // only by parameter order, so the argument order decides which request is sent.
        if (intent.hasExtra(EXTRA_ROOM_ID)) {
            return api.room("14", "YOUR_API_KEY", "en", session, token, intent.getIntExtra(EXTRA_ROOM_ID, -1));
        } else if (intent.hasExtra(EXTRA_FEED_ID)) {
            return api.room("14", "YOUR_API_KEY", intent.getIntExtra(EXTRA_FEED_ID, -1), "en", session, token);
        } else if (intent.hasExtra(EXTRA_TEMPLATE_ID)) {
            return api.room("14", "YOUR_API_KEY", "en", session, intent.getIntExtra(EXTRA_TEMPLATE_ID, -1), token);
        }
        // Used when none of the three ids is present: missing image and room sizes go as 0 and a
        // missing photo template as -1.
        return api.room("14", "YOUR_API_KEY", intent.getIntExtra(EXTRA_IMAGE_HEIGHT, 0), intent.getStringExtra(EXTRA_IMAGE_NAME),
                intent.getIntExtra(EXTRA_IMAGE_WIDTH, 0), "en", intent.getIntExtra(EXTRA_PHOTO_TEMPLATE_ID, -1),
                intent.getIntExtra(EXTRA_ROOM_HEIGHT, 0), intent.getIntExtra(EXTRA_ROOM_WIDTH, 0), session, token);
    }

    /**
     * Puts the room on the canvas: one object view per object, bottom first, then the lighting on
     * top, in the order the canvas needs (its listener, its size before layout, the objects, the
     * light); the canvas is laid out only from then on, as it takes its zoom limits from the room's
     * size. An asset named by the intent is then bought and placed in it.
     */
    private void openRoom(com.dradenia.neybers.Models.Room room) {
        // Set before anything else, so getRoomId answers this room for the purchase at the end.
        mRoom = room;
        JsonState state = room.getJsonState();
        List<ObjectView> objectViews = new ArrayList<>();
        // The state's objects are taken in list order, which saveOnDevice writes back the same
        // way, so the layering survives a save and reopen.
        for (com.dradenia.neybers.Models.Object object : state.getObjects()) {
            objectViews.add(new ObjectView(this, object, mCanvas, mCanvas));
        }
        mCanvas.setCreateToolbarListener(this);
        mCanvas.setWidthAndHeight(state.getWidth(), state.getHeight());
        mCanvas.setVisibility(View.VISIBLE);
        mCanvas.setObjectViews(objectViews, true);
        // A room without stored lighting gets a default Light of the room's size.
        mCanvas.setLight(state.getLighting() != null ? new Light(this, state.getLighting(), state.getWidth(), state.getHeight())
                : new Light(this, state.getWidth(), state.getHeight()), false, true);

        // -1 means no asset was asked for; the type is read likewise and sent as -1 when absent.
        int assetId = getIntent().getIntExtra(EXTRA_ASSET_ID, -1);
        if (assetId != -1) {
            addItem(assetId, getIntent().getIntExtra(EXTRA_ASSET_TYPE, -1), null);
        }
    }

    /**
     * Buys the asset for this room (purchase/, with its type) and adds the object the answer
     * holds at the middle of the canvas, focused. addIcon, the shop's mark on the product that is
     * being added, fades out once the answer is in; it may be null.
     */
    public void addItem(int assetId, int typeId, final View addIcon) {
        // getRoomId ties the purchase to this room; before any room is open it sends -1.
        ServiceGenerator.neybersRestApiInterface(this).purchase("14", assetId, "YOUR_API_KEY", "en", getRoomId(),
                UsefullData.getSessionID(this), typeId, UsefullData.getUserAccessToken(this)).enqueue(new Callback<Purchase>() {
            @Override
            public void onResponse(Call<Purchase> call, Response<Purchase> response) {
                if (addIcon != null) {
                    // setListener(null) drops a listener an earlier animation may have left on the
                    // same view, as the animator is reused.
                    addIcon.animate().alpha(0f).setDuration(300).setListener(null).start();
                }
                // All four must hold: HTTP success, a body, status 1 and data. The shop closes
                // only on success, so after a failure the user is still on the product.
                if (response.isSuccessful() && response.body() != null && response.body().getStatus() == 1 && response.body().getData() != null) {
                    mShop.setVisibility(View.GONE);
                    // The canvas places the new object and focuses it, which in turn sends the
                    // toolbar update and the change flag back here.
                    mCanvas.addItem(new ObjectView(CreateActivity.this, response.body().getData(), mCanvas, mCanvas));
                } else {
                    Utils.handleError(new android.app.AlertDialog.Builder(CreateActivity.this), response.errorBody(),
                            response.body(), getString(R.string.generic_title), getString(R.string.generic_message),
                            getString(R.string.OK));
                }
            }

            @Override
            public void onFailure(Call<Purchase> call, Throwable t) {
                Utils.handleOnFailure(CreateActivity.this, t);
            }
        });
    }

    // ---------------------------------------------------------------- saving and publishing

    /**
     * The device copy of the room the intent names by id; null when there is none.
     */
    private com.dradenia.neybers.Models.Room savedRoom() {
        // Only a room opened by id has a device copy to look for.
        if (!getIntent().hasExtra(EXTRA_ROOM_ID)) {
            return null;
        }
        String key = UsefullData.getRoomKey(this, getIntent().getIntExtra(EXTRA_ROOM_ID, -1));
        // The copy is stored as the JSON of a whole Room, as saveOnDevice writes it.
        return !UsefullData.isJsonSaved(this, key) ? null
                : new Gson().fromJson(UsefullData.getSavedJson(this, key), com.dradenia.neybers.Models.Room.class);
    }

    /**
     * Whether the device copy was changed after the server's room; a date that can't be read
     * leaves the server's.
     */
    private static boolean changedLater(com.dradenia.neybers.Models.Room saved, com.dradenia.neybers.Models.Room room) {
        try {
            // Both dates are read with the shared TextUtils format, the one the room dates are
            // compared by.
            return TextUtils.simpleDateFormat.parse(saved.getLastChanged()).after(TextUtils.simpleDateFormat.parse(room.getLastChanged()));
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * Keeps the room as the canvas holds it, changed now, on the device under its room key: its
     * objects bottom first, with the size and the lighting it was opened with. Answers it as JSON.
     */
    private String saveOnDevice() {
        // Objects are read back from the canvas's views in its order, so moves, edits and the
        // current layering are what gets saved.
        List<com.dradenia.neybers.Models.Object> objects = new ArrayList<>();
        for (ObjectView view : mCanvas.getObjectViews()) {
            objects.add(view.getObject());
        }
        mRoom.getJsonState().setObjects(objects);
        // A new formatter on each save; with the zone set to UTC, the Z pattern writes +0000.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        mRoom.setLastChanged(format.format(new Date()));
        // The same JSON is what goes to the server, so the device and the request carry the same
        // state.
        String json = new Gson().toJson(mRoom);
        UsefullData.saveJson(this, UsefullData.getRoomKey(this, mRoom.getRoomId()), json);
        // Cleared before the server answers: if the upload fails the device copy still holds the
        // change, and back won't save it again.
        mChanged = false;
        return json;
    }

    /**
     * A room saved for the first time has its id from the server now: the device copy moves to
     * the key of that id.
     */
    private void roomSaved(String json, int roomId) {
        // Parsed from the JSON that was sent rather than read from mRoom, so the copy moved is the
        // state that was saved even if editing went on.
        com.dradenia.neybers.Models.Room room = new Gson().fromJson(json, com.dradenia.neybers.Models.Room.class);
        // For example, a new room saved with id 0 and answered 57: the key for 0 is removed, the
        // copy is stored under 57 and mRoom takes 57. An unchanged id does nothing.
        if (roomId != room.getRoomId()) {
            UsefullData.removeJson(this, UsefullData.getRoomKey(this, room.getRoomId()));
            room.setRoomId(roomId);
            UsefullData.saveJson(this, UsefullData.getRoomKey(this, roomId), new Gson().toJson(room));
            mRoom.setRoomId(roomId);
        }
    }

    /**
     * Saves the room on the device and on the server (room/, the whole room as JSON). The editor
     * may have closed by the time the server answers; it then shows no error.
     */
    private void saveRoom() {
        // Device first, so the room is kept even if the request fails.
        final String json = saveOnDevice();
        ServiceGenerator.neybersRestApiInterface(this).room("14", "YOUR_API_KEY", "en", UsefullData.getSessionID(this),
                UsefullData.getUserAccessToken(this), json).enqueue(new Callback<RoomUpdate>() {
            @Override
            public void onResponse(Call<RoomUpdate> call, Response<RoomUpdate> response) {
                if (response.isSuccessful() && response.body() != null && response.body().getData() != null) {
                    roomSaved(json, response.body().getData().getRoomId());
                    // The back key saves and then finishes the activity, so the toast and dialogs
                    // are skipped once it is finishing; the device copy is still moved.
                    if (!isFinishing()) {
                        Toast.makeText(CreateActivity.this, R.string.room_saved, Toast.LENGTH_SHORT).show();
                    }
                } else if (!isFinishing()) {
                    Utils.handleError(new android.app.AlertDialog.Builder(CreateActivity.this), response.errorBody(),
                            response.body(), getString(R.string.generic_title), getString(R.string.generic_message),
                            getString(R.string.OK));
                }
            }

            @Override
            public void onFailure(Call<RoomUpdate> call, Throwable t) {
                if (!isFinishing()) {
                    Utils.handleOnFailure(CreateActivity.this, t);
                }
            }
        });
    }

    /**
     * Leaving with unsaved changes saves them.
     */
    @Override
    public void onBackPressed() {
        // The shop inside the editor goes back through its own screens, then closes.
        if (mShop.getVisibility() == View.VISIBLE) {
            // ShopFragment was added without the back stack, so the count covers only screens
            // opened through showInShop; at zero the container itself hides.
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                getSupportFragmentManager().popBackStack();
            } else {
                mShop.setVisibility(View.GONE);
            }
            return;
        }
        // The save starts before the superclass finishes the activity; its answer still arrives
        // and updates the device copy, without messages.
        if (mChanged && mRoom != null) {
            saveRoom();
        }
        super.onBackPressed();
    }

    /**
     * Publishes the room framed in picture mode: publish/ with the room answers the new design's
     * id, then publish/ with that id sends the photo: the part of the room on screen (left, top
     * and the viewport's size, in a room image of the room's size), the flags and the name. The
     * room quests then advance, and the editor closes.
     */
    private void publish() {
        // The flash only shows the capture; the photo itself is cut on the server from the room,
        // by the camera position sent below.
        mCanvas.flashPictureMode();
        // Taken at the tap, before any request, so the photo frames what was on screen then.
        final int[] camera = mCanvas.getCameraPosition();
        // Publishing saves on the device as a save does, clearing mChanged; the room JSON goes in
        // the publish request.
        final String json = saveOnDevice();
        ServiceGenerator.neybersRestApiInterface(this).publish("14", "YOUR_API_KEY", "en", json, UsefullData.getSessionID(this),
                UsefullData.getUserAccessToken(this)).enqueue(new Callback<PublishResponse>() {
            @Override
            public void onResponse(Call<PublishResponse> call, Response<PublishResponse> response) {
                if (response.isSuccessful() && response.body() != null && response.body().getData() != null) {
                    // The answer carries the room's id too, so a room never saved before has its
                    // device copy moved to that id before the photo is sent.
                    roomSaved(json, response.body().getData().getRoomId());
                    publishPhoto(response.body().getData().getFeedId(), camera);
                } else {
                    Utils.handleError(new android.app.AlertDialog.Builder(CreateActivity.this), response.errorBody(),
                            response.body(), getString(R.string.generic_title), getString(R.string.generic_message),
                            getString(R.string.OK));
                }
            }

            @Override
            public void onFailure(Call<PublishResponse> call, Throwable t) {
                Utils.handleOnFailure(CreateActivity.this, t);
            }
        });
    }

    /**
     * camera is {left, top, width, height} of the room, from getCameraPosition. The room quests
     * advance only when the quest list was fetched and stored.
     */
    private void publishPhoto(int feedId, int[] camera) {
        // The two checkboxes become 1 or 0 flags for the request.
        int inStore = ((CheckBox) findViewById(R.id.create_publish_in_store)).isChecked() ? 1 : 0;
        int isPublic = ((CheckBox) findViewById(R.id.create_publish_public)).isChecked() ? 1 : 0;
        String name = ((EditText) findViewById(R.id.create_publish_name)).getText().toString();
        JsonState state = mRoom.getJsonState();
        // camera holds left, top, width and height at indices 0 to 3. This overload takes the
        // room's height before its width, and at its end the viewport's height before its width.
        ServiceGenerator.neybersRestApiInterface(this).publish("14", inStore, "YOUR_API_KEY", feedId, state.getHeight(),
                state.getWidth(), isPublic, camera[0], "en", name, UsefullData.getSessionID(this), camera[1],
                UsefullData.getUserAccessToken(this), camera[3], camera[2]).enqueue(new Callback<PublishPhoto>() {
            @Override
            public void onResponse(Call<PublishPhoto> call, Response<PublishPhoto> response) {
                if (response.isSuccessful() && response.body() != null && response.body().getStatus() == 1) {
                    if (UsefullData.getQuestData(CreateActivity.this) != null) {
                        // finish follows at once, without waiting for the quest update to answer.
                        QuestManager.updateQuestProgressForPublishedRoom(CreateActivity.this, getValidationReportCallback(), mRoom);
                    }
                    finish();
                } else {
                    Utils.handleError(new android.app.AlertDialog.Builder(CreateActivity.this), response.errorBody(),
                            response.body(), getString(R.string.generic_title), getString(R.string.generic_message),
                            getString(R.string.OK));
                }
            }

            @Override
            public void onFailure(Call<PublishPhoto> call, Throwable t) {
                Utils.handleOnFailure(CreateActivity.this, t);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Releases the canvas's stored bitmaps before the activity goes.
        mCanvas.destroyStoredBitmaps();
        super.onDestroy();
    }

    // ---------------------------------------------------------------- the inventory

    /**
     * One item per object on the canvas, bottom first, keyed by its place among the canvas's
     * children; the focused one is selected.
     */
    private void showInventory() {
        List<InventoryAdapter.Item> items = new ArrayList<>();
        // Indexes are child positions on the canvas, which may hold children that aren't objects,
        // so the indexes can skip numbers; they are what setFocusedViewFromIndex expects.
        for (int i = 0; i < mCanvas.getChildCount(); i++) {
            if (mCanvas.getChildAt(i) instanceof ObjectView) {
                final int index = i;
                ObjectView view = (ObjectView) mCanvas.getChildAt(i);
                // Each object needs at least one asset, as its first asset supplies the row's
                // picture.
                Asset asset = view.getObject().getAssets().get(0);
                items.add(new InventoryAdapter.Item(index, asset.getImageName(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Choosing the selected item again clears the selection, as the canvas
                        // clears its focus.
                        if (!mInventoryAdapter.select(index)) {
                            mInventoryAdapter.select(-1);
                        }
                        // Called even when the selection was just cleared; the canvas then drops
                        // its focus, as the existing note says.
                        mCanvas.setFocusedViewFromIndex(index);
                    }
                }, asset.getCloudinaryVersion(), mCanvas.getFocusedViewIndex() == index, view.getObject().isLocked()));
            }
        }
        // A new adapter each time, with lock and selection read from the canvas at that moment.
        mInventoryAdapter = new InventoryAdapter(this, items);
        mInventoryList.setAdapter(mInventoryAdapter);
        mInventory.setVisibility(View.VISIBLE);
    }

    // ---------------------------------------------------------------- CreateToolbarListener

    @Override
    public void loaded(int percent) {
        mLoading.setText(getString(R.string.loading_percent, percent));
        // For example, 40 shows the loading text with 40 and 100 hides it; any value from 100 up
        // keeps it hidden.
        mLoading.setVisibility(percent >= 100 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void change() {
        // Set by the canvas on any edit; a save clears it, and the back key saves only while it is
        // set.
        mChanged = true;
    }

    @Override
    public void enableUndo() {
        mUndo.setEnabled(true);
    }

    @Override
    public void unableUndo() {
        mUndo.setEnabled(false);
    }

    @Override
    public void enableRedo() {
        mRedo.setEnabled(true);
    }

    @Override
    public void unableRedo() {
        mRedo.setEnabled(false);
    }

    @Override
    public void updateObjectToolbar(List<ToolbarAdapter.Item> items) {
        // A newly focused object closes any open bar before its toolbar is rebuilt from the items
        // the canvas sends.
        hideBars();
        mToolbarAdapter = new ToolbarAdapter(this, items);
        mObjectToolbar.setAdapter(mToolbarAdapter);
        mObjectToolbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void updateObjectToolbarItem(int position, String text) {
        mToolbarAdapter.updateTextOnItem(position, text);
    }

    @Override
    public void hideObjectToolbar() {
        hideBars();
        mObjectToolbar.setVisibility(View.GONE);
    }

    private void hideBars() {
        // The crop and publish bars are left out; each has its own open and close path.
        for (View bar : new View[]{mMaterialsbar, mViewsbar, mChangebar, mColorizebar, mFilterbar, mPerspectivebar}) {
            bar.setVisibility(View.GONE);
        }
    }

    /**
     * Opens one of the list bars on its title with a spinner; close and apply only close it until
     * the list arrives.
     */
    private void showLoadingBar(final View bar, String title) {
        hideBars();
        ((TextView) bar.findViewById(R.id.bar_title)).setText(title);
        // The header row and the slider are hidden until a material or colorize update shows them.
        bar.findViewById(R.id.bar_loading).setVisibility(View.VISIBLE);
        bar.findViewById(R.id.bar_headers).setVisibility(View.GONE);
        bar.findViewById(R.id.bar_slider).setVisibility(View.GONE);
        ((RecyclerView) bar.findViewById(R.id.bar_headers)).setAdapter(null);
        ((RecyclerView) bar.findViewById(R.id.bar_list)).setAdapter(null);
        View.OnClickListener hide = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bar.setVisibility(View.GONE);
            }
        };
        bar.findViewById(R.id.bar_close).setOnClickListener(hide);
        bar.findViewById(R.id.bar_apply).setOnClickListener(hide);
        bar.setVisibility(View.VISIBLE);
    }

    private void showBarList(View bar, RecyclerView.Adapter adapter, View.OnClickListener close, View.OnClickListener apply) {
        // Swaps the spinner for the list and replaces the temporary close and apply listeners with
        // the caller's.
        bar.findViewById(R.id.bar_loading).setVisibility(View.GONE);
        ((RecyclerView) bar.findViewById(R.id.bar_list)).setAdapter(adapter);
        bar.findViewById(R.id.bar_close).setOnClickListener(close);
        bar.findViewById(R.id.bar_apply).setOnClickListener(apply);
    }

    @Override
    public void showLoadingMaterialsbar(String title) {
        showLoadingBar(mMaterialsbar, title);
    }

    @Override
    public void updateMaterialbar(List<MaterialHeadersAdapter.Item> items) {
        // Only the materials bar fills its header row; the other bars keep it hidden.
        mMaterialHeadersAdapter = new MaterialHeadersAdapter(this, items);
        RecyclerView headers = (RecyclerView) mMaterialsbar.findViewById(R.id.bar_headers);
        headers.setAdapter(mMaterialHeadersAdapter);
        headers.setVisibility(View.VISIBLE);
    }

    @Override
    public void updateMaterialbar(List<MaterialAdapter.Item> items, View.OnClickListener close, View.OnClickListener apply) {
        mMaterialAdapter = new MaterialAdapter(this, items);
        showBarList(mMaterialsbar, mMaterialAdapter, close, apply);
    }

    @Override
    public MaterialHeadersAdapter getMaterialHeadersAdapter() {
        return mMaterialHeadersAdapter;
    }

    @Override
    public MaterialAdapter getMaterialAdapter() {
        return mMaterialAdapter;
    }

    @Override
    public void hideMaterialsbar() {
        mMaterialsbar.setVisibility(View.GONE);
    }

    @Override
    public void showLoadingViewsbar(String title) {
        showLoadingBar(mViewsbar, title);
    }

    @Override
    public void updateViewsbar(List<ViewsAdapter.Item> items, View.OnClickListener close, View.OnClickListener apply) {
        mViewsAdapter = new ViewsAdapter(this, items);
        showBarList(mViewsbar, mViewsAdapter, close, apply);
    }

    @Override
    public ViewsAdapter getViewsAdapter() {
        return mViewsAdapter;
    }

    @Override
    public void hideViewsbar() {
        mViewsbar.setVisibility(View.GONE);
    }

    @Override
    public void showLoadingChangebar(String title) {
        showLoadingBar(mChangebar, title);
    }

    /**
     * Apply keeps the item chosen; close is the canvas's, which puts the old one back.
     */
    @Override
    public void showChangebar(String title, ArrayList<ChangebarAdapter.Item> items, View.OnClickListener close, boolean usePadding,
                              String screenName) {
        ((TextView) mChangebar.findViewById(R.id.bar_title)).setText(title);
        mChangebarAdapter = new ChangebarAdapter(this, items, usePadding);
        showBarList(mChangebar, mChangebarAdapter, close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideChangebar();
            }
        });
        // Each opening of the change bar sends one analytics screen view under the name the canvas
        // supplies.
        Tracker tracker = ((NeybersApplication) getApplication()).getDefaultTracker();
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public ChangebarAdapter getChangebar() {
        return mChangebarAdapter;
    }

    @Override
    public void hideChangebar() {
        mChangebar.setVisibility(View.GONE);
    }

    @Override
    public void showLoadingColorizebar() {
        showLoadingBar(mColorizebar, getString(R.string.colorize));
    }

    /**
     * The slider sets the intensity of the focused object's colour and of every colour shown.
     */
    @Override
    public void updateColorizebar(List<ColorizebarAdapter.Item> items, View.OnClickListener apply, View.OnClickListener close,
                                  float intensity) {
        mColorizebarAdapter = new ColorizebarAdapter(this, items, true);
        showBarList(mColorizebar, mColorizebarAdapter, close, apply);
        SeekBar slider = (SeekBar) mColorizebar.findViewById(R.id.bar_slider);
        // The listener is removed before setProgress, so showing the stored intensity doesn't
        // count as a change and reach the canvas.
        slider.setOnSeekBarChangeListener(null);
        slider.setProgress(Math.round(intensity * slider.getMax()));
        slider.setOnSeekBarChangeListener(new SeekBarListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // With a maximum of 100, progress 30 gives 0.3, applied to the focused object and
                // to every colour in the list.
                float alpha = progress / (float) seekBar.getMax();
                mCanvas.updateFocusedViewColorFilterAlpha(alpha);
                mColorizebarAdapter.setIntensityInList(alpha);
            }
        });
        slider.setVisibility(View.VISIBLE);
    }

    @Override
    public ColorizebarAdapter getColorizebarAdapter() {
        return mColorizebarAdapter;
    }

    @Override
    public void hideColorizebar() {
        mColorizebar.setVisibility(View.GONE);
    }

    /**
     * Sharpness is the blur of the Convolute filter, 0 to 25; brightness runs from -100 to 100.
     * The canvas recorded the values held on opening as one undo entry.
     */
    @Override
    public void showFilterbar(final ObjectView view, View.OnClickListener close, float sharpness, float brightness) {
        hideBars();
        SeekBar sharpnessBar = (SeekBar) findViewById(R.id.create_filter_sharpness);
        SeekBar brightnessBar = (SeekBar) findViewById(R.id.create_filter_brightness);
        // Removed before the values are set, so restoring them doesn't add filters or redraw the
        // object.
        sharpnessBar.setOnSeekBarChangeListener(null);
        brightnessBar.setOnSeekBarChangeListener(null);
        sharpnessBar.setProgress(Math.round(sharpness));
        // Brightness is shifted into the slider's range: -20 shows as progress 80.
        brightnessBar.setProgress(Math.round(brightness) + BRIGHTNESS_HALF);
        sharpnessBar.setOnSeekBarChangeListener(new SeekBarListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every move puts a new Convolute filter in place of the old one rather than
                // editing it, and the object redraws at once.
                Filter filter = newFilter(view, "Convolute");
                filter.setBlur(progress);
                view.updateBitmap();
            }
        });
        brightnessBar.setOnSeekBarChangeListener(new SeekBarListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Filter filter = newFilter(view, "Brightness");
                // Progress 150 gives brightness 50; progress 0 gives -100.
                filter.setBrightness(progress - BRIGHTNESS_HALF);
                view.updateBitmap();
            }
        });
        findViewById(R.id.create_filter_close).setOnClickListener(close);
        mFilterbar.setVisibility(View.VISIBLE);
    }

    /**
     * Replaces the object's filters of the type with a new one, so a filter held by an undo entry
     * is never changed.
     */
    private static Filter newFilter(ObjectView view, String type) {
        List<Filter> filters = view.getObject().getFilters();
        // Walks backwards so removing an element doesn't skip the one after it; every filter of
        // the type is removed, not only the first.
        for (int i = filters.size() - 1; i >= 0; i--) {
            if (filters.get(i).getType().equals(type)) {
                filters.remove(i);
            }
        }
        Filter filter = new Filter();
        filter.setType(type);
        // The new filter goes to the end of the list, after the filters of other types.
        filters.add(filter);
        return filter;
    }

    @Override
    public void hideFilterbar() {
        mFilterbar.setVisibility(View.GONE);
    }

    /**
     * The slider runs from the object's largest skew one way to the other, horizontal or
     * vertical by the toggle. An angle a moves the right side (or the bottom) in by a / 4 at each
     * corner, which is what CreateCanvas reads back as the angle.
     */
    @Override
    public void showPerspectivebar(final ObjectView view, float angle, boolean horizontal, View.OnClickListener close) {
        hideBars();
        final SeekBar angleBar = (SeekBar) findViewById(R.id.create_perspective_angle);
        final ToggleButton horizontalButton = (ToggleButton) findViewById(R.id.create_perspective_horizontal);
        angleBar.setOnSeekBarChangeListener(null);
        horizontalButton.setOnCheckedChangeListener(null);
        horizontalButton.setChecked(horizontal);
        float maxSkew = maxSkew(view, horizontal);
        // For example, a largest skew of 40 and an angle of 20 give 20 / 40 × 100 + 100 = 150; a
        // largest skew of 0 puts the slider in the middle instead of dividing by zero.
        angleBar.setProgress(maxSkew == 0 ? PERSPECTIVE_HALF : Math.round(angle / maxSkew * PERSPECTIVE_HALF) + PERSPECTIVE_HALF);
        angleBar.setOnSeekBarChangeListener(new SeekBarListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                setPerspective(view, progress, horizontalButton.isChecked());
            }
        });
        horizontalButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Switching the axis reapplies the same slider position against that axis's
                // largest skew, replacing the previous Perspective filter.
                setPerspective(view, angleBar.getProgress(), isChecked);
            }
        });
        findViewById(R.id.create_perspective_close).setOnClickListener(close);
        mPerspectivebar.setVisibility(View.VISIBLE);
    }

    private static float maxSkew(ObjectView view, boolean horizontal) {
        return horizontal ? view.getObject().getMaxSkewX() : view.getObject().getMaxSkewY();
    }

    private static void setPerspective(ObjectView view, int progress, boolean horizontal) {
        // For example, progress 150 with a largest skew of 40 gives 50 / 100 × 40 / 4 = 5;
        // progress 100 gives 0, and below 100 the offset turns negative.
        float offset = (progress - PERSPECTIVE_HALF) / (float) PERSPECTIVE_HALF * maxSkew(view, horizontal) / 4;
        Filter filter = newFilter(view, "Perspective");
        // Horizontal offsets move the right side's Y values by the offset, the top-right down and
        // the bottom-right up; vertical offsets move the bottom's X values toward each other. The
        // other corner values stay at 0 or 1.
        filter.setTopRightX(1);
        filter.setTopRightY(horizontal ? offset : 0);
        filter.setBottomLeftX(horizontal ? 0 : offset);
        filter.setBottomLeftY(1);
        filter.setBottomRightX(horizontal ? 1 : 1 - offset);
        filter.setBottomRightY(horizontal ? 1 - offset : 1);
        view.updateBitmap();
    }

    @Override
    public void hidePerspectivebar() {
        mPerspectivebar.setVisibility(View.GONE);
    }

    @Override
    public void openCropMode(View.OnClickListener cancel, View.OnClickListener apply, Animator.AnimatorListener listener) {
        hideBars();
        // The object toolbar hides during cropping; closeCropMode brings it back only while an
        // object is still focused.
        mObjectToolbar.setVisibility(View.GONE);
        findViewById(R.id.create_crop_cancel).setOnClickListener(cancel);
        findViewById(R.id.create_crop_apply).setOnClickListener(apply);
        // Alpha goes to 0 before the bar becomes visible, so it fades in instead of flashing at
        // full opacity.
        mCropbar.setAlpha(0);
        mCropbar.setVisibility(View.VISIBLE);
        mCropbar.animate().alpha(1).setDuration(300).setListener(listener).start();
    }

    @Override
    public void closeCropMode(Animator.AnimatorListener listener) {
        mCanvas.disableCropMode();
        // Visibility changes only after the fade ends, so the bar stays drawn while it fades; the
        // caller's listener hears the animation too.
        mCropbar.animate().alpha(0).setDuration(300).setListener(listener).withEndAction(new Runnable() {
            @Override
            public void run() {
                mCropbar.setVisibility(View.GONE);
                if (mCanvas.getFocusedView() != null) {
                    mObjectToolbar.setVisibility(View.VISIBLE);
                }
            }
        }).start();
    }

    /**
     * The object's product page.
     */
    @Override
    public void openInfoFragment(int interiorObjectId) {
        // Opens the product page in the shop container, which onStartProductFragment also makes
        // visible.
        onStartProductFragment(interiorObjectId);
    }

    /**
     * The room's id; 0 for a room that was never saved.
     */
    @Override
    public int getRoomId() {
        return mRoom == null ? -1 : mRoom.getRoomId();
    }

    /**
     * Leaves only onProgressChanged to write, as the start and stop tracking events aren't used
     * here.
     */
    private abstract static class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    // ---------------------------------------------------------------- OnBaseFragmentInteractionListener

    // A design in the shop (a category's designs, a product's "Used in N designs") opens its screens there too.

    @Override
    public void onOpenProfileFragment(int userID) {
        showInShop(ProfileFragment.newInstance(getString(R.string.profile), getString(R.string.back), userID));
    }

    @Override
    public void onFollowFragment(String title, int userID, boolean followers) {
        showInShop(FollowFragment.newInstance(followers, title, getString(R.string.back), userID, FOLLOW_LIMIT));
    }

    @Override
    public void onOpenLikesFragment(int feedID, int limit) {
        showInShop(LikesFragment.newInstance(getString(R.string.likes), getString(R.string.back), feedID, limit));
    }

    @Override
    public void onOpenCommentFragment(int feedID, int commentLimit, int likeLimit) {
        showInShop(CommentFragment.newInstance(getString(R.string.comments), getString(R.string.back), feedID,
                commentLimit, likeLimit));
    }

    @Override
    public void onOpenImageFragment(ImageView imageView, Bitmap bitmap, int feedID, String imageName, int userID, String name,
                                    String description, boolean youAreLiking, int numberOfComments, int numberOfFavourites,
                                    String cloudinaryVersion) {
        ImageFragment fragment = ImageFragment.newInstance(getString(R.string.back), feedID, imageName, userID, name,
                description, youAreLiking, numberOfComments, numberOfFavourites, cloudinaryVersion);
        fragment.setBitmap(bitmap);
        showInShop(fragment);
    }

    @Override
    public void onOpenFeed(String title, String backText, int feedID) {
        showInShop(FeedFragment.newInstance(title, backText, feedID));
    }

    @Override
    public void onOpenFragment(BaseFragment fragment) {
        showInShop(fragment);
    }

    @Override
    public void onStartShopFragment(boolean search, boolean onlyProducts, String title, int categoryID, int categoryTypeID,
                                    int originTypeID) {
        showInShop(onlyProducts
                ? ShopProductsFragment.newInstance(title, getString(R.string.back), SHOP_LIMIT, categoryID, categoryTypeID, -1,
                originTypeID, -1)
                : ShopAndFeedViewPagerFragment.newInstance(title, getString(R.string.back), SHOP_LIMIT, categoryID,
                categoryTypeID, originTypeID));
    }

    @Override
    public void onStartProductFragment(int productID) {
        showInShop(ProductFragment.newInstance(getString(R.string.product), getString(R.string.back), productID));
        // The container is shown too, since this can come from an object's info button while the
        // shop is hidden.
        mShop.setVisibility(View.VISIBLE);
    }

    @Override
    public void onOpenProductInfoFragment(int targetID, int targetTypeID) {
        showInShop(ProductInfoFragment.newInstance(getString(R.string.neybers_plus), getString(R.string.back), targetID,
                targetTypeID));
    }

    /**
     * The shop's screens open over the canvas, one above the other; back returns through them. The
     * screen is added at once, as MainActivity's push does, so that its opener can go on to use it.
     */
    private void showInShop(BaseFragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.create_shop, fragment).addToBackStack(null).commit();
        getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * This and the navigation callbacks below it do nothing inside the editor.
     */
    @Override
    public void onOpenChooseTemplateCategoryFragment(int assetID, int assetType) {
    }

    @Override
    public void onOpenTemplateCategoriesFragment(String title, int groupID, int assetID, int assetType) {
    }

    @Override
    public void onOpenTemplatesFragment(String title, int groupID, int categoryID, int assetID, int assetType) {
    }

    @Override
    public void openRoomTemplate(int templateID, int assetID, int assetType) {
    }

    @Override
    public void openTakePicture(int assetID, int assetType) {
    }

    @Override
    public void onOpenImagePicture(PickImageListener pickImageListener) {
    }

    @Override
    public void onUpdateQuestAndProfile() {
    }

    @Override
    public void showBottomBar() {
    }

    @Override
    public void hideBottomBar() {
    }

    @Override
    public void showSearchBar() {
    }

    @Override
    public void preventHideKeyboard(boolean prevent) {
    }

    @Override
    public Callback<ValidationReport> getValidationReportCallback() {
        // The editor uses the same validation report callback as MainActivity for the quest update
        // after publishing.
        return MainActivity.validationReportCallback(this);
    }
}

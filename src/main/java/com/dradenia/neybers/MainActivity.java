/*
 * Hosts the app's screens. onCreate builds a FragmentNavigationController over five tab roots and
 * a TabLayout with the same five tabs; choosing a tab switches stacks, and every push, pop,
 * replace or tab switch calls back through NavListener into updateBars, which redraws the top and
 * bottom bars from the screen now shown. The OnBaseFragmentInteractionListener methods turn
 * fragment requests into pushes or into starts of CreateActivity. Pictures come back through
 * onActivityResult, either to a PickImageListener or, for a room photo, uploaded with OkHttp and
 * opened in the editor. The unread counters are static, shared with other screens through their
 * getters and setters.
 */
package com.dradenia.neybers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dradenia.neybers.Controllers.FragmentNavigationController;
import com.dradenia.neybers.Controllers.NeybersConstants;
import com.dradenia.neybers.Controllers.QuestManager;
import com.dradenia.neybers.Fragments.ActivityViewPagerFragment;
import com.dradenia.neybers.Fragments.BaseFragment;
import com.dradenia.neybers.Fragments.ChooseTemplateCategoryFragment;
import com.dradenia.neybers.Fragments.ChooseTemplateFragment;
import com.dradenia.neybers.Fragments.ChooseTemplateGroupCategoryFragment;
import com.dradenia.neybers.Fragments.CommentFragment;
import com.dradenia.neybers.Fragments.CreateFragment;
import com.dradenia.neybers.Fragments.FeedFragment;
import com.dradenia.neybers.Fragments.FeedViewPagerFragment;
import com.dradenia.neybers.Fragments.FollowFragment;
import com.dradenia.neybers.Fragments.ImageFragment;
import com.dradenia.neybers.Fragments.LikesFragment;
import com.dradenia.neybers.Fragments.ProductFragment;
import com.dradenia.neybers.Fragments.ProductInfoFragment;
import com.dradenia.neybers.Fragments.ProfileFragment;
import com.dradenia.neybers.Fragments.ShopAndFeedViewPagerFragment;
import com.dradenia.neybers.Fragments.ShopFragment;
import com.dradenia.neybers.Fragments.ShopProductsFragment;
import com.dradenia.neybers.Listeners.OnBaseFragmentInteractionListener;
import com.dradenia.neybers.Listeners.PickImageListener;
import com.dradenia.neybers.Models.Stats;
import com.dradenia.neybers.Responses.ProfileStatsResponse;
import com.dradenia.neybers.Responses.QuestResponse;
import com.dradenia.neybers.Responses.ValidationReport;
import com.dradenia.neybers.Utils.ServiceGenerator;
import com.dradenia.neybers.Utils.UsefullData;
import com.dradenia.neybers.Utils.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The launcher: sends a logged-out user to LoginActivity; otherwise five tabs, each with its own stack
 * of screens (FragmentNavigationController), under a top bar that each screen describes.
 */
public class MainActivity extends AppCompatActivity implements OnBaseFragmentInteractionListener,
        FragmentNavigationController.NavListener {

    /**
     * Key of the selected tab in the saved state; the controller saves its stacks under its own
     * keys.
     */
    private static final String EXTRA_TAB = "main_selected_tab";
    /**
     * Request codes that tell onActivityResult which flow a result belongs to.
     */
    private static final int REQUEST_TAKE_PICTURE = 28;
    private static final int REQUEST_PICK_IMAGE = 29;
    /**
     * Users per page of the followers and following lists.
     */
    private static final int FOLLOW_LIMIT = 20;
    /**
     * Tab positions go straight to switchToTab, so this order has to match rootFragments and the
     * controller's tab indexes.
     */
    private static final int[] TAB_TITLES = {R.string.tab_feed, R.string.tab_browse, R.string.tab_create,
            R.string.tab_activity, R.string.tab_me};
    // A page of shop products: three rows of the three-column grid.
    private static final int SHOP_LIMIT = 9;

    /**
     * Static, so they outlive an activity instance and can be set by other screens; updateBadges
     * reads their sum.
     */
    private static int unreadNews;
    private static int unreadMessages;

    private FragmentNavigationController mNavController;
    private TabLayout mBottomBar;
    private View mTopBar;
    private View mBack;
    private TextView mBackText;
    private TextView mTitle;
    private ImageView mCenterImage;
    private View mLeft;
    private ImageView mLeftImage;
    private FrameLayout mToggleContainer;
    private EditText mSearch;
    /**
     * Set by screens through preventHideKeyboard and read by updateBars before it hides the
     * keyboard.
     */
    private boolean mPreventHideKeyboard;
    /**
     * The asset that the room made from the picture asked for in openTakePicture is to hold; -1 is none.
     */
    private int mPictureAssetID = -1;
    /**
     * Read with mPictureAssetID when the uploaded picture opens the editor.
     */
    private int mPictureAssetType = -1;
    /**
     * Receives the picture asked for in onOpenImagePicture.
     */
    private PickImageListener mPickImageListener;

    public static int getUnreadNews() {
        return unreadNews;
    }

    public static void setUnreadNews(int unreadNews) {
        MainActivity.unreadNews = unreadNews;
    }

    public static int getUnreadMessages() {
        return unreadMessages;
    }

    public static void setUnreadMessages(int unreadMessages) {
        MainActivity.unreadMessages = unreadMessages;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returns before setContentView, so no view field is set and mNavController stays null;
        // onSaveInstanceState and onBackPressed check for that null.
        if (!UsefullData.loggedIn(this)) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        mTopBar = findViewById(R.id.top_bar);
        mBack = findViewById(R.id.top_back);
        mBackText = (TextView) findViewById(R.id.top_back_text);
        mTitle = (TextView) findViewById(R.id.top_title);
        mCenterImage = (ImageView) findViewById(R.id.top_center_image);
        mLeft = findViewById(R.id.top_left);
        mLeftImage = (ImageView) findViewById(R.id.top_left_image);
        mToggleContainer = (FrameLayout) findViewById(R.id.top_toggle_container);
        mSearch = (EditText) findViewById(R.id.top_search);
        mBottomBar = (TabLayout) findViewById(R.id.bottom_bar);

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search key runs a search; other actions return false and keep their
                // default handling.
                if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                    return false;
                }
                searchProducts(v.getText().toString());
                return true;
            }
        });

        mNavController = new FragmentNavigationController(savedInstanceState, getSupportFragmentManager(),
                R.id.container, rootFragments());
        // Set before any tab is selected, so the first switchToTab below already reaches
        // updateBars.
        mNavController.setNavListener(this);

        for (int title : TAB_TITLES) {
            View tab = LayoutInflater.from(this).inflate(R.layout.tab_item, mBottomBar, false);
            ((TextView) tab.findViewById(R.id.tab_text)).setText(title);
            // Added unselected so no selection event fires before the listener below is attached;
            // the starting tab is selected on purpose afterwards.
            mBottomBar.addTab(mBottomBar.newTab().setCustomView(tab), false);
        }
        // A restored activity reopens the tab that was showing; a fresh start, or a state without
        // the key, opens the feed.
        int selected = savedInstanceState == null ? FragmentNavigationController.FEED_TAB
                : savedInstanceState.getInt(EXTRA_TAB, FragmentNavigationController.FEED_TAB);
        mBottomBar.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mNavController.switchToTab(tab.getPosition());
                styleTabs();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Tapping the current tab again first clears back to its root; only on the root
                // does the screen itself get reselectedTab.
                if (mNavController.getCurrentStack().size() > 1) {
                    mNavController.clearStack();
                } else if (mNavController.getCurrentFrag() != null) {
                    mNavController.getCurrentFrag().reselectedTab();
                }
            }
        });
        // Selecting fires onTabSelected, which switches the controller to this tab and colours the
        // tabs.
        mBottomBar.getTabAt(selected).select();
        if (savedInstanceState != null) {
            // The controller restored its stacks and the fragment manager its fragments: only the bars follow.
            updateBars(mNavController.getCurrentFrag());
        }
        styleTabs();
        updateBadges();
        // Asks for quests and counters at start; the dot is redrawn when the counters arrive.
        onUpdateQuestAndProfile();
    }

    /**
     * The roots of the five tabs, in the order of FragmentNavigationController's tab indexes.
     */
    private BaseFragment[] rootFragments() {
        return new BaseFragment[]{FeedViewPagerFragment.newInstance(R.drawable.logo), ShopFragment.newInstance(),
                CreateFragment.newInstance(getString(R.string.create)),
                ActivityViewPagerFragment.newInstance(getString(R.string.ACTIVITY)),
                ProfileFragment.newInstance(getString(R.string.profile), "", UsefullData.getUserID(this))};
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mNavController != null) {
            mNavController.onSaveInstanceState(outState);
            // Skipped when onCreate stopped at the login check, as nothing was built to save.
            outState.putInt(EXTRA_TAB, mBottomBar.getSelectedTabPosition());
        }
    }

    @Override
    public void onBackPressed() {
        // mNavController is null when onCreate sent the user to LoginActivity.
        BaseFragment current = mNavController == null ? null : mNavController.getCurrentFrag();
        // A screen may use the back press itself by returning true from overrideBackPress, before
        // any pop.
        if (current != null && current.overrideBackPress()) {
            return;
        }
        if (mNavController != null && mNavController.getCurrentStack().size() > 1) {
            mNavController.pop();
        } else {
            // On a tab's root the system back runs, which finishes the activity.
            super.onBackPressed();
        }
    }

    public FragmentNavigationController getNavController() {
        return mNavController;
    }

    private void styleTabs() {
        for (int i = 0; i < mBottomBar.getTabCount(); i++) {
            // The custom view is the tab_item inflated for this tab in onCreate.
            View tab = mBottomBar.getTabAt(i).getCustomView();
            ((TextView) tab.findViewById(R.id.tab_text)).setTextColor(getResources().getColor(
                    i == mBottomBar.getSelectedTabPosition() ? R.color.tab_text_selected : R.color.tab_text));
        }
    }

    /**
     * Shows a dot on the Activity tab while there is unread news or unread messages.
     */
    public void updateBadges() {
        View tab = mBottomBar.getTabAt(FragmentNavigationController.ACTIVITY_TAB).getCustomView();
        // Any unread news or message shows the dot; both zero hide it.
        tab.findViewById(R.id.tab_badge).setVisibility(unreadNews + unreadMessages > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Redraws the top and bottom bars from what the shown screen says of itself.
     */
    private void updateBars(final BaseFragment fragment) {
        if (fragment == null) {
            return;
        }
        // A tab's root may just have been added: let it read its arguments before the bars ask for them.
        getSupportFragmentManager().executePendingTransactions();
        // The keyboard goes down on every screen change unless a screen has asked to keep it.
        if (!mPreventHideKeyboard) {
            hideKeyboard();
        }
        // Hidden on each change; a screen that wants the search bar calls showSearchBar.
        mSearch.setVisibility(View.GONE);
        mTopBar.setVisibility(fragment.isShowTopBar() ? View.VISIBLE : View.GONE);
        mBottomBar.setVisibility(fragment.isShowBottomBar() ? View.VISIBLE : View.GONE);
        mTitle.setText(fragment.getFragmentTitle());

        // Back shows only above a tab's root, when the stack holds more than one screen.
        boolean canGoBack = mNavController.getCurrentStack().size() > 1;
        mBack.setVisibility(canGoBack ? View.VISIBLE : View.GONE);
        mBackText.setText(fragment.getBackText());

        // A center image of -1 from the screen means none.
        if (fragment.getCenterImage() != -1) {
            mCenterImage.setImageResource(fragment.getCenterImage());
            mCenterImage.setVisibility(View.VISIBLE);
        } else {
            mCenterImage.setVisibility(View.GONE);
        }
        // The left image shows only on a root screen, where there is no back button.
        if (fragment.getLeftImage() != -1 && !canGoBack) {
            mLeftImage.setImageResource(fragment.getLeftImage());
            mLeft.setVisibility(View.VISIBLE);
            mLeftImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener holds this fragment, so a tap acts on the screen the bar was
                    // drawn for.
                    fragment.preformLeftImageClickListener();
                }
            });
        } else {
            mLeft.setVisibility(View.GONE);
        }

        // A new, hidden ToggleButton for each screen, so the previous screen's listener or state
        // never carries over; a screen that wants one shows and sets it up in setUpToggleButton.
        mToggleContainer.removeAllViews();
        ToggleButton toggleButton = new ToggleButton(this);
        toggleButton.setVisibility(View.GONE);
        mToggleContainer.addView(toggleButton);
        fragment.setUpToggleButton(toggleButton);
    }

    private void hideKeyboard() {
        View focus = getCurrentFocus();
        if (focus != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    @Override
    public void onTabTransaction(BaseFragment currentFragment, int index) {
        updateBars(currentFragment);
    }

    @Override
    public void onPushFragmentTransaction(boolean animated, BaseFragment toFragment, BaseFragment fromFragment) {
        updateBars(toFragment);
    }

    @Override
    public void onReplaceFragmentTransaction(boolean animated, BaseFragment toFragment, BaseFragment fromFragment) {
        updateBars(toFragment);
    }

    @Override
    public void onPopFragmentTransaction(boolean animated, BaseFragment fromFragment, BaseFragment toFragment) {
        updateBars(toFragment);
    }

    @Override
    public void showBottomBar() {
        mBottomBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideBottomBar() {
        mBottomBar.setVisibility(View.GONE);
    }

    @Override
    public void showSearchBar() {
        // Posted: a pushed or popped screen resumes before updateBars hides the bar for it.
        mSearch.post(new Runnable() {
            @Override
            public void run() {
                mSearch.setVisibility(View.VISIBLE);
                mSearch.requestFocus();
            }
        });
    }

    /**
     * The search bar's submit: searches the product list on screen, or opens one for the query.
     */
    private void searchProducts(String query) {
        BaseFragment current = mNavController.getCurrentFrag();
        // A search from a product list reruns that list; elsewhere a new list is pushed with the
        // query.
        if (current instanceof ShopProductsFragment) {
            ((ShopProductsFragment) current).searchFor(query);
        } else {
            mNavController.push(ShopProductsFragment.newInstance("", query, SHOP_LIMIT, true, -1, -1));
        }
        // Hidden here too, because pushing a screen hides it only when no screen has asked to keep
        // the keyboard.
        hideKeyboard();
    }

    @Override
    public void preventHideKeyboard(boolean prevent) {
        mPreventHideKeyboard = prevent;
    }

    @Override
    public void onOpenProfileFragment(int userID) {
        // Pushed profiles get the back text; the profile tab's own root has an empty one.
        mNavController.push(ProfileFragment.newInstance(getString(R.string.profile), getString(R.string.back), userID));
    }

    @Override
    public void onFollowFragment(String title, int userID, boolean followers) {
        // FOLLOW_LIMIT is the page size handed to the list.
        mNavController.push(FollowFragment.newInstance(followers, title, getString(R.string.back), userID, FOLLOW_LIMIT));
    }

    @Override
    public void onOpenLikesFragment(int feedID, int limit) {
        mNavController.push(LikesFragment.newInstance(getString(R.string.likes), getString(R.string.back), feedID, limit));
    }

    @Override
    public void onOpenCommentFragment(int feedID, int commentLimit, int likeLimit) {
        mNavController.push(CommentFragment.newInstance(getString(R.string.comments), getString(R.string.back), feedID,
                commentLimit, likeLimit));
    }

    @Override
    public void onOpenImageFragment(ImageView imageView, Bitmap bitmap, int feedID, String imageName, int userID, String name,
                                    String description, boolean youAreLiking, int numberOfComments, int numberOfFavourites,
                                    String cloudinaryVersion) {
        ImageFragment fragment = ImageFragment.newInstance(getString(R.string.back), feedID, imageName, userID, name,
                description, youAreLiking, numberOfComments, numberOfFavourites, cloudinaryVersion);
        fragment.setBitmap(bitmap);
        // The tapped view goes along with the push, and the bitmap goes to the fragment directly
        // rather than through its arguments.
        mNavController.push(fragment, true, imageView);
    }

    @Override
    public void onOpenFeed(String title, String backText, int feedID) {
        mNavController.push(FeedFragment.newInstance(title, backText, feedID));
    }

    @Override
    public void onOpenFragment(BaseFragment fragment) {
        mNavController.push(fragment);
    }

    @Override
    public void onStartShopFragment(boolean search, boolean onlyProducts, String title, int categoryID, int categoryTypeID,
                                    int originTypeID) {
        // onlyProducts pushes just the product list; otherwise a pager of shop and feed pages for
        // the same category.
        if (onlyProducts) {
            mNavController.push(ShopProductsFragment.newInstance(title, getString(R.string.back), SHOP_LIMIT, categoryID,
                    categoryTypeID, -1, originTypeID, -1));
        } else {
            mNavController.push(ShopAndFeedViewPagerFragment.newInstance(title, getString(R.string.back), SHOP_LIMIT, categoryID,
                    categoryTypeID, originTypeID));
        }
    }

    @Override
    public void onStartProductFragment(int productID) {
        mNavController.push(ProductFragment.newInstance(getString(R.string.product), getString(R.string.back), productID));
    }

    @Override
    public void onOpenProductInfoFragment(int targetID, int targetTypeID) {
        mNavController.push(ProductInfoFragment.newInstance(getString(R.string.neybers_plus), getString(R.string.back),
                targetID, targetTypeID));
    }

    @Override
    public void onOpenChooseTemplateCategoryFragment(int assetID, int assetType) {
        mNavController.push(ChooseTemplateGroupCategoryFragment.newInstance(getString(R.string.choose_template),
                getString(R.string.back), assetID, assetType));
    }

    @Override
    public void onOpenTemplateCategoriesFragment(String title, int groupID, int assetID, int assetType) {
        mNavController.push(ChooseTemplateCategoryFragment.newInstance(title, getString(R.string.back), groupID, assetID,
                assetType));
    }

    @Override
    public void onOpenTemplatesFragment(String title, int groupID, int categoryID, int assetID, int assetType) {
        mNavController.push(ChooseTemplateFragment.newInstance(title, getString(R.string.back), groupID, categoryID, assetID,
                assetType));
    }

    @Override
    public void openRoomTemplate(int templateID, int assetID, int assetType) {
        Intent intent = new Intent(this, CreateActivity.class);
        intent.putExtra(CreateActivity.EXTRA_TEMPLATE_ID, templateID);
        putAsset(intent, assetID, assetType);
        startActivity(intent);
    }

    /**
     * Names the asset the editor places in the new room; an asset id of -1 means none.
     */
    private static void putAsset(Intent intent, int assetID, int assetType) {
        if (assetID != -1) {
            intent.putExtra(CreateActivity.EXTRA_ASSET_ID, assetID);
            intent.putExtra(CreateActivity.EXTRA_ASSET_TYPE, assetType);
        }
    }

    /**
     * Asks the camera for a picture, or the gallery when the device has none; onActivityResult goes
     * on with it.
     */
    @Override
    public void openTakePicture(int assetID, int assetType) {
        // Kept in fields because the result arrives later in onActivityResult and openPhotoRoom
        // reads them there; each call overwrites the last.
        mPictureAssetID = assetID;
        mPictureAssetType = assetType;
        Intent intent;
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        } else {
            // The picker returns a content uri in getData, which onActivityResult reads as a file.
            intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        }
        startActivityForResult(intent, REQUEST_TAKE_PICTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result, or one without data, is dropped without a message.
        if (requestCode == REQUEST_TAKE_PICTURE && resultCode == RESULT_OK && data != null) {
            try {
                if (data.getData() != null) {
                    // The gallery's (or a camera's) file, sent as it is.
                    InputStream in = getContentResolver().openInputStream(data.getData());
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    // Copies in 8 KB chunks until read reports the end of the stream; each chunk's
                    // count n limits what is written.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                    in.close();
                    // The content resolver's MIME type goes with the bytes; when it cannot tell,
                    // the type is null and the request body goes without one.
                    uploadPicture(out.toByteArray(), getContentResolver().getType(data.getData()));
                } else {
                    // The camera's picture as a bitmap in the "data" extra.
                    Bitmap bitmap = data.getParcelableExtra("data");
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    // PNG is lossless and ignores the quality value, so the bitmap is sent at full
                    // detail.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    uploadPicture(out.toByteArray(), "image/png");
                }
            } catch (IOException e) {
                Utils.handleOnFailure(this, e);
            }
        } else if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null
                && mPickImageListener != null) {
            try {
                InputStream in = getContentResolver().openInputStream(data.getData());
                // decodeStream returns null for data it cannot read as an image, and then the
                // listener is not called.
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                in.close();
                if (bitmap != null) {
                    mPickImageListener.onImagePicked(bitmap);
                }
            } catch (IOException e) {
                Utils.handleOnFailure(this, e);
            }
        }
    }

    /**
     * Uploads the picture to the image server, which answers {image_name, width, height}, and opens
     * the editor on the room made from it.
     */
    private void uploadPicture(byte[] picture, String type) {
        // The raw bytes are the whole body, posted to the image base URL resource with "/upload"
        // added.
        Request request = new Request.Builder().url(getString(R.string.image_base_url) + "/upload")
                .post(RequestBody.create(type == null ? null : MediaType.parse(type), picture)).build();
        new OkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, final IOException e) {
                // OkHttp calls back on a background thread, so the error dialog is posted to the
                // UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Utils.handleOnFailure(MainActivity.this, e);
                    }
                });
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                final boolean successful = response.isSuccessful();
                // The body is read here, on the background thread, because string() does I/O and
                // closes the body; only the results cross to the UI thread.
                final String body = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (successful) {
                            openPhotoRoom(new Gson().fromJson(body, JsonObject.class));
                        } else {
                            // The error text is wrapped back into a JSON ResponseBody so
                            // handleError can read it as it reads a REST error body; there is no
                            // parsed body, hence null.
                            Utils.handleError(new AlertDialog.Builder(MainActivity.this),
                                    ResponseBody.create(MediaType.parse("application/json"), body), null,
                                    getString(R.string.an_error_occurred), getString(R.string.please_try_again_later_),
                                    getString(R.string.OK));
                        }
                    }
                });
            }
        });
    }

    /**
     * Starts the editor on the room the photo overload of room makes from an uploaded picture: no
     * photo template, and a room the size of the screen.
     */
    private void openPhotoRoom(JsonObject upload) {
        // The room takes the display's size: index 0 goes to the width and index 1 to the height.
        int[] display = Utils.getDisplayDimension(this);
        Intent intent = new Intent(this, CreateActivity.class);
        intent.putExtra(CreateActivity.EXTRA_IMAGE_NAME, upload.get("image_name").getAsString());
        intent.putExtra(CreateActivity.EXTRA_IMAGE_WIDTH, upload.get("width").getAsInt());
        intent.putExtra(CreateActivity.EXTRA_IMAGE_HEIGHT, upload.get("height").getAsInt());
        // -1 asks for no photo template.
        intent.putExtra(CreateActivity.EXTRA_PHOTO_TEMPLATE_ID, -1);
        intent.putExtra(CreateActivity.EXTRA_ROOM_WIDTH, display[0]);
        intent.putExtra(CreateActivity.EXTRA_ROOM_HEIGHT, display[1]);
        // Adds the asset noted in openTakePicture, if there was one.
        putAsset(intent, mPictureAssetID, mPictureAssetType);
        startActivity(intent);
    }

    @Override
    public void onOpenImagePicture(PickImageListener pickImageListener) {
        // The system's picker; onActivityResult hands the picture to the listener.
        mPickImageListener = pickImageListener;
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK_IMAGE);
    }

    /**
     * Saves the current quests and sets the unread counters, and with them the Activity tab's dot,
     * from the server. A failed answer changes nothing: the next update tries again.
     */
    @Override
    public void onUpdateQuestAndProfile() {
        ServiceGenerator.neybersRestApiInterface(this)
                .quest("14", "YOUR_API_KEY", "en", UsefullData.getSessionID(this), UsefullData.getUserAccessToken(this))
                .enqueue(new Callback<QuestResponse>() {
                    @Override
                    public void onResponse(Call<QuestResponse> call, Response<QuestResponse> response) {
                        // The two requests run side by side and either may answer first; each uses
                        // its answer only when the body, a status of 1 and the data are all there.
                        if (response.body() != null && response.body().getStatus() == 1 && response.body().getData() != null) {
                            QuestManager.updateQuestData(MainActivity.this, response.body().getData());
                        }
                    }

                    @Override
                    public void onFailure(Call<QuestResponse> call, Throwable t) {
                    }
                });
        ServiceGenerator.neybersRestApiInterface(this)
                .profile_stats("14", "YOUR_API_KEY", "en", UsefullData.getSessionID(this), UsefullData.getUserAccessToken(this))
                .enqueue(new Callback<ProfileStatsResponse>() {
                    @Override
                    public void onResponse(Call<ProfileStatsResponse> call, Response<ProfileStatsResponse> response) {
                        if (response.body() != null && response.body().getStatus() == 1 && response.body().getData() != null) {
                            setUnreadNews(response.body().getData().getNumberOfUnreadNews());
                            setUnreadMessages(response.body().getData().getNumberOfUnreadMessages());
                            // A missing plus object counts as not active.
                            UsefullData.setNeybersPlus(MainActivity.this, response.body().getData().getNeybersPlus() != null && response.body().getData().getNeybersPlus().isActive());
                            // The dot is redrawn from the new counters.
                            updateBadges();
                        }
                    }

                    @Override
                    public void onFailure(Call<ProfileStatsResponse> call, Throwable t) {
                    }
                });
    }

    /**
     * Applies a quest/ validation: completed (and removed) quests leave the saved quest data, and a
     * completion shows the coins and stars the user has now.
     */
    @Override
    public Callback<ValidationReport> getValidationReportCallback() {
        // Uses the package's static builder, so another activity in this package can get the same
        // handling bound to itself.
        return validationReportCallback(this);
    }

    /**
     * Applies quest/'s validation answer: completed and removed quests leave the saved quest data, and the
     * new coins and stars are shown while the activity is still there.
     */
    static Callback<ValidationReport> validationReportCallback(final Activity activity) {
        return new Callback<ValidationReport>() {
            @Override
            public void onResponse(Call<ValidationReport> call, Response<ValidationReport> response) {
                // A missing body, a status other than 1 or missing data are all shown as an error.
                if (response.body() == null || response.body().getStatus() != 1 || response.body().getData() == null) {
                    Utils.handleError(new AlertDialog.Builder(activity), response.errorBody(), response.body(),
                            activity.getString(R.string.an_error_occurred), activity.getString(R.string.please_try_again_later_),
                            activity.getString(R.string.OK));
                    return;
                }
                boolean completed = false;
                for (com.dradenia.neybers.Models.ValidationReport report : response.body().getData().getValidationReport()) {
                    int status = report.getValidatedTypeId();
                    if (status == NeybersConstants.NeybersQuestValidationStatus.NeybersQuestValidationStatusCompleted
                            || status == NeybersConstants.NeybersQuestValidationStatus.NeybersQuestValidationStatusRemoved) {
                        UsefullData.removeQuestData(activity, report.getUserQuestId());
                    }
                    // Once any report is completed the flag stays true: reports Removed then
                    // Completed give true.
                    completed |= status == NeybersConstants.NeybersQuestValidationStatus.NeybersQuestValidationStatusCompleted;
                }
                Stats stats = response.body().getData().getStats();
                // The dialog is skipped when the activity is finishing, since the answer may
                // arrive after the user has left it.
                if (completed && stats != null && !activity.isFinishing()) {
                    new AlertDialog.Builder(activity)
                            .setTitle(R.string.quest_completed_title)
                            .setMessage(activity.getString(R.string.quest_completed_message, stats.getCoins(), stats.getStars()))
                            .setNeutralButton(R.string.OK, null)
                            .show();
                }
            }

            @Override
            public void onFailure(Call<ValidationReport> call, Throwable t) {
                Utils.handleOnFailure(activity, t);
            }
        };
    }
}

package com.dradenia.neybers;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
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
import com.dradenia.neybers.Fragments.BaseFragment;
import com.dradenia.neybers.Fragments.ProductFragment;
import com.dradenia.neybers.Fragments.ProductInfoFragment;
import com.dradenia.neybers.Fragments.ShopFragment;
import com.dradenia.neybers.Fragments.ShopProductsFragment;
import com.dradenia.neybers.Listeners.OnBaseFragmentInteractionListener;
import com.dradenia.neybers.Listeners.PickImageListener;
import com.dradenia.neybers.Responses.ValidationReport;
import com.dradenia.neybers.Utils.UsefullData;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The launcher: sends a logged-out user to LoginActivity; otherwise five tabs, each with its own stack
 * of screens (FragmentNavigationController), under a top bar that each screen describes.
 */
public class MainActivity extends AppCompatActivity implements OnBaseFragmentInteractionListener,
        FragmentNavigationController.NavListener {

    private static final String EXTRA_TAB = "main_selected_tab";
    private static final int[] TAB_TITLES = {R.string.tab_feed, R.string.tab_browse, R.string.tab_create,
            R.string.tab_activity, R.string.tab_me};
    // A page of shop products: three rows of the three-column grid.
    private static final int SHOP_LIMIT = 9;

    private static int unreadNews;
    private static int unreadMessages;

    private FragmentNavigationController mNavController;
    private TabLayout mBottomBar;
    private View mTopBar;
    private View mBack;
    private TextView mBackText;
    private TextView mTitle;
    private ImageView mCenterImage;
    private ImageView mLeftImage;
    private FrameLayout mToggleContainer;
    private EditText mSearch;
    private boolean mPreventHideKeyboard;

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
                if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                    return false;
                }
                searchProducts(v.getText().toString());
                return true;
            }
        });

        mNavController = new FragmentNavigationController(savedInstanceState, getSupportFragmentManager(),
                R.id.container, rootFragments());
        mNavController.setNavListener(this);

        for (int title : TAB_TITLES) {
            View tab = LayoutInflater.from(this).inflate(R.layout.tab_item, mBottomBar, false);
            ((TextView) tab.findViewById(R.id.tab_text)).setText(title);
            mBottomBar.addTab(mBottomBar.newTab().setCustomView(tab), false);
        }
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
                if (mNavController.getCurrentStack().size() > 1) {
                    mNavController.clearStack();
                } else if (mNavController.getCurrentFrag() != null) {
                    mNavController.getCurrentFrag().reselectedTab();
                }
            }
        });
        mBottomBar.getTabAt(selected).select();
        if (savedInstanceState != null) {
            // The controller restored its stacks and the fragment manager its fragments: only the bars follow.
            updateBars(mNavController.getCurrentFrag());
        }
        styleTabs();
        updateBadges();
    }

    /**
     * The roots of the five tabs, in the order of FragmentNavigationController's tab indexes.
     */
    private BaseFragment[] rootFragments() {
        return new BaseFragment[]{new BaseFragment(), ShopFragment.newInstance(), new BaseFragment(), new BaseFragment(),
                new BaseFragment()};
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mNavController != null) {
            mNavController.onSaveInstanceState(outState);
            outState.putInt(EXTRA_TAB, mBottomBar.getSelectedTabPosition());
        }
    }

    @Override
    public void onBackPressed() {
        BaseFragment current = mNavController == null ? null : mNavController.getCurrentFrag();
        if (current != null && current.overrideBackPress()) {
            return;
        }
        if (mNavController != null && mNavController.getCurrentStack().size() > 1) {
            mNavController.pop();
        } else {
            super.onBackPressed();
        }
    }

    public FragmentNavigationController getNavController() {
        return mNavController;
    }

    private void styleTabs() {
        for (int i = 0; i < mBottomBar.getTabCount(); i++) {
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
        tab.findViewById(R.id.tab_badge).setVisibility(unreadNews + unreadMessages > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Redraws the top and bottom bars from what the shown screen says of itself.
     */
    private void updateBars(final BaseFragment fragment) {
        if (fragment == null) {
            return;
        }
        if (!mPreventHideKeyboard) {
            hideKeyboard();
        }
        mSearch.setVisibility(View.GONE);
        mTopBar.setVisibility(fragment.isShowTopBar() ? View.VISIBLE : View.GONE);
        mBottomBar.setVisibility(fragment.isShowBottomBar() ? View.VISIBLE : View.GONE);
        mTitle.setText(fragment.getFragmentTitle());

        boolean canGoBack = mNavController.getCurrentStack().size() > 1;
        mBack.setVisibility(canGoBack ? View.VISIBLE : View.GONE);
        mBackText.setText(fragment.getBackText());

        if (fragment.getCenterImage() != -1) {
            mCenterImage.setImageResource(fragment.getCenterImage());
            mCenterImage.setVisibility(View.VISIBLE);
        } else {
            mCenterImage.setVisibility(View.GONE);
        }
        if (fragment.getLeftImage() != -1 && !canGoBack) {
            mLeftImage.setImageResource(fragment.getLeftImage());
            mLeftImage.setVisibility(View.VISIBLE);
            mLeftImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment.preformLeftImageClickListener();
                }
            });
        } else {
            mLeftImage.setVisibility(View.GONE);
        }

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
        if (current instanceof ShopProductsFragment) {
            ((ShopProductsFragment) current).searchFor(query);
        } else {
            mNavController.push(ShopProductsFragment.newInstance("", query, SHOP_LIMIT, true, -1, -1));
        }
        hideKeyboard();
    }

    @Override
    public void preventHideKeyboard(boolean prevent) {
        mPreventHideKeyboard = prevent;
    }

    @Override
    public void onOpenProfileFragment(int userID) {
    }

    @Override
    public void onFollowFragment(String title, int userID, boolean followers) {
    }

    @Override
    public void onOpenLikesFragment(int feedID, int limit) {
    }

    @Override
    public void onOpenCommentFragment(int feedID, int commentLimit, int likeLimit) {
    }

    @Override
    public void onOpenImageFragment(ImageView imageView, Bitmap bitmap, int feedID, String imageName, int userID, String name,
                                    String description, boolean youAreLiking, int numberOfComments, int numberOfFavourites,
                                    String cloudinaryVersion) {
    }

    @Override
    public void onOpenFeed(String title, String backText, int feedID) {
    }

    @Override
    public void onStartShopFragment(boolean search, boolean onlyProducts, String title, int categoryID, int categoryTypeID,
                                    int originTypeID) {
        if (onlyProducts) {
            mNavController.push(ShopProductsFragment.newInstance(title, getString(R.string.back), SHOP_LIMIT, categoryID,
                    categoryTypeID, -1, originTypeID, -1));
        } else {
            mNavController.push(shopAndFeedFragment(title, categoryID, categoryTypeID, originTypeID));
        }
    }

    /**
     * A category's products beside its designs. ShopAndFeedViewPagerFragment needs the Feed tab's
     * FeedFragment and is kept out of the build (pom.xml) until that joins it; meanwhile the category
     * shows its products alone. With both in the build this is
     * ShopAndFeedViewPagerFragment.newInstance(title, getString(R.string.back), SHOP_LIMIT, categoryID, categoryTypeID, originTypeID).
     */
    private BaseFragment shopAndFeedFragment(String title, int categoryID, int categoryTypeID, int originTypeID) {
        try {
            return (BaseFragment) Class.forName("com.dradenia.neybers.Fragments.ShopAndFeedViewPagerFragment")
                    .getMethod("newInstance", String.class, String.class, int.class, int.class, int.class, int.class)
                    .invoke(null, title, getString(R.string.back), SHOP_LIMIT, categoryID, categoryTypeID, originTypeID);
        } catch (ReflectiveOperationException e) {
            return ShopProductsFragment.newInstance(title, getString(R.string.back), SHOP_LIMIT, categoryID, categoryTypeID,
                    -1, originTypeID, -1);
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
    public Callback<ValidationReport> getValidationReportCallback() {
        return new Callback<ValidationReport>() {
            @Override
            public void onResponse(Call<ValidationReport> call, Response<ValidationReport> response) {
            }

            @Override
            public void onFailure(Call<ValidationReport> call, Throwable t) {
            }
        };
    }
}

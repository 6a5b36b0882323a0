/*
 * Each open method names its screen only by ids, titles and limits, so the caller never builds the
 * fragment; the host decides where it goes, and MainActivity pushes most of them onto the current
 * tab's stack and starts the editor for a room template. A PickImageListener is held by the host
 * until the picked picture arrives.
 */
package com.dradenia.neybers.Listeners;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.dradenia.neybers.Fragments.BaseFragment;
import com.dradenia.neybers.Responses.ValidationReport;

import retrofit2.Callback;

/**
 * What the fragments and their adapters ask of the hosting activity: opening screens, the bars,
 * the keyboard, and the quest validation callback.
 */
public interface OnBaseFragmentInteractionListener {
    void onOpenProfileFragment(int userID);

    void onFollowFragment(String title, int userID, boolean followers);

    void onOpenLikesFragment(int feedID, int limit);

    void onOpenCommentFragment(int feedID, int commentLimit, int likeLimit);

    /**
     * The tapped ImageView and its bitmap let the host begin the image screen from the picture
     * already shown; MainActivity passes the view along with the push and gives the bitmap to the
     * fragment directly.
     */
    void onOpenImageFragment(ImageView imageView, Bitmap bitmap, int feedID, String imageName, int userID, String name,
                             String description, boolean youAreLiking, int numberOfComments, int numberOfFavourites,
                             String cloudinaryVersion);

    void onOpenFeed(String title, String backText, int feedID);

    /**
     * Any other screen (settings, drafts, a hashtag's designs), pushed where the host shows its screens.
     */
    void onOpenFragment(BaseFragment fragment);

    /**
     * onlyProducts chooses a plain product list over the shop-and-feed pager in MainActivity.
     */
    void onStartShopFragment(boolean search, boolean onlyProducts, String title, int categoryID, int categoryTypeID,
                             int originTypeID);

    void onStartProductFragment(int productID);

    void onOpenProductInfoFragment(int targetID, int targetTypeID);

    void onOpenChooseTemplateCategoryFragment(int assetID, int assetType);

    void onOpenTemplateCategoriesFragment(String title, int groupID, int assetID, int assetType);

    void onOpenTemplatesFragment(String title, int groupID, int categoryID, int assetID, int assetType);

    /**
     * An assetID of -1 means no asset is to be placed in the new room.
     */
    void openRoomTemplate(int templateID, int assetID, int assetType);

    void openTakePicture(int assetID, int assetType);

    void onOpenImagePicture(PickImageListener pickImageListener);

    void onUpdateQuestAndProfile();

    void showBottomBar();

    void hideBottomBar();

    void showSearchBar();

    /**
     * While true, changing screens leaves the keyboard up, until the flag is set false again.
     */
    void preventHideKeyboard(boolean prevent);

    Callback<ValidationReport> getValidationReportCallback();
}

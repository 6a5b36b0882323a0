/*
 * Builds one design's detail screen from the arguments set by newInstance, plus an optional bitmap
 * handed over through setBitmap before the view is made. onCreate copies the like state and count
 * from the arguments into fields, and the toggle changes those fields. A rebuilt view therefore
 * shows the latest state rather than the original arguments. Taps on the name, likes and comments
 * go through mListener to the profile, likes and comments screens. A like tap also sends the like
 * to the server and reports the answer to QuestManager.
 */
package com.dradenia.neybers.Fragments;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dradenia.neybers.Controllers.QuestManager;
import com.dradenia.neybers.Image.ImageProvider;
import com.dradenia.neybers.R;
import com.dradenia.neybers.Responses.IsAcctive;
import com.dradenia.neybers.Utils.ServiceGenerator;
import com.dradenia.neybers.Utils.TextUtils;
import com.dradenia.neybers.Utils.UsefullData;
import com.dradenia.neybers.Utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One design's image at full width, with its author, caption, like toggle and the likes and comments
 * counts, which open their lists. The card's bitmap is shown while the screen slides in; without it
 * (after the screen was recreated) the image is loaded again by name.
 */
public class ImageFragment extends BaseFragment {

    private static final String ARG_FEED_ID = "arg_feed_id";
    private static final String ARG_IMAGE_NAME = "arg_image_name";
    private static final String ARG_USER_ID = "arg_user_id";
    private static final String ARG_NAME = "arg_name";
    private static final String ARG_DESCRIPTION = "arg_description";
    private static final String ARG_YOU_ARE_LIKING = "arg_you_are_liking";
    private static final String ARG_NUMBER_OF_COMMENTS = "arg_number_of_comments";
    private static final String ARG_NUMBER_OF_FAVOURITES = "arg_number_of_favourites";
    private static final String ARG_CLOUDINARY_VERSION = "arg_cloudinary_version";

    /**
     * Kept only in this field, not in the arguments, so it is null in a recreated fragment, and
     * onCreateView then loads the image by name.
     */
    private Bitmap mBitmap;
    private boolean mYouAreLiking;
    /**
     * Starts from the arguments and moves by one on each toggle, while the arguments keep the
     * first value.
     */
    private int mNumberOfFavourites;

    public ImageFragment() {
        // Required empty public constructor
    }

    /**
     * The title is always empty. Everything the screen shows goes into the arguments, so it
     * survives recreation.
     */
    public static ImageFragment newInstance(String backText, int feedID, String imageName, int userID, String name,
                                            String description, boolean youAreLiking, int numberOfComments,
                                            int numberOfFavourites, String cloudinaryVersion) {
        ImageFragment fragment = new ImageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, "");
        args.putString(ARG_BACK_TEXT, backText);
        args.putInt(ARG_FEED_ID, feedID);
        args.putString(ARG_IMAGE_NAME, imageName);
        args.putInt(ARG_USER_ID, userID);
        args.putString(ARG_NAME, name);
        args.putString(ARG_DESCRIPTION, description);
        args.putBoolean(ARG_YOU_ARE_LIKING, youAreLiking);
        args.putInt(ARG_NUMBER_OF_COMMENTS, numberOfComments);
        args.putInt(ARG_NUMBER_OF_FAVOURITES, numberOfFavourites);
        args.putString(ARG_CLOUDINARY_VERSION, cloudinaryVersion);
        fragment.setArguments(args);
        return fragment;
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are read without a null check, so the fragment must be made through
        // newInstance.
        mYouAreLiking = getArguments().getBoolean(ARG_YOU_ARE_LIKING);
        mNumberOfFavourites = getArguments().getInt(ARG_NUMBER_OF_FAVOURITES);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.image_fragment, container, false);
        final Bundle args = getArguments();
        final int feedID = args.getInt(ARG_FEED_ID);

        ImageView image = (ImageView) v.findViewById(R.id.image);
        if (mBitmap != null) {
            image.setImageBitmap(mBitmap);
        } else {
            // Index 0 of the display dimension is used as the width, and the image is requested as
            // a square of it, for example 1080 by 1080.
            int width = Utils.getDisplayDimension(getContext())[0];
            ImageProvider.fixedSize(getContext(), image, args.getString(ARG_IMAGE_NAME), width, width,
                    args.getString(ARG_CLOUDINARY_VERSION), false);
        }

        TextView name = (TextView) v.findViewById(R.id.name);
        name.setText(args.getString(ARG_NAME));
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onOpenProfileFragment(args.getInt(ARG_USER_ID));
            }
        });
        ((TextView) v.findViewById(R.id.description)).setText(args.getString(ARG_DESCRIPTION));

        final TextView likes = (TextView) v.findViewById(R.id.likes);
        likes.setText(TextUtils.likeString(getContext(), mNumberOfFavourites));
        likes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onOpenLikesFragment(feedID, 50);
            }
        });

        TextView comments = (TextView) v.findViewById(R.id.comments);
        comments.setText(TextUtils.commentString(getContext(), args.getInt(ARG_NUMBER_OF_COMMENTS)));
        comments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onOpenCommentFragment(feedID, 250, 0);
            }
        });

        ToggleButton likeButton = (ToggleButton) v.findViewById(R.id.likeButton);
        // Set from the field, not the arguments, so a like made before the view was rebuilt stays
        // checked.
        likeButton.setChecked(mYouAreLiking);
        likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // As on a feed card: the toggle has flipped already, and the count follows at once.
                final int like = ((ToggleButton) view).isChecked() ? 1 : 0;
                // Example: 12 likes, not liked. A tap checks the toggle, like becomes 1 and the
                // text shows 13. A second tap sends 0 and brings it back to 12.
                mYouAreLiking = like == 1;
                mNumberOfFavourites += like == 1 ? 1 : -1;
                likes.setText(TextUtils.likeString(getContext(), mNumberOfFavourites));
                // The server gets 1 for a like and 0 for an unlike, taken from the toggle's new
                // state.
                ServiceGenerator.neybersRestApiInterface(getContext()).like("14", "YOUR_API_KEY", feedID, like, "en",
                        UsefullData.getSessionID(getContext()), UsefullData.getUserAccessToken(getContext()))
                        .enqueue(new Callback<IsAcctive>() {
                            @Override
                            public void onResponse(Call<IsAcctive> call, Response<IsAcctive> response) {
                                // The answer may arrive after the screen has closed, and nothing
                                // is touched then.
                                if (!isAdded()) {
                                    return;
                                }
                                if (response.body() == null || response.body().getStatus() != 1 || response.body().getData() == null) {
                                    Utils.handleError(new AlertDialog.Builder(getContext()), response.errorBody(), response.body(),
                                            getString(R.string.an_error_occurred), getString(R.string.please_try_again_later_),
                                            getString(R.string.OK));
                                } else {
                                    // QuestManager is told whether the server reports the like as
                                    // active, that is, whether isActive equals 1.
                                    QuestManager.updateQuestProgressForPhotoLikes(getContext(), mListener.getValidationReportCallback(),
                                            response.body().getData().getIsActive() == 1);
                                }
                            }

                            @Override
                            public void onFailure(Call<IsAcctive> call, Throwable t) {
                                Utils.handleOnFailure(getContext(), t);
                            }
                        });
            }
        });
        return v;
    }
}

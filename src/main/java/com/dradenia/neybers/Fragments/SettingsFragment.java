/*
 * Loads the user's profile when the view is made and only then builds the settings list, so
 * mProfile and mAdapter stay null until that first answer succeeds. The adapter holds the edited
 * name, username, description and email checkbox, and the save path reads them back from it.
 * mProfile keeps the loaded values, which are used to spot a newly added description and to send
 * the current thumbnail version. A picked picture waits in mPicture; on save it is uploaded first
 * and its returned name is passed to sendProfile. Each onResponse path checks isAdded() before
 * touching views.
 */
package com.dradenia.neybers.Fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.dradenia.neybers.Adapters.SettingsAdapter;
import com.dradenia.neybers.Controllers.QuestManager;
import com.dradenia.neybers.Decoration.LineDividerItemDecoration;
import com.dradenia.neybers.Listeners.PickImageListener;
import com.dradenia.neybers.Models.Profile;
import com.dradenia.neybers.R;
import com.dradenia.neybers.Responses.ChangePassword;
import com.dradenia.neybers.Responses.IsAcctive;
import com.dradenia.neybers.Utils.ServiceGenerator;
import com.dradenia.neybers.Utils.UsefullData;
import com.dradenia.neybers.Utils.Utils;
import com.dradenia.neybers.WrapContentLinearLayoutManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The user's settings: a header that edits the name, username, description and picture, rows for
 * email notifications and sound, changing the password and logging out. The top bar's Save sends
 * the header and the email setting (profile/), with a newly picked picture uploaded first, and
 * goes back to the profile.
 */
public class SettingsFragment extends BaseFragment implements PickImageListener {

    private RecyclerView mRecyclerView;
    private ProgressBar mLoading;
    private SettingsAdapter mAdapter;
    /**
     * The profile as loaded, set only by a successful first answer; items() and sendProfile() read
     * it, so both require that answer to have arrived.
     */
    private Profile mProfile;
    /**
     * The bitmap last picked, null until the user picks one; save() uploads it whenever it is
     * non-null, and nothing here clears it after a save.
     */
    private Bitmap mPicture;

    public SettingsFragment() {
        // Required empty public constructor
    }

    /**
     * Stores only the title and back text in the arguments; unlike the shop fragments it sets no
     * central image or left button entry.
     */
    public static SettingsFragment newInstance(String title, String backText) {
        SettingsFragment fragment = new SettingsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_BACK_TEXT, backText);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.recycler_view, container, false);
        mLoading = (ProgressBar) v.findViewById(R.id.loading);
        mRecyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new LineDividerItemDecoration(getContext()));
        // Fetches the current user's profile with the session, access token and user ID kept by
        // UsefullData; the answer decides whether the list appears at all.
        ServiceGenerator.neybersRestApiInterface(getContext()).profile("14", "YOUR_API_KEY", "en",
                UsefullData.getSessionID(getContext()), UsefullData.getUserAccessToken(getContext()), UsefullData.getUserID(getContext()))
                .enqueue(new Callback<com.dradenia.neybers.Responses.Profile>() {
                    @Override
                    public void onResponse(Call<com.dradenia.neybers.Responses.Profile> call,
                                           Response<com.dradenia.neybers.Responses.Profile> response) {
                        // The answer can arrive after the fragment was detached, when getContext()
                        // returns null and the views are gone, so it is ignored then.
                        if (!isAdded()) {
                            return;
                        }
                        mLoading.setVisibility(View.GONE);
                        // Status 1 with data counts as success; anything else, including a null
                        // body, goes to the error dialog with whatever error body came back.
                        if (response.body() != null && response.body().getStatus() == 1 && response.body().getData() != null) {
                            mProfile = response.body().getData();
                            // With no avatar, both the image name and the thumbnail version are
                            // passed as null, so the adapter gets no existing picture; this
                            // fragment is also passed as the PickImageListener that receives a
                            // picked image.
                            mAdapter = new SettingsAdapter(getContext(), items(), mListener,
                                    mProfile.getAvatar() == null ? null : mProfile.getAvatar().getImageName(),
                                    mProfile.getName(), mProfile.getUserName(), mProfile.getDescription(), SettingsFragment.this,
                                    mProfile.getAvatar() == null ? null : mProfile.getAvatar().getCloudinaryThumbnailVersion());
                            mRecyclerView.setAdapter(mAdapter);
                        } else {
                            showError(response.errorBody(), response.body());
                        }
                    }

                    @Override
                    public void onFailure(Call<com.dradenia.neybers.Responses.Profile> call, Throwable t) {
                        Utils.handleOnFailure(getContext(), t);
                    }
                });
        return v;
    }

    /**
     * Builds the four rows in display order; the email checkbox starts checked when the server's
     * subscription value is 1, and the sound checkbox starts from the locally stored setting.
     * Requires mProfile, so it is only called after the profile loads.
     */
    private List<SettingsAdapter.Item> items() {
        List<SettingsAdapter.Item> items = new ArrayList<>();
        items.add(new SettingsAdapter.ItemCheckbox(SettingsAdapter.TYPE_CHECKBOX_ROW, getString(R.string.Email_notifications),
                null, mProfile.getEmailSubscription() == 1));
        items.add(new SettingsAdapter.ItemCheckbox(SettingsAdapter.TYPE_CHECKBOX_ROW, getString(R.string.Sound_enabled),
                null, UsefullData.isSoundEnabled(getContext())));
        items.add(new SettingsAdapter.Item(SettingsAdapter.TYPE_ARROW_ROW, getString(R.string.change_password),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changePassword();
                    }
                }));
        items.add(new SettingsAdapter.Item(SettingsAdapter.TYPE_SIMPLE_ROW, getString(R.string.log_out),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Utils.logout(getContext());
                    }
                }));
        return items;
    }

    @Override
    public void onImagePicked(Bitmap bitmap) {
        mPicture = bitmap;
        if (mAdapter != null) {
            mAdapter.setProfilePictureBitmap(bitmap);
        }
    }

    @Override
    public void setUpToggleButton(ToggleButton toggleButton) {
        toggleButton.setTextOn(getString(R.string.save));
        toggleButton.setTextOff(getString(R.string.save));
        toggleButton.setChecked(false);
        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ToggleButton) v).setChecked(false);
                save();
            }
        });
        toggleButton.setVisibility(View.VISIBLE);
    }

    private void save() {
        // Nothing can be saved before the profile has loaded, since the edited values live in the
        // adapter.
        if (mAdapter == null) {
            return;
        }
        if (mPicture == null) {
            sendProfile(null);
            return;
        }
        // The picture is encoded as PNG and posted as the raw request body to the upload path
        // under image_base_url.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        mPicture.compress(Bitmap.CompressFormat.PNG, 100, png);
        Request request = new Request.Builder().url(getString(R.string.image_base_url) + "/upload")
                .post(RequestBody.create(MediaType.parse("image/png"), png.toByteArray())).build();
        // OkHttp runs its callbacks on a background thread, so results are posted back to the main
        // thread before they touch the UI or the fragment.
        final Handler main = new Handler(Looper.getMainLooper());
        new OkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, final IOException e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        Utils.handleOnFailure(getContext(), e);
                    }
                });
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                final boolean successful = response.isSuccessful();
                // The body is read here, on the background thread, because reading it is blocking
                // I/O and it can be consumed only once; only the string and the status flag cross
                // to the main thread.
                final String body = response.body().string();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAdded()) {
                            return;
                        }
                        if (successful) {
                            // A successful upload answers with JSON whose image_name field names
                            // the stored picture, and that name goes into the profile update.
                            sendProfile(new Gson().fromJson(body, JsonObject.class).get("image_name").getAsString());
                        } else {
                            // The raw error text is wrapped back into a JSON ResponseBody so the
                            // shared error dialog can read it like a Retrofit error body.
                            showError(ResponseBody.create(MediaType.parse("application/json"), body), null);
                        }
                    }
                });
            }
        });
    }

    /**
     * Sends the header and the email setting; imageName is the uploaded new picture, or null to keep
     * the picture. A description or picture added counts on their quests.
     */
    private void sendProfile(final String imageName) {
        // True only when the loaded profile had no description (null or empty) and the edited one
        // is non-empty. For example, a loaded null with "Hi" typed gives true, while a loaded
        // "Old" edited to "New" gives false.
        final boolean descriptionAdded = (mProfile.getDescription() == null || mProfile.getDescription().isEmpty())
                && mAdapter.getmDescription() != null && !mAdapter.getmDescription().isEmpty();
        // The thumbnail version is sent as a number taken from the loaded profile, or 0 when it
        // has no avatar; it does not come from the new upload.
        int version = mProfile.getAvatar() == null ? 0 : Integer.parseInt(mProfile.getAvatar().getCloudinaryThumbnailVersion());
        // Name, username and description come from the adapter's edited fields, and the email
        // setting is sent as 1 when checked and 0 otherwise.
        ServiceGenerator.neybersRestApiInterface(getContext()).profile("14", "YOUR_API_KEY", version, mAdapter.getmDescription(),
                mAdapter.isEmailNotificationChecked() ? 1 : 0, imageName, "en", mAdapter.getmName(),
                UsefullData.getSessionID(getContext()), UsefullData.getUserAccessToken(getContext()), mAdapter.getmUsername())
                .enqueue(new Callback<IsAcctive>() {
                    @Override
                    public void onResponse(Call<IsAcctive> call, Response<IsAcctive> response) {
                        if (!isAdded()) {
                            return;
                        }
                        if (response.body() != null && response.body().getStatus() == 1) {
                            // Quest progress is reported only after the server accepted the
                            // change; an avatar counts whenever a picture was uploaded in this
                            // save.
                            if (descriptionAdded) {
                                QuestManager.updateQuestProgressForAddProfileDescription(getContext(), mListener.getValidationReportCallback());
                            }
                            if (imageName != null) {
                                QuestManager.updateQuestProgressForAddProfileAvatar(getContext(), mListener.getValidationReportCallback());
                            }
                            Toast.makeText(getContext(), R.string.saved, Toast.LENGTH_SHORT).show();
                            // Settings are left only on success; on an error the user stays on
                            // this screen with the edits still in place.
                            getActivity().onBackPressed();
                        } else {
                            showError(response.errorBody(), response.body());
                        }
                    }

                    @Override
                    public void onFailure(Call<IsAcctive> call, Throwable t) {
                        Utils.handleOnFailure(getContext(), t);
                    }
                });
    }

    /**
     * Asks for the current and a new password and sends them (profile/, the password overload).
     */
    private void changePassword() {
        // The form is inflated without a parent because the dialog's builder attaches it as its
        // view.
        final View form = LayoutInflater.from(getContext()).inflate(R.layout.change_password, null);
        new AlertDialog.Builder(getContext()).setTitle(R.string.change_password).setView(form)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // In this overload the new password is passed before the old one; both
                        // fields are read at the moment OK is pressed.
                        ServiceGenerator.neybersRestApiInterface(getContext()).profile("14", "YOUR_API_KEY", "en",
                                ((EditText) form.findViewById(R.id.newPasswordEdit)).getText().toString(),
                                ((EditText) form.findViewById(R.id.oldPasswordEdit)).getText().toString(),
                                UsefullData.getSessionID(getContext()), UsefullData.getUserAccessToken(getContext()))
                                .enqueue(new Callback<ChangePassword>() {
                                    @Override
                                    public void onResponse(Call<ChangePassword> call, Response<ChangePassword> response) {
                                        if (!isAdded()) {
                                            return;
                                        }
                                        // Success only shows a toast, because the dialog has
                                        // already closed by the time the answer arrives.
                                        if (response.body() != null && response.body().getStatus() == 1) {
                                            Toast.makeText(getContext(), R.string.password_changed, Toast.LENGTH_SHORT).show();
                                        } else {
                                            showError(response.errorBody(), response.body());
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<ChangePassword> call, Throwable t) {
                                        Utils.handleOnFailure(getContext(), t);
                                    }
                                });
                    }
                }).show();
    }

    /**
     * One error path serves every call here, handing Utils.handleError the error body or parsed
     * body together with the generic title, message and button strings.
     */
    private void showError(ResponseBody errorBody, com.dradenia.neybers.Responses.Response body) {
        Utils.handleError(new AlertDialog.Builder(getContext()), errorBody, body, getString(R.string.an_error_occurred),
                getString(R.string.please_try_again_later_), getString(R.string.OK));
    }
}

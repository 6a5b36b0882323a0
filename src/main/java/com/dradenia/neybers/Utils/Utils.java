/*
 * Shared helpers for ending a session, restarting the app and turning failed server calls into
 * alert dialogs. logout clears stored data through UsefullData and then calls restartApp, which
 * schedules MainActivity and ends the process. handleError reads a server error body and calls
 * logout from its button when the error code is 103. handleOnFailure handles a call that threw
 * instead of answering, and getDisplayDimension reports the default display size.
 */
package com.dradenia.neybers.Utils;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.dradenia.neybers.LoginActivity;
import com.dradenia.neybers.MainActivity;
import com.dradenia.neybers.R;
import com.dradenia.neybers.Responses.Response;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.UnknownHostException;

import okhttp3.ResponseBody;

public class Utils {

    private static final String TAG = "Utils";

    private static final String NETWORK_ERROR = "network_error";
    private static final String NETWORK_FAILUR = "network_failure";

    /**
     * Stored data is cleared first because restartApp ends the process, so nothing after that call
     * runs.
     */
    public static void logout(Context context){
        Log.i(TAG, "LOG_OUT");
        UsefullData.logout(context);
        restartApp(context);
    }

    /**
     * Sets a one-shot RTC alarm to open MainActivity 100 ms from now, then exits the process so
     * the app starts again from scratch. The alarm must be registered before System.exit, which
     * does not return. FLAG_CANCEL_CURRENT drops any earlier pending intent with the same request
     * code, so only this one fires.
     */
    public static void restartApp(Context context){
        Intent mStartActivity = new Intent(context, MainActivity.class);
        int mPendingIntentId = 123456;
        PendingIntent mPendingIntent = PendingIntent.getActivity(context, mPendingIntentId,    mStartActivity,
                PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager mgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis()+100, mPendingIntent);
        System.exit(0);
    }

    /**
     * Builds, shows and returns a one-button dialog. The title and description passed in are only
     * defaults: a parseable error body replaces them, and the code it carries picks the text and
     * the button action.
     */
    public static AlertDialog handleError(AlertDialog.Builder builder, ResponseBody errorBody,
                                          Response response,
                                          String title, String description, String neutralButton){
        int code = 0;
        if(errorBody != null) {
            Gson gson = new Gson();
            try {
                // The body stream can be read only once, so a caller must not consume errorBody
                // before passing it in.
                Response errorResponse =
                        gson.fromJson(errorBody.string(), Response.class);
                // A body that parses but has no error object leaves code at 0, which falls into
                // the generic branch below.
                if (errorResponse != null && errorResponse.getError() != null) {
                    com.dradenia.neybers.Models.Error error = errorResponse.getError();
                    title = error.getTitle();
                    code = error.getCode();
                    description = error.getDescription();
                }
            } catch (IOException | JsonSyntaxException e) {
                // A body that cannot be read or is not valid JSON is only logged, and the dialog
                // still appears with generic text because code stays 0.
                e.printStackTrace();
            }
        }
        DialogInterface.OnClickListener neutralClickListener;
        // For example, a null body leaves code at 0 and gets the generic strings. Code 103 shows
        // the login-expired strings and logs out on tap. Code 113 keeps the server's or caller's
        // own text.
        if(code == 103){
            title = builder.getContext().getString(R.string.login_expired_title);
            description = builder.getContext().getString(R.string.login_expired_message);
            neutralClickListener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    logout(builder.getContext());
                }
            };
        }else if(code == 113){
            neutralClickListener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            };
        }else{
            title = builder.getContext().getString(R.string.generic_title);
            description = builder.getContext().getString(R.string.generic_message);
            neutralClickListener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            };
        }

        // Covers the branches that keep or load text, such as a 113 error whose title is null or
        // empty; the description is replaced along with the title.
        if(title == null || title.isEmpty()){
            title = builder.getContext().getString(R.string.generic_title);
            description = builder.getContext().getString(R.string.generic_message);
        }
        AlertDialog dialog = builder.setTitle(title)
                .setMessage(description)
                .setNeutralButton(neutralButton, neutralClickListener).create();
        dialog.show();
        return dialog;

    }

    /**
     * Exceptions of type UnknownHostException or ConnectException count as no connection, with a
     * login-specific message when the context is LoginActivity. Any other throwable gets the
     * generic error text. A null context does nothing.
     */
    public static void handleOnFailure(Context context, Throwable t){
        if(context != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            t.printStackTrace();
            String title, description, neutralButton;
            neutralButton = context.getString(R.string.OK);
            if (t instanceof UnknownHostException || t instanceof ConnectException) {
                title = context.getString(R.string.No_internet_connection);
                if (context instanceof LoginActivity) {
                    description = context.getString(R.string.Your_device_need_an_internet_connection_to_login);
                } else {
                    description = context.getString(R.string.Your_device_need_an_internet_connection);
                }
            } else {
                title = context.getString(R.string.Something_went_wrong);
                description = context.getString(R.string.An_error_occurred_Please_try_again_later);
            }
            Log.i("f!!!", "show title: "+title+" desc: "+description);
            AlertDialog alertDialog = builder.setTitle(title)
                    .setMessage(description)
                    .setNeutralButton(neutralButton, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();
            // The dialog is shown only when the context is an Activity that is not finishing; for
            // any other context it is built but never shown.
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (!activity.isFinishing()) {
                    alertDialog.show();
                }
            }
        }
    }

    /**
     * Returns the default display's size in pixels as {width, height}, read through
     * Display.getSize.
     */
    public static int[] getDisplayDimension(Context context){
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        return new int[]{width, height};
    }

}

package com.dradenia.neybers.Utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Toast;

import com.dradenia.neybers.R;
import com.dradenia.neybers.Responses.Response;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * The long-press dialogs of a comment. The comment's view carries its id, its author's id and its
 * text in the COMMENT_ID_TAG, COMMENT_USER_ID_TAG and COPY_TEXT_TAG tags.
 */
public class PopupUtils {

    /**
     * The long press on a comment preview of a fragment's list: copy and delete the user's own,
     * copy and report another's. The fragment refreshes its list after a delete.
     */
    public static <T extends Fragment & SwipeRefreshLayout.OnRefreshListener> View.OnLongClickListener commentLongClickListener(
            final T fragment) {
        return new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (v.getTag(R.integer.COMMENT_USER_ID_TAG).equals(UsefullData.getUserID(fragment.getContext()))) {
                    createCopyAndDeleteDialog(fragment.getActivity(), v, fragment);
                } else {
                    createCopyAndReportDialog(fragment.getActivity(), v);
                }
                return true;
            }
        };
    }

    /**
     * For the user's own comment: copy its text, or delete it and then refresh the list it is in.
     */
    public static void createCopyAndDeleteDialog(final Activity activity, final View view,
                                                 final SwipeRefreshLayout.OnRefreshListener onRefreshListener) {
        copyOr(activity, view, R.string.delete, ServiceGenerator.neybersRestApiInterface(activity).delete_comment("14",
                "YOUR_API_KEY", "en", (Integer) view.getTag(R.integer.COMMENT_ID_TAG),
                UsefullData.getSessionID(activity), UsefullData.getUserAccessToken(activity)), new Runnable() {
            @Override
            public void run() {
                onRefreshListener.onRefresh();
            }
        });
    }

    /**
     * For another user's comment: copy its text, or report it.
     */
    public static void createCopyAndReportDialog(final Activity activity, final View view) {
        copyOr(activity, view, R.string.report, ServiceGenerator.neybersRestApiInterface(activity).report_content_comment(
                "14", "YOUR_API_KEY", (Integer) view.getTag(R.integer.COMMENT_ID_TAG), "en",
                UsefullData.getSessionID(activity), UsefullData.getUserAccessToken(activity)), new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, R.string.reported, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Copy the comment's text, or the action: its call is sent only when chosen, and done runs once
     * the server has done it.
     */
    private static void copyOr(final Activity activity, final View view, int action, final Call<Response> call,
                               final Runnable done) {
        String[] items = {activity.getString(R.string.copy), activity.getString(action)};
        new AlertDialog.Builder(activity).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    copy(activity, view);
                } else {
                    call.enqueue(new Callback<Response>() {
                        @Override
                        public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                            if (response.body() != null && response.body().getStatus() == 1) {
                                done.run();
                            } else {
                                showError(activity, response);
                            }
                        }

                        @Override
                        public void onFailure(Call<Response> call, Throwable t) {
                            Utils.handleOnFailure(activity, t);
                        }
                    });
                }
            }
        }).show();
    }

    private static void copy(Context context, View view) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(context.getString(R.string.comments),
                (String) view.getTag(R.integer.COPY_TEXT_TAG)));
        Toast.makeText(context, R.string.copied, Toast.LENGTH_SHORT).show();
    }

    private static void showError(Context context, retrofit2.Response<Response> response) {
        Utils.handleError(new AlertDialog.Builder(context), response.errorBody(), response.body(),
                context.getString(R.string.an_error_occurred), context.getString(R.string.please_try_again_later_),
                context.getString(R.string.OK));
    }
}

/*
 * Stateless helpers called from the screens. Progress dialogs are opened with showProgressDialog
 * and closed with dismiss; dealError sorts a failed call into a token failure that logs out, a
 * server message shown in a dialog, a network failure or a generic error, each with its own
 * feedback. The notification id here is shared with ChatService so the new-message notification
 * can be cancelled from anywhere.
 */
package com.valreria.doctor.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.valreria.doctor.R;
import com.valreria.doctor.common.ShowDialogError;
import com.valreria.doctor.common.TokenFailedError;
import com.valreria.doctor.data.response.BaseResponse;
import com.valreria.doctor.service.AccountManager;
import com.valreria.doctor.widget.ProgressDialogFragment;

import java.io.IOException;

import retrofit.RetrofitError;

/**
 * Small UI helpers shared by the screens: progress dialogs, toasts, the common error handling,
 * the soft keyboard and a few size and animation helpers.
 */
public class UiUtils {
    /**
     * Id of the notification ChatService posts for new chat messages.
     */
    public static final int NEW_MESSAGE_NOTIFICATION_ID = 1;

    /**
     * Shows a new dialog each call, so several may be open at once. ctx must be a FragmentActivity.
     */
    public static ProgressDialogFragment showProgressDialog(Context ctx, String message) {
        ProgressDialogFragment dialog = ProgressDialogFragment.newInstance(message);
        // No tag is given, so the returned fragment is the only handle for closing it.
        dialog.show(((FragmentActivity) ctx).getSupportFragmentManager(), null);
        return dialog;
    }

    /**
     * Null, an already closed dialog and one whose screen is gone are all ignored.
     */
    public static void dismiss(ProgressDialogFragment dialog) {
        // getFragmentManager is null once the fragment is no longer added; state-loss dismissal
        // avoids the exception a commit would throw after the activity saved its state.
        if (dialog != null && dialog.getFragmentManager() != null) {
            dialog.dismissAllowingStateLoss();
        }
    }

    public static void showToast(Context context, String text) {
        if (!TextUtils.isEmpty(text)) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToast(Context context, BaseResponse response) {
        // response must not be null; an empty message shows nothing.
        showToast(context, response.message);
    }

    public static void dealError(Activity activity, Throwable throwable) {
        dealError(activity, throwable, null);
    }

    /**
     * noNetView, when given, is made visible for network failures only.
     */
    public static void dealError(Activity activity, Throwable throwable, View noNetView) {
        if (throwable instanceof TokenFailedError) {
            showToast(activity, ((TokenFailedError) throwable).message);
            AccountManager.getInstance().logout(activity, true);
        } else if (throwable instanceof ShowDialogError) {
            new AlertDialog.Builder(activity)
                    .setMessage(((ShowDialogError) throwable).message)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        } else if (isNetworkError(throwable)) {
            // Network failures get a fixed message regardless of the error's own text.
            showToast(activity, "网络连接失败");
            if (noNetView != null) {
                noNetView.setVisibility(View.VISIBLE);
            }
        } else {
            // Any other throwable, including server errors Retrofit reports as HTTP, falls back to
            // the generic string.
            showToast(activity, activity.getString(R.string.net_action_error));
        }
    }

    private static boolean isNetworkError(Throwable throwable) {
        // Retrofit wraps IO failures as kind NETWORK; HTTP, conversion and unexpected kinds are
        // not treated as network errors.
        if (throwable instanceof RetrofitError) {
            return ((RetrofitError) throwable).getKind() == RetrofitError.Kind.NETWORK;
        }
        // A bare IOException thrown outside Retrofit counts as a network failure too.
        return throwable instanceof IOException;
    }

    public static void hideKeyBoard(Activity activity) {
        View focus = activity.getCurrentFocus();
        // With no focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static void showKeyBoard(Context context, View view) {
        // The view takes focus first so the keyboard has a target; SHOW_IMPLICIT lets the system
        // decline since the user did not ask directly.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to nearest: 10dp at density 2.75 is 27.5, which
        // becomes 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Slides the view up from below its own bottom edge.
     */
    public static void animateWheelView(View view) {
        // Y runs from one own height down to 0 relative to the view, so it rises into place; X
        // stays put.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(250);
        view.startAnimation(animation);
    }

    /**
     * Height = screen width x ratio.
     */
    public static void setTopImageHeight(ImageView imageView, Context context, float ratio) {
        int width = context.getResources().getDisplayMetrics().widthPixels;
        // For example a 1080px-wide screen and ratio 0.5 give 540px; requestLayout is needed
        // because editing the params alone does not remeasure.
        imageView.getLayoutParams().height = (int) (width * ratio);
        imageView.requestLayout();
    }

    public static void cancelNewMessageNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels the notification ChatService posted, if any; it does nothing when none is
        // showing.
        manager.cancel(NEW_MESSAGE_NOTIFICATION_ID);
    }
}

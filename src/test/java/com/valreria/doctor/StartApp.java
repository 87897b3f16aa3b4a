/*
 * Starts the backend replacement and the launcher activity, runs the main looper, then builds
 * whichever activity the launcher started and prints its visible texts. When -Dmobile is set and
 * that activity is the login screen, it fills the form, taps the login button and runs the looper
 * until the attempt ends. A success follows and prints the next screen; a refusal prints the
 * dialog or toast message.
 */
package com.valreria.doctor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.widget.EditText;

import com.valreria.doctor.main.LauncherActivity;
import com.valreria.doctor.main.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): runs the app in Robolectric against the backend replacement,
 * launches the LAUNCHER activity, follows the activity it hands on to and prints what shows.
 * With -Dmobile and -Dpassword it also logs in and prints the first tab.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        TestSupport.server();
        Robolectric.buildActivity(LauncherActivity.class).setup();
        // Runs messages delayed up to 2.5 s, so a launcher that hands on after a delay has started
        // its next activity before follow.
        TestSupport.idle(2500);
        Activity activity = TestSupport.follow();
        print(activity);
        String mobile = System.getProperty("mobile");
        if (mobile != null && activity instanceof LoginActivity) {
            final Activity login = activity;
            ((EditText) login.findViewById(R.id.login_mobile)).setText(mobile);
            ((EditText) login.findViewById(R.id.login_password)).setText(System.getProperty("password", ""));
            login.findViewById(R.id.login_button).performClick();
            // Ends on any of three outcomes: login finishing, a dialog that is not the progress
            // dialog, or any toast; waitUntil fails after 10 seconds.
            TestSupport.waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                    return login.isFinishing() || dialog != null && !(dialog instanceof ProgressDialog)
                            || ShadowToast.getLatestToast() != null;
                }
            });
            if (login.isFinishing()) {
                activity = TestSupport.follow();
                // Gives the new screen's background calls about 3 s to post their results before
                // printing.
                TestSupport.settle(3000);
                print(activity);
            } else {
                AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                // Prefers the dialog's message and falls back to the latest toast text.
                System.out.println("Refused: " + (dialog != null ? shadowOf(dialog).getMessage() : ShadowToast.getTextOfLatestToast()));
            }
        }
    }

    private static void print(Activity activity) {
        System.out.println("Showing: " + activity.getClass().getName());
        for (String text : TestSupport.texts(activity)) {
            System.out.println("  " + text);
        }
    }
}

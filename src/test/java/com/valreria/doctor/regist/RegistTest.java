/*
 * Drives the registration and password-reset screens under Robolectric, reading captchas and
 * logged requests from the server that TestSupport.server() returns. Each flow follows the same
 * pattern: type into fields by view id, click, then block on waitUntil until the server has sent a
 * captcha or the application has a pending activity start. requestCode must run before any captcha
 * is read. followWhenStarted hands the next started screen to the test, which checks its type and
 * drives it in turn. setUp zeroes the cached long stored under each code screen's class name, so
 * each test starts with the "get code" button usable.
 */
package com.valreria.doctor.regist;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.valreria.doctor.R;
import com.valreria.doctor.TestSupport;
import com.valreria.doctor.data.LocalCacheUtils;
import com.valreria.doctor.main.LoginActivity;
import com.valreria.doctor.main.MainActivity;
import com.valreria.doctor.server.FakeServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Register (a code request whose countdown survives reopening) and reset password in two steps;
 * a wrong captcha and bad new passwords are refused.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistTest {

    /**
     * This number is both typed into the mobile field and used to look up the server's last
     * captcha, so the two must match.
     */
    private static final String MOBILE = "13800138000";
    private FakeServer mServer;

    @Before
    public void setUp() {
        mServer = TestSupport.server();
        LocalCacheUtils cache = LocalCacheUtils.getInstance(RuntimeEnvironment.getApplication());
        // The cache key is the activity class name. Without zeroing it, a countdown left by an
        // earlier test could keep getcode disabled in the next one.
        cache.setLong(RegisterActivity.class.getName(), 0);
        cache.setLong(ResetPwdStep1Activity.class.getName(), 0);
    }

    /**
     * Types the mobile, taps "get code" and waits until the server has sent one.
     */
    private Activity requestCode(Activity activity) {
        ((EditText) activity.findViewById(R.id.mobile)).setText(MOBILE);
        // The click starts the request asynchronously. The wait below returns only once the server
        // has recorded a captcha for MOBILE, so callers can read it straight away.
        activity.findViewById(R.id.getcode).performClick();
        TestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return mServer.getLastCaptcha(MOBILE) != null;
            }
        });
        return activity;
    }

    private static Activity followWhenStarted() {
        TestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // peekNextStartedActivity leaves the intent queued, so TestSupport.follow() can
                // still consume it after the wait.
                return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
            }
        });
        return TestSupport.follow();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void registerCodeCountdownSurvivesReopening() {
        ActivityController<RegisterActivity> first = Robolectric.buildActivity(RegisterActivity.class).setup();
        requestCode(first.get());
        // Right after the request the button shows the full 60-second text.
        assertEquals("60秒后重发", ((TextView) first.get().findViewById(R.id.getcode)).getText().toString());
        // Destroying the first instance means the second screen can only learn about the running
        // countdown from the cache.
        first.pause().stop().destroy();

        RegisterActivity again = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        TextView code = (TextView) again.findViewById(R.id.getcode);
        type(again, R.id.mobile, MOBILE);
        assertFalse(code.isEnabled());
        // The regex accepts 50 to 60 seconds left, allowing for time that passes between the two
        // screens. The message argument prints the actual text if the match fails.
        assertTrue(code.getText().toString(), code.getText().toString().matches("(5\\d|60)秒后重发"));
        // Advancing 61000 ms goes past the 60-second countdown, so the button resets.
        TestSupport.idle(61000);
        assertEquals("获取验证码", code.getText().toString());
        assertTrue(code.isEnabled());
    }

    @Test
    public void resetPasswordInTwoStepsThenSignInWithIt() {
        Activity step1 = requestCode(Robolectric.buildActivity(ResetPwdStep1Activity.class).setup().get());
        type(step1, R.id.captcha, mServer.getLastCaptcha(MOBILE));
        step1.findViewById(R.id.next).performClick();
        // The correct captcha from the server must lead to step 2.
        Activity step2 = followWhenStarted();
        assertTrue(step2 instanceof ResetPwdStep2Activity);
        type(step2, R.id.password, "newpass1");
        type(step2, R.id.repeatPassword, "newpass1");
        step2.findViewById(R.id.complete).performClick();
        final Activity login = followWhenStarted();
        assertTrue(login instanceof LoginActivity);
        // The login screen is started with FLAG_ACTIVITY_CLEAR_TASK, which drops the reset screens
        // from the task.
        assertTrue((login.getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        // Reaching MainActivity with "newpass1" shows the reset took effect on the server.
        type(login, R.id.login_password, "newpass1");
        login.findViewById(R.id.login_button).performClick();
        assertTrue(followWhenStarted() instanceof MainActivity);
    }

    @Test
    public void wrongCaptchaAndBadNewPasswordsAreRefused() {
        Activity step1 = requestCode(Robolectric.buildActivity(ResetPwdStep1Activity.class).setup().get());
        // This picks a code that can never equal the one sent: "111111" if the sent code is
        // "000000", otherwise "000000".
        type(step1, R.id.captcha, mServer.getLastCaptcha(MOBILE).equals("000000") ? "111111" : "000000");
        step1.findViewById(R.id.next).performClick();
        assertEquals("验证码错误", TestSupport.waitForDialogMessage());
        // A refused captcha shows a dialog and starts no activity.
        assertNull(TestSupport.nextStarted());

        // Step 2 is built directly with its mobile and csrf extras, so the checks below do not
        // depend on step 1.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResetPwdStep2Activity.class)
                .putExtra("mobile", MOBILE).putExtra("csrf", "token");
        Activity step2 = Robolectric.buildActivity(ResetPwdStep2Activity.class, intent).setup().get();
        // The three cases are a mismatched repeat, 5 characters (under 6) and 17 characters (over
        // 16). The first check is the mismatch message, since every other case has equal entries.
        String[][] cases = {{"abcdef1", "abcdef2", "两次输入的密码不一致"}, {"abc12", "abc12", "密码长度应为6-16位"},
                {"abcdefghij1234567", "abcdefghij1234567", "密码长度应为6-16位"}};
        for (String[] c : cases) {
            type(step2, R.id.password, c[0]);
            type(step2, R.id.repeatPassword, c[1]);
            step2.findViewById(R.id.complete).performClick();
            // A short settle lets the toast post before it is read.
            TestSupport.settle(100);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // None of the refused attempts may have sent a reset request.
        assertFalse(mServer.requests().contains("POST /user/password/reset"));
    }
}

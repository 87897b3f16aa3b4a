/*
 * Robolectric tests of the settings, account, change-password and about screens, run against a
 * fresh fake server after ProfileTest.signIn. The password tests read the fake server's stored
 * account password to see whether a change reached it. fill types into the three password fields
 * and submits, and repeat builds passwords of exact lengths from the min_pwd_length and
 * max_pwd_length resources.
 */
package com.valreria.doctor.personal;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.valreria.doctor.R;
import com.valreria.doctor.TestSupport;
import com.valreria.doctor.data.DataManager;
import com.valreria.doctor.main.LoginActivity;
import com.valreria.doctor.server.FakeServer;
import com.valreria.doctor.service.AccountManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Settings sign-out, the account screen, changing the password (its local rules and the
 * server's check of the old one) and the about screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private FakeServer mServer;

    /**
     * Each test starts from a new server and a new session, so a password changed in one test does
     * not carry into another.
     */
    @Before
    public void setUp() {
        mServer = TestSupport.server();
        ProfileTest.signIn();
    }

    /**
     * The password as the fake server currently stores it; it changes only when an update request
     * succeeds.
     */
    private String password() {
        return mServer.state().getAsJsonObject("account").get("password").getAsString();
    }

    private static void fill(Activity change, String old, String pwd, String again) {
        ((EditText) change.findViewById(R.id.oldpwd)).setText(old);
        ((EditText) change.findViewById(R.id.newpwd)).setText(pwd);
        ((EditText) change.findViewById(R.id.newpwdVerfiy)).setText(again);
        change.findViewById(R.id.complete).performClick();
        // Idling runs the click's work, so that local checks have shown their toast before the
        // caller asserts.
        TestSupport.idle(0);
    }

    /**
     * Returns n copies of "a"; n = 0 gives an empty string, and a negative n makes nCopies throw
     * IllegalArgumentException.
     */
    private static String repeat(int n) {
        return String.join("", Collections.nCopies(n, "a"));
    }

    @Test
    public void signOutEndsTheSessionAndOpensLogin() {
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.logout).performClick();
        // Waits for the screen to finish before checking the request log and the session.
        ProfileTest.waitFinishing(settings);
        assertTrue(mServer.requests().contains("GET /user/sign_out"));
        assertFalse(AccountManager.getInstance().isLogin());
        assertEquals(LoginActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
    }

    @Test
    public void accountShowsTheMobileAndChangesThePassword() {
        Activity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        assertTrue(TestSupport.texts(account).contains("13800138000"));
        account.findViewById(R.id.changePwd).performClick();
        Activity change = TestSupport.follow();

        // The server rejects the wrong old password; its message is shown in a dialog and the
        // stored password stays unchanged.
        fill(change, "wrongpwd", "newpass1", "newpass1");
        assertEquals("原密码错误", TestSupport.waitForDialogMessage());
        assertEquals("doctor123", password());

        // With the right old password the server stores the new one and the screen finishes.
        fill(change, "doctor123", "newpass1", "newpass1");
        ProfileTest.waitFinishing(change);
        assertEquals("newpass1", password());
    }

    /** Mismatch and lengths outside R.integer's bounds are refused before any request. */
    @Test
    public void passwordRulesAreCheckedLocally() {
        Activity change = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
        int min = change.getResources().getInteger(R.integer.min_pwd_length);
        final int max = change.getResources().getInteger(R.integer.max_pwd_length);
        // One character below the minimum, for example 5 characters when min is 6.
        String shortPwd = repeat(min - 1);

        // The confirmation is one character longer than the new password, so the mismatch toast is
        // shown.
        fill(change, "doctor123", repeat(min), repeat(min) + "x");
        assertEquals(change.getString(R.string.password_not_same), ShadowToast.getTextOfLatestToast());
        fill(change, "doctor123", shortPwd, shortPwd);
        assertEquals(change.getString(R.string.password_format_error), ShadowToast.getTextOfLatestToast());
        // Gives any request time to arrive, so the next assertion does not pass only because the
        // request was slow.
        TestSupport.settle(300);
        assertFalse(mServer.requests().contains("POST /user/password/update"));

        // The fields take at most max characters, so a longer entry is cut to the longest allowed.
        fill(change, "doctor123", repeat(max + 1), repeat(max + 1));
        // For max = 16, a 17-character entry is stored as 16 characters.
        TestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return repeat(max).equals(password());
            }
        });
    }

    @Test
    public void aboutShowsTheVersionOrTheUpdateRowAndOpensLinks() {
        Activity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertTrue(TestSupport.texts(about).contains("3.1.0(493)"));
        about.findViewById(R.id.agreement_ll).performClick();
        Intent web = TestSupport.nextStarted();
        // The agreement row opens a web screen whose URL ends with the agreement path and whose
        // title is the agreement title.
        assertTrue(web.getStringExtra("url").endsWith("/about/sla"));
        assertEquals("服务协议", web.getStringExtra("title"));

        // The about screen reads this flag when it is built, so a new activity is needed to see
        // the update row.
        DataManager.getInstance().put("have_new_version", true);
        about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertTrue(about.findViewById(R.id.have_new_version_ll).isShown());
        assertFalse(about.findViewById(R.id.no_new_version_ll).isShown());
        DataManager.getInstance().put("have_new_version", false);
    }
}

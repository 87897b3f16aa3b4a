package com.valreria.doctor.main;

import android.app.Activity;
import android.widget.EditText;

import com.valreria.doctor.R;
import com.valreria.doctor.TestSupport;
import com.valreria.doctor.service.AccountManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The start hands on to login on a fresh install; the replacement's doctor logs in and
 * reaches the tabs, which a later start opens at once; a wrong password shows the server's message.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        TestSupport.server();
    }

    @Test
    public void freshInstallReachesLoginThenTheTabs() {
        Robolectric.buildActivity(LauncherActivity.class).setup();
        TestSupport.idle(2500);
        final Activity login = TestSupport.follow();
        assertTrue(login instanceof LoginActivity);

        ((EditText) login.findViewById(R.id.login_mobile)).setText("13800138000");
        ((EditText) login.findViewById(R.id.login_password)).setText("doctor123");
        login.findViewById(R.id.login_button).performClick();
        TestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return login.isFinishing();
            }
        });
        assertTrue(TestSupport.follow() instanceof MainActivity);
        assertTrue(AccountManager.getInstance().isLogin());

        // A later start with the stored user goes straight to the tabs.
        Robolectric.buildActivity(LauncherActivity.class).setup();
        TestSupport.settle(2500);
        assertEquals(MainActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        final Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_mobile)).setText("13800138000");
        ((EditText) login.findViewById(R.id.login_password)).setText("wrong");
        login.findViewById(R.id.login_button).performClick();
        assertTrue(TestSupport.waitForDialogMessage().length() > 0);
        assertTrue(!login.isFinishing());
    }
}

/*
 * Exercises MainActivity as the shell after sign-in, using OrdersTest.signIn to get the started
 * activity. awaitIn polls DataManager until a start-up fetch has stored its key, and back sends a
 * full down/up key pair. The exit test depends on MainActivity's static back_pressed field, which
 * setUp resets by reflection; the IM tests call EMChatManager.simulateDisconnect with an error
 * code and check whether AccountManager stays logged in.
 */
package com.valreria.doctor.main;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.easemob.chat.EMChatManager;
import com.valreria.doctor.App;
import com.valreria.doctor.R;
import com.valreria.doctor.TestSupport;
import com.valreria.doctor.data.DataManager;
import com.valreria.doctor.data.response.DoctorInfoResponse;
import com.valreria.doctor.im.ImClient;
import com.valreria.doctor.im.ImConnectListener;
import com.valreria.doctor.im.ImConnectStatus;
import com.valreria.doctor.server.FakeServer;
import com.valreria.doctor.service.AccountManager;
import com.valreria.doctor.service.ChatService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import static com.valreria.doctor.mainpage.OrdersTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tabs switch; back closes an open settings sheet first and exits only on a second
 * press within 2 s; an IM kick signs out, a network drop does not, and a listener that leaves while
 * hearing a change does not keep it from the others; start-up connects IM, starts ChatService,
 * stores the update result and prefetches the doctor.
 */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest {

    /**
     * Kept to read the request log in the start-up test.
     */
    private FakeServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        // The exit rule reads the wall clock and keeps the last press in a static across tests.
        Field f = MainActivity.class.getDeclaredField("back_pressed");
        f.setAccessible(true);
        // Zero means no earlier press, so a test's first back press can never count as the second
        // of a pair.
        f.setLong(null, 0L);
    }

    private static void awaitIn(final String key) {
        TestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return DataManager.getInstance().get(key) != null;
            }
        });
    }

    /** A press of the back key. */
    private static void back(MainActivity main) {
        // Sends both events because Android completes a back press on the key up that follows a
        // tracked down.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void startupConnectsImAndFetchesUpdateAndDoctor() {
        signIn();
        // Both keys are written by background fetches, so wait for them before asserting.
        awaitIn("doctor_info");
        awaitIn("have_new_version");
        assertEquals("doctor_1", EMChatManager.getInstance().getCurrentUser());
        // The first service started after sign-in is ChatService.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ChatService.class.getName(), service.getComponent().getClassName());
        // The start-up release check has stored Boolean.FALSE, and the request log confirms POST
        // /release/latest was made.
        assertEquals(Boolean.FALSE, DataManager.getInstance().get("have_new_version"));
        assertEquals("张明", ((DoctorInfoResponse.Doctor) DataManager.getInstance().get("doctor_info")).name);
        assertTrue(server.requests().contains("POST /release/latest"));
    }

    @Test
    public void tabsSwitchAndBackClosesTheSheetThenExitsOnADoublePress() {
        MainActivity main = signIn();
        // Index equals fragment tag, e.g. tabs[3] is personalinfo with tag "3".
        View[] tabs = {main.findViewById(R.id.console), main.findViewById(R.id.mainpage),
                main.findViewById(R.id.setting), main.findViewById(R.id.personalinfo)};
        // Visits the tabs out of order, so each switch leaves a different tab.
        for (int i : new int[]{3, 1, 0, 2}) {
            tabs[i].performClick();
            TestSupport.idle(100);
            assertTrue(tabs[i].isSelected());
            assertTrue(main.getSupportFragmentManager().findFragmentByTag(String.valueOf(i)).isVisible());
        }
        // The consult-money option is used only after location_list is cached and the views have
        // settled.
        awaitIn("location_list");
        TestSupport.settle(300);
        View sheet = main.findViewById(R.id.transparent_view);
        main.findViewById(R.id.set_consult_money_ll).performClick();
        assertEquals(View.VISIBLE, sheet.getVisibility());

        back(main);
        assertTrue(sheet.getVisibility() != View.VISIBLE);
        // The first press only hid the sheet, so no exit toast yet.
        assertNull(ShadowToast.getTextOfLatestToast());

        back(main);
        assertEquals("再按一次退出医生端", ShadowToast.getTextOfLatestToast());
        // 2.1 s passes the 2 s window, so the next press is a new first press and the one after
        // it, within the window, finishes.
        TestSupport.settle(2100);
        back(main);
        assertFalse(main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());
    }

    @Test
    public void imKickSignsOutButANetworkDropDoesNot() {
        MainActivity main = signIn();
        TestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for a live connection so disconnect events reach the listeners.
                return EMChatManager.getInstance().isConnected();
            }
        });
        // Code -1 leaves the session and activity alone; -1014 below shows the toast, signs out,
        // finishes and starts LoginActivity.
        EMChatManager.getInstance().simulateDisconnect(-1);
        TestSupport.idle(100);
        assertTrue(AccountManager.getInstance().isLogin());
        assertFalse(main.isFinishing());

        EMChatManager.getInstance().simulateDisconnect(-1014);
        TestSupport.idle(100);
        assertEquals("您的账号已在其他设备登录", ShadowToast.getTextOfLatestToast());
        assertFalse(AccountManager.getInstance().isLogin());
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
    }

    @Test
    public void aListenerMayRemoveItselfWhileHearingAChange() {
        signIn();
        TestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return EMChatManager.getInstance().isConnected();
            }
        });
        final ImClient im = App.getInstance().getImClient();
        // A one-element array so the anonymous listener can count calls.
        final int[] heard = {0};
        im.addConnectListener(new ImConnectListener() {
            @Override
            public boolean onImConnectStatusChanged(boolean connected, ImConnectStatus status) {
                heard[0]++;
                // Removes itself during dispatch; one call plus the logout show dispatch went on
                // to the sign-out listener.
                im.removeConnectListener(this);
                return false;
            }

            @Override
            public int getConnectListenerPriority() {
                return 0;
            }
        });
        EMChatManager.getInstance().simulateDisconnect(-1014);
        TestSupport.idle(100);
        assertEquals(1, heard[0]);
        assertFalse(AccountManager.getInstance().isLogin());
    }
}

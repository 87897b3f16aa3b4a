/*
 * Robolectric tests of the doctor's profile tab and the screens it opens, each run against a fresh
 * fake server with a signed-in session. signIn and waitFinishing are package-private statics that
 * other tests in this package also call. Each wait polls TestSupport.waitUntil with a small
 * Callable that re-reads a view, the started intents or the server's request log and state. The
 * offline cases point the "valreria.server" system property at an unreachable local port, then set
 * it back to the fake server's base URL so that later requests reach it again.
 */
package com.valreria.doctor.personal;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valreria.doctor.R;
import com.valreria.doctor.TestSupport;
import com.valreria.doctor.data.DataManager;
import com.valreria.doctor.data.HmDataService;
import com.valreria.doctor.data.entity.User;
import com.valreria.doctor.data.response.LoginByMobileResponse;
import com.valreria.doctor.main.MainActivity;
import com.valreria.doctor.server.FakeServer;
import com.valreria.doctor.service.AccountManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The profile tab (and its retry when offline), the visiting card and its shares, the contact
 * assistant, speciality and introduction editing.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * The fake backend for the current test; assertions read its JSON state() and its requests()
     * log.
     */
    private FakeServer mServer;

    /**
     * Runs before each test, so every test gets a new server and then a session made against that
     * server.
     */
    @Before
    public void setUp() {
        mServer = TestSupport.server();
        signIn();
    }

    /** Builds the session as LoginActivity does; drops the MainActivity intent login starts. */
    static void signIn() {
        // Uses the real data service against the fake server and blocks for the first response, so
        // the session token and messaging credentials below come from the seeded account.
        LoginByMobileResponse r = HmDataService.getInstance()
                .loginByMobile("13800138000", "doctor123").toBlocking().first();
        User user = new User();
        user.id = r.data.doctor.id;
        user.name = r.data.doctor.name;
        user.mobile = "13800138000";
        user.token = r.data.session_token;
        user.imId = r.data.doctor.imId;
        user.imPwd = r.data.doctor.imPwd;
        // After this call the account manager holds the session that later screens send with their
        // requests.
        AccountManager.getInstance().login(RuntimeEnvironment.getApplication(), user);
        // Taking this intent here means that later nextStarted calls in a test only return intents
        // that the test itself triggered.
        TestSupport.nextStarted();
    }

    /** Opens the tabs, taps the profile tab and returns its view; waits for the name if asked. */
    private static View profileTab(boolean loaded) {
        // setup() takes the activity through its start-up lifecycle, so the tab bar exists before
        // the click.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.personalinfo).performClick();
        // Idling the looper lets the fragment transaction from the click run, so the fragment and
        // its view exist before the search below.
        TestSupport.idle(0);
        View tab = null;
        // If no PersonalInfoFragment is found, tab stays null, and any later findViewById on it
        // throws.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PersonalInfoFragment) {
                tab = f.getView();
            }
        }
        // The doctor's name only appears once the profile request has been answered, so waiting
        // for it means the tab has loaded.
        if (loaded) {
            waitText(tab, R.id.name_tv, "张明");
        }
        return tab;
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if the view
     * is not found.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The view is looked up again on each poll, so a text that the screen sets after a reply is
     * seen.
     */
    private static void waitText(final View root, final int id, final String text) {
        TestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(text(root, id));
            }
        });
    }

    static void waitFinishing(final Activity activity) {
        TestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    /**
     * The one-element array lets the anonymous Callable hand its result out, because a captured
     * local variable must be final.
     */
    private static Intent waitStarted() {
        final Intent[] out = new Intent[1];
        TestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Returns the first non-null intent that nextStarted gives while polling.
                return (out[0] = TestSupport.nextStarted()) != null;
            }
        });
        return out[0];
    }

    @Test
    public void profileTabShowsTheDoctorAndTheHotline() {
        View tab = profileTab(true);
        assertEquals("科室主任 主任医师", text(tab, R.id.level_tv));
        assertEquals("示例第一人民医院 心内科", text(tab, R.id.hospital_tv));
        // The info row opens a dialog whose message must include the hotline string resource.
        tab.findViewById(R.id.info_ll).performClick();
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
                .contains(tab.getContext().getString(R.string.hotline)));
    }

    /**
     * The tab's view goes (as on a rotation) while its profile request is out; the reply is dropped.
     */
    @Test
    public void profileReplyAfterTheTabViewIsGoneIsDropped() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the start-up requests finish, so the count below only grows from the tab's own
        // request.
        TestSupport.settle(500);
        // The backend replacement answers only once the tab's view is gone.
        synchronized (mServer) {
            // The count is taken before the click, so the wait below ends only when a new profile
            // request has arrived.
            final int sent = Collections.frequency(mServer.requests(), "GET /doctor/info");
            main.findViewById(R.id.personalinfo).performClick();
            // Attaches the fragment now, so its profile request goes out while the lock is still
            // held.
            main.getSupportFragmentManager().executePendingTransactions();
            TestSupport.waitUntil(new Callable<Boolean>() {
                public Boolean call() {
                    return Collections.frequency(mServer.requests(), "GET /doctor/info") > sent;
                }
            });
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof PersonalInfoFragment) {
                    // commitNow removes the fragment and its view synchronously, so both are gone
                    // before the lock is released and the reply can come back.
                    main.getSupportFragmentManager().beginTransaction().remove(f).commitNow();
                }
            }
        }
        // The reply arrives during this settle; any throwable raised while handling it is
        // collected rather than failing the test directly.
        List<Throwable> crashes = TestSupport.crashesDuring(new Runnable() {
            public void run() {
                TestSupport.settle(500);
            }
        });
        assertEquals(Collections.emptyList(), crashes);
    }

    @Test
    public void profileTabOffersARetryWhenOffline() {
        // Nothing listens on port 1 of the local host, so every request fails.
        System.setProperty("valreria.server", "http://127.0.0.1:1");
        // Passes false because the name cannot load while offline.
        final View tab = profileTab(false);
        TestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return tab.findViewById(R.id.no_net_view).isShown();
            }
        });
        System.setProperty("valreria.server", mServer.getBaseUrl());
        // Tapping the no-network view retries; with the base URL restored, the name loads and the
        // view hides.
        tab.findViewById(R.id.no_net_view).performClick();
        waitText(tab, R.id.name_tv, "张明");
        assertFalse(tab.findViewById(R.id.no_net_view).isShown());
    }

    /** The QR code loads from the server; WeChat gets the card as a web page (no WeChat app: the SDK's intent is all there is). */
    @Test
    public void visitingCardSharesToWeChatAndWeibo() {
        profileTab(true).findViewById(R.id.visitingCard).performClick();
        // follow returns the activity started by the last click.
        Activity card = TestSupport.follow();
        assertTrue(card instanceof VisitingCardActivity);
        View root = card.getWindow().getDecorView();
        waitText(root, R.id.name_tv, "张明");
        final ImageView qrcode = (ImageView) card.findViewById(R.id.qrcode_iv);
        // The QR image comes from the server, so the test waits for a drawable before it shares.
        TestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return qrcode.getDrawable() != null;
            }
        });
        card.findViewById(R.id.share_tv).performClick();
        assertTrue(card.findViewById(R.id.share_lL).isShown());
        // Choosing a target closes the share panel and sends the card.
        card.findViewById(R.id.friend_lL).performClick();
        assertFalse(card.findViewById(R.id.share_lL).isShown());
        Intent wx = waitStarted();
        assertEquals("com.tencent.mm", wx.getComponent().getPackageName());
        assertEquals("http://www.app.example/doctor/1001", wx.getStringExtra("_wxwebpageobject_webpageUrl"));
        assertEquals("张明-科室主任[找明医]", wx.getStringExtra("_wxobject_title"));
        // Scene 0 is the friend share; the circle share below expects scene 1.
        assertEquals(0, wx.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        card.findViewById(R.id.share_tv).performClick();
        card.findViewById(R.id.circle_lL).performClick();
        assertEquals(1, waitStarted().getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));

        card.findViewById(R.id.share_tv).performClick();
        card.findViewById(R.id.weibo_lL).performClick();
        // With no Weibo app available, the Weibo screen finishes at once and a toast says so.
        assertTrue(TestSupport.follow().isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("未安装微博"));
    }

    @Test
    public void contactAssistantShowsAndDialsTheAssistant() {
        profileTab(true).findViewById(R.id.assistant).performClick();
        Activity contact = TestSupport.follow();
        assertTrue(TestSupport.texts(contact).contains("李助理"));
        contact.findViewById(R.id.phone_ll).performClick();
        Intent dial = TestSupport.nextStarted();
        // ACTION_DIAL opens the dialer with the assistant's number and does not place the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800138001", dial.getDataString());
    }

    /** The speciality (type 0) and introduction (type 1) rows edit their own field. */
    @Test
    public void editingSpecialityAndIntroductionReachesTheServerAndRedraws() {
        View tab = profileTab(true);
        int[] rows = {R.id.expert, R.id.introduce};
        String[] fields = {"speciality", "description"};
        for (int i = 0; i < 2; i++) {
            // Pass 0 edits the speciality row and pass 1 the introduction row, each checked
            // against its own server field.
            tab.findViewById(rows[i]).performClick();
            Activity content = TestSupport.follow();
            content.findViewById(R.id.edit_tv).performClick();
            Intent edit = TestSupport.nextStarted();
            // The input screen is built by hand from the captured intent, so that its result can
            // be fed back to the content screen below.
            Activity input = Robolectric.buildActivity(InputInfoActivity.class, edit).setup().get();
            ((EditText) input.findViewById(R.id.content)).setText("新内容" + i);
            input.findViewById(R.id.submit).performClick();
            waitFinishing(input);
            assertEquals("新内容" + i, mServer.state().getAsJsonObject("doctor").get(fields[i]).getAsString());
            // Passes the input screen's result code to the content screen as the result for that
            // intent, which makes it redraw from the new value.
            shadowOf(content).receiveResult(edit, shadowOf(input).getResultCode(), null);
            assertEquals("新内容" + i, text(content.getWindow().getDecorView(), R.id.content_tv));
        }
    }

    /** With no doctor record cached the field screen still opens. */
    @Test
    public void fieldScreenOpensWithNoCachedDoctor() {
        // A precondition: nothing is cached under "doctor_info", so the screen opens with only the
        // title extra to draw from.
        assertNull(DataManager.getInstance().get("doctor_info"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContentToEditActivity.class)
                .putExtra(ContentToEditActivity.EXTRA_TITLE, "擅长");
        Activity content = Robolectric.buildActivity(ContentToEditActivity.class, intent).setup().get();
        assertEquals("擅长", text(content.getWindow().getDecorView(), R.id.title_tv));
    }
}

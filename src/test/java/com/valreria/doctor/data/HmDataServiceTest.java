/*
 * Checks HmDataService observables against the server from TestSupport.server(). errorOf turns an
 * observable's end into its throwable, and each error test hands it to UiUtils.dealError to see
 * the visible reaction: a dialog, a logout to LoginActivity, or the no-network view. cachedFirst
 * blocks on an observable and asserts for every emitted item that the DataManager key is already
 * set, which proves the write comes before emission. setUp gives each test a fresh valid session,
 * a host activity and a hidden noNet view.
 */
package com.valreria.doctor.data;

import android.app.Activity;
import android.view.View;

import com.valreria.doctor.App;
import com.valreria.doctor.TestSupport;
import com.valreria.doctor.common.ShowDialogError;
import com.valreria.doctor.common.TokenFailedError;
import com.valreria.doctor.data.entity.User;
import com.valreria.doctor.data.response.DoctorInfoResponse;
import com.valreria.doctor.main.LoginActivity;
import com.valreria.doctor.service.AccountManager;
import com.valreria.doctor.utils.UiUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import retrofit.RetrofitError;
import rx.Observable;
import rx.functions.Action1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The data-layer rules against the backend replacement: statuses and failures reach onError as
 * the error types UiUtils.dealError tells apart, and the DataManager keys the screens read are
 * written before the item is emitted and really go away with remove().
 */
@RunWith(RobolectricTestRunner.class)
public class HmDataServiceTest {
    /**
     * The host activity dealError acts on; the logout case expects it to finish.
     */
    private Activity activity;
    /**
     * Starts GONE, so only a network failure should make it visible.
     */
    private View noNet;

    @Before
    public void setUp() {
        // invalidSessionLogsOutToLogin replaces this valid session with a token the server never
        // issued.
        session(TestSupport.server().newSession());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        noNet = new View(activity);
        noNet.setVisibility(View.GONE);
    }

    private static void session(String token) {
        User user = new User();
        user.token = token;
        AccountManager.getInstance().login(App.getInstance(), user);
        TestSupport.nextStarted();
    }

    /** What reached onError, or null. */
    private static Throwable errorOf(Observable<?> observable) {
        // materialize ends with a Notification for onError or onCompleted; getThrowable is null on
        // completion, so a successful call yields null.
        return observable.materialize().toBlocking().last().getThrowable();
    }

    @Test
    public void businessErrorIsADialogWithTheServersMessage() {
        // "not-it" is the wrong current password, so the server rejects with its own message,
        // carried in a ShowDialogError.
        Throwable error = errorOf(HmDataService.getInstance().updatePassword("not-it", "newpass1"));
        assertTrue(error instanceof ShowDialogError);
        assertEquals("原密码错误", ((ShowDialogError) error).message);
        UiUtils.dealError(activity, error, noNet);
        // dealError shows that message as an alert dialog and leaves noNet hidden.
        assertEquals("原密码错误", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(View.GONE, noNet.getVisibility());
    }

    @Test
    public void invalidSessionLogsOutToLogin() {
        session("expired");
        Throwable error = errorOf(HmDataService.getInstance().getInfo(true));
        assertTrue(error instanceof TokenFailedError);
        assertEquals("登录已失效，请重新登录", ((TokenFailedError) error).message);
        UiUtils.dealError(activity, error, noNet);
        // dealError signs out, starts LoginActivity and finishes the host.
        assertFalse(AccountManager.getInstance().isLogin());
        assertEquals(LoginActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unreachableServerShowsTheNoNetworkView() {
        // Points the client at loopback port 1, where nothing is expected to listen, so the call
        // fails as a RetrofitError without any HTTP status.
        System.setProperty("valreria.server", "http://127.0.0.1:1");
        Throwable error = errorOf(HmDataService.getInstance().getLocations());
        assertTrue(error instanceof RetrofitError);
        UiUtils.dealError(activity, error, noNet);
        assertEquals(View.VISIBLE, noNet.getVisibility());
        // A network failure shows only the view, never a dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void cachedKeysAreWrittenBeforeTheItemAndRemoveClearsThem() {
        DataManager data = DataManager.getInstance();
        // Clears the cache first, so any key found later was written by these calls.
        data.remove();
        HmDataService service = HmDataService.getInstance();
        cachedFirst(service.getInfo(true), "doctor_info");
        // Some keys embed the argument: "time_table" + type gives "time_tableclinic",
        // "price_range_info-" + type gives "price_range_info-consult".
        cachedFirst(service.getTimeTable("clinic"), "time_tableclinic");
        cachedFirst(service.getPriceRange("consult"), "price_range_info-consult");
        cachedFirst(service.getPeopleNumRange("phonecall"), "people_num_range_info-phonecall");
        cachedFirst(service.getLocations(), "location_list");
        // changeDescription rewrites doctor_info, so the cached doctor carries the new text
        // afterwards.
        cachedFirst(service.changeDescription("new introduction"), "doctor_info");
        assertEquals("new introduction", ((DoctorInfoResponse.Doctor) data.get("doctor_info")).description);

        // As the settings screens do: remove, then reload from the preferences.
        data.remove();
        // initData reloads from the preferences; the nulls show remove cleared the stored copies
        // as well as memory.
        App.getInstance().initData();
        assertNull(data.get("doctor_info"));
        assertNull(data.get("location_list"));
        assertNull(data.get("time_tableclinic"));
    }

    private static void cachedFirst(Observable<?> observable, final String key) {
        observable.toBlocking().forEach(new Action1<Object>() {
            @Override
            public void call(Object item) {
                // The key is the failure message, so a missing write names the key at fault.
                assertNotNull(key, DataManager.getInstance().get(key));
            }
        });
    }
}

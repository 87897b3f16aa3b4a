/*
 * Drives MainActivity's settings tab, its three pages and the slot screens, checking results
 * against the server's state JSON and DataManager's cache. setUp signs in through HmDataService
 * and waits for "doctor_info" in the cache, and open() then shows a page. The tapUntil overloads
 * click and poll either a server service field or today's grid cell. wheel and item set and read
 * WheelViews by id. Network failures are made by pointing the valreria.server system property at a
 * closed loopback port and then restoring server.getBaseUrl(). slotScreen starts the add and edit
 * activities with fixed extras and, for edits, the server's timetable.
 */
package com.valreria.doctor.serviceSetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valreria.doctor.R;
import com.valreria.doctor.TestSupport;
import com.valreria.doctor.data.DataManager;
import com.valreria.doctor.data.HmDataService;
import com.valreria.doctor.data.entity.User;
import com.valreria.doctor.data.response.LoginByMobileResponse;
import com.valreria.doctor.data.response.TimeTableInfoResponse;
import com.valreria.doctor.main.MainActivity;
import com.valreria.doctor.server.FakeServer;
import com.valreria.doctor.service.AccountManager;
import com.valreria.doctor.utils.DateUtils;
import com.valreria.doctor.widget.ScheduleNormalView;
import com.valreria.doctor.widget.wheelChooser.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings tab loads (retrying after a failure) and draws three pages whose
 * switches, prices and slots reach the server through the wheel sheets; slots redraw from the
 * cached "time_table"+service that the schedule calls refresh.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceSettingTest {

    private FakeServer server;
    private Activity main;

    @Before
    public void setUp() {
        server = TestSupport.server();
        signIn();
        // MainActivity is built after signIn, so it starts with a session.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Waiting for "doctor_info" means the doctor data is in the cache before any test
                // opens a page.
                return DataManager.getInstance().get("doctor_info") != null;
            }
        });
    }

    /** Builds the session as LoginActivity does and drops the MainActivity start it asks for. */
    public static void signIn() {
        // The login runs blocking, and its session token and IM credentials go into the User saved
        // below.
        LoginByMobileResponse.Data d = HmDataService.getInstance().loginByMobile("13800138000", "doctor123")
                .toBlocking().first().data;
        User user = new User();
        user.id = d.doctor.id;
        user.name = d.doctor.name;
        user.mobile = "13800138000";
        user.token = d.session_token;
        user.imId = d.doctor.imId;
        user.imPwd = d.doctor.imPwd;
        AccountManager.getInstance().login(RuntimeEnvironment.getApplication(), user);
        // nextStarted consumes the start that login queued, so later nextStarted calls in a test
        // see only their own starts.
        TestSupport.nextStarted();
    }

    /** The grid cell with the index under the view, or null. */
    public static ScheduleNormalView find(View view, int index) {
        // The search is depth-first. A ScheduleNormalView is treated as a leaf, so a cell with the
        // wrong index ends its branch with null.
        if (view instanceof ScheduleNormalView) {
            return ((ScheduleNormalView) view).getIndex() == index ? (ScheduleNormalView) view : null;
        }
        // The loop condition repeats the ViewGroup check, so any other leaf view falls through to
        // null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ScheduleNormalView v = find(((ViewGroup) view).getChildAt(i), index);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /** Taps the view, then waits until the settings pager shows its pages. */
    private ViewPager load(View tap) {
        tap.performClick();
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                ViewPager pager = (ViewPager) main.findViewById(R.id.service_view_pager);
                // The pager counts as loaded once it exists and has page children.
                return pager != null && pager.getChildCount() > 0;
            }
        });
        return (ViewPager) main.findViewById(R.id.service_view_pager);
    }

    /** Opens the settings tab, then the page through its tab. */
    private View open(int tab, Class<?> type) {
        // A later open() in the same test clicks setting again. If the pager already has pages,
        // load's wait passes at once.
        ViewPager pager = load(main.findViewById(R.id.setting));
        main.findViewById(tab).performClick();
        TestSupport.idle(500);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (type.isInstance(pager.getChildAt(i))) {
                return pager.getChildAt(i);
            }
        }
        // The error names the class when no pager child has that type.
        throw new AssertionError(type.getName());
    }

    /** Taps the view, then waits until the server's service holds the JSON value at the key. */
    private void tapUntil(View tap, final String service, final String key, final String value) {
        tap.performClick();
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // JsonElement.toString() keeps JSON form: strings carry quotes, booleans read
                // "false", and numbers read like "50.0".
                return value.equals(service(service).get(key).toString());
            }
        });
    }

    /** Taps the button, then waits until today's cell of the row holds interval+quantity, or is empty (null). */
    private ScheduleNormalView tapUntil(int button, final View page, final int row, final String text) {
        main.findViewById(button).performClick();
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                ScheduleNormalView c = today(page, row);
                // The cell's text is interval followed by quantity: "12:00,18:00" with 20 places
                // gives "12:00,18:0020".
                return text == null ? !c.opened : c.opened && text.equals(c.timetable.interval + c.timetable.quantity);
            }
        });
        // The cell is looked up again rather than kept from the wait.
        return today(page, row);
    }

    private static ScheduleNormalView today(View page, int row) {
        // Cell indexes are row*10 plus today's offset in the week. For example, row 1 with offset
        // 3 is index 13.
        return find(page, row * 10 + DateUtils.getTodayOffsetToFirstDayOfWeek());
    }

    private void wheel(int id, int item) {
        ((WheelView) main.findViewById(id)).setCurrentItem(item);
    }

    private int item(int id) {
        return ((WheelView) main.findViewById(id)).getCurrentItem();
    }

    /** The id of the server's last timetable of the service, checked against the page's cache. */
    private String lastSlot(String service) {
        // The last matching entry in the server's array order is kept, together with a count of
        // all matches.
        JsonObject last = null;
        int count = 0;
        for (JsonElement e : server.state().getAsJsonArray("timetables")) {
            if (service.equals(e.getAsJsonObject().get("service").getAsString())) {
                last = e.getAsJsonObject();
                count++;
            }
        }
        // The page's cache under "time_table"+service must hold as many timetables as the server
        // does. This proves the cache was refreshed after the change.
        assertEquals(count, ((TimeTableInfoResponse) DataManager.getInstance().get("time_table" + service)).data.timetables.size());
        // location and price stay in JSON form, so the result is a quoted id, null for phone
        // slots, and an integer or decimal price.
        return last.get("id").getAsString() + " " + last.get("location") + " " + last.get("price");
    }

    @Test
    public void failedLoadShowsARetryThatReloads() {
        // The settings load is made to fail so that no_net_view appears.
        System.setProperty("valreria.server", "http://127.0.0.1:1");
        main.findViewById(R.id.setting).performClick();
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                View retry = main.findViewById(R.id.no_net_view);
                return retry != null && retry.getVisibility() == View.VISIBLE;
            }
        });
        System.setProperty("valreria.server", server.getBaseUrl());
        // Clicking the retry view reloads the tab with the address restored.
        load(main.findViewById(R.id.no_net_view));
        assertEquals(View.GONE, main.findViewById(R.id.no_net_view).getVisibility());
    }

    /** Leaving while the eight loads are in flight: their late answer finds no view and is dropped. */
    @Test
    public void loadAnsweredAfterTheTabIsGoneIsDropped() {
        ActivityController<MainActivity> leaving = Robolectric.buildActivity(MainActivity.class).setup();
        // Settling first lets startup requests finish, so the count below covers only the tab's
        // loads.
        TestSupport.settle(500);
        // The backend replacement answers only once the tab is gone.
        synchronized (server) {
            final int sent = server.requests().size() + 8;
            leaving.get().findViewById(R.id.setting).performClick();
            TestSupport.waitUntil(new Callable<Boolean>() {
                public Boolean call() {
                    return server.requests().size() >= sent;
                }
            });
            leaving.pause().stop().destroy();
        }
        // Any throwable raised while the late answers are processed is collected and must be
        // absent.
        List<Throwable> crashes = TestSupport.crashesDuring(new Runnable() {
            public void run() {
                TestSupport.settle(1000);
            }
        });
        assertEquals(Collections.emptyList(), crashes);
    }

    @Test
    public void textConsultPriceAndSwitchReachTheServer() {
        View page = open(R.id.tyep_consult_tv, TypeConsultSettingPage.class);
        final TextView money = (TextView) page.findViewById(R.id.consult_money_tv);
        assertEquals("30元 / 次", money.getText().toString());
        // The wheel opens on 30 of [义诊,10,20,30,50,100]; back closes it, 50 is sent and shown.
        page.findViewById(R.id.set_consult_money_ll).performClick();
        // Back only hides the price sheet; the activity must not finish.
        main.onBackPressed();
        assertEquals(View.GONE, main.findViewById(R.id.choose_price_people_num_ll).getVisibility());
        assertFalse(main.isFinishing());
        page.findViewById(R.id.set_consult_money_ll).performClick();
        // The wheel opens on index 3, which is 30. Index 4 is 50.
        assertEquals(3, item(R.id.wheel_view_first));
        wheel(R.id.wheel_view_first, 4);
        main.findViewById(R.id.btn_finish).performClick();
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return money.getText().toString().equals("50元 / 次");
            }
        });
        // The server stores the new price as a decimal, 50.0.
        assertEquals("50.0", service("consult").get("price").toString());
        // The consult switch starts on, so one tap stores "false".
        tapUntil(page.findViewById(R.id.consult_cb), "consult", "on", "false");
    }

    @Test
    public void clinicSlotAddEditDeleteAndSwitch() {
        View page = open(R.id.client_reg_tv, ClientRegisterSettingPage.class);
        // Today's afternoon is free in the seed: add it at 50 yuan, 20 places, the second location.
        today(page, 1).performClick();
        wheel(R.id.wheel_view_type, 2);
        wheel(R.id.wheel_view_num, 3);
        wheel(R.id.wheel_view_location, 1);
        // The returned cell is clicked again to open the sheet for the slot that now exists.
        tapUntil(R.id.btn_order_finish, page, 1, "12:00,18:0020").performClick();
        assertEquals("timetable_1001 \"location_2\" 50.0", lastSlot("clinic"));
        // Modify opens the wheels on the slot's values; a new quantity is sent as an edit.
        main.findViewById(R.id.modify_tv).performClick();
        // Modify opens with the wheels back on the values saved: type 2, number 3, location 1.
        assertEquals("2 3 1", item(R.id.wheel_view_type) + " " + item(R.id.wheel_view_num) + " " + item(R.id.wheel_view_location));
        // Number 0 gives 5 places.
        wheel(R.id.wheel_view_num, 0);
        tapUntil(R.id.btn_order_finish, page, 1, "12:00,18:005").performClick();
        tapUntil(R.id.delete_tv, page, 1, null);
        // After the delete, the last clinic slot is the seeded timetable_4, whose price is stored
        // as the integer 60.
        assertEquals("timetable_4 \"location_2\" 60", lastSlot("clinic"));
        page.findViewById(R.id.set_client_address_ll).performClick();
        // The address row starts LocationActivity.
        assertEquals(LocationActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
        tapUntil(page.findViewById(R.id.consult_cb), "clinic", "on", "false");
    }

    /** Deleting a place takes its slots with it: the grid drawn at the next start has them free. */
    @Test
    public void deletedPlaceTakesItsSlotsOffTheGrid() {
        View page = open(R.id.client_reg_tv, ClientRegisterSettingPage.class);
        today(page, 1).performClick();
        wheel(R.id.wheel_view_type, 2);
        wheel(R.id.wheel_view_num, 3);
        wheel(R.id.wheel_view_location, 1);
        tapUntil(R.id.btn_order_finish, page, 1, "12:00,18:0020");
        // The location is deleted through HmDataService directly, not through the list screen.
        HmDataService.getInstance().deleteLocation("location_2").toBlocking().first();
        // A new MainActivity draws the grid from a fresh load, not from the old page's state.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        page = open(R.id.client_reg_tv, ClientRegisterSettingPage.class);
        assertFalse(today(page, 1).opened);
        today(page, 1).performClick();
        // The freed cell opens the add sheet, shown by btn_order_finish being visible.
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_order_finish).getVisibility());
    }

    /** A switch or price update that fails leaves the cached doctor as saved, so the next tap sends the right values. */
    @Test
    public void failedSwitchAndPriceUpdatesLeaveTheCacheAsSaved() {
        View page = open(R.id.tyep_consult_tv, TypeConsultSettingPage.class);
        // The switch tap and the 50 price change both fail offline. The next tap online must then
        // send "on" false with price still 30.
        offline(page.findViewById(R.id.consult_cb));
        page.findViewById(R.id.set_consult_money_ll).performClick();
        wheel(R.id.wheel_view_first, 4);
        offline(main.findViewById(R.id.btn_finish));
        tapUntil(page.findViewById(R.id.consult_cb), "consult", "on", "false");
        // The successful switch update also carries the price, which is still the saved 30.0 and
        // not the failed 50.
        assertEquals("30.0", service("consult").get("price").toString());
        page = open(R.id.client_reg_tv, ClientRegisterSettingPage.class);
        offline(page.findViewById(R.id.consult_cb));
        tapUntil(page.findViewById(R.id.consult_cb), "clinic", "on", "false");
        page = open(R.id.phone_consult_tv, PhoneConsultSettingPage.class);
        offline(page.findViewById(R.id.phone_cb));
        tapUntil(page.findViewById(R.id.phone_cb), "phonecall", "on", "false");
    }

    /** A doctor without consult or phone entries: the consult rows do nothing, the phone switch turns the service on. */
    @Test
    public void missingServiceEntriesDoNotCrashThePages() {
        server.state().getAsJsonObject("doctor").getAsJsonObject("serviceProvided").remove("consult");
        server.state().getAsJsonObject("doctor").getAsJsonObject("serviceProvided").remove("phonecall");
        // getInfo(true) refreshes the cached doctor, and last() waits for its final emission
        // before the page opens.
        HmDataService.getInstance().getInfo(true).toBlocking().last();
        View page = open(R.id.tyep_consult_tv, TypeConsultSettingPage.class);
        int requests = server.requests().size();
        page.findViewById(R.id.consult_cb).performClick();
        page.findViewById(R.id.set_consult_money_ll).performClick();
        // Neither the consult switch nor the price row may send a request when the entry is
        // missing.
        assertEquals(requests, server.requests().size());
        open(R.id.phone_consult_tv, PhoneConsultSettingPage.class).findViewById(R.id.phone_cb).performClick();
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // service() returns null while the entry is missing, so the check guards that case
                // before reading "on".
                return service("phonecall") != null && service("phonecall").get("on").getAsBoolean();
            }
        });
    }

    /** Taps the view while the server can't be reached, and waits for the failure toast. */
    private void offline(View tap) {
        System.setProperty("valreria.server", "http://127.0.0.1:1");
        // Resetting toasts stops an earlier failure toast from satisfying the wait at once.
        ShadowToast.reset();
        tap.performClick();
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "网络连接失败".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        System.setProperty("valreria.server", server.getBaseUrl());
    }

    @Test
    public void phoneSlotsAndPrices() {
        View page = open(R.id.phone_consult_tv, PhoneConsultSettingPage.class);
        // Tonight is free: an end not after the start is refused, then 19:00-24:00 for 4 people.
        today(page, 2).performClick();
        main.findViewById(R.id.btn_phone_time_finish).performClick();
        assertEquals("时间无效", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        today(page, 2).performClick();
        // Start item 2 is 19:00 and end item 12 is 24:00, which is stored as 23:59. People item 1
        // is 4.
        wheel(R.id.wheel_view_start_time, 2);
        wheel(R.id.wheel_view_end_time, 12);
        wheel(R.id.wheel_view_people_num, 1);
        tapUntil(R.id.btn_phone_time_finish, page, 2, "19:00,23:594").performClick();
        main.findViewById(R.id.modify_tv).performClick();
        // Modify reopens the end wheel on index 12.
        assertEquals(12, item(R.id.wheel_view_end_time));
        // End item 10 gives 23:00.
        wheel(R.id.wheel_view_end_time, 10);
        tapUntil(R.id.btn_phone_time_finish, page, 2, "19:00,23:004").performClick();
        tapUntil(R.id.delete_tv, page, 2, null);
        // Once today's slot is deleted, the last phone slot is the seeded timetable_7, with no
        // location and price 40.
        assertEquals("timetable_7 null 40", lastSlot("phonecall"));

        // The four price wheels open on 20/40/60/80 of [义诊,20,40,60,80,100].
        page.findViewById(R.id.set_phone_reg_money_ll).performClick();
        // The 5-minute wheel opens on index 1 (20) and the 20-minute wheel on index 4 (80).
        assertEquals("1 4", item(R.id.wheel_view_5m) + " " + item(R.id.wheel_view_20m));
        wheel(R.id.wheel_view_5m, 0);
        wheel(R.id.wheel_view_20m, 5);
        tapUntil(main.findViewById(R.id.btn_phone_price_finish), "phonecall", "price_20", "100.0");
        // Index 0 on the 5-minute wheel stores 0.0, while price_10 keeps its 40.0.
        assertEquals("0.0 40.0", service("phonecall").get("price_05") + " " + service("phonecall").get("price_10"));
    }

    /** The add screen sends its weekly switch; the edit screen keeps the slot's place unless one is picked and stops the day. */
    @Test
    public void clinicSlotScreensSendRepeatAndStop() {
        // A null id means slotScreen passes no timetable, as an add screen expects.
        Activity add = slotScreen(AddClientRegScheduleActivity.class, null);
        add.findViewById(R.id.location_ll).performClick();
        // The location picker started by location_ll is answered with location_1 as its result.
        shadowOf(add).receiveResult(TestSupport.nextStarted(), Activity.RESULT_OK,
                new Intent().putExtra(LocationActivity.EXTRA_LOCATION, "location_1"));
        // Clicking the weekly checkbox changes it from its default, so the server receives repeat
        // false.
        add.findViewById(R.id.week_checkbox).performClick();
        tapToClose(add, R.id.commit_tv);
        String id = lastSlot("clinic").split(" ")[0];
        assertEquals("false \"location_1\"", slot(id).get("repeat") + " " + slot(id).get("location"));
        // Committing the edit with no place picked keeps location_1.
        tapToClose(slotScreen(EditClientRegScheduleActivity.class, id), R.id.commit_tv);
        assertEquals("\"location_1\"", slot(id).get("location").toString());
        // Stopping the day stores action "off".
        tapToClose(slotScreen(EditClientRegScheduleActivity.class, id), R.id.stop_ll);
        assertEquals("\"off\"", slot(id).get("action").toString());
    }

    /** The phone screens send the weekly switch and the new times, and stop the day or every week. */
    @Test
    public void phoneSlotScreensSendRepeatTimesAndStops() {
        Activity add = slotScreen(AddPhoneConsultScheduleActivity.class, null);
        // Start item 2 and end item 6 are chosen through the sheet.
        add.findViewById(R.id.start_time_ll).performClick();
        ((WheelView) add.findViewById(R.id.wheel_view_first)).setCurrentItem(2);
        add.findViewById(R.id.btn_finish).performClick();
        add.findViewById(R.id.end_time_ll).performClick();
        ((WheelView) add.findViewById(R.id.wheel_view_first)).setCurrentItem(6);
        add.findViewById(R.id.btn_finish).performClick();
        tapToClose(add, R.id.commit_tv);
        String id = lastSlot("phonecall").split(" ")[0];
        // The weekly switch is never touched here, and repeat arrives as true.
        assertEquals("true", slot(id).get("repeat").toString());
        Activity edit = slotScreen(EditPhoneConsultScheduleActivity.class, id);
        edit.findViewById(R.id.end_time_ll).performClick();
        ((WheelView) edit.findViewById(R.id.wheel_view_first)).setCurrentItem(8);
        edit.findViewById(R.id.btn_finish).performClick();
        tapToClose(edit, R.id.commit_tv);
        assertEquals("\"19:00,22:00\"", slot(id).get("interval").toString());
        tapToClose(slotScreen(EditPhoneConsultScheduleActivity.class, id), R.id.stop_ll);
        // Stopping only the day leaves repeat true; stop_repeat_ll below sets it to false.
        assertEquals("\"off\" true", slot(id).get("action") + " " + slot(id).get("repeat"));
        tapToClose(slotScreen(EditPhoneConsultScheduleActivity.class, id), R.id.stop_repeat_ll);
        assertEquals("false", slot(id).get("repeat").toString());
    }

    /** Starts the slot screen on a Monday night (clinic: morning); an edit screen gets the server's slot. */
    private Activity slotScreen(Class<? extends Activity> type, String id) {
        TimeTableInfoResponse.Timetable timetable = null;
        for (TimeTableInfoResponse.Timetable t : HmDataService.getInstance().getTimeTable(null).toBlocking().first().data.timetables) {
            // The loop keeps the last timetable whose id matches. With a null id nothing matches,
            // so timetable stays null.
            timetable = t.id.equals(id) ? t : timetable;
        }
        // 2030-01-07 is a Monday, matching weekday "1", and the interval "00:00,12:00" is the
        // morning. The phone screens read the day string instead.
        Intent intent = new Intent(main, type)
                .putExtra(AddClientRegScheduleActivity.EXTRA_DATE, "2030-01-07")
                .putExtra(AddClientRegScheduleActivity.EXTRA_SHOW_DATE, "01-07")
                .putExtra(AddClientRegScheduleActivity.EXTRA_INTERVAL, "00:00,12:00")
                .putExtra(AddClientRegScheduleActivity.EXTRA_WEEKDAY, "1")
                .putExtra(AddPhoneConsultScheduleActivity.EXTRA_DAY_STRING, "晚上")
                .putExtra(EditClientRegScheduleActivity.EXTRA_TIMETABLE, (Parcelable) timetable);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps the view, then waits until its screen closes. */
    private static void tapToClose(final Activity screen, int id) {
        screen.findViewById(id).performClick();
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return screen.isFinishing();
            }
        });
    }

    /** The server's stored timetable with the id. */
    private JsonObject slot(String id) {
        for (JsonElement e : server.state().getAsJsonArray("timetables")) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        // A missing id fails the test with that id as the message.
        throw new AssertionError(id);
    }

    private JsonObject service(String name) {
        return server.state().getAsJsonObject("doctor").getAsJsonObject("serviceProvided").getAsJsonObject(name);
    }
}

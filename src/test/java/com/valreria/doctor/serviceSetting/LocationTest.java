/*
 * Exercises LocationActivity's list and the editor it opens, checking results against the
 * locations array in the server's state JSON. row() is the sync point: it waits until the ListView
 * holds an adapter different from the one stored in shown, with the expected count. It then lays
 * the list out at 1080 by 2000, so rows have coordinates that touch() can hit with synthetic
 * MotionEvents. Since shown changes only there, each reload needs a row() call before rows are
 * touched again. pick() drives the wheel sheet by tapping a wheel row relative to its centre, and
 * complete() waits for the editor to finish.
 */
package com.valreria.doctor.serviceSetting;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valreria.doctor.R;
import com.valreria.doctor.TestSupport;
import com.valreria.doctor.data.response.LocationsResponse;
import com.valreria.doctor.server.FakeServer;
import com.valreria.doctor.widget.wheelChooser.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/**
 * The locations list deletes swiped rows (asking before the last one) and opens its editor,
 * which adds and edits locations through the hospital and branch wheels.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {

    private FakeServer server;
    private ActivityController<LocationActivity> list;
    /**
     * This is the adapter last returned through row(). A later row() call waits for a different
     * instance, so it blocks until the list has reloaded.
     */
    private Object shown;

    @Before
    public void setUp() {
        server = TestSupport.server();
        // The session is created before the list opens, so its first load is made as the signed-in
        // doctor.
        ServiceSettingTest.signIn();
        list = Robolectric.buildActivity(LocationActivity.class).setup();
    }

    private String location(int index) {
        JsonObject l = server.state().getAsJsonArray("locations").get(index).getAsJsonObject();
        return l.get("id").getAsString() + " " + l.get("branch").getAsString() + " " + l.get("address").getAsString()
                + " " + l.get("info").getAsString();
    }

    /** The row at the position once a new list (the app builds one per load) holds count rows. */
    private View row(final int count, int position) {
        final ListView view = (ListView) list.get().findViewById(R.id.listview);
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The comparison is by identity, so a reload that builds a new adapter with the
                // same count still counts as new.
                return view.getAdapter() != shown && view.getAdapter().getCount() == count;
            }
        });
        shown = view.getAdapter();
        // Width is an exact 1080 and height uses spec 0 (UNSPECIFIED). The layout at 2000 tall
        // then gives the children real positions.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        view.layout(0, 0, 1080, 2000);
        return view.getChildAt(position);
    }

    /** A finger from (x0, y) to (x1, y) on the view; a tap when x0 == x1. */
    private static void touch(View view, float x0, float x1, float y) {
        // All events share down time t, and the moves come 20 ms apart. For x0=1000 and x1=200,
        // the moves land at 800, 600, 400 and 200 before the up event at 200.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y, 0));
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 4, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x1, y, 0));
        // Idling lets the list handle the gesture and any resulting clicks or animations.
        TestSupport.idle(1000);
    }

    /** Swipes the row open when asked, then taps it at x (the delete button sits at 1000-1080). */
    private void tapRow(View row, boolean swipe, float x) {
        View view = list.get().findViewById(R.id.listview);
        if (swipe) {
            // A leftward drag from 1000 to 200, 20 px below the row's top, opens the row's delete
            // button.
            touch(view, 1000, 200, row.getTop() + 20);
        }
        touch(view, x, x, row.getTop() + 20);
    }

    /** The editor the list opened, once its hospitals have loaded. */
    private static Activity editor() {
        // The editor counts as ready only when all_content_view turns visible.
        final Activity editor = TestSupport.follow();
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return editor.findViewById(R.id.all_content_view).getVisibility() == View.VISIBLE;
            }
        });
        return editor;
    }

    /** Opens the wheel through the row, taps its item (at most two rows from the centre), confirms. */
    private static void pick(Activity editor, int rowId, int item) {
        editor.findViewById(rowId).performClick();
        TestSupport.idle(100);
        WheelView wheel = (WheelView) editor.findViewById(R.id.wheel_view_first);
        // The y position assumes five visible wheel rows. With current item 0 and item 1, the tap
        // lands at 0.5 + 1/5 = 0.7 of the height, one row below centre.
        touch(wheel, 100, 100, wheel.getHeight() * (0.5f + (item - wheel.getCurrentItem()) / 5f));
        // This confirms the tap moved the selection before the sheet is confirmed.
        assertEquals(item, wheel.getCurrentItem());
        editor.findViewById(R.id.btn_finish).performClick();
    }

    private static void complete(final Activity editor) {
        editor.findViewById(R.id.complete_tv).performClick();
        // The editor finishes only after a successful save, so this wait also covers the server
        // round trip.
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return editor.isFinishing();
            }
        });
    }

    @Test
    public void addThenEditThroughTheWheels() {
        // Waiting for the initial two rows also records their adapter in shown.
        row(2, 0);
        list.get().findViewById(R.id.addGroup).performClick();
        Activity editor = editor();
        int requests = server.requests().size();
        editor.findViewById(R.id.complete_tv).performClick();
        assertEquals("请选择医院", ShadowToast.getTextOfLatestToast());
        pick(editor, R.id.hospital_select_lL, 1);
        editor.findViewById(R.id.complete_tv).performClick();
        assertEquals("请选择院区", ShadowToast.getTextOfLatestToast());
        assertEquals(requests, server.requests().size());
        pick(editor, R.id.area_select_lL, 1);
        ((EditText) editor.findViewById(R.id.tips_et)).setText("3号楼");
        complete(editor);
        // The new location is appended at index 2 with the server-assigned id location_1001.
        assertEquals("location_1001 西院 示例市西城路66号 3号楼", location(2));

        // Back on the list the new row shows; a tap (even over the hidden delete) edits it.
        list.pause().resume();
        View added = row(3, 2);
        assertEquals("示例中心医院(西院)3号楼", ((TextView) added.findViewById(R.id.name)).getText().toString());
        // The tap lands at x 1040 where the delete button would sit, with no swipe first, and must
        // still open the editor.
        tapRow(added, false, 1040);
        editor = editor();
        assertEquals("修改出诊地址", ((TextView) editor.findViewById(R.id.title_tv)).getText().toString());
        assertEquals("西院", ((TextView) editor.findViewById(R.id.select_area_title)).getText().toString());
        // Branch item 0 replaces both the branch and the address.
        pick(editor, R.id.area_select_lL, 0);
        complete(editor);
        assertEquals("location_1001 东院 示例市解放路8号 3号楼", location(2));
    }

    /** Two hospitals share a name: the area wheel offers the picked one's own branches. */
    @Test
    public void sameNamedHospitalsKeepTheirOwnBranches() {
        // This hospital's third branch is 西院, so a result taken from its list would differ from
        // the expected 南院.
        server.state().getAsJsonArray("hospitals").add(new JsonParser().parse("{id: 'hospital_3', name: '示例第一人民医院',"
                + " address: '示例市北路1号', branches: [{name: '北院', address: 'a'}, {name: '东院', address: 'b'}, {name: '西院', address: 'c'}]}"));
        row(2, 0);
        list.get().findViewById(R.id.addGroup).performClick();
        Activity editor = editor();
        pick(editor, R.id.hospital_select_lL, 0);
        editor.findViewById(R.id.area_select_lL).performClick();
        ((WheelView) editor.findViewById(R.id.wheel_view_first)).setCurrentItem(2);
        editor.findViewById(R.id.btn_finish).performClick();
        complete(editor);
        assertEquals("location_1001 南院 示例市南湖路20号 ", location(2));
    }

    @Test
    public void swipedDeleteRemovesTheRowAndAsksBeforeTheLast() {
        // The first swipe-delete of two rows goes through without a dialog. row(1, 0) then waits
        // for the one-row reload before the second swipe.
        tapRow(row(2, 0), true, 1040);
        tapRow(row(1, 0), true, 1040);
        // While the dialog is still open, location_2 is still on the server; only location_1 has
        // been deleted.
        assertEquals("location_2", location(0).split(" ")[0]);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming deletes the last row; the list then reloads empty and shows listview_null.
        row(0, 0);
        assertEquals(0, server.state().getAsJsonArray("locations").size());
        assertEquals(View.VISIBLE, list.get().findViewById(R.id.listview_null).getVisibility());
    }

    /** A delete that fails puts the row back, so the last row still opens its own place. */
    @Test
    public void failedDeleteKeepsTheRow() {
        View first = row(2, 0);
        System.setProperty("valreria.server", "http://127.0.0.1:1");
        tapRow(first, true, 1040);
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "网络连接失败".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        System.setProperty("valreria.server", server.getBaseUrl());
        ((ListView) list.get().findViewById(R.id.listview)).performItemClick(null, 1, 1);
        assertEquals("location_2", ((LocationsResponse.Location) TestSupport.nextStarted().getParcelableExtra("LOCATION_DATA")).id);
    }
}

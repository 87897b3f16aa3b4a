package com.valreria.doctor.patients;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.valreria.doctor.R;
import com.valreria.doctor.TestSupport;
import com.valreria.doctor.data.entity.PatientGroup;
import com.valreria.doctor.server.FakeServer;
import com.valreria.doctor.service.PatientListManager;
import com.valreria.doctor.widget.swipelayout.SwipeLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Groups are added, renamed (tap a row) and deleted (swipe, then 删除); a deleted group's
 * patients go to the default group (server, memory, DB), which can be neither swiped nor renamed.
 */
@RunWith(RobolectricTestRunner.class)
public class EditGroupTest {
    private Activity edit;
    private ListView list;

    @Before
    public void setUp() {
        TestSupport.server();
        PatientListTest.openPatientsTab().findViewById(R.id.edit).performClick();
        edit = TestSupport.follow();
        list = (ListView) edit.findViewById(R.id.listview);
    }

    @Test
    public void addRenameAndDeleteAGroupAndARefusedRename() {
        edit.findViewById(R.id.addGroup).performClick();
        confirm("随访");
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getCount() == 4 && list.getChildCount() == 4;
            }
        });
        final String id = serverTag("随访").get("id").getAsString();

        // A tap anywhere on a closed row renames its group.
        gesture(3, 0);
        assertEquals("随访", ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.name)).getText().toString());
        confirm("术后随访");
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return serverTag("术后随访") != null && TestSupport.texts(edit).contains("术后随访");
            }
        });

        // The new group is empty, so it goes without a confirmation.
        row(3).findViewById(R.id.delIcon).performClick();
        TestSupport.idle(1000);
        row(3).findViewById(R.id.del).performClick();
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getCount() == 3 && serverTag("术后随访") == null;
            }
        });
        assertNull(PatientGroup.getPatientGroup(id));

        // Another device has deleted 糖尿病 meanwhile: renaming it shows the server's reason.
        FakeServer.start().state().getAsJsonArray("tags").remove(serverTag("糖尿病"));
        gesture(2, 0);
        confirm("慢病");
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "记录不存在：tag_2".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void deletingAGroupMovesItsPatientsToTheDefaultGroup() throws Exception {
        // The default group: no delete icon, a swipe does not open it, a tap does not rename it.
        assertEquals(View.INVISIBLE, row(0).findViewById(R.id.delIcon).getVisibility());
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        gesture(0, -0.6f);
        gesture(0, 0);
        assertFalse(((SwipeLayout) row(0).findViewById(R.id.swipe)).isOpen());
        assertEquals(before, ShadowAlertDialog.getLatestAlertDialog());

        gesture(1, -0.6f);
        assertTrue(((SwipeLayout) row(1).findViewById(R.id.swipe)).isOpen());
        row(1).findViewById(R.id.del).performClick();
        confirm(null);
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return serverTag("高血压") == null && list.getCount() == 2;
            }
        });
        assertEquals("[\"patient_5\",\"patient_6\",\"patient_1\",\"patient_2\"]", serverTag("未分组").get("members").toString());
        assertEquals(4, PatientListManager.getInstance().getGroup("tag_default").patients.size());
        assertEquals(4, PatientGroup.getPatientGroup("tag_default").loadAllPatient().size());
    }

    private View row(int position) {
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** A finger on the row, moved sideways by dx times the row width (0: a tap), then lifted. */
    private void gesture(int position, float dx) {
        View row = row(position);
        float x = row.getWidth() * 0.8f;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + i * dx * row.getWidth() / 10, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x + dx * row.getWidth(), y, 0));
        TestSupport.idle(1000);
    }

    /** Types the name (if any) into the shown dialog and taps its OK button. */
    private static void confirm(String name) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (name != null) {
            ((EditText) dialog.findViewById(R.id.name)).setText(name);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static JsonObject serverTag(String name) {
        return PatientListTest.find("tags", "name", name);
    }
}

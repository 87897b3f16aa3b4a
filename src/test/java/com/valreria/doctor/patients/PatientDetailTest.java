/*
 * Exercises PatientDetailActivity and MoveGroupActivity against the fake backend after signing in
 * through the patients tab. open() builds the detail with the extras the patient list passes and
 * treats loading as done once no dialog is showing. Outcomes are checked both on screen and in the
 * server's JSON state via PatientListTest.find. Pausing then resuming the controller checks that
 * the detail shows what another screen changed. The last test holds the server lock until the move
 * request is logged, then points the app at an address where no server listens, so the reload
 * after the move fails.
 */
package com.valreria.doctor.patients;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.valreria.doctor.R;
import com.valreria.doctor.TestSupport;
import com.valreria.doctor.server.FakeServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A patient's detail shows info, group and note and dials after confirmation; a patient
 * not stored yet is fetched; the patient moves to another group, also when the groups cannot be
 * reloaded after the move; the note is saved, capped at 500 characters.
 */
@RunWith(RobolectricTestRunner.class)
public class PatientDetailTest {
    /**
     * The tests edit this server's JSON state and read its request log.
     */
    private FakeServer server;
    /**
     * This holds the detail opened last, so a test can pause and resume it after another screen
     * has made changes.
     */
    private ActivityController<PatientDetailActivity> controller;

    @Before
    public void setUp() {
        server = TestSupport.server();
        // Signing in and loading the groups first puts the seeded patients in storage before any
        // detail opens.
        PatientListTest.openPatientsTab();
    }

    /** Opens the detail with the extras the patient list passes and waits for its data. */
    private Activity open(String patientId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PatientDetailActivity.class)
                .putExtra("patientId", patientId).putExtra("isFromChatActivity", false);
        controller = Robolectric.buildActivity(PatientDetailActivity.class, intent).setup();
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Loading counts as finished when no dialog is showing, including when no dialog
                // was ever shown.
                return ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        return controller.get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void waitFinished(final Activity activity) {
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // This becomes true once the screen has called finish(), which is how the note and
                // move screens end.
                return activity.isFinishing();
            }
        });
    }

    @Test
    public void detailDialsAfterConfirmationAndSavesANoteOfAtMost500Characters() {
        Activity detail = open("patient_1");
        assertEquals("王小明 男", text(detail, R.id.info));
        assertEquals("高血压", text(detail, R.id.group));
        assertEquals("高血压三年", text(detail, R.id.comments));

        detail.findViewById(R.id.telephone).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Dialling needs confirmation first, and the dial intent is only started after the
        // positive button.
        assertEquals("确定拨打王小明的电话？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle(100);
        Intent dial = TestSupport.nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000001", dial.getDataString());

        detail.findViewById(R.id.comments).performClick();
        Activity note = TestSupport.follow();
        EditText content = (EditText) note.findViewById(R.id.content);
        assertEquals("高血压三年", content.getText().toString());
        // Submit starts disabled while the note is unchanged.
        assertFalse(note.findViewById(R.id.submit).isEnabled());
        // new char[600] is all '\0', and replacing each gives 600 copies of one character. The
        // field keeps only 500 of them.
        content.setText(new String(new char[600]).replace('\0', '字'));
        assertEquals(500, content.length());
        // The counter shows the current length after the cap.
        assertEquals("(500", text(note, R.id.wordCount));
        content.setText("按时服药");
        note.findViewById(R.id.submit).performClick();
        waitFinished(note);
        // The saved note is checked in the server's state, not only on screen.
        assertEquals("按时服药", PatientListTest.find("patients", "id", "patient_1").get("comment").getAsString());
        // Pausing and resuming makes the detail show the note saved by the other screen.
        controller.pause().resume();
        assertEquals("按时服药", text(detail, R.id.comments));
    }

    @Test
    public void aPatientNotStoredIsFetchedAndAnUnknownOneOffersNothing() {
        // patient_7 is added only on the server and in the default group's members, so the detail
        // must fetch it rather than read it from storage.
        server.state().getAsJsonArray("patients").add(new JsonParser().parse(
                "{id:'patient_7',name:'孙丽',gender:'female',age:41,mobile:'13900000007',comment:''}"));
        PatientListTest.find("tags", "id", "tag_default").getAsJsonArray("members").add(new JsonPrimitive("patient_7"));
        Activity detail = open("patient_7");
        assertEquals("孙丽 女", text(detail, R.id.info));
        assertEquals("未分组", text(detail, R.id.group));

        // For an unknown id the info stays empty, and neither the note tap nor the group tap
        // starts an activity.
        detail = open("patient_x");
        assertEquals("", text(detail, R.id.info));
        detail.findViewById(R.id.comments).performClick();
        TestSupport.idle(100);
        detail.findViewById(R.id.changeGroup).performClick();
        assertNull(TestSupport.nextStarted());
    }

    @Test
    public void movingThePatientToAnotherGroup() {
        Activity detail = open("patient_5");
        detail.findViewById(R.id.changeGroup).performClick();
        Activity move = TestSupport.follow();
        ListView list = (ListView) move.findViewById(R.id.listview);
        // The move screen lists all three groups.
        assertEquals(3, list.getCount());

        // A tap on the current group is not a move.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals("请选择分组", ShadowToast.getTextOfLatestToast());
        // Position 1 is tag_1; a real move ends the screen with a success toast.
        list.performItemClick(list.getChildAt(1), 1, 1);
        waitFinished(move);
        assertEquals("移动成功", ShadowToast.getTextOfLatestToast());
        assertTrue(PatientListTest.find("tags", "id", "tag_1").getAsJsonArray("members").contains(new JsonPrimitive("patient_5")));
        assertFalse(PatientListTest.find("tags", "id", "tag_default").getAsJsonArray("members").contains(new JsonPrimitive("patient_5")));
        // Resuming the detail shows the patient's new group.
        controller.pause().resume();
        assertEquals("高血压", text(detail, R.id.group));
    }

    @Test
    public void aMoveWhoseGroupReloadFailsStillEndsForAPatientNotStored() {
        server.state().getAsJsonArray("patients").add(new JsonParser().parse(
                "{id:'patient_7',name:'孙丽',gender:'female',age:41,mobile:'13900000007',comment:''}"));
        PatientListTest.find("tags", "id", "tag_default").getAsJsonArray("members").add(new JsonPrimitive("patient_7"));
        // The move screen is opened directly for a patient that is on the server only, starting
        // from the default group.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoveGroupActivity.class)
                .putExtra("patientId", "patient_7").putExtra("groupId", "tag_default");
        Activity move = Robolectric.buildActivity(MoveGroupActivity.class, intent).setup().get();
        ListView list = (ListView) move.findViewById(R.id.listview);
        // The move reaches the server; the reload of both groups after it finds no server.
        synchronized (server) {
            list.performItemClick(list.getChildAt(1), 1, 1);
            TestSupport.waitUntil(new Callable<Boolean>() {
                public Boolean call() {
                    // The logged request shows that the move itself reached the server.
                    return server.requests().contains("POST /tag/transfer");
                }
            });
            // Requests made after this go to an address where no server listens, so the group
            // reload fails.
            System.setProperty("valreria.server", "http://127.0.0.1:1");
        }
        // The screen still finishes and reports success even though the reload failed.
        waitFinished(move);
        assertEquals("移动成功", ShadowToast.getTextOfLatestToast());
        assertTrue(PatientListTest.find("tags", "id", "tag_1").getAsJsonArray("members").contains(new JsonPrimitive("patient_7")));
    }
}

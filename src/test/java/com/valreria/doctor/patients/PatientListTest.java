/*
 * Covers the patients tab. Its helpers sign in the seeded doctor, open the tab, wait for the group
 * query, and look up entries in the fake server's JSON state; other test classes reuse them. Tests
 * check the rendered group tree, the counts and groups stored for the next start, a search that
 * lists a patient from two groups once, and that destroying MainActivity while the group request
 * is pending throws nothing.
 */
package com.valreria.doctor.patients;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valreria.doctor.R;
import com.valreria.doctor.TestSupport;
import com.valreria.doctor.data.HmDataService;
import com.valreria.doctor.data.entity.PatientGroup;
import com.valreria.doctor.data.entity.User;
import com.valreria.doctor.data.response.LoginByMobileResponse;
import com.valreria.doctor.database.UserData;
import com.valreria.doctor.main.MainActivity;
import com.valreria.doctor.server.FakeServer;
import com.valreria.doctor.service.AccountManager;
import com.valreria.doctor.service.PatientListManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The patients tab shows the server's groups, patients and counts and keeps them in the
 * database; a name typed in the search box lists the matching stored patients; a tapped patient
 * opens the detail; closing the screen before the groups arrive is safe.
 */
@RunWith(RobolectricTestRunner.class)
public class PatientListTest {

    /** Signs the seeded doctor in as LoginActivity does and opens the patients tab. */
    static Activity openPatientsTab() {
        // The blocking login call returns the session whose token and IM account are copied into
        // the user below.
        LoginByMobileResponse r = HmDataService.getInstance().loginByMobile("13800138000", "doctor123").toBlocking().first();
        User user = new User();
        user.id = r.data.doctor.id;
        user.token = r.data.session_token;
        user.imId = r.data.doctor.imId;
        user.imPwd = r.data.doctor.imPwd;
        AccountManager.getInstance().login(RuntimeEnvironment.getApplication(), user);
        // follow() yields the activity that login started.
        Activity main = TestSupport.follow();
        // The tap switches MainActivity to the patients tab before the wait below.
        main.findViewById(R.id.mainpage).performClick();
        waitLoaded(main);
        return main;
    }

    /** Waits until the tab's view exists and its group query has succeeded. */
    static void waitLoaded(final Activity main) {
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The view alone is not enough: isNeedUpdate() turns false only once the group
                // query has succeeded.
                return main.findViewById(R.id.tree_view) != null && !PatientListManager.getInstance().isNeedUpdate();
            }
        });
    }

    /** The server's entry of the list whose field has the value, or null. */
    static JsonObject find(String list, String field, String value) {
        // This is a linear scan of a top-level array in the server state, and the first match is
        // returned. Every entry must carry the field, since get(field) is dereferenced directly.
        for (JsonElement e : FakeServer.start().state().getAsJsonArray(list)) {
            if (value.equals(e.getAsJsonObject().get(field).getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void tabShowsAndStoresGroupsAndCountsAndOpensADetail() throws Exception {
        // The fake server is set up before sign-in, so the login call reaches it.
        TestSupport.server();
        Activity main = openPatientsTab();
        ExpandableListView tree = (ExpandableListView) main.findViewById(R.id.tree_view);
        // Group 1 is expanded so that its patients are rendered and appear in the collected texts.
        tree.expandGroup(1);
        TestSupport.idle(100);
        String texts = TestSupport.texts(main).toString();
        assertTrue(texts, texts.contains("患者 6, 关注 3, 未分组, 2, 高血压, 2, 王小明, 高血压三年, 李红, 糖尿病, 3"));
        // What the next start shows before its query.
        assertEquals(Integer.valueOf(6), UserData.getData("patient.count", Integer.class));
        // These counts and the stored groups are read from the database rather than the screen.
        assertEquals(Integer.valueOf(3), UserData.getData("fans.count", Integer.class));
        assertEquals(3, PatientGroup.getAll().size());
        assertEquals(3, PatientGroup.getPatientGroup("tag_2").loadAllPatient().size());

        // Child 1 of group 1 is converted to a flat list position, then offset by the first
        // visible position to find its row view.
        int flat = tree.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 1));
        tree.performItemClick(tree.getChildAt(flat - tree.getFirstVisiblePosition()), flat, 0);
        Intent detail = TestSupport.nextStarted();
        assertEquals(PatientDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("patient_2", detail.getStringExtra("patientId"));
    }

    @Test
    public void searchListsMatchingPatientsOnceAndOpensADetail() {
        TestSupport.server();
        // The grandparent of the tree is the tab's root, which holds the search box and the
        // results list.
        View tab = (View) openPatientsTab().findViewById(R.id.tree_view).getParent().getParent();
        EditText search = (EditText) tab.findViewById(R.id.searchtext);
        ListView results = (ListView) tab.findViewById(R.id.search_list);
        // 王小明 is in two groups.
        search.setText("王");
        // The idle gives the search time to run after the text change.
        TestSupport.idle(100);
        assertEquals(View.GONE, tab.findViewById(R.id.swipeRefreshLayout).getVisibility());
        // 王小明 belongs to two groups but appears once.
        assertEquals(1, results.getCount());
        View row = results.getChildAt(0);
        assertEquals("王小明", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("高血压三年", ((TextView) row.findViewById(R.id.state)).getText().toString());
        results.performItemClick(row, 0, 0);
        assertEquals("patient_1", TestSupport.nextStarted().getStringExtra("patientId"));

        // Clearing the box hides the results and shows the tree again.
        search.setText("");
        assertEquals(View.GONE, results.getVisibility());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.swipeRefreshLayout).getVisibility());
    }

    @Test
    public void closingTheScreenBeforeTheGroupsArriveIsSafe() {
        final FakeServer server = TestSupport.server();
        openPatientsTab();
        // This is the baseline count of group requests, taken after the first sign-in has loaded
        // its groups.
        final int asked = Collections.frequency(server.requests(), "POST /tag/bulk_info");
        List<Throwable> crashes = TestSupport.crashesDuring(new Runnable() {
            public void run() {
                // The MainActivity built from this intent must send a new group request, which the
                // wait below observes.
                Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("page", 1);
                ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
                // The activity is destroyed right after setup, before its groups can arrive.
                main.pause().stop().destroy();
                TestSupport.waitUntil(new Callable<Boolean>() {
                    public Boolean call() {
                        // This waits until the new group request reaches the server, so the reply
                        // comes after the activity is destroyed.
                        return Collections.frequency(server.requests(), "POST /tag/bulk_info") > asked;
                    }
                });
                // The settle gives the late reply time to be handled.
                TestSupport.settle(300);
            }
        });
        assertEquals(Collections.emptyList(), crashes);
    }
}

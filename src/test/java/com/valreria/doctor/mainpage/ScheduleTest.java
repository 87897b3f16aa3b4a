package com.valreria.doctor.mainpage;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.valreria.doctor.R;
import com.valreria.doctor.TestSupport;
import com.valreria.doctor.data.entity.Order;
import com.valreria.doctor.data.response.TimeTableInfoResponse;
import com.valreria.doctor.serviceSetting.ServiceSettingTest;
import com.valreria.doctor.utils.DateUtils;
import com.valreria.doctor.utils.ScheduleUtils;
import com.valreria.doctor.widget.ScheduleNormalView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The clinic and phone-consult schedules show the booked slots of the 3-week grid and each
 * week's orders; tapping a slot lists its orders and a row opens the order detail; entries of days
 * before this week are filed in last week's slots.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {

    @Before
    public void setUp() {
        TestSupport.server();
        ServiceSettingTest.signIn();
    }

    /** Opens the schedule as MainPageFragment does: no extra for clinic, SCHEDULE_TYPE 1 for phone. */
    private static Activity open(boolean phone) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScheduleActivity.class);
        if (phone) {
            intent.putExtra("SCHEDULE_TYPE", 1);
        }
        return Robolectric.buildActivity(ScheduleActivity.class, intent).setup().get();
    }

    /** Waits until the order list shows the names, comma-joined in order, and returns the list. */
    private static ListView shows(Activity activity, final String names) {
        final ListView list = (ListView) activity.findViewById(R.id.schedule_lv);
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                StringBuilder shown = new StringBuilder();
                ListAdapter adapter = list.getAdapter();
                for (int i = 0; i < adapter.getCount(); i++) {
                    shown.append(i > 0 ? "," : "").append(((Order) adapter.getItem(i)).name);
                }
                return shown.toString().equals(names);
            }
        });
        return list;
    }

    /** Pages to the day that many days ahead, taps its booked slot of the row, then the one order. */
    private static void tapSlotThenRow(final Activity activity, int days, int row, String cellText, String name, String id) {
        int day = DateUtils.getTodayOffsetToFirstDayOfWeek() + days;
        for (int i = 0; i < day / 7; i++) {
            activity.findViewById(R.id.next_iv).performClick();
            TestSupport.idle(400);
        }
        final int index = day / 7 * 100 + row * 10 + day % 7;
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                ScheduleNormalView cell = ServiceSettingTest.find(activity.findViewById(R.id.schedule_view_pager), index);
                return cell != null && cell.opened;
            }
        });
        ScheduleNormalView cell = ServiceSettingTest.find(activity.findViewById(R.id.schedule_view_pager), index);
        assertEquals(cellText, cell.descTv.getText().toString());
        cell.performClick();
        ListView list = shows(activity, name);
        TestSupport.idle(100);
        assertTrue(TestSupport.texts(activity).containsAll(Arrays.asList(name, "待\n就\n诊")));
        list.performItemClick(null, 0, 0);
        Intent detail = TestSupport.nextStarted();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(id, detail.getStringExtra("extra_id"));
    }

    @Test
    public void slotListsItsOrdersAndOpensTheDetail() {
        // Clinic: timetable_1 two days ahead, morning, booked by order_6.
        tapSlotThenRow(open(false), 2, 0, "1人\n挂号", "王小明", "order_6");
        // Phone consult: timetable_5 tomorrow 09:00-11:00, booked by order_11.
        tapSlotThenRow(open(true), 1, 0, "1人\n问诊", "李红", "order_11");
    }

    @Test
    public void weekListFollowsTheArrows() {
        Activity activity = open(false);
        shows(activity, clinicWeek(0));
        activity.findViewById(R.id.next_iv).performClick();
        TestSupport.idle(400);
        shows(activity, clinicWeek(1));
    }

    @Test
    public void daysBeforeThisWeekAreFiledInLastWeeksSlots() {
        // The grid's inflater as the schedules use it: the day before this week's first day and
        // last week's first day.
        ArrayList<TimeTableInfoResponse.Timetable> timetables = new ArrayList<>();
        for (int days : new int[]{-1, -7}) {
            Calendar day = Calendar.getInstance();
            day.setTime(DateUtils.getFirstDateOfCurrentDate());
            day.add(Calendar.DATE, days);
            TimeTableInfoResponse.Timetable timetable = new TimeTableInfoResponse.Timetable();
            timetable.date = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
            timetable.interval = "08:00,12:00";
            timetable.quantity = 1;
            timetables.add(timetable);
        }
        HashMap<Integer, HashMap> weeks = new HashMap<>();
        ScheduleUtils.inflateHashDate(timetables, weeks);
        assertEquals(Collections.singleton(-1), weeks.keySet());
        assertEquals(new HashSet<>(Arrays.asList(0, 6)), weeks.get(-1).keySet());
    }

    /** The seed's clinic patients booked in the week, by time (their orders lie these days from today). */
    private static String clinicWeek(int week) {
        String[] names = {"刘芳", "李红", "张伟", "王小明", "赵强"};
        int[] days = {-5, -1, 0, 2, 5};
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < days.length; i++) {
            if ((days[i] + DateUtils.getTodayOffsetToFirstDayOfWeek() + 7) / 7 == week + 1) {
                out.append(out.length() > 0 ? "," : "").append(names[i]);
            }
        }
        return out.toString();
    }
}

/*
 * Sorts timetable entries into a two-level map: the outer key is a week offset from the day of
 * DateUtils.getFirstDateOfCurrentDate(), and the inner key is a slot code. The slot code is the
 * day within that week (0–6), plus 10 for afternoon or 20 for evening. Both maps are cleared and
 * rebuilt on every call. An optional second map receives, for each slot code, the highest week
 * offset whose entry has a nonzero quantity.
 */
package com.valreria.doctor.utils;

import com.valreria.doctor.data.response.TimeTableInfoResponse;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import static android.text.format.DateUtils.DAY_IN_MILLIS;
import static android.text.format.DateUtils.WEEK_IN_MILLIS;

/**
 * 排班管理相关的工具类
 *
 */
public class ScheduleUtils {

    /**
     * 填充Hash
     *
     * @param timetables
     * @param dateOrderInfoMap
     */
    public static void inflateHashDate(ArrayList<TimeTableInfoResponse.Timetable> timetables, HashMap<Integer, HashMap> dateOrderInfoMap) {
        // Only this overload tolerates a null list; the three-argument overload calls size() on it
        // directly.
        if (timetables == null) {
            timetables = new ArrayList<>();
        }

        // Passing null for the tip map skips all quantity tracking in the worker overload.
        inflateHashDate(timetables, dateOrderInfoMap, null);
    }

    /**
     * 填充Hash
     *
     * @param timetables
     * @param dateOrderInfoMap
     * @param checkIndexInWeekToShowDeleteTipWeekIndex
     */
    public static void inflateHashDate(ArrayList<TimeTableInfoResponse.Timetable> timetables, HashMap<Integer, HashMap> dateOrderInfoMap, HashMap<Integer, Integer> checkIndexInWeekToShowDeleteTipWeekIndex) {
        // Output maps are emptied first, so the result reflects only this list and entries from
        // earlier calls are dropped.
        dateOrderInfoMap.clear();
        if (checkIndexInWeekToShowDeleteTipWeekIndex != null) {
            checkIndexInWeekToShowDeleteTipWeekIndex.clear();
        }
        // 更新数据
        for (int i = 0; i < timetables.size(); i++) {
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            Date date;
            try {
                // An entry whose date is not in yyyy-MM-dd form throws here and is skipped by the
                // catch below.
                date = df.parse(timetables.get(i).date);
                // The reference date is formatted and parsed again to drop its time of day, so
                // diff counts midnight to midnight.
                long diff = (date.getTime() - df.parse(df.format(DateUtils.getFirstDateOfCurrentDate())).getTime());
                int weekIndex = 0;
                // Integer division truncates toward zero, so dates before the reference would
                // otherwise land one week late; a whole number of weeks divides exactly.
                if (diff < 0 && diff % WEEK_IN_MILLIS != 0) {
                    weekIndex = -1;
                }

                // 计算相对本周的周序号
                weekIndex += ((int) (diff / WEEK_IN_MILLIS));

                int checkIndexInWeek = 0;

                // 计算星期几; a date before the reference gives a negative remainder, e.g. -1 for
                // the day before, which is day 6.
                checkIndexInWeek += (int) (diff % WEEK_IN_MILLIS) / DAY_IN_MILLIS;
                // For diff of 9 days the remainder is 2 days, so the day index is 2; for diff of
                // -1 day the remainder is -1, which becomes 6.
                if (checkIndexInWeek < 0) {
                    checkIndexInWeek += 7;
                }

                // 按开始时间区分上午、下午、晚上
                int startTime = 0;
                try {
                    // Takes the hour before the first colon of the first comma-separated part of
                    // interval; any parse failure leaves 0, which counts as morning.
                    startTime = Integer.parseInt(timetables.get(i).interval.split(",")[0].split(":")[0]);
                } catch (Exception e) {

                }
                // Resulting slot codes fall in 0–6 for morning, 10–16 for afternoon and 20–26 for
                // evening; for example, day 2 starting at 14 gives 12.
                if (startTime >= 18) {
                    checkIndexInWeek += 20;
                } else if (startTime >= 12) {
                    checkIndexInWeek += 10;
                }

                // The per-week inner map is created lazily the first time a week offset appears.
                if (!dateOrderInfoMap.containsKey(weekIndex)) {
                    HashMap<Integer, TimeTableInfoResponse.Timetable> timeToTable = new HashMap<>();
                    dateOrderInfoMap.put(weekIndex, timeToTable);
                }

                // Only entries with a nonzero quantity are tracked, and for each slot code the
                // larger week offset replaces a smaller one.
                if (timetables.get(i).quantity != 0) {
                    if (checkIndexInWeekToShowDeleteTipWeekIndex != null) {
                        Integer tipWeekIndex = checkIndexInWeekToShowDeleteTipWeekIndex.get(checkIndexInWeek);
                        if (tipWeekIndex == null || tipWeekIndex < weekIndex) {
                            checkIndexInWeekToShowDeleteTipWeekIndex.put(checkIndexInWeek, weekIndex);
                        }
                    }
                }

                // A second entry with the same week and slot code overwrites the first, so the
                // later one in the list wins.
                dateOrderInfoMap.get(weekIndex).put(checkIndexInWeek, timetables.get(i));
            } catch (ParseException e) {
                // Parse failures are only printed; the entry is left out of both maps and the loop
                // continues.
                e.printStackTrace();
            }
        }
    }

}

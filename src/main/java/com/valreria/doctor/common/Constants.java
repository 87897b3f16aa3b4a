package com.valreria.doctor.common;

import com.valreria.doctor.R;

/**
 * App-wide constants: server environment, schedule labels, phone consult time slots and banks.
 */
public class Constants {

    /**
     * Selects the API host; BuildConfig.SERVER_ENVIRONMENT holds the one in use.
     */
    public enum ServerEnvironment {
        Release, Test
    }

    /**
     * Row labels for the schedule grid: 0 morning, 1 afternoon, 2 evening.
     */
    public static final String[] DAY_STRING = {"上午", "下午", "晚上"};

    /**
     * Weekday labels, Monday first; weekday "1".."7" picks index 0..6.
     */
    public static final String[] WEEK_STRING = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    /**
     * Phone consult start and end times in half-hour steps: row 0 morning (00:00..12:00, index 16
     * is 08:00), row 1 afternoon (12:00..18:00), row 2 night (18:00..24:00).
     */
    public static final String[][] PHONE_TIME_CHOOSE_ARRAY = {
            halfHours(0, 12), halfHours(12, 18), halfHours(18, 24)
    };

    private static final String[] BANKS = {
            "中国工商银行", "中国农业银行", "中国银行", "中国建设银行", "交通银行", "招商银行"
    };

    private static final int[] BANK_ICONS = {
            R.drawable.bank_icbc, R.drawable.bank_abc, R.drawable.bank_boc, R.drawable.bank_ccb,
            R.drawable.bank_bocom, R.drawable.bank_cmb
    };

    private static String[] halfHours(int fromHour, int toHour) {
        String[] times = new String[(toHour - fromHour) * 2 + 1];
        for (int i = 0; i < times.length; i++) {
            int hour = fromHour + i / 2;
            times[i] = (hour < 10 ? "0" : "") + hour + (i % 2 == 0 ? ":00" : ":30");
        }
        return times;
    }

    public static String[] getBankList() {
        return BANKS.clone();
    }

    /**
     * Returns the logo drawable for a bank name from getBankList(), or 0 for any other name.
     */
    public static int getDrawableIdByBankName(String name) {
        for (int i = 0; i < BANKS.length; i++) {
            if (BANKS[i].equals(name)) {
                return BANK_ICONS[i];
            }
        }
        return 0;
    }
}

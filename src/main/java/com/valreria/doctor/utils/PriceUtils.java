package com.valreria.doctor.utils;

import java.math.BigDecimal;
import java.util.Locale;

/**
 * Price labels. Callers append "元" and read the number back by dropping the last character.
 */
public class PriceUtils {

    /**
     * "义诊" for a free service, else the number without trailing zeros: 50 gives "50", 12.5
     * gives "12.5".
     */
    public static String getPriceString(float price) {
        if (price == 0) {
            return "义诊";
        }
        return new BigDecimal(Float.toString(price)).stripTrailingZeros().toPlainString();
    }

    /**
     * Two decimals, e.g. "58.00".
     */
    public static String getPriceStringWithZZ(float price) {
        return String.format(Locale.US, "%.2f", price);
    }
}

package com.valreria.doctor.data.entity;

import java.util.EnumMap;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * Unread counts per badge type. Every update is posted on the default EventBus as a Badge event
 * carrying the type and its new count.
 */
public class Badge {

    public enum BadgeType {
        BADGE_TYPE_IM_MESSAGE, BADGE_TYPE_CONSULT_ORDER, BADGE_TYPE_CLINIC_ORDER, BADGE_TYPE_PHONE_ORDER
    }

    private static final Map<BadgeType, Integer> sCounts = new EnumMap<>(BadgeType.class);

    public BadgeType type;
    public int count;

    public Badge(BadgeType type, int count) {
        this.type = type;
        this.count = count;
    }

    /**
     * 0 for a type never updated.
     */
    public static synchronized int getBadgeCount(BadgeType type) {
        Integer count = sCounts.get(type);
        return count == null ? 0 : count;
    }

    public static void updateBadgeCount(BadgeType type, int count) {
        synchronized (Badge.class) {
            sCounts.put(type, count);
        }
        EventBus.getDefault().post(new Badge(type, count));
    }

    public static synchronized int getAllBadgeCount() {
        int sum = 0;
        for (Integer count : sCounts.values()) {
            sum += count;
        }
        return sum;
    }
}

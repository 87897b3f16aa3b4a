// Stand-in for the Weibo SDK's utility class: generateGUID gives a new random UUID string.
package com.sina.weibo.sdk.utils;

import java.util.UUID;

public class Utility {

    public static String generateGUID() {
        return UUID.randomUUID().toString();
    }
}

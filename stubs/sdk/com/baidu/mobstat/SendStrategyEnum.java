// Stand-in for the Baidu Mobstat analytics SDK: the log sending strategy passed to StatService.
package com.baidu.mobstat;

public enum SendStrategyEnum {
    SET_TIME_INTERVAL
}

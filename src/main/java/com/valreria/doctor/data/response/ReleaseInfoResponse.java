/*
 * Describes the latest release under data.latest: currentVersion as a string,
 * compatibleSinceVersion as an int, and a deviceType string.
 */
package com.valreria.doctor.data.response;

/**
 * 发布信息
 */
public class ReleaseInfoResponse extends BaseResponse {
    public Data data;

    public static class Data {
        public VersionInfo latest;
    }

    public static class VersionInfo {
        public String currentVersion;
        public int compatibleSinceVersion;
        public String deviceType;
    }
}

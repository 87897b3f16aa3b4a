/*
 * Carries a list of image strings nested under data.images.
 */
package com.valreria.doctor.data.response;

import java.util.List;

/**
 * 首页的图片轮播的列表
 */
public class ImagesResponse extends BaseResponse {

    public ImagesData data;

    public static class ImagesData {
        public List<String> images;
    }
}

/*
 * Carries a list of articles under data.articles, each with id, title, description, image URL,
 * link URL and posting date, all kept as strings.
 */
package com.valreria.doctor.data.response;

import java.util.ArrayList;

/**
 * 专业文章
 */
public class ArticlesResponse extends BaseResponse {

    public Articles data;

    public static class Articles {
        public ArrayList<Article> articles;
    }

    public static class Article {
        public String id;
        public String title;
        public String description;
        public String imageUrl;
        public String linkUrl;
        public String postedDate;
    }
}

/*
 * Carries comments under data.comments, each with id, avatar, name, gender, an int star value,
 * text content and a creation time string.
 */
package com.valreria.doctor.data.response;

import java.util.ArrayList;

public class CommentsResponse extends BaseResponse {
    public Comments data;

    public static class Comments {
        public ArrayList<Comment> comments;
    }

    public static class Comment  {
        public String id;
        public String avatar;
        public String name;
        public String gender;
        public int star;
        public String content;
        public String createdAt;
    }
}

/*
 * Wraps one Template, an id and a content string, under data.template.
 */
package com.valreria.doctor.data.response;

public class SingleTemplateResponse extends BaseResponse {

    public TemplateData data;

    public static class TemplateData {
        public Template template;
    }

    public static class Template {
        public String id;
        public String content;
    }
}

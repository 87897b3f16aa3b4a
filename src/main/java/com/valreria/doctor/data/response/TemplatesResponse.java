/*
 * Lists Template entries under data.templates, each an id and a content string. This Template is a
 * separate class from SingleTemplateResponse.Template.
 */
package com.valreria.doctor.data.response;

import java.util.List;

public class TemplatesResponse extends BaseResponse {
    public TemplatesData data;

    public static class TemplatesData {
        public List<Template> templates;
    }

    public static class Template {
        public String id;
        public String content;
    }
}

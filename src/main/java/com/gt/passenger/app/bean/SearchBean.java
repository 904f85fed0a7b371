/*
 * Holds one prediction: the full description, the place id, and the main text, which sits one
 * level down in structured_formatting.
 */
package com.gt.passenger.app.bean;

import com.common.library.net.bean.BaseBean;

/**
 * One place prediction of the autocomplete search.
 */
public class SearchBean extends BaseBean {

    private String description;
    private String place_id;
    private StructuredFormattingBean structured_formatting;

    public String getDescription() {
        return description;
    }

    public String getPlace_id() {
        return place_id;
    }

    public StructuredFormattingBean getStructured_formatting() {
        return structured_formatting;
    }

    public static class StructuredFormattingBean extends BaseBean {
        /**
         * structured_formatting may be null, so check it before calling getMain_text.
         */
        private String main_text;

        public String getMain_text() {
            return main_text;
        }
    }
}

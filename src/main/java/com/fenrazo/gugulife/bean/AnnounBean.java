/*
 * Holds one page of announcements: a code and a result that wraps the page's records. Each record
 * keeps an id, a send time, a title and a content string, with no setters.
 */
package com.fenrazo.gugulife.bean;

import java.util.List;

/**
 * One page of the user's announcements of a category
 * (api/v1/notice/muAnnouncementSend/getMyAnnouncementSend).
 */
public class AnnounBean {

    private int code;
    private ResultBean result;

    public int getCode() {
        return code;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        /**
         * Stays null when the reply carries no records, so an empty page and a missing list are
         * two separate cases.
         */
        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        public static class RecordsBean {

            /**
             * sendTime is kept as the string received; no date parsing happens here.
             */
            private String anntId;
            private String sendTime;
            private String titile;
            private String msgContent;

            public String getAnntId() {
                return anntId;
            }

            public String getSendTime() {
                return sendTime;
            }

            public String getTitile() {
                return titile;
            }

            public String getMsgContent() {
                return msgContent;
            }
        }
    }
}

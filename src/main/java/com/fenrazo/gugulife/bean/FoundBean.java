/*
 * Holds one page of the fund log: a success flag and a result with a total and this page's
 * records. Each record has a name, a creation time and a change message, all strings.
 */
package com.fenrazo.gugulife.bean;

import java.util.List;

/**
 * One page of the user's fund log for a month (api/v2/bd/bdFundLog/list).
 */
public class FoundBean {

    private boolean success;
    private ResultBean result;

    public boolean isSuccess() {
        return success;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        /**
         * total is read separately from records. Nothing here ties it to the number of records on
         * this page.
         */
        private int total;
        private List<RecordsBean> records;

        public int getTotal() {
            return total;
        }

        public List<RecordsBean> getRecords() {
            return records;
        }

        public static class RecordsBean {

            private String name;
            /**
             * createTime is a string as received; no date parsing or month filtering happens in
             * this class.
             */
            private String createTime;
            private String changeMsg;

            public String getName() {
                return name;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getChangeMsg() {
                return changeMsg;
            }
        }
    }
}

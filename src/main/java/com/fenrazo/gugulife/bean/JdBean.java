/*
 * Holds one page of JD goods: a success flag and a result whose records each carry a details
 * string, a picture path, a price and a name. There are no setters.
 */
package com.fenrazo.gugulife.bean;

import java.util.List;

/**
 * One page of JD goods (openApi/v2/jdGoods/list). details holds the item's page, mainImg its
 * picture without the scheme.
 */
public class JdBean {

    private boolean success;
    private ResultBean result;

    public boolean isSuccess() {
        return success;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        public static class RecordsBean {

            private String details;
            /**
             * A scheme must be added to this value before it can be loaded as a URL, since it is
             * stored without one.
             */
            private String mainImg;
            /**
             * The price is a string, so it has to be parsed before any arithmetic; nothing here
             * parses it.
             */
            private String price;
            private String name;

            public String getDetails() {
                return details;
            }

            public String getMainImg() {
                return mainImg;
            }

            public String getPrice() {
                return price;
            }

            public String getName() {
                return name;
            }
        }
    }
}

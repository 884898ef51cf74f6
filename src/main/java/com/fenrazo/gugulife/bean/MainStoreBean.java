/*
 * Holds the store-list reply: a success flag and a result whose records each describe a store by
 * id, portrait, name, address and a list of tags.
 */
package com.fenrazo.gugulife.bean;

import java.util.List;

/**
 * The official (self-run) store (api/v2/independentStore/getOfficialStore), read as the first
 * record of a one-row page. type holds the store's tags ("1" = takeout).
 */
public class MainStoreBean {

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
         * records stays null if the reply omits it, so the first record is not there to read when
         * the list is null or empty.
         */
        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        public static class RecordsBean {

            private String storeID;
            private String headPortrait;
            private String name;
            private String address;
            /**
             * A store can carry several tags. Testing for one tag means searching this list,
             * because nothing here fixes the tags' order.
             */
            private List<String> type;

            public String getStoreID() {
                return storeID;
            }

            public String getHeadPortrait() {
                return headPortrait;
            }

            public String getName() {
                return name;
            }

            public String getAddress() {
                return address;
            }

            public List<String> getType() {
                return type;
            }
        }
    }
}

/*
 * Holds the store search reply as two lists: stores that match the searched name and suggested
 * stores. SearchListBean and LikeListBean have the same five fields but are separate types, and
 * neither converts into the other. Code that draws a card must therefore handle each type or copy
 * the fields across.
 */
package com.fenrazo.gugulife.bean;

import java.util.List;

/**
 * Stores found by name and stores the user may like (app/v2/store/AppStoreInformation/getUserSeekVo).
 * type holds the store's tags ("1" = takeout).
 */
public class SeekVoBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        /**
         * Each list is null until filled, independently of the other.
         */
        private List<SearchListBean> searchList;
        private List<LikeListBean> likeList;

        public List<SearchListBean> getSearchList() {
            return searchList;
        }

        public List<LikeListBean> getLikeList() {
            return likeList;
        }

        /**
         * Same fields as LikeListBean; a change to one type's fields needs the same change in the
         * other.
         */
        public static class SearchListBean {

            private String storeID;
            private String headPortrait;
            private String name;
            private String address;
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

        /**
         * Same fields as SearchListBean, kept as a separate type.
         */
        public static class LikeListBean {

            private String storeID;
            private String headPortrait;
            private String name;
            private String address;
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

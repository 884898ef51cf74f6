/*
 * Holds one page of store reviews, each with the reviewer's avatar path and nickname, the review
 * text, its creation time and a star score.
 */
package com.fenrazo.gugulife.bean;

import java.util.List;

/**
 * One page of a store's reviews (api/v2/omsOrderComment/list). avatar is a path under the server's
 * static files; score is 1 to 5 stars.
 */
public class ScoreBean {

    /**
     * No success or code field is kept, so a reply without a result shows only as a null here.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        public static class RecordsBean {

            private String avatar;
            private String nickname;
            private String content;
            private String createTime;
            /**
             * An int, so a review with no score reads 0, which is outside the 1 to 5 range.
             */
            private int score;

            public String getAvatar() {
                return avatar;
            }

            public String getNickname() {
                return nickname;
            }

            public String getContent() {
                return content;
            }

            public String getCreateTime() {
                return createTime;
            }

            public int getScore() {
                return score;
            }
        }
    }
}

package com.example.gameslibrary.Bean;

import java.util.List;

/**
 * One page of a game's ratings (评价): each with its author, stars, text and votes.
 */
public class GameAllBean {

    private int code;
    private ResultBean result;

    public int getCode() {
        return code;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        /** number of ratings of the game over all pages */
        private int total;
        private List<RecordsBean> records;

        public int getTotal() {
            return total;
        }

        public List<RecordsBean> getRecords() {
            return records;
        }

        public static class RecordsBean {

            private String id;
            private String userName;
            /** the author's avatar: a full URL or a path under sys/common/static/ */
            private String avatar;
            /** the rating: 2, 4, 6, 8 or 10 (two per star) */
            private int score;
            private String content;
            private String createTime;
            private int likeNum;
            private int dislikeNum;
            /** the current user's vote on this rating: 0 none, 1 liked, 2 disliked */
            private int favor;

            public String getId() {
                return id;
            }

            public String getUserName() {
                return userName;
            }

            public String getAvatar() {
                return avatar;
            }

            public int getScore() {
                return score;
            }

            public String getContent() {
                return content;
            }

            public String getCreateTime() {
                return createTime;
            }

            public int getLikeNum() {
                return likeNum;
            }

            public int getDislikeNum() {
                return dislikeNum;
            }

            public int getFavor() {
                return favor;
            }
        }
    }
}

/*
 * Holds one page of a category's games, the reply type that both RecommDetailApiService and
 * RecommDetaiApiService map to. The total lets a pager tell whether more pages remain, as
 * GameListActivity does by comparing it with the rows it has gathered so far.
 */
package com.example.gameslibrary.Bean;

import java.util.List;

/**
 * One page of the games of a category (gameType).
 */
public class RecommDetailBean {

    private int code;
    private ResultBean result;

    public int getCode() {
        return code;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        /** number of games of the category over all pages */
        private int total;
        /**
         * GameListActivity appends each page's records to one growing list, so the order across
         * pages is the order of the replies.
         */
        private List<RecordsBean> records;

        public int getTotal() {
            return total;
        }

        public List<RecordsBean> getRecords() {
            return records;
        }

        public static class RecordsBean {

            private String id;
            private String gameAvatar;
            private String gameName;
            private String gameRemarks;
            /** average rating, 0-10 */
            private double score;

            public String getId() {
                return id;
            }

            public String getGameAvatar() {
                return gameAvatar;
            }

            public String getGameName() {
                return gameName;
            }

            public String getGameRemarks() {
                return gameRemarks;
            }

            public double getScore() {
                return score;
            }
        }
    }
}

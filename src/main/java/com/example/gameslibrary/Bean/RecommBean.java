/*
 * Holds the reply of the recommended-groups request: a code and a list of groups, each a title and
 * its games. Gson fills the private fields by their names, as there are no setters, and a field
 * absent from the JSON keeps its Java default (0 or null).
 */
package com.example.gameslibrary.Bean;

import java.util.List;

/**
 * 推荐游戏: the recommended groups of the game hall, each with its title and its games.
 */
public class RecommBean {

    private int code;
    /**
     * Stays null when the JSON carries no result array, so callers check it before iterating.
     */
    private List<ResultBean> result;

    public int getCode() {
        return code;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private String typeName;
        private List<GameListBean> gameList;

        public String getTypeName() {
            return typeName;
        }

        public List<GameListBean> getGameList() {
            return gameList;
        }

        public static class GameListBean {

            private String id;
            private String gameAvatar;
            private String gameName;
            private String gameRemarks;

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
        }
    }
}

/*
 * Holds the reply of the category request: a code and a list of categories, each an id, a display
 * name and an icon. The id is what GameListActivity receives as its gameType extra.
 */
package com.example.gameslibrary.Bean;

import java.util.List;

/**
 * 游戏分类: the game categories of the game hall.
 */
public class RecommListBean {

    private int code;
    private List<ResultBean> result;

    public int getCode() {
        return code;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private String id;
        private String categoryName;
        private String icon;

        public String getId() {
            return id;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public String getIcon() {
            return icon;
        }
    }
}

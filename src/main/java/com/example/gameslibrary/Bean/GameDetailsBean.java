package com.example.gameslibrary.Bean;

import java.util.List;

/**
 * 游戏详情: a game's description, video and screenshots.
 */
public class GameDetailsBean {

    private int code;
    private ResultBean result;

    public int getCode() {
        return code;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private String gameRemarks;
        /** the video's cover image: a full URL or a path under sys/common/static/ */
        private String videoImg;
        /** the video: a full URL or a path for sys/common/static/viewVideo */
        private String videoAddress;
        /** the screenshots: full URLs or paths under sys/common/static/ */
        private List<String> pictusList;
        /** the game's category id */
        private String gameType;

        public String getGameRemarks() {
            return gameRemarks;
        }

        public String getVideoImg() {
            return videoImg;
        }

        public String getVideoAddress() {
            return videoAddress;
        }

        public List<String> getPictusList() {
            return pictusList;
        }

        public String getGameType() {
            return gameType;
        }
    }
}

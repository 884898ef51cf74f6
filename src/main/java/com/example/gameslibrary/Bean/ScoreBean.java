/*
 * Holds the reply of the score request for one game: the average and five counts, one per number
 * of stars. Gson fills the fields by name, so a missing count reads as 0.
 */
package com.example.gameslibrary.Bean;

/**
 * A game's rating summary: the average and how many ratings gave each number of stars.
 */
public class ScoreBean {

    private int code;
    private ResultBean result;

    public int getCode() {
        return code;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        /** average rating, 0-10 */
        private double score;
        /**
         * Five counts, from one star up to five; a reply without a count leaves it 0, so a bar
         * built from it shows empty rather than failing.
         */
        private int oneStar;
        private int twoStars;
        private int threeStars;
        private int fourStars;
        private int fiveStars;

        public double getScore() {
            return score;
        }

        public int getOneStar() {
            return oneStar;
        }

        public int getTwoStars() {
            return twoStars;
        }

        public int getThreeStars() {
            return threeStars;
        }

        public int getFourStars() {
            return fourStars;
        }

        public int getFiveStars() {
            return fiveStars;
        }
    }
}

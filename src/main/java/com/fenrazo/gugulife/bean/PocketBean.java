/*
 * Holds the user's pocket reply: a success flag, money as a double and points as an int, each
 * reading 0 until filled.
 */
package com.fenrazo.gugulife.bean;

/**
 * The user's pocket points and pocket money (api/v1/user/queryIntegralAndMoney).
 */
public class PocketBean {

    private boolean success;
    private ResultBean result;

    public boolean isSuccess() {
        return success;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private double pocketMoney;
        private int pocketIntegral;

        public double getPocketMoney() {
            return pocketMoney;
        }

        public int getPocketIntegral() {
            return pocketIntegral;
        }
    }
}

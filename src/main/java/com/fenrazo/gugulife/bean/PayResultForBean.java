package com.fenrazo.gugulife.bean;

/**
 * Reply confirming a payment (api/v2/omsOrder/aliPaymentResult, moneyPaymentResult,
 * aliPaymentMoneyResult): the paid amount and the order it paid.
 */
public class PayResultForBean {

    private int code;
    private String message;
    private ResultBean result;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private float payAmount;
        private String orderId;

        public float getPayAmount() {
            return payAmount;
        }

        public String getOrderId() {
            return orderId;
        }
    }
}

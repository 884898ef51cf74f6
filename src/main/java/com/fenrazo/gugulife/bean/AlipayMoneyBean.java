package com.fenrazo.gugulife.bean;

/**
 * A recharge order to pay with Alipay (api/v2/omsOrder/aliPayMoney): its trade number and the
 * signed order string for PayTask.
 */
public class AlipayMoneyBean {

    private boolean success;
    private ResultBean result;

    public boolean isSuccess() {
        return success;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private PayPayInfoBean payPayInfo;
        private String aliPayUrl;

        public PayPayInfoBean getPayPayInfo() {
            return payPayInfo;
        }

        public String getAliPayUrl() {
            return aliPayUrl;
        }

        public static class PayPayInfoBean {

            private String tradeNo;

            public String getTradeNo() {
                return tradeNo;
            }
        }
    }
}

package com.fenrazo.gugulife.bean;

/**
 * Reply of placing or paying an order (api/v2/omsOrder/generateOrderByMoney, generateOrder,
 * aliPayOrder, aliPayOrderByOutTradeNo): the trade to pay and the Alipay order string.
 */
public class OrderPayResultBean {

    private int code;
    private ResultBean result;

    public int getCode() {
        return code;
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
            private String payAmount;

            public String getTradeNo() {
                return tradeNo;
            }

            public String getPayAmount() {
                return payAmount;
            }
        }
    }
}

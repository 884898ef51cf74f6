package com.fenrazo.gugulife.bean;

/**
 * Reply of the JD union promotion API (method jd.union.open.promotion.common.get): the result
 * is the promotion data as a JSON string.
 */
public class JdDetailBean {

    private Jd_union_open_promotion_common_get_responseBean jd_union_open_promotion_common_get_response;

    public Jd_union_open_promotion_common_get_responseBean getJd_union_open_promotion_common_get_response() {
        return jd_union_open_promotion_common_get_response;
    }

    public static class Jd_union_open_promotion_common_get_responseBean {

        private String result;

        public String getResult() {
            return result;
        }
    }
}

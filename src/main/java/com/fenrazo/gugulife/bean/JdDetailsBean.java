package com.fenrazo.gugulife.bean;

/**
 * Request body of the JD union promotion API: the material (item link) to promote and the site.
 */
public class JdDetailsBean {

    private PromotionCodeReqBean promotionCodeReq;

    public void setPromotionCodeReq(PromotionCodeReqBean promotionCodeReq) {
        this.promotionCodeReq = promotionCodeReq;
    }

    public static class PromotionCodeReqBean {

        private String materialId;
        private String siteId;

        public void setMaterialId(String materialId) {
            this.materialId = materialId;
        }

        public void setSiteId(String siteId) {
            this.siteId = siteId;
        }
    }
}

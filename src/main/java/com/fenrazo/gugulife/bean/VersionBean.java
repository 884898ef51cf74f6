package com.fenrazo.gugulife.bean;

/**
 * The newest app version (api/v2/config/maxVersion): version as "major.minor", and the package's
 * address (a full URL or a path under the server's static files).
 */
public class VersionBean {

    private int code;
    private ResultBean result;

    public int getCode() {
        return code;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private String version;
        private String apkUrl;

        public String getVersion() {
            return version;
        }

        public String getApkUrl() {
            return apkUrl;
        }
    }
}

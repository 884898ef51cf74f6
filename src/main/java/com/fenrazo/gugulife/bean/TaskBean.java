package com.fenrazo.gugulife.bean;

import java.util.List;

/**
 * One task the user has taken (api/v1/task/queryById): its description, steps and step images,
 * time limit in minutes counted from receiveTime ("yyyy-MM-dd HH:mm:ss"), the app or link it is
 * about (apkId: a full URL or a path under the server's static files), and which proofs it needs
 * (newVolume, orderDetails: "1" = needed).
 */
public class TaskBean {

    private int code;
    private ResultBean result;

    public int getCode() {
        return code;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private String id;
        private String taskReceiveId;
        private String taskIcon;
        private String taskname;
        private int limitedTime;
        private String receiveTime;
        private String bonusPoints;
        private String know;
        private String step;
        private String apkId;
        private String newVolume;
        private String orderDetails;
        private List<TaskStepListBean> taskStepList;

        public String getId() {
            return id;
        }

        public String getTaskReceiveId() {
            return taskReceiveId;
        }

        public String getTaskIcon() {
            return taskIcon;
        }

        public String getTaskname() {
            return taskname;
        }

        public int getLimitedTime() {
            return limitedTime;
        }

        public String getReceiveTime() {
            return receiveTime;
        }

        public String getBonusPoints() {
            return bonusPoints;
        }

        public String getKnow() {
            return know;
        }

        public String getStep() {
            return step;
        }

        public String getApkId() {
            return apkId;
        }

        public String getNewVolume() {
            return newVolume;
        }

        public String getOrderDetails() {
            return orderDetails;
        }

        public List<TaskStepListBean> getTaskStepList() {
            return taskStepList;
        }

        public static class TaskStepListBean {

            private String imgId;
            private String content;
            private int sort;

            public String getImgId() {
                return imgId;
            }

            public String getContent() {
                return content;
            }

            public int getSort() {
                return sort;
            }
        }
    }
}

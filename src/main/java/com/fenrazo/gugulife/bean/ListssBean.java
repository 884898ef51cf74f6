package com.fenrazo.gugulife.bean;

import java.util.List;

/**
 * The task list shown after a payment (api/v2/task/selectRegistration). taskClasses "1" is a task
 * that installs an app; taskIcon is a full URL or a path under the server's static files.
 */
public class ListssBean {

    private int code;
    private List<ResultBean> result;

    public int getCode() {
        return code;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private String id;
        private String taskClasses;
        private String taskIcon;
        private String taskname;
        private String bonusPoints;

        public String getId() {
            return id;
        }

        public String getTaskClasses() {
            return taskClasses;
        }

        public String getTaskIcon() {
            return taskIcon;
        }

        public String getTaskname() {
            return taskname;
        }

        public String getBonusPoints() {
            return bonusPoints;
        }
    }
}

/*
 * Holds the lobby task list: a code and a list of tasks, each with its id, class, icon, name and
 * bonus points.
 */
package com.fenrazo.gugulife.bean;

import java.util.List;

/**
 * The task list of the Lobby (api/v2/task/selectRegistration).
 */
public class TasksBean {

    private int code;
    /**
     * A plain list rather than a page: there is no total, so the list is the whole set returned.
     */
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
        /**
         * An int here, while TaskBean keeps bonusPoints as a string.
         */
        private int bonusPoints;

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

        public int getBonusPoints() {
            return bonusPoints;
        }
    }
}

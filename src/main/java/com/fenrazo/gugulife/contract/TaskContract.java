/*
 * Takes the login token and a task id; TaskActivity is injected with TaskPresenter, which answers
 * here.
 */
package com.fenrazo.gugulife.contract;

import com.fenrazo.gugulife.bean.TaskBean;

/**
 * One task's details.
 */
public interface TaskContract {
    interface View {
        void taskPresenterSuccess_Ok(TaskBean taskBean);
    }

    interface Presenter {
        void taskPresenter(String token, String id);
    }
}

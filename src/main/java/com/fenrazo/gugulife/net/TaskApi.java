/*
 * Holds one lazily created TaskApi that keeps a TaskApiService and forwards the token and id to
 * taskservice.
 */
package com.fenrazo.gugulife.net;

import com.fenrazo.gugulife.bean.TaskBean;

import io.reactivex.Observable;

public class TaskApi {
    private static TaskApi taskApi;

    private TaskApiService taskApiService;

    public TaskApi(TaskApiService taskApiService){
        this.taskApiService = taskApiService;
    }

    /**
     * The first caller's service is kept for the life of the shared instance, so later arguments
     * are ignored.
     */
    public static TaskApi getTaskApi(TaskApiService taskApiService){

        if (taskApi == null){
            taskApi = new TaskApi(taskApiService);
        }
        return taskApi;
    }

    public Observable<TaskBean> gettask(String token , String id){
        return taskApiService.taskservice(token, id);
    }
}

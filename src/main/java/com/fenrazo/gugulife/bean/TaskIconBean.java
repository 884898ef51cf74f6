package com.fenrazo.gugulife.bean;

/**
 * An icon of the Lobby's task row: its drawable and title.
 */
public class TaskIconBean {

    private int icon;
    private String title;

    public TaskIconBean(int icon, String title) {
        this.icon = icon;
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }
}

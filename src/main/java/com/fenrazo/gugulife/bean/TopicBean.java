package com.fenrazo.gugulife.bean;

/**
 * A tile of the Me screen's grid: its drawable and title.
 */
public class TopicBean {

    private int icon;
    private String title;

    public TopicBean(int icon, String title) {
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

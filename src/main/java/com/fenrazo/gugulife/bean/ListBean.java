package com.fenrazo.gugulife.bean;

/**
 * A tile of the Me screen's list: its drawable and title.
 */
public class ListBean {

    private int icon;
    private String title;

    public ListBean(int icon, String title) {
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

package com.fenrazo.gugulife.user;

/** Click on a list row (or on a button inside it): the row's position in the adapter's list. */
public interface OnItemClickListener {

    void onItemClick(int position);
}

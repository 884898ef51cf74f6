/*
 * Click callback carrying a list position and an extra integer label.
 */
package com.fenrazo.gugulife.home;

public interface OnItemClickListeners {
    void onItemClick(int position, final int label);
}

package com.fenrazo.gugulife.base;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of the screen that hosts the bottom-tab fragments; the subclass sets its own layout and
 * uses getSupportFragmentManager().
 */
public class MyBaseFragmentActivity extends FragmentActivity {
}

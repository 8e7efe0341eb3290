/*
 * Names the app bar states that a state-change listener can report.
 */
package com.dalreria.android.ui.widget.xrecyclerview;

public enum AppBarStateChangeListener$State {
    EXPANDED,
    COLLAPSED,
    IDLE
}

/*
 * Stand-in for PagerBottomTabStrip's OnTabItemSelectedListener: a tab was picked, or picked again.
 */
package me.majiajie.pagerbottomtabstrip.listener;

public interface OnTabItemSelectedListener {
    void onSelected(int index, int old);

    void onRepeat(int index);
}

/*
 * Stand-in for CircleDialog's ConfigButton: adjusts a button's parameters.
 */
package com.mylhyl.circledialog.callback;

import com.mylhyl.circledialog.params.ButtonParams;

public interface ConfigButton {
    void onConfig(ButtonParams params);
}

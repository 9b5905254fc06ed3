/*
 * Stand-in for CircleDialog's ButtonParams: the text colour of a dialog button.
 */
package com.mylhyl.circledialog.params;

public class ButtonParams {
    public int textColor = 0xFF007AFF;
}

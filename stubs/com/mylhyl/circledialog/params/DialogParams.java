/*
 * Stand-in for CircleDialog's DialogParams: whether the dialog can be cancelled (back key, outside
 * touch).
 */
package com.mylhyl.circledialog.params;

public class DialogParams {
    public boolean cancelable = true;
    public boolean canceledOnTouchOutside = true;
}

/*
 * Stand-in for CircleDialog's list item listener: a list item was tapped; returning false closes
 * the dialog, true keeps it open.
 */
package com.mylhyl.circledialog.callback;

import android.view.View;
import android.widget.AdapterView;

public interface OnLvItemClickListener {
    boolean onItemClick(AdapterView<?> parent, View view, int position, long id);
}

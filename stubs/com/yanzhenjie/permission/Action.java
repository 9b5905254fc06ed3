/*
 * Stand-in for AndPermission's Action: called with the granted or the denied permissions.
 */
package com.yanzhenjie.permission;

import java.util.List;

public interface Action {
    void onAction(List<String> permissions);
}

/*
 * Stand-in for AndPermission's Rationale: explains denied permissions before they are asked again.
 */
package com.yanzhenjie.permission;

import android.content.Context;

import java.util.List;

public interface Rationale {
    void showRationale(Context context, List<String> permissions, RequestExecutor executor);
}

/*
 * Stand-in for AndPermission's RequestExecutor: after a rationale, go on with the request or drop it.
 */
package com.yanzhenjie.permission;

public interface RequestExecutor {
    void execute();

    void cancel();
}

/*
 * Stand-in for the Tencent X5 WebResourceError: code and description of a load error.
 */
package com.tencent.smtt.export.external.interfaces;

public interface WebResourceError {
    int getErrorCode();

    CharSequence getDescription();
}

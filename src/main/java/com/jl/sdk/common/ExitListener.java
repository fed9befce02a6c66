/*
 * Two-outcome exit callback, each outcome carrying a message string.
 */
package com.jl.sdk.common;

public interface ExitListener {
    void ExitSuccess(String msg);
    void fail(String msg);
}

/*
 * Single-method callback that receives its result as an untyped Object.
 */
package com.jl.sdk.common;

public interface ApiListenerInfo {
    void onSuccess(Object data);
}

/*
 * Single-method callback told of a logout, with an untyped data object.
 */
package com.jl.sdk.common;

public interface UserApiListenerInfo {
    void onLogout(Object data);
}

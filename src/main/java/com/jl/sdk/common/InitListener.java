/*
 * Init callback with separate success and failure paths, each given a message.
 */
package com.jl.sdk.common;

public interface InitListener {
    void Success(String msg);
    void fail(String msg);
}

package com.igexin.sdk;

/** Implemented by the app to receive the push SDK's log lines. */
public interface IUserLoggerInterface {

    void log(String message);
}

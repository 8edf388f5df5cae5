/*
 * Holds the result code that ObjectSubscriber treats as a successful response.
 */
package com.ralvabex.louleme.api;

/**
 * Http请求状态码
 *
 */
public class HttpRequestCode {

    public static final int SUCCESS = 1000;

}

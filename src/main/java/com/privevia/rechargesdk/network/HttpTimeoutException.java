package com.privevia.rechargesdk.network;

/**
 * Http传输中，超时错误的异常
 */

public class HttpTimeoutException extends Exception {
}

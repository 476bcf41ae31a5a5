/*
 * Holds two integer server error codes as named constants.
 */
package com.garnenix.us.maga.api;

public class ErrorCode {
    public static final int NEED_BIND = -1023;
    public static final int NEED_LOGIN = -201;
}

/*
 * Four network log levels, ordered NONE through BODY by ordinal.
 */
package com.obsavel.libenjoynet;

public enum EnNetLogLevel { NONE, BASIC, HEADERS, BODY }

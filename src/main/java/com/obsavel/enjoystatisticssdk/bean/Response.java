package com.obsavel.enjoystatisticssdk.bean;

/** Reply of the statistics servers; retCode 1 means success. */
public class Response {
    /**
     * 0 unless filled from a reply, so an unparsed reply never reads as success.
     */
    private int retCode;

    public int getRetCode() {
        return retCode;
    }
}

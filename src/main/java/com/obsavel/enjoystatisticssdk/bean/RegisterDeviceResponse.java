package com.obsavel.enjoystatisticssdk.bean;

/** Reply of the device registration: the uuid the server registered. */
public class RegisterDeviceResponse extends Response {
    /**
     * There is no setter: this stays null unless the reply parser fills the field.
     */
    private String uuId;

    public String getUuId() {
        return uuId;
    }
}

/*
 * Bean of request fields: action and request ids, an external string, an app version and an int
 * param type; setters store their argument as given, with no checks or derived values.
 */
package remove.watermark.watermarkremove.ads.bean;

public class BaseRequestParam {
    private String actionId;
    private String requestId;

    private String external;

    private String appVersion = "1.5.0.0";

    /**
     * Until set, param_type reads as 0 and the other string fields read as null.
     */
    private int param_type;

    public String getActionId() {
        return actionId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getExternal() {
        return external;
    }

    public int getParam_type() {
        return param_type;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setExternal(String external) {
        this.external = external;
    }

    public void setParam_type(int param_type) {
        this.param_type = param_type;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
}

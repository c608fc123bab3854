package remove.watermark.watermarkremove.mvvm.model.bean;

/**
 * Holds a server reply: a fail status, a return code and a message. None of the values is checked,
 * and toString prints all three.
 */
public final class ResponseBean {
    /**
     * Integer rather than int, so an unset value stays null and must be checked before it is
     * unboxed or compared with ==.
     */
    private Integer failStatus;
    private Integer retCode;
    private String retMsg;

    public Integer getFailStatus() {
        return this.failStatus;
    }

    public void setFailStatus(Integer failStatus) {
        this.failStatus = failStatus;
    }

    public Integer getRetCode() {
        return this.retCode;
    }

    public void setRetCode(Integer retCode) {
        this.retCode = retCode;
    }

    public String getRetMsg() {
        return this.retMsg;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ResponseBean(failStatus=").append(this.failStatus).append(", retCode=");
        sb.append(this.retCode).append(", retMsg=").append(this.retMsg).append(')');
        return sb.toString();
    }
}

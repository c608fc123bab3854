package remove.watermark.watermarkremove.mvvm.model.bean;

/**
 * Request parameters for sending feedback: a user id and the report text, added to the fields
 * RequestParams already carries.
 */
public final class FeedBackRequestParams extends RequestParams{
    /**
     * Stays the string "0" unless setUserId is called; reportContent has no default and starts
     * null.
     */
    private String userId = "0";
    private String reportContent;

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getReportContent() {
        return this.reportContent;
    }

    public void setReportContent(String reportContent) {
        this.reportContent = reportContent;
    }

    /**
     * Ends with super.toString(), so the base class's fields appear after userId and
     * reportContent.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("FeedBackRequestParams(userId=").append(this.userId).append(", reportContent=");
        sb.append(this.reportContent).append(") ").append(super.toString());
        return sb.toString();
    }
}

package remove.watermark.watermarkremove.mvvm.model.bean;

/**
 * Request parameters for getting an upload token, adding an upload type to RequestParams.
 */
public final class UploadTokenRequestParams extends RequestParams{
     /**
      * Stays 4 until setUploadType is called.
      */
     private int uploadType = 4;

    public int getUploadType() {
        return this.uploadType;
    }

    public void setUploadType(int uploadType) {
        this.uploadType = uploadType;
    }

    /**
     * Unlike FeedBackRequestParams, leaves out super.toString(), so the base fields are not
     * printed.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("UploadTokenRequestParams(uploadType=").append(this.uploadType).append(')');
        return sb.toString();
    }
}

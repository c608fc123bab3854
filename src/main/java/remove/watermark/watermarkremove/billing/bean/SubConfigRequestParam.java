/*
 * RequestParams with one extra int that stays 0 until setClientConfig runs; isClientConfig returns
 * that int, not a boolean.
 */
package remove.watermark.watermarkremove.billing.bean;

import remove.watermark.watermarkremove.mvvm.model.bean.RequestParams;

public final class SubConfigRequestParam extends RequestParams {
    private int isClientConfig;

    public final int isClientConfig() {
        return this.isClientConfig;
    }

    public final void setClientConfig(int isClientConfig) {
        this.isClientConfig = isClientConfig;
    }
}

/*
 * Request parameters that extend RequestParams with int flags, a module string and a channels
 * string, all read and written through plain accessors.
 */
package remove.watermark.watermarkremove.ads.bean;

import remove.watermark.watermarkremove.mvvm.model.bean.RequestParams;

public class ShuffleAdsRequestParam extends RequestParams {
    public static final int GET_NEW_REQUEST_DATA = 1;

    /**
     * The int fields start at 0 and the string fields at null until their setters run.
     */
    private int isNeedZonecode;

    private int isFirstOpenApp;

    private int isNotShuffle;

    private String module;

    /**
     * Held as one string, unlike the AdItem list in ShuffleAdResponse; the setter stores it
     * without splitting or checking it.
     */
    private String toolUnlockAccSuportAdChannels;

    public int getIsNeedZonecode() {
        return isNeedZonecode;
    }

    public int getIsNotShuffle() {
        return isNotShuffle;
    }

    public String getModule() {
        return module;
    }

    public String getToolUnlockAccSuportAdChannels() {
        return toolUnlockAccSuportAdChannels;
    }

    public void setIsNeedZonecode(int isNeedZonecode) {
        this.isNeedZonecode = isNeedZonecode;
    }

    public void setIsNotShuffle(int isNotShuffle) {
        this.isNotShuffle = isNotShuffle;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setToolUnlockAccSuportAdChannels(String toolUnlockAccSuportAdChannels) {
        this.toolUnlockAccSuportAdChannels = toolUnlockAccSuportAdChannels;
    }
}

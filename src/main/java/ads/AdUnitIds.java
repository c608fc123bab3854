/*
 * Groups ad configuration keys by ad format as shared constants; ADMOB_HIGH appears in three of
 * the four arrays.
 */
package ads;

public abstract class AdUnitIds {
    public static final String[] admobKeys = {"ADMOB_HIGH", "AD_ADMOB_REWARD"};
    public static final String[] interstitialKeys = {"ADMOB_HIGH"};
    public static final String[] nativeKeys = {"ADMOB_HIGH"};
    public static final String[] bannerKeys = {"ADMOB_BANNER"};
}

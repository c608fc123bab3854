// Stand-in for Google Mobile Ads (AdMob, not served here): what the full-screen ad stand-ins share.
// A show displays nothing; it reports the ad shown, its impression, the reward (rewarded kinds) and
// the ad closed, in the SDK's order. The SDK shows an ad once; a second show fails as it does there.
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public abstract class FullScreenAdStandIn {
    /** The SDK's error code for an ad shown twice. */
    public static final int ERROR_CODE_AD_REUSED = 1;

    private final ResponseInfo responseInfo;
    private FullScreenContentCallback fullScreenContentCallback;
    /** Kept as the SDK keeps it; no paid value is ever reported, an ad here earns nothing. */
    private OnPaidEventListener onPaidEventListener;
    private boolean shown;

    protected FullScreenAdStandIn(String adUnitId) {
        this.responseInfo = new ResponseInfo(adUnitId);
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.onPaidEventListener = listener;
    }

    /** Reports one show; [rewardListener] is null for an ad that grants no reward. */
    protected void reportShow(OnUserEarnedRewardListener rewardListener) {
        FullScreenContentCallback callback = fullScreenContentCallback;
        if (shown) {
            if (callback != null) {
                callback.onAdFailedToShowFullScreenContent(new AdError(ERROR_CODE_AD_REUSED,
                        "The ad has already been shown.", "com.google.android.gms.ads"));
            }
            return;
        }
        shown = true;
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
            callback.onAdImpression();
        }
        if (rewardListener != null) {
            // Always amount 1 and type "reward"; the SDK reports the values set for the ad unit.
            rewardListener.onUserEarnedReward(new RewardItem() {
                @Override
                public int getAmount() {
                    return 1;
                }

                @Override
                public String getType() {
                    return "reward";
                }
            });
        }
        if (callback != null) {
            callback.onAdDismissedFullScreenContent();
        }
    }
}

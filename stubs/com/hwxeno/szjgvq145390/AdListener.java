// Stand-in for the smart wall ad service: its listeners and ad types.
package com.hwxeno.szjgvq145390;

public interface AdListener {

    void onBannerDismissed(AdType adType);

    void onAdLoadSucceeded(AdType adType);

    void onAdLoadFailed(AdType adType);

    enum AdType {
        smartwall
    }

    interface MraidAdListener {

        void onBannerExpanded(AdView view);

        void onBannerCollapsed(AdView view);

        void onReceiveAd(AdView view);

        void onFailedToReceiveAd(AdView view);

        void onClickAd(AdView view);
    }
}

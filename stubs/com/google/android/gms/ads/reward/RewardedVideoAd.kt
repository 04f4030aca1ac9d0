// Stand-in for Google Mobile Ads' rewarded video (no ad service here): it plays nothing. loadAd reports the ad
// loaded, and show() grants the reward and then reports the ad closed.
package com.google.android.gms.ads.reward

import com.google.android.gms.ads.AdRequest

interface RewardedVideoAdListener {
    fun onRewardedVideoAdLoaded()
    fun onRewarded(reward: RewardItem?)
    fun onRewardedVideoAdClosed()
}

class RewardItem(val type: String, val amount: Int)

class RewardedVideoAd {
    var rewardedVideoAdListener: RewardedVideoAdListener? = null
    private var loaded = false

    fun loadAd(adUnitId: String, adRequest: AdRequest) {
        loaded = true
        rewardedVideoAdListener?.onRewardedVideoAdLoaded()
    }

    fun isLoaded() = loaded

    fun show() {
        if (!loaded) return
        loaded = false
        rewardedVideoAdListener?.onRewarded(RewardItem("hearts", 20))
        rewardedVideoAdListener?.onRewardedVideoAdClosed()
    }
}

package il.co.ralvavio.apps.solitaire.lib.ads

import com.google.android.gms.ads.reward.RewardItem
import com.google.android.gms.ads.reward.RewardedVideoAdListener

/**
 * Empty bodies, so a caller overrides only what it needs.
 */
open class RewardedVideoAdListenerImpl : RewardedVideoAdListener {
    override fun onRewardedVideoAdLoaded() {}
    override fun onRewarded(reward: RewardItem?) {}
    override fun onRewardedVideoAdClosed() {}
}

/*
 * Shared base for the game screens. onCreate sets the subclass's layout, watches the hearts count
 * from a HeartsViewModel and shows it as the action bar subtitle, then adds a banner ad when both
 * a banner unit id and a holder view are given. The options menu gets one About item, and its
 * dialog is built from the ab* properties. offerWatchRewardedAd asks the player first and only on
 * confirmation calls showRewardedVideo, which loads a rewarded video and plays it as soon as it
 * has loaded.
 */
package il.co.ralvavio.apps.solitaire.lib.activities

import android.app.AlertDialog
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.reward.RewardedVideoAdListener

import il.co.ralvavio.apps.solitaire.lib.R
import il.co.ralvavio.apps.solitaire.lib.room.viewmodels.HeartsViewModel

import java.text.DateFormat
import java.util.Date

/**
 * Every screen: its layout, the About dialog, the banner ad, the hearts shown in the action bar
 * and the rewarded-ad offer.
 */
abstract class BaseActivity : AppCompatActivity() {

    abstract val contentView: Int

    abstract var abTitle: String
    abstract var abVersionName: String
    // milliseconds since 1970
    abstract var abTimestamp: Long
    abstract var abPolicyURL: String

    abstract val adMobBannerUnitId: String?
    abstract val adMobInterstitialUnitId: String?
    abstract val bannerView: RelativeLayout?

    open var fbLinkUrl: String? = null

    protected lateinit var heartsViewModel: HeartsViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(contentView)

        // ViewModelProvider(this) scopes the model to this activity, so it is kept across
        // configuration changes rather than rebuilt with each new activity instance.
        heartsViewModel = ViewModelProvider(this).get(HeartsViewModel::class.java)
        // Room loads the row only while it is observed, so the count is watched for the screen's life.
        heartsViewModel.hearts.observe(this, Observer { counter ->
            supportActionBar?.subtitle = counter?.let { getString(R.string.hearts, it.count) }
        })

        // Copied to a local so the null check below holds for the value actually used, since an
        // abstract property's getter may return a different value on each read.
        val banner = bannerView
        // Without either the unit id or a holder view, no ad view is created or loaded.
        if (adMobBannerUnitId != null && banner != null) {
            val adView = AdView(this)
            adView.adUnitId = adMobBannerUnitId
            adView.adSize = AdSize.BANNER
            banner.addView(adView)
            adView.loadAd(AdRequest.Builder().build())
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.add(R.string.about)
        return true
    }

    /**
     * Any item that reaches here shows the About dialog and is reported handled; the menu built
     * above holds only that one item.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // abTimestamp is read as milliseconds since 1970 and formatted in the device locale's long
        // date style before it goes into the message.
        val date = DateFormat.getDateInstance(DateFormat.LONG).format(Date(abTimestamp))
        AlertDialog.Builder(this)
            .setTitle(abTitle)
            .setMessage(getString(R.string.aboutMessage, abVersionName, date, abPolicyURL))
            .setPositiveButton(android.R.string.ok, null)
            .show()
        return true
    }

    fun offerWatchRewardedAd(titleRes: Int, messageRes: Int, listener: RewardedVideoAdListener) {
        AlertDialog.Builder(this)
            .setTitle(titleRes)
            .setMessage(messageRes)
            .setPositiveButton(R.string.watchAdTitle) { _, _ -> showRewardedVideo(listener) }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    /**
     * Loads a rewarded video and shows it once it is loaded; the reward goes to listener.
     */
    fun showRewardedVideo(listener: RewardedVideoAdListener) {
        val rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this)
        // Delegation forwards every callback to listener unchanged except the loaded event, which
        // still reaches listener and then starts the video, so callers never call show themselves.
        rewardedVideoAd.rewardedVideoAdListener = object : RewardedVideoAdListener by listener {
            override fun onRewardedVideoAdLoaded() {
                listener.onRewardedVideoAdLoaded()
                rewardedVideoAd.show()
            }
        }
        // The wrapper is attached before loading starts, so the loaded callback that calls show
        // goes to it.
        rewardedVideoAd.loadAd(REWARDED_VIDEO_UNIT_ID, AdRequest.Builder().build())
    }

    companion object {
        private const val REWARDED_VIDEO_UNIT_ID = "ca-app-pub-0000000000000000/0000000000"
    }
}

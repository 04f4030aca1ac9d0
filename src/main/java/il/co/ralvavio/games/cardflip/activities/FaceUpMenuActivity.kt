/*
 * Menu screen for the face-up game. It gives the base activity fixed about-box values, a banner ad
 * unit, no interstitial unit and its layout. It then wires three buttons that open
 * FaceUp1DActivity, FaceUp2DActivity or HelpActivity.
 */
package il.co.ralvavio.games.cardflip.activities

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.RelativeLayout
import il.co.ralvavio.apps.solitaire.lib.activities.BaseActivity
import il.co.ralvavio.apps.solitaire.lib.constants.EXTRA_HELP_STRING_ID
import il.co.ralvavio.games.cardflip.R

class FaceUpMenuActivity : BaseActivity() {

    /**
     * Each getter ignores the stored initial value and always returns its constant, so an
     * assignment only writes a backing field that is never read.
     */
    override var abTimestamp: Long = 0
        get() = 1563195373323L
    override var abVersionName: String = ""
        get() = "1.0.3 build 799"
    override var abPolicyURL: String = ""
        get() = "http://studio.example/apps/cardflip/privacy-policy.html"
    override var abTitle: String = ""
        get() = getString(R.string.gameNameFaceUp)
    override val adMobBannerUnitId: String? = "YOUR_ADMOB_BANNER_UNIT_ID"
    override val adMobInterstitialUnitId: String? = null
    override val contentView: Int = R.layout.activity_face_up_menu
    override val bannerView: RelativeLayout?
        get() = findViewById(R.id.adMobView)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // findViewById returns null when the id is not in the current view hierarchy, and the !!
        // then throws, so these lookups depend on the layout already being set.
        findViewById<Button>(R.id.button1DFaceUp)!!
            .setOnClickListener { startActivity(Intent(this, FaceUp1DActivity::class.java)) }

        findViewById<Button>(R.id.button2DFaceUp)!!
            .setOnClickListener { startActivity(Intent(this, FaceUp2DActivity::class.java)) }

        findViewById<Button>(R.id.buttonHelp)!!
            .setOnClickListener {
                // Only the string resource id, an Int, is passed; the receiving screen must
                // resolve it to text.
                startActivity(Intent(this, HelpActivity::class.java)
                    .putExtra(EXTRA_HELP_STRING_ID, R.string.helpFaceUp))
            }
    }
}

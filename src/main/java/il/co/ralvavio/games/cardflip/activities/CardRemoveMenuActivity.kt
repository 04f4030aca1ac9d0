/*
 * Menu screen for card-remove games: supplies the fixed about-box and ad values the parent class
 * reads, then in onCreate wires five buttons, four of which open a game variant and one the help
 * screen.
 */
package il.co.ralvavio.games.cardflip.activities

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.RelativeLayout
import il.co.ralvavio.apps.solitaire.lib.activities.BaseActivity
import il.co.ralvavio.apps.solitaire.lib.constants.EXTRA_HELP_STRING_ID
import il.co.ralvavio.games.cardflip.R

class CardRemoveMenuActivity : BaseActivity() {

    /**
     * Each getter returns a fixed value and ignores the backing field, so assigning to these
     * properties changes nothing that is read back.
     */
    override var abTimestamp: Long = 0
        get() = 1563195373323L

    override var abVersionName: String = ""
        get() = "1.0.3 build 799"

    override var abPolicyURL: String = ""
        get() = "http://games.example/apps/cardflip/privacy-policy.html"

    override var abTitle: String = ""
        get() = getString(R.string.gameNameCardRemove)

    override val adMobBannerUnitId: String? = "ca-app-pub-0000000000000000/0000000000"

    /**
     * Always returns null, so this screen supplies no interstitial unit id.
     */
    override val adMobInterstitialUnitId: String?
        get() = null

    override val contentView: Int
        get() = R.layout.activity_card_remove_menu

    override val bannerView: RelativeLayout?
        get() = findViewById(R.id.adMobView)


    override fun onCreate(savedInstanceState: Bundle?) {
        // The !! on each lookup below throws NullPointerException if that button id is absent from
        // the current layout.
        super.onCreate(savedInstanceState)

        findViewById<Button>(R.id.button1D)!!.setOnClickListener {
            val intent = Intent(this, CardRemove1DActivity::class.java)
            startActivity(intent)
        }
        findViewById<Button>(R.id.button2D)!!.setOnClickListener {
            val intent = Intent(this, CardRemove2DActivity::class.java)
            startActivity(intent)
        }
        findViewById<Button>(R.id.button1DWithReplace)!!.setOnClickListener {
            val intent = Intent(this, CardRemove1DWithReplaceActivity::class.java)
            startActivity(intent)
        }
        findViewById<Button>(R.id.button1DClimber)!!.setOnClickListener {
            val intent = Intent(this, CardRemove1DClimberActivity::class.java)
            startActivity(intent)
        }
        findViewById<Button>(R.id.buttonHelp)!!.setOnClickListener {
            val intent = Intent(this, HelpActivity::class.java)
            // The help screen receives the resource id of the card-remove help text, not the text
            // itself.
            intent.putExtra(EXTRA_HELP_STRING_ID, R.string.helpCardRemove)
            startActivity(intent)
        }
    }
}

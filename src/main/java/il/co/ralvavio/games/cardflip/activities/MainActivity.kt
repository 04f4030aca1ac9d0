/*
 * Root menu of the app. It uses the same kind of base-activity settings as the sub-menus, builds a
 * share link with a random score, logs any link data it is opened or re-delivered with, activates
 * app-event logging, and wires buttons to the two game menus and help. It also registers a login
 * callback; after a successful login, that callback requests the user's profile asynchronously and
 * only logs the result. onActivityResult hands every result to callbackManager, which is how a
 * login outcome reaches that callback.
 */
package il.co.ralvavio.games.cardflip.activities

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.widget.Button
import android.widget.RelativeLayout
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.appevents.AppEventsLogger
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import il.co.ralvavio.apps.solitaire.lib.activities.BaseActivity
import il.co.ralvavio.apps.solitaire.lib.constants.EXTRA_HELP_STRING_ID
import il.co.ralvavio.games.cardflip.R

class MainActivity : BaseActivity() {

    override var abTimestamp: Long = 0
        get() = 1563195373323L
    override var abVersionName: String = ""
        get() = "1.0.3 build 799"
    override var abPolicyURL: String = ""
        get() = "http://studio.example/apps/cardflip/privacy-policy.html"
    override var abTitle: String = ""
        get() = getString(R.string.app_name)
    override val adMobBannerUnitId: String? = "YOUR_ADMOB_BANNER_UNIT_ID"
    override val adMobInterstitialUnitId: String? = null
    override val contentView: Int = R.layout.activity_main
    override val bannerView: RelativeLayout?
        get() = findViewById(R.id.adMobView)

    /**
     * The score is drawn once per activity instance, in 1..Int.MAX_VALUE. The json parameter keeps
     * &apos; for its quotes and is percent-encoded, so its ampersands stay inside the value.
     */
    override var fbLinkUrl: String? = "http://studio.example/apps/cardflip/deep-link-game-score.php?" +
            "game=cardremove1d&seed=123456" +
            "&score=${(1..Int.MAX_VALUE).random()}" +
            "&json=" + Uri.encode("{&apos;boardWidth&apos;:12,&apos;boardDepth&apos;:1," +
            "&apos;boardHeight&apos;:1,&apos;seed&apos;:1333041332}") +
            "&gamename=Card%20Remove"


    /**
     * Created once per activity instance; this same object must be the one given to
     * registerCallback and the one fed in onActivityResult, or login results are lost.
     */
    val callbackManager = CallbackManager.Factory.create()

    /**
     * Runs when an existing instance receives a new intent; getIntent() is not updated here, so
     * the intent.data read in onCreate still reflects the launching intent.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        val appLinkData = intent?.data
        Log.d("MainActivity", "new intent - data ${appLinkData?.toString()}")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // onCreate or onStart test if activity opened from link
        val appLinkData = intent.data
        // When the activity was not opened from a link, data is null and this logs "path null".
        Log.d("MainActivity", "path ${appLinkData?.path}")

        AppEventsLogger.activateApp(application)

        findViewById<Button>(R.id.buttonRemove)!!
            .setOnClickListener { startActivity(Intent(this, CardRemoveMenuActivity::class.java)) }

        findViewById<Button>(R.id.buttonFaceUp)!!
            .setOnClickListener{ startActivity(Intent(this, FaceUpMenuActivity::class.java)) }

        findViewById<Button>(R.id.buttonHelp)!!
            .setOnClickListener {
                startActivity(Intent(this, HelpActivity::class.java)
                    .putExtra(EXTRA_HELP_STRING_ID, R.string.helpMain))
            }

        // Registration repeats on every onCreate, so each new instance, for example after a
        // rotation, gets its own callback bound to its own callbackManager.
        LoginManager.getInstance().registerCallback(callbackManager,
            object : FacebookCallback<LoginResult> {
                override fun onSuccess(loginResult: LoginResult) {

                    Log.d("FBLOGIN", loginResult.recentlyDeniedPermissions.toString())

                    Log.d("FBLOGIN", loginResult.recentlyGrantedPermissions.toString())

                    // The try/catch keeps any failure while reading the response inside the
                    // callback, where it is only printed.
                    val request = GraphRequest.newMeRequest(loginResult.accessToken) { jsonObject, response ->
                        try {
                            Log.d("FBLOGIN_JSON_RES", jsonObject.toString())

                            // A profile without "id" is logged as a failure; in either case
                            // nothing else is done with the data.
                            if (!jsonObject.has("id")) {
                                Log.e("FBLOGIN_FAILD", jsonObject.toString())
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    val parameters = Bundle()
                    // The fields parameter limits the reply to these profile fields, and
                    // picture.type(large) asks for the large picture size.
                    parameters.putString("fields", "name,email,id,picture.type(large)")
                    request.parameters = parameters
                    // Returns at once; the lambda above runs later, when the response arrives.
                    request.executeAsync()
                }

                override fun onCancel() {
                    Log.e("FBLOGIN_FAILED", "Cancel")
                }

                override fun onError(error: FacebookException) {
                    Log.e("FBLOGIN_FAILED", "ERROR", error)
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Without this forwarding, onSuccess, onCancel and onError would never be called.
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }

    private val newGameButtonClick: (DialogInterface, Int) -> Unit = { _,_ ->}
    private val mainMenuButtonClick: (DialogInterface, Int) -> Unit = { _,_ -> }
}

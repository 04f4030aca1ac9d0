package il.co.ralvavio.games.cardflip.activities

import android.os.Bundle
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import il.co.ralvavio.apps.solitaire.lib.constants.EXTRA_HELP_STRING_ID

/**
 * Shows the help text whose string id the menu passed; Back returns to the menu.
 */
class HelpActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val text = TextView(this)
        text.setPadding(32, 32, 32, 32)
        text.setText(intent.getIntExtra(EXTRA_HELP_STRING_ID, 0))
        setContentView(ScrollView(this).apply { addView(text) })
    }
}

/*
 * Empty AppCompatActivity subclass with no behaviour beyond its parent's.
 */
package il.co.ralvavio.games.cardflip.activities

import androidx.appcompat.app.AppCompatActivity

class DeepLinkingActivity : AppCompatActivity()

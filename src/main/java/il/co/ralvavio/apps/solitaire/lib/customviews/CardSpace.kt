/*
 * An ImageView that holds an optional Card and mirrors it on screen. Setting card loads that
 * card's image resource, and setting it to null clears the image.
 */
package il.co.ralvavio.apps.solitaire.lib.customviews

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

import il.co.ralvavio.apps.solitaire.lib.gameclasses.Card

class CardSpace(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : ImageView(context,attrs,defStyleAttr){

    constructor(context: Context, attrs: AttributeSet?) : this(context,attrs, 0)
    constructor(context: Context) : this(context,null)

    var card: Card? = null
        set(value) {
            field = value
            if(value != null){
                this.setImageResource(value.cardImageResource)
            } else {
                // Resource ID 0 loads nothing, so the view ends up with no drawable.
                this.setImageResource(0)
            }
        }
}

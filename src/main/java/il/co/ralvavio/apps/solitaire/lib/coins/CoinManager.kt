/*
 * Keeps one shared coin balance that starts at 1000. consume subtracts the amount and then
 * synchronously notifies coinsConsumed subscribers with that amount.
 */
package il.co.ralvavio.apps.solitaire.lib.coins

import il.co.ralvavio.apps.solitaire.lib.events.Delegate

object CoinManager {
    val coinsConsumed = Delegate<CoinManager, Int, Any?>()

    var coins: Int = 1000
        private set

    fun consume(consumedCoins: Int) {
        coins -= consumedCoins
        coinsConsumed.invoke(this, consumedCoins, null)
    }
}

package il.co.ralvavio.apps.solitaire.lib.enums

import java.io.Serializable

/**
 * In rank order, so Card.canFollow steps by ordinal; NONE is the dummy card's rank.
 */
enum class Ranks(val shortName: String) : Serializable {
    ACE("A"),
    TWO("2"),
    THREE("3"),
    FOUR("4"),
    FIVE("5"),
    SIX("6"),
    SEVEN("7"),
    EIGHT("8"),
    NINE("9"),
    TEN("10"),
    JACK("J"),
    QUEEN("Q"),
    KING("K"),
    NONE("N")
}

/*
 * Height-axis choice read by CardFlipBoardSpace's flipAbove and flipBelow flags.
 */
package il.co.ralvavio.games.cardflip.enums

enum class FlipDirectionHeight { Above, Below, Both, Neither }

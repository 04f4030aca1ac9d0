/*
 * Depth-axis choice read by CardFlipBoardSpace's flipInFront and flipBehind flags.
 */
package il.co.ralvavio.games.cardflip.enums

enum class FlipDirectionDepth { InFront, Behind, Both, Neither }

/*
 * Width-axis choice read by CardFlipBoardSpace's flipLeft and flipRight flags.
 */
package il.co.ralvavio.games.cardflip.enums

enum class FlipDirectionWidth { Left, Right, Both, Neither }

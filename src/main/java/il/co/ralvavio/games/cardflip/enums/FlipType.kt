/*
 * Per-side flip mode, stored six times in FlipDetails, defaulting to Single.
 */
package il.co.ralvavio.games.cardflip.enums

enum class FlipType { Single, ContiguousOnce, ContiguousAll, CascadeOnce, CascadeAll }

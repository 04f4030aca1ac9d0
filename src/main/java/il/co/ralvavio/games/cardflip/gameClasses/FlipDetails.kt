/*
 * Serializable record of flip rules for one space: a FlipType for each of six sides, plus one enum
 * per axis that picks which sides on that axis are active.
 */
package il.co.ralvavio.games.cardflip.gameClasses

import il.co.ralvavio.games.cardflip.enums.FlipDirectionDepth
import il.co.ralvavio.games.cardflip.enums.FlipDirectionHeight
import il.co.ralvavio.games.cardflip.enums.FlipDirectionWidth
import il.co.ralvavio.games.cardflip.enums.FlipType

import java.io.Serializable

/**
 * Every FlipType defaults to Single, width to Both, and depth and height to Neither. A default
 * record therefore enables only the left and right sides.
 */
data class FlipDetails (val flipTypeLeft: FlipType = FlipType.Single,
                        val flipTypeRight: FlipType = FlipType.Single,
                        val flipTypeBehind: FlipType = FlipType.Single,
                        val flipTypeInFront: FlipType = FlipType.Single,
                        val flipTypeAbove: FlipType = FlipType.Single,
                        val flipTypeBelow: FlipType = FlipType.Single,
                        val flipDirectionWidth: FlipDirectionWidth = FlipDirectionWidth.Both,
                        val flipDirectionDepth: FlipDirectionDepth = FlipDirectionDepth.Neither,
                        val flipDirectionHeight: FlipDirectionHeight = FlipDirectionHeight.Neither) : Serializable

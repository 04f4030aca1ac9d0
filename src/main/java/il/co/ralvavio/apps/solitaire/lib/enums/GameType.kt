/*
 * Enumerates the game variants; several Montana entries are paired with a Short counterpart.
 */
package il.co.ralvavio.apps.solitaire.lib.enums

enum class GameType {
    MontanaGaps,
    MontanaGapsShort,
    MontanaGallery,
    MontanaJourney,
    MontanaJourneyShort,
    MontanaGalleryShort,

    MontanaSpacesAndAces,
    MontanaSpacesAndAcesShort,

    CardFaceUp1D,

    CardFaceUp2D,

    CardRemove1D,

    CardRemove1DWithReplace,
    CardRemove2D,
    CardRemove3D
}

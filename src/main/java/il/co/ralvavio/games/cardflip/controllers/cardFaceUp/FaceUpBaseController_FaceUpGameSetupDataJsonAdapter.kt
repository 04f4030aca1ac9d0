/*
 * Converts FaceUpGameSetupData to and from JSON with Moshi. Reading matches each property name
 * against a fixed options list, parses values with shared Int, Long and nullable Int adapters,
 * rejects explicit nulls in the four non-null fields, and skips unknown names. After the object
 * closes, boardWidth must be present, and every other absent property takes its value from a
 * default-constructed instance. Writing emits all five properties in a fixed order.
 */
package il.co.ralvavio.games.cardflip.controllers.cardFaceUp

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class FaceUpBaseController_FaceUpGameSetupDataJsonAdapter(moshi: Moshi) : JsonAdapter<FaceUpBaseController.FaceUpGameSetupData>() {
    /**
     * The order of these names sets the indexes that selectName returns in fromJson: 0 is
     * boardWidth and 4 is previousScore.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("boardWidth", "boardDepth",
        "boardHeight", "seed", "previousScore")

    /**
     * boardWidth, boardDepth and boardHeight all share this one Int adapter.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(), "boardWidth")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java, emptySet(), "seed")

    /**
     * javaObjectType requests the boxed Integer adapter, so a JSON null can be read as null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "previousScore")

    override fun fromJson(reader: JsonReader): FaceUpBaseController.FaceUpGameSetupData {
        var boardWidth: Int? = null
        var boardDepth: Int? = null
        var boardHeight: Int? = null
        var seed: Long? = null
        var previousScore: Int? = null
        // previousScore may legitimately be null, so track whether it was present at all.
        var previousScoreSet = false
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for a name that is not in options.
            when (reader.selectName(options)) {
                0 -> boardWidth = intAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'boardWidth' was null at ${reader.path}")
                1 -> boardDepth = intAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'boardDepth' was null at ${reader.path}")
                2 -> boardHeight = intAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'boardHeight' was null at ${reader.path}")
                3 -> seed = longAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'seed' was null at ${reader.path}")
                4 -> {
                    previousScore = nullableIntAdapter.fromJson(reader)
                    previousScoreSet = true
                }
                -1 -> {
                    // An unknown name and its value are both consumed, so the reader stays aligned
                    // for the next property.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Width has no default, so its absence fails the whole read.
        val requiredBoardWidth = boardWidth
            ?: throw JsonDataException("Required property 'boardWidth' missing at ${reader.path}")
        // Built only to supply the constructor's default values for absent properties.
        val defaults = FaceUpBaseController.FaceUpGameSetupData(boardWidth = requiredBoardWidth)
        // An absent seed takes the defaults instance's freshly drawn random seed. A previousScore
        // that was written as an explicit null stays null.
        return FaceUpBaseController.FaceUpGameSetupData(
            boardWidth = requiredBoardWidth,
            boardDepth = boardDepth ?: defaults.boardDepth,
            boardHeight = boardHeight ?: defaults.boardHeight,
            seed = seed ?: defaults.seed,
            previousScore = if (previousScoreSet) previousScore else defaults.previousScore)
    }

    override fun toJson(writer: JsonWriter, value: FaceUpBaseController.FaceUpGameSetupData?) {
        if (value == null) {
            // Only a null top-level value reaches this check. The nullable previousScore is
            // written by its own adapter.
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("boardWidth")
        intAdapter.toJson(writer, value.boardWidth)
        writer.name("boardDepth")
        intAdapter.toJson(writer, value.boardDepth)
        writer.name("boardHeight")
        intAdapter.toJson(writer, value.boardHeight)
        writer.name("seed")
        longAdapter.toJson(writer, value.seed)
        writer.name("previousScore")
        // previousScore is always written, even when null, so a round trip keeps it absent-or-null
        // in the same way.
        nullableIntAdapter.toJson(writer, value.previousScore)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(FaceUpBaseController.FaceUpGameSetupData)"
}

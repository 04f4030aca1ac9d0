/*
 * Converts CardRemoveGameSetupData to and from a JSON object with Moshi. fromJson accepts keys in
 * any order by matching them against options and skips unknown keys. It rejects a missing
 * boardWidth or an explicit null for any non-null number, and fills absent keys from a defaults
 * instance built with the constructor. toJson writes the seven properties in a fixed order through
 * the same per-type adapters, so both directions use the same key names.
 */
package il.co.ralvavio.games.cardflip.controllers.cardRemove

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CardRemoveBaseController_CardRemoveGameSetupDataJsonAdapter(moshi: Moshi) :
    JsonAdapter<CardRemoveBaseController.CardRemoveGameSetupData>() {
  /**
   * The order of names fixes the indices 0 to 6 that selectName returns in fromJson; reordering
   * them would send values to the wrong variables.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("boardWidth", "boardDepth",
      "boardHeight", "seed", "previousTime", "previousTicks", "previousTimeString")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "boardWidth")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "seed")

  /**
   * Uses the boxed Long type so that JSON null can be read and written for the previous* fields.
   */
  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "previousTime")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "previousTimeString")

  public override fun fromJson(reader: JsonReader): CardRemoveBaseController.CardRemoveGameSetupData
      {
    var boardWidth: Int? = null
    var boardDepth: Int? = null
    var boardHeight: Int? = null
    var seed: Long? = null
    var previousTime: Long? = null
    var previousTicks: Long? = null
    var previousTimeString: String? = null
    // These flags tell an absent key apart from an explicit null; without them a JSON null would
    // be replaced by the default.
    var previousTime_set = false
    var previousTicks_set = false
    var previousTimeString_set = false

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Non-null properties fail at once on a JSON null and report the reader path.
        0 -> boardWidth = intAdapter.fromJson(reader) ?: throw
            JsonDataException("Non-null value 'boardWidth' was null at ${reader.path}")
        1 -> boardDepth = intAdapter.fromJson(reader) ?: throw
            JsonDataException("Non-null value 'boardDepth' was null at ${reader.path}")
        2 -> boardHeight = intAdapter.fromJson(reader) ?: throw
            JsonDataException("Non-null value 'boardHeight' was null at ${reader.path}")
        3 -> seed = longAdapter.fromJson(reader) ?: throw
            JsonDataException("Non-null value 'seed' was null at ${reader.path}")
        4 -> {
          previousTime = nullableLongAdapter.fromJson(reader)
          previousTime_set = true
        }
        5 -> {
          previousTicks = nullableLongAdapter.fromJson(reader)
          previousTicks_set = true
        }
        6 -> {
          previousTimeString = nullableStringAdapter.fromJson(reader)
          previousTimeString_set = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping both the name and its value keeps the reader positioned at the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // boardWidth has no constructor default, so it is the only required key; for example
    // {"seed":5} fails here.
    if (boardWidth == null) {
      throw JsonDataException("Required property 'boardWidth' missing at ${reader.path}")
    }
    // Properties missing from the JSON take the constructor's default values.
    val defaults = CardRemoveBaseController.CardRemoveGameSetupData(boardWidth = boardWidth)
    // The defaults object only supplies fallback values. Its seed is drawn at random, so JSON
    // without a seed yields a new random seed, while the previous* fields fall back to null.
    return CardRemoveBaseController.CardRemoveGameSetupData(
        boardWidth = boardWidth,
        boardDepth = boardDepth ?: defaults.boardDepth,
        boardHeight = boardHeight ?: defaults.boardHeight,
        seed = seed ?: defaults.seed,
        previousTime = if (previousTime_set) previousTime else defaults.previousTime,
        previousTicks = if (previousTicks_set) previousTicks else defaults.previousTicks,
        previousTimeString = if (previousTimeString_set) previousTimeString else
            defaults.previousTimeString
    )
  }

  public override fun toJson(writer: JsonWriter,
      value: CardRemoveBaseController.CardRemoveGameSetupData?) {
    // A null value is refused rather than written; a nullSafe wrapper is needed to emit JSON null.
    if (value == null) {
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
    writer.name("previousTime")
    // The previous* values may be null, which is why they go through the nullable adapters.
    nullableLongAdapter.toJson(writer, value.previousTime)
    writer.name("previousTicks")
    nullableLongAdapter.toJson(writer, value.previousTicks)
    writer.name("previousTimeString")
    nullableStringAdapter.toJson(writer, value.previousTimeString)
    writer.endObject()
  }

  public override fun toString(): String = buildString {
      append("GeneratedJsonAdapter(").append("CardRemoveBaseController.CardRemoveGameSetupData").append(')')
  }
}

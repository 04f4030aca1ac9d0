/*
 * Room row of the Counters table: an id as primary key and a mutable count.
 */
package il.co.ralvavio.apps.solitaire.lib.room.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "Counters")
data class Counter (
    @PrimaryKey var counterId: Int,
    var count: Int
)

/*
 * Room data access for the counters table: it inserts a row, observes one row by id as LiveData,
 * and writes a changed row back.
 */
package il.co.ralvavio.apps.solitaire.lib.room.daos

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

import il.co.ralvavio.apps.solitaire.lib.room.entities.Counter

@Dao
interface CountersDao {
    @Insert
    fun insert(counter: Counter)

    /**
     * The LiveData re-emits when the table changes and holds null while no row with that id
     * exists.
     */
    @Query("SELECT * from counters Where counterId = :counterId")
    fun getCounter(counterId: Int): LiveData<Counter>

    @Update
    fun update(counter: Counter)

}

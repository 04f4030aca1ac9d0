package il.co.ralvavio.apps.solitaire.lib.room.controllers

import androidx.lifecycle.LiveData

import il.co.ralvavio.apps.solitaire.lib.room.daos.CountersDao
import il.co.ralvavio.apps.solitaire.lib.room.entities.Counter

/**
 * Room re-emits this LiveData each time the stored row changes.
 */
class HeartsController(private val heartsDao: CountersDao) {

    // Counter with id 1 holds the hearts
    val hearts: LiveData<Counter> = heartsDao.getCounter(1)
}

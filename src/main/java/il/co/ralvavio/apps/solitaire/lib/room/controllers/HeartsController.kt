/*
 * Exposes the hearts counter row as LiveData, fetched once from the DAO when the controller is
 * built and kept for its lifetime.
 */
package il.co.ralvavio.apps.solitaire.lib.room.controllers

import androidx.lifecycle.LiveData

import il.co.ralvavio.apps.solitaire.lib.constants.COUNTER_TYPE_HEARTS
import il.co.ralvavio.apps.solitaire.lib.room.daos.CountersDao
import il.co.ralvavio.apps.solitaire.lib.room.entities.Counter

class HeartsController(private val heartsDao: CountersDao) {

    val hearts: LiveData<Counter> = heartsDao.getCounter(COUNTER_TYPE_HEARTS)
}

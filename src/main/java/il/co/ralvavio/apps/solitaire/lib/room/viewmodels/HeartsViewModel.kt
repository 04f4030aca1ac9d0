/*
 * Holds the hearts count for the UI. It observes the hearts row through HeartsController, changes
 * the loaded Counter in place, and then writes it back on the IO dispatcher. Every mutator
 * dereferences hearts.value with !!, so each one throws if called before the row has loaded.
 */
package il.co.ralvavio.apps.solitaire.lib.room.viewmodels

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData

import il.co.ralvavio.apps.solitaire.lib.room.controllers.HeartsController
import il.co.ralvavio.apps.solitaire.lib.room.daos.CountersDao
import il.co.ralvavio.apps.solitaire.lib.room.database.AppDatabase
import il.co.ralvavio.apps.solitaire.lib.room.entities.Counter

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class HeartsViewModel(application: Application) : AndroidViewModel(application) {


    val countersDao: CountersDao =  AppDatabase.getInstance(application)!!.countersDao()


    private var heartsCount = 0
    fun setHeartsCount(heartsCount:Int) {
        this.heartsCount = heartsCount
        hearts.value!!.count = heartsCount
        update()
    }
    fun getHeartsCount() : Int {
        // Returns 0 while the row has not loaded yet.
        return hearts.value?.count ?: 0
    }


    /**
     * Incrementing adds 20 hearts, not 1, and returns this same instance.
     */
    operator fun inc() : HeartsViewModel {
        this.plusAssign(20)
        return this
    }
    operator fun plusAssign (incAmount:Int) {
        val counter = hearts.value!!
        counter.count += incAmount
        update()
    }

    /**
     * Decrementing removes one heart. The count is not clamped, so it can go below zero.
     */
    operator fun dec() : HeartsViewModel{
        this.minusAssign(1)
        return this
    }

    operator fun minusAssign(decAmount:Int) {
        val counter = hearts.value!!
        counter.count -= decAmount
        update()
    }

    fun update(): Job {

        // Reads hearts.value when the job runs, not when update is called, so it stores whatever
        // count is current at that moment.
        return scope.launch (Dispatchers.IO){
            val counter = hearts.value!!
            countersDao.update(counter)
        }

    }




    private val heartsController: HeartsController


    val hearts: LiveData<Counter>


    init {
        heartsController = HeartsController(countersDao)
        hearts = heartsController.hearts
    }

    /**
     * Parent of every update job. The scope starts on Main, and each launch switches to IO.
     */
    private var parentJob = Job()
    private val coroutineContext : CoroutineContext
        get() = parentJob + Dispatchers.Main
    private val scope = CoroutineScope(coroutineContext)

}

/*
 * Measures time from start on a java.util.Timer background thread and publishes two LiveData
 * values: the number of whole periods passed and the elapsed seconds with one decimal. start must
 * be called before stop, because stop cancels the timer that start creates.
 */
package il.co.ralvavio.apps.solitaire.lib.room.viewmodels

import android.os.SystemClock

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import java.util.Timer
import java.util.TimerTask

class LiveDataTimerViewModel: ViewModel() {

    private val mElapsedTime = MutableLiveData<Long>()
    private val mElapsedTimeString = MutableLiveData<String>()

    val elapsedTime: LiveData<Long> get() = mElapsedTime
    val elapsedTimeString: LiveData<String> get() = mElapsedTimeString

    private var mInitialTime: Long = 0
    private lateinit var mTimer: Timer

    fun start(period: Long) {
        mInitialTime = SystemClock.elapsedRealtime()
        mTimer = Timer()
        // The first tick fires one period after start and then every period after that. postValue
        // is needed because run executes off the main thread.
        mTimer.scheduleAtFixedRate(
            object : TimerTask() {
                override fun run() {
                    val newValue =
                        SystemClock.elapsedRealtime() - mInitialTime
                    // Uses integer division: with a period of 1000 and 2500 ms elapsed, this gives
                    // 2, while the string reads 2.5.
                    val newValueSteps = newValue / period
                    mElapsedTime.postValue(newValueSteps)
                    mElapsedTimeString.postValue(String.format("%.1f", newValue / 1000.toFloat()))
                }
            },
            period,
            period
        )
    }

    fun stop() {
        mTimer.cancel()
    }
}

// Stand-in for the Facebook SDK's app events (no analytics service here): it only records that the app was activated.
package com.facebook.appevents

import android.app.Application

object AppEventsLogger {
    var activatedApp: Application? = null
        private set

    @JvmStatic
    fun activateApp(application: Application) {
        activatedApp = application
    }
}

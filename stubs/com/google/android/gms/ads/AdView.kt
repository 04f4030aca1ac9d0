// Stand-in for Google Mobile Ads' banner (no ad service here): a plain, empty View that keeps its unit id, size and last request.
package com.google.android.gms.ads

import android.content.Context
import android.view.View

class AdView(context: Context) : View(context) {
    var adUnitId: String? = null
    var adSize: AdSize? = null
    var adRequest: AdRequest? = null
        private set

    fun loadAd(adRequest: AdRequest) {
        this.adRequest = adRequest
    }
}

class AdSize private constructor(val width: Int, val height: Int) {
    companion object {
        @JvmField
        val BANNER = AdSize(320, 50)
    }
}

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

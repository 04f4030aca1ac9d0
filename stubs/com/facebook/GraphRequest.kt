// Stand-in for the Facebook SDK's Graph API request (no network, no Facebook app id, nobody logged in):
// executeAsync() sends nothing, so the callback is never answered.
package com.facebook

import android.os.Bundle
import org.json.JSONObject

class AccessToken(val token: String)

class GraphResponse

class GraphRequest private constructor(val callback: GraphJSONObjectCallback) {
    var parameters: Bundle = Bundle()

    fun interface GraphJSONObjectCallback {
        fun onCompleted(jsonObject: JSONObject, response: GraphResponse)
    }

    fun executeAsync() {}

    companion object {
        @JvmStatic
        fun newMeRequest(accessToken: AccessToken?, callback: GraphJSONObjectCallback) = GraphRequest(callback)
    }
}

// Stand-in for the Facebook SDK's login callback types (no Facebook service here).
package com.facebook

interface FacebookCallback<T> {
    fun onSuccess(result: T)
    fun onCancel()
    fun onError(error: FacebookException)
}

class FacebookException(message: String?) : RuntimeException(message)

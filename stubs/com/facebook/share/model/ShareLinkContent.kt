// Stand-in for the Facebook SDK's link content (no Facebook service here).
package com.facebook.share.model

import android.net.Uri

class ShareLinkContent private constructor(val contentUrl: Uri?) {
    class Builder {
        private var contentUrl: Uri? = null

        fun setContentUrl(contentUrl: Uri?) = apply { this.contentUrl = contentUrl }

        fun build() = ShareLinkContent(contentUrl)
    }
}

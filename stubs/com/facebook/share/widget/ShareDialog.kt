// Stand-in for the Facebook SDK's share dialog (no Facebook service here): the link goes to Android's own share sheet.
package com.facebook.share.widget

import android.app.Activity
import android.content.Intent
import com.facebook.share.model.ShareLinkContent

object ShareDialog {
    @JvmStatic
    fun show(activity: Activity, content: ShareLinkContent) {
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, content.contentUrl.toString())
        activity.startActivity(Intent.createChooser(send, null))
    }
}

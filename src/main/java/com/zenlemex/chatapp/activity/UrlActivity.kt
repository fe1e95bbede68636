/*
 * A full-screen WebView that loads the URL passed in the "url" extra, started through the
 * companion start helper.
 */
package com.zenlemex.chatapp.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import com.gj.basemodule.base.BaseMFragmentActivity

class UrlActivity : BaseMFragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra loads an empty string rather than failing on null.
        setContentView(WebView(this).apply { loadUrl(intent.getStringExtra("url") ?: "") })
    }

    companion object {
        @JvmStatic
        fun start(context: Context, url: String) =
            context.startActivity(Intent(context, UrlActivity::class.java).putExtra("url", url))
    }
}

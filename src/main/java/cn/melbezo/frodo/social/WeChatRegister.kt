/*
 * On each broadcast it receives, registers the WeChat app id, looked up through
 * ShareEventDispatcher, with the WeChat open SDK. refreshFilter holds the WeChat refresh action
 * for registering this receiver.
 */
package cn.melbezo.frodo.social

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import com.tencent.mm.opensdk.openapi.WXAPIFactory

import unnamed.PlatformMeta
import unnamed.ShareEventDispatcher

class WeChatRegister : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        try {
            // The API object is created without an app id. The id is registered only when WeChat
            // platform metadata exists, and failures are printed.
            val api = WXAPIFactory.createWXAPI(context, null)
            val platformMeta: PlatformMeta? = ShareEventDispatcher.getPlatformMeta(SocialPlatform.WeChat)
            platformMeta?.let {
                val wxAppId: String = it.appId
                api.registerApp(wxAppId)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        /**
         * Filter for WeChat's app refresh broadcast. It is a var, so callers may replace it.
         */
        var refreshFilter = IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP")
    }
}

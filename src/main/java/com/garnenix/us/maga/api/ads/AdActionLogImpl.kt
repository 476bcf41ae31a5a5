/*
 * Sends analytics events about the lifecycle of a feed ad, such as fill, stock, impression, click
 * and error. Each public method builds a fresh JSONObject, writes one line under the
 * "ADMOB,REPORT" tag, and passes the JSON string to Reporter with the "ad" and "feed" labels. Some
 * methods check a counter on the AdPost first. The first call sets that counter to 1 and reports,
 * and later calls on the same instance return early, so the record of what was sent lives on the
 * AdPost object itself.
 */
package com.garnenix.us.maga.api.ads

import com.garnenix.us.maga.api.entity.AdPost
import com.garnenix.us.maga.ui.auth.AuthManager
import org.json.JSONObject
import unnamed.AppContext
import unnamed.JsonUtil
import unnamed.Logger
import unnamed.Reporter

object AdActionLogImpl {

    private fun fillBaseActionData(adPost: AdPost, jsonObject: JSONObject) {
        if (adPost.ad_slots?.isNotEmpty() == true) {
            jsonObject.put(
                "sdk_mode", adPost.currentMode
            )
            jsonObject.put(
                "adslot", adPost.currentSlot
            )
        }
        jsonObject.put(
            "appid", "com.example.feedapp"
        )
        jsonObject.put("extra", adPost.extra)
    }


    /**
     * 携带广告基本信息
     */
    private fun fillImpressionInfo(jsonObject: JSONObject, adPost: AdPost) {
        // Only un_ad_id is written here, so every method that relies on this sends a payload with
        // that single field.
        jsonObject.put("un_ad_id", getUnAdId(adPost))
    }

    private fun getUnAdId(adPost: AdPost): String {
        // The id joins the device key and AdPost.hashCode(), so whatever hashCode returns decides
        // which events link to the same ad; for example, device key k1 and hash 42 give
        // "did-k1-ad-42".
        return "did-${AuthManager.getDeviceKey()}-ad-${adPost.hashCode()}"
    }


    /**
     * 上报广告 view 已填充
     */
    fun adAttachFillHasViewOnce(adPost: AdPost) {
        // Reports on every call, because no counter is read or set. The log text matches
        // adImpressionHasViewOnce, so only the event name tells the two apart.
        val jsonObject = JSONObject()
        fillImpressionInfo(jsonObject, adPost)
        Logger.log("ADMOB,REPORT", "AD ATTACH VIEW IMPRESS HAS AD VIEW ONCE")
        Reporter.report(
            AppContext.getContext(),
            "ad_attach_fill_views_once",
            "ad",
            "feed",
            JsonUtil.toJsonString(jsonObject)
        )
    }

    fun adStockOnce(adPost: AdPost) {
        // Any value above zero counts as already sent. The flag is set before the payload is
        // built, so a first call at 0 reports and a second call at 1 returns, even if that first
        // report did not reach the server.
        if (adPost.reportStockTimes > 0) {
            return
        }
        adPost.reportStockTimes = 1
        val jsonObject = JSONObject()
        // Stock payloads add extra next to un_ad_id instead of going through fillImpressionInfo.
        jsonObject.put("extra", adPost.extra)
        jsonObject.put("un_ad_id", getUnAdId(adPost))
        Logger.log("ADMOB,REPORT", "AD SHOW IN STOCK ONCE")
        Reporter.report(
            AppContext.getContext(),
            "ad_stock_once",
            "ad",
            "feed",
            JsonUtil.toJsonString(jsonObject)
        )
    }

    /**
     * 上报广告未展示及错误信息
     */
    fun adNotImpression(adPost: AdPost, errMsg: String) {
        val jsonObject = JSONObject()
        // There is no counter here, so every failure is sent with the ad index and the caller's
        // message.
        jsonObject.put("ad_index", adPost.myAdIndex)
        jsonObject.put("un_ad_id", getUnAdId(adPost))
        jsonObject.put("err_detail", errMsg)
        Logger.log("ADMOB,REPORT", "AD NOT SHOW ,HIT EMPTY")
        Reporter.report(
            AppContext.getContext(),
            "ad_impression_error",
            "ad",
            "feed",
            JsonUtil.toJsonString(jsonObject)
        )
    }

    /**
     * 上报广告缓存物品来自服务器缓存
     */
    fun adFromSrvStockOnce(adPost: AdPost) {
        // This uses its own counter rather than reportStockTimes, so server-stock and local-stock
        // events are limited to one each, separately, per AdPost.
        if (adPost.reportWhenDataPullFromSrvStock > 0) {
            return
        }
        adPost.reportWhenDataPullFromSrvStock = 1
        val jsonObject = JSONObject()
        fillImpressionInfo(jsonObject, adPost)
        Logger.log("ADMOB,REPORT", "AD STOCK FROM SERVER ONCE")
        Reporter.report(
            AppContext.getContext(),
            "ad_stock_from_srv_once",
            "ad",
            "feed",
            JsonUtil.toJsonString(jsonObject)
        )
    }

    /**
     * 确认本次 ad 是携带广告数据的
     */
    fun adHolderFillDataOnce(adPost: AdPost) {
        // Has a separate counter, so one AdPost can send this and any of the other once-events,
        // each a single time.
        if (adPost.reportWhenBindDataOnce > 0) {
            return
        }
        adPost.reportWhenBindDataOnce = 1
        val jsonObject = JSONObject()
        fillImpressionInfo(jsonObject, adPost)
        Logger.log("ADMOB,REPORT", "AD HOLDER FILL DATA ONCE")
        Reporter.report(
            AppContext.getContext(),
            "ad_holder_fill_data",
            "ad",
            "feed",
            JsonUtil.toJsonString(jsonObject)
        )
    }

    /**
     * 上报广告曝光
     */
    fun adImpression(adPost: AdPost) {
        // Sends on every call; adImpressionOnce sends the same payload under a different event
        // name only the first time.
        val jsonObject = JSONObject()
        fillImpressionInfo(jsonObject, adPost)
        Logger.log("ADMOB,REPORT", "AD ATTACH VIEW IMPRESS")
        Reporter.report(
            AppContext.getContext(),
            "ad_impression",
            "ad",
            "feed",
            JsonUtil.toJsonString(jsonObject)
        )
    }

    /**
     * 曝光一次上报一下
     */
    fun adImpressionOnce(adPost: AdPost) {
        // Guarded by reportImpressTimes, which only this method reads and writes.
        if (adPost.reportImpressTimes > 0) {
            return
        }
        adPost.reportImpressTimes = 1
        val jsonObject = JSONObject()
        fillImpressionInfo(jsonObject, adPost)
        Logger.log("ADMOB,REPORT", "AD ATTACH VIEW IMPRESS ONCE")
        Reporter.report(
            AppContext.getContext(),
            "ad_impression_once",
            "ad",
            "feed",
            JsonUtil.toJsonString(jsonObject)
        )
    }

    /**
     * 上报内容可见大于1/5
     */
    fun adImpressionHalfCardOnce(adPost: AdPost) {
        // The visibility threshold is not checked here; the caller decides when the ad counts as
        // shown, and this method only limits the event to one per AdPost.
        if (adPost.reportShowHalfCardTimes > 0) {
            return
        }
        adPost.reportShowHalfCardTimes = 1
        val jsonObject = JSONObject()
        fillImpressionInfo(jsonObject, adPost)
        Logger.log("ADMOB,REPORT", "AD SHOW MORE 20% PERCENT ONCE")
        Reporter.report(
            AppContext.getContext(),
            "ad_show_half_once",
            "ad",
            "feed",
            JsonUtil.toJsonString(jsonObject)
        )
    }

    /**
     * 曝光一次上报一下
     */
    fun adImpressionHasViewOnce(adPost: AdPost) {
        // Guarded by reportImpressHasViewsTimes, which adAttachFillHasViewOnce never touches.
        if (adPost.reportImpressHasViewsTimes > 0) {
            return
        }
        adPost.reportImpressHasViewsTimes = 1
        val jsonObject = JSONObject()
        fillImpressionInfo(jsonObject, adPost)
        Logger.log("ADMOB,REPORT", "AD ATTACH VIEW IMPRESS HAS AD VIEW ONCE")
        Reporter.report(
            AppContext.getContext(),
            "ad_impression_has_view_once",
            "ad",
            "feed",
            JsonUtil.toJsonString(jsonObject)
        )
    }

    /**
     * 广告展示来自缓存
     */
    fun adStock(adPost: AdPost) {
        // Same payload as adStockOnce, but with no counter, so each call sends ad_stock.
        val jsonObject = JSONObject()
        jsonObject.put("extra", adPost.extra)
        jsonObject.put("un_ad_id", getUnAdId(adPost))
        Logger.log("ADMOB,REPORT", "AD SHOW IN STOCK")
        Reporter.report(
            AppContext.getContext(),
            "ad_stock",
            "ad",
            "feed",
            JsonUtil.toJsonString(jsonObject)
        )
    }

    /**
     * 上报 SDK 广告点击
     */
    fun adSdkClick(adPost: AdPost) {
        // Sends on every call, so repeated click callbacks each produce an event.
        val jsonObject = JSONObject()
        fillImpressionInfo(jsonObject, adPost)
        Logger.log("ADMOB,REPORT", "AD SDK_CLICK")
        Reporter.report(
            AppContext.getContext(),
            "ad_click_sdk",
            "ad",
            "feed",
            JsonUtil.toJsonString(jsonObject)
        )
    }

    /**
     * 上报广告点击
     */
    fun adClick(adPost: AdPost) {
        // Sends on every call, with the un_ad_id payload.
        val jsonObject = JSONObject()
        fillImpressionInfo(jsonObject, adPost)
        Logger.log("ADMOB,REPORT", "AD CLICK")
        Reporter.report(
            AppContext.getContext(),
            "ad_click",
            "ad",
            "feed",
            JsonUtil.toJsonString(jsonObject)
        )
    }

    /**
     * 上报sdk的曝光，一般是赚钱的曝光事件
     */
    fun adImpressionSDK(adPost: AdPost) {
        // Sends on every call; any limit on repeated SDK impressions has to come from the caller.
        val jsonObject = JSONObject()
        fillImpressionInfo(jsonObject, adPost)
        Logger.log("ADMOB,REPORT", "AD FROM SDK SDK SDK SDK IMPRESS, GET MONEY SDK")
        Reporter.report(
            AppContext.getContext(),
            "ad_impression_sdk",
            "ad",
            "feed",
            JsonUtil.toJsonString(jsonObject)
        )
    }
}

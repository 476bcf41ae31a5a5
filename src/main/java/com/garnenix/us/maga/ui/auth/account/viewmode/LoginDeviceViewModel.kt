/*
 * Runs the flow for removing another device that is logged in to the account. sendVerifyCode asks
 * the server for a verification code, and loadDeviceList trades that code for the device list plus
 * a key code. A device id posted through postRemoveEvent reaches observeRemoveEvent, which shows a
 * confirm dialog and then sends the removal with the saved key code. Results reach the screen
 * through three LiveData fields, and bindActivity supplies the activity used for the loading
 * indicator and dialogs.
 */
package com.garnenix.us.maga.ui.auth.account.viewmode

import android.app.Activity
import android.view.View
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.api.ErrorDispatch
import com.garnenix.us.maga.api.auth.XCAuthRepository
import org.json.JSONObject
import unnamed.AnimationLoader
import unnamed.CommonDialog
import unnamed.DebugLogUtil
import unnamed.CodeBindParams
import unnamed.LoginDeviceList
import unnamed.LoadingHelper
import unnamed.Logger
import unnamed.ToastUtils
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope

class LoginDeviceViewModel : ViewModel() {
    companion object {
        /**
         * Posts on the same bus key that observeRemoveEvent subscribes to, so every
         * lifecycle-bound observer of that key receives the device id.
         */
        fun postRemoveEvent(did: String) {
            LiveEventBus.get<String>("event_remove_login_device").post(did)
        }
    }

    /**
     * Set only by bindActivity and used as the host for the loading indicator and the confirm
     * dialog.
     */
    private var activity: Activity? = null
    /**
     * Filled from a successful device-list response and sent back with each removal, so it stays
     * null until loadDeviceList succeeds.
     */
    private var keyCode: String? = null
    /**
     * Makes sendVerifyCode drop a repeat call while a code request is still in flight; both the
     * success and failure paths clear it.
     */
    private var isRequesting = false
    private val repository = XCAuthRepository()

    val deviceList = MutableLiveData<LoginDeviceList?>()
    val verifyCodeResult = MutableLiveData<CodeBindParams?>()
    val removedDid = MutableLiveData<String?>()

    fun sendVerifyCode(phone: String?, regionCode: Int) {
        if (isRequesting) {
            return
        }
        isRequesting = true

        this.viewModelScope.launch {
            try {
                val jsonObject = JSONObject().apply {
                    put("phone", phone)
                    put("region_code", regionCode)
                }
                repository.getVerifyCodeRemoveLoginDevice(jsonObject)
                isRequesting = false
                // A non-null value carrying the phone, the region code and the
                // "remove_login_device" tag signals success, while the failure path posts null
                // instead.
                verifyCodeResult.value = CodeBindParams(phone, regionCode, "remove_login_device")
            } catch (e: Throwable) {
                Logger.error(
                    ResourceUtils.getClassSimpleName(this),
                    "error = " + DebugLogUtil.describe(e)
                )
                ErrorDispatch.dispatch(e)
                isRequesting = false
                verifyCodeResult.value = null
            }
        }
    }

    fun loadDeviceList(verifyCode: String?) {
        LoadingHelper.show(activity)
        this.viewModelScope.launch {
            try {
                val jsonObject = JSONObject().apply {
                    put("code", verifyCode)
                }
                val response = repository.getLoginDeviceList(jsonObject)
                LoadingHelper.dismiss(activity)
                // The key code is stored before the list is published, so a removal started from
                // the list can use it. On failure, both deviceList and keyCode keep their earlier
                // values.
                keyCode = response.keyCode
                deviceList.value = response
            } catch (e: Throwable) {
                Logger.error(
                    ResourceUtils.getClassSimpleName(this),
                    "error = " + DebugLogUtil.describe(e)
                )
                ErrorDispatch.dispatch(e)
                LoadingHelper.dismiss(activity)
            }
        }
    }

    fun observeRemoveEvent(owner: LifecycleOwner?) {
        if (owner == null) {
            return
        }
        LiveEventBus.get("event_remove_login_device", String::class.java)
            .observe(owner, object : Observer<String> {
                override fun onChanged(did: String) {
                    // Returns early when the bound activity is gone, because the dialog needs that
                    // activity to show.
                    if (AnimationLoader.isDestroyed(activity)) {
                        return
                    }
                    val builder =
                        CommonDialog.DialogBuilder(activity).setTitle("").setMessage("移除设备后，该设备的帐号将被登出，确认移除吗？")
                            .setNegativeButton("取消", null)


                    // Only the positive button starts the removal, while the negative button just
                    // closes the dialog.
                    builder.setPositiveButton(
                        "移除"
                    ) { view: View? ->
                        removeLoginDevice(
                            did
                        )
                    }
                        .show()
                }
            })
    }

    private fun removeLoginDevice(did: String?) {
        LoadingHelper.show(activity)
        this.viewModelScope.launch {
            try {
                val jsonObject = JSONObject()
                jsonObject.put("remove_did", did)
                // If keyCode is still null, org.json's put leaves the key out, so the request is
                // sent without key_code.
                jsonObject.put("key_code", keyCode)
                repository.removeLoginDevice(jsonObject)

                LoadingHelper.dismiss(activity)
                ToastUtils.show("移除成功")
                // Published only after the server call succeeds, so observers of removedDid get
                // the id of the device that was actually removed.
                removedDid.value = did
            } catch (e: Throwable) {
                Logger.error(
                    ResourceUtils.getClassSimpleName(this),
                    "error = " + DebugLogUtil.describe(e)
                )
                ErrorDispatch.dispatch(e)
                LoadingHelper.dismiss(activity)
            }
        }
    }

    /**
     * Should be called before the loading or dialog paths run, since they use this activity.
     */
    fun bindActivity(context: Activity) {
        activity = context
    }
}

/*
 * A transparent activity that asks for the POST_NOTIFICATIONS runtime permission and reports the
 * result to a weakly held SimpleCallback registered through the companion. A granted result calls
 * onPrimaryAction. Any other result calls onSecondaryAction, and may first open the notification
 * settings when the answer came very quickly. Every result path ends by finishing the screen.
 */
package com.garnenix.us.maga.ui.push.request

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.widget.Toast
import java.lang.ref.WeakReference
import androidx.core.app.ActivityCompat
import unnamed.BaseActivity
import unnamed.NotificationSettings
import androidx.core.content.ContextCompat
import unnamed.SimpleCallback

class ActivityRequestPush : BaseActivity() {
    
    private var handler: Handler? = null
    private var startTime: Long = 0
    
    companion object {
        /**
         * Held weakly, so the callback is reached only while something else still references it.
         * Registering again replaces the previous callback.
         */
        private var callbackRef: WeakReference<SimpleCallback>? = null
        
        fun start(context: Context) {
            val intent = Intent(context, ActivityRequestPush::class.java)
            context.startActivity(intent)
        }
        
        fun registerCallback(callback: SimpleCallback) {
            callbackRef = WeakReference(callback)
        }
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startTime = System.currentTimeMillis()
        // The screen finishes itself after 1000 ms unless the permission dialog is shown; then the
        // permission result finishes it.
        startFinishTimer()
        makeWindowTransparent()
        requestNotificationPermission()
    }
    
    fun startFinishTimer() {
        handler = Handler(mainLooper) { message ->
            if (message.what == 0) {
                finish()
                true
            } else {
                false
            }
        }
        // Message code 0 is the only one the handler acts on; requestNotificationPermission and
        // onDestroy cancel it by that same code.
        handler?.sendEmptyMessageDelayed(0, 1000)
    }
    
    fun makeWindowTransparent() {
        window.attributes.flags = 144
        window.attributes.alpha = 0f
    }
    
    fun checkQuickDismiss() {
        val currentTime = System.currentTimeMillis()
        // Only a result arriving under 300 ms after onCreate opens the settings. For example, a
        // result at start+250 opens them, while one at start+400 does not.
        if (currentTime - startTime < 300) {
            NotificationSettings.open(this)
        }
    }
    
    fun requestNotificationPermission() {
        // When the permission is already granted, no dialog is requested and no callback runs; the
        // 1000 ms timer simply finishes the screen.
        if (ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_DENIED) {
            handler?.removeMessages(0)
            // 10010 is the code that onRequestPermissionsResult matches to recognise this request.
            ActivityCompat.requestPermissions(this, arrayOf("android.permission.POST_NOTIFICATIONS"), 10010)
        }
    }
    
    override fun onDestroy() {
        super.onDestroy()
        handler?.removeMessages(0)
        handler = null
    }
    
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        
        if (requestCode == 10010 && permissions.contains("android.permission.POST_NOTIFICATIONS")) {
            // grantResults is parallel to permissions, so the permission's index selects its own
            // result.
            val permissionIndex = permissions.indexOf("android.permission.POST_NOTIFICATIONS")
            if (grantResults[permissionIndex] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "permission granted", Toast.LENGTH_SHORT).show()
                callbackRef?.get()?.onPrimaryAction()
            } else {
                checkQuickDismiss()
                callbackRef?.get()?.onSecondaryAction()
            }
        } else {
            checkQuickDismiss()
            callbackRef?.get()?.onSecondaryAction()
        }
        
        // The screen must finish here, because the finish timer was removed when the dialog was
        // requested.
        finish()
    }
}

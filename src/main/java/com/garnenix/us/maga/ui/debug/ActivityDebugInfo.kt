/*
 * Shows a read-only debug screen: it inflates its view binding, titles the toolbar, and fills the
 * text view with the string stored under NOTIFY_LOAD_IMAGE_LOG in the Common preferences, or an
 * empty string if none is stored.
 */
package com.garnenix.us.maga.ui.debug

import android.os.Bundle
import com.garnenix.us.maga.MagaSharedPreferences
import com.garnenix.us.maga.PreferenceStore
import unnamed.ActivityDebugInfoBinding
import unnamed.BaseActivity

class ActivityDebugInfo : BaseActivity() {

    private lateinit var binding: ActivityDebugInfoBinding

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDebugInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        showDebugInfo()
    }

    private fun showDebugInfo() {
        binding.toolbar.setTitle("DebugInfo")
        binding.textView.text = PreferenceStore.getPreferences(MagaSharedPreferences.Common).getString("NOTIFY_LOAD_IMAGE_LOG", "")
    }
}

/*
 * Hosts a screen with an edit text and a switchable sub-panel. onCreate inflates the binding, and
 * then setupPanel attaches keyboard layout tracking and the pairing of panel and trigger to
 * panelRoot.
 */
package com.garnenix.us.maga.ui.message

import android.os.Bundle
import unnamed.ActivityInputTestBinding
import unnamed.BaseActivity
import unnamed.DeviceStateUtils
import unnamed.PanelUtils

class ActivityInputTest:BaseActivity(){


    companion object{

    }

    private lateinit var binding: ActivityInputTestBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityInputTestBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupPanel()

    }


    /**
     * Must run after setContentView, because both utilities attach to views from the inflated
     * binding.
     */
    private fun setupPanel() {
        //键盘的监听
        DeviceStateUtils.attach(this, binding.panelRoot)
            .onGlobalLayout()

        PanelUtils.attach(
            binding.panelRoot,
            binding.editText,
            PanelUtils.PanelAndTrigger(binding.subPanel,binding.switchButton)
        )

    }

}

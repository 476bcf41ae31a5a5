/*
 * Lets the user mute playback and choose an auto-play mode, keeping both settings in global
 * settings holders rather than in this screen. On creation, the mute switch takes its selected
 * state from PlayerSettings, and the auto-play label is drawn from AutoPlaySettings.mode. A tap on
 * the switch flips its selected state and pushes the new value to storage, an event bus, the video
 * provider and a report. A tap on the auto-play row opens a three-item dialog that marks the
 * current mode; picking an item writes mode 0, 1 or 2 and redraws the label.
 */
package com.garnenix.us.maga.ui.setting

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.ui.member.model.SettingViewModel
import com.garnenix.us.maga.ui.setting.widget.SettingSwitchSettingItem
import com.xunzhijishu.ciyuanmao.R
import unnamed.AutoPlaySettings
import unnamed.BaseActivity
import org.greenrobot.eventbus.EventBus
import unnamed.MuteStateChangedEvent
import unnamed.PlayeSettingsBinding
import unnamed.PlayerSettings
import unnamed.SelectDialog
import unnamed.VideoProviderFactory
import unnamed.WindowInsetsInfo

class PlayeSettingsActivity : BaseActivity() {
    private lateinit var binding: PlayeSettingsBinding
    /**
     * Used here only to report mute changes through reportPlayBack.
     */
    private val viewModel: SettingViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The lateinit binding must be assigned before the insets callback and the init helpers
        // below dereference it.
        binding = PlayeSettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        observeWindowInsets { insets -> applyTopInset(insets) }
        // set click listeners
        binding.also {
            it.back.setOnClickListener {
                onBackClick(it)
            }
        }
        initMuteSwitch()
        bindMuteSwitch(binding.settingMute)
        bindAutoPlayClick()

    }

    private fun applyTopInset(insets: WindowInsetsInfo) {
        // Only the top padding is set; left, right and bottom are forced to 0, replacing any
        // padding from the layout.
        binding.content.setPadding(0, insets.top, 0, 0)
    }

    private fun bindAutoPlayClick() {
        binding.autoPlayItem.setOnClickListener {
            showAutoPlayDialog(binding.autoPlayItem)
        }
    }

    private fun showAutoPlayDialog(anchor: View) {
        val builder = SelectDialog.Builder(this)
        // Each icon stays 0 unless its mode matches the stored one, so exactly one of the three
        // items gets the select drawable.
        var selectedIcon = 0
        var selectedOnlyWifi = 0
        var selectedNever = 0
        // any mode other than "only wifi" or "never" counts as "always"
        when(AutoPlaySettings.mode) {
            1 -> {
                selectedOnlyWifi = R.drawable.privacy_setting_item_select
            }
            2 -> {
                selectedNever = R.drawable.privacy_setting_item_select
            }
            else -> {
                selectedIcon = R.drawable.privacy_setting_item_select
            }
        }
        // Item ids 0, 1 and 2 match the mode values that the handlers write; for example, picking
        // the second item stores mode 1.
        builder.addItem(
            0,
            ResourceUtils.getString(R.string.setting_play_auto_play_always),
            selectedIcon
        ) { v ->
            selectAutoPlayAlways(v)
        }

        builder.addItem(
            1,
            ResourceUtils.getString(R.string.setting_play_auto_play_only_wifi),
            selectedOnlyWifi
        ) { v ->
            selectAutoPlayWifi(v)
        }

        builder.addItem(
            2,
            ResourceUtils.getString(R.string.setting_play_auto_play_never),
            selectedNever
        ) { v ->
            selectAutoPlayNever(v)
        }

        builder.build().show()
    }

    private fun selectAutoPlayAlways(v: View) {
        AutoPlaySettings.mode = 0
        refreshAutoPlayText()
    }

    private fun selectAutoPlayWifi(v: View) {
        AutoPlaySettings.mode = 1
        refreshAutoPlayText()
    }

    private fun selectAutoPlayNever(v: View) {
        AutoPlaySettings.mode = 2
        refreshAutoPlayText()
    }

    /**
     * Uses the same mapping as the dialog: any mode other than 1 or 2, for example 5, shows the
     * "always" label.
     */
    private fun refreshAutoPlayText() {
        when(AutoPlaySettings.mode) {
            1 -> {
                binding.autoPlayText.text = ResourceUtils.getString(R.string.setting_play_auto_play_only_wifi)
            }
            2 -> {
                binding.autoPlayText.text = ResourceUtils.getString(R.string.setting_play_auto_play_never)
            }
            else -> {
                binding.autoPlayText.text = ResourceUtils.getString(R.string.setting_play_auto_play_always)
            }
        }
    }

    private fun initMuteSwitch(): Unit {
        binding.settingMute.switcher.isSelected = PlayerSettings.isMute()
        // Also sets the auto-play label at startup; otherwise this code would not write the text
        // until the user picks a mode.
        refreshAutoPlayText()
    }

    private fun bindMuteSwitch(switcherItem: SettingSwitchSettingItem): Unit {

        val switcher = switcherItem.switcher
        // The switch view is passed both as the toggle and as the clicked view.
        switcher.setOnClickListener { onMuteToggled(switcher, switcherItem, it) }

    }

    private fun onMuteToggled(toggle: View, switcherItem: SettingSwitchSettingItem, it: View): Unit {
        // The selected flag is the only record of the switch state; it is flipped first, so isOpen
        // holds the new state.
        val curSelect = toggle.isSelected
        // toggle change
        toggle.isSelected = !curSelect

        val isOpen = toggle.isSelected

        // Acts only when the item is the mute row from the binding.
        if(switcherItem == binding.settingMute) {
            PlayerSettings.setMute(isOpen)
            EventBus.getDefault().post(MuteStateChangedEvent())
            VideoProviderFactory.getProvider().setMute(isOpen)
            // The report sends 2 when muting and 1 when unmuting; persistence and the provider
            // update happen before it.
            viewModel.reportPlayBack("mute", if(isOpen) 2 else 1)
        }
    }

    fun onBackClick(view: View): Unit {

        finish()
    }



}

/*
 * A settings screen for viewing, presetting or typing the three server hosts kept in the Config
 * preferences, and for toggling the feed autoplay flag. The preset buttons write a fixed set of
 * hosts and then reload the fields from preferences. Apply validates the typed hosts, saves them,
 * resets the device id, wipes the Usage and Common preferences and the database tables, and one
 * second later kills the app's processes, so the hosts are read again from a fresh start. Only
 * loadHostsIntoFields fills the fields, and it needs binding to be set first.
 */
package com.garnenix.us.maga.ui.setting

import android.app.ActivityManager
import unnamed.AppContext
import android.content.Context
import android.os.Bundle
import android.os.Process
import cn.melbezo.frodo.database.FrodoDatabase
import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.MagaSharedPreferences
import com.garnenix.us.maga.getBooleanPref
import com.garnenix.us.maga.logThrowable
import com.garnenix.us.maga.putBooleanPref
import com.garnenix.us.maga.storage.AppDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.AppConfigBinding
import unnamed.BaseActivity
import unnamed.DeviceIdManager
import unnamed.HostValidator
import unnamed.WindowInsetsInfo

/**
 * App配置页面
 */
class AppConfigActivity : BaseActivity() {

    /**
     * Set in onCreate before any listener can fire. Every other method reads the views through it.
     */
    private lateinit var binding: AppConfigBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AppConfigBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyWindowInsets { insets -> handleInsets(insets) }

        // Shows the stored hosts, or the defaults from loadHostsIntoFields when nothing is stored.
        loadHostsIntoFields()

        binding.mamaConfig.setOnClickListener { setOfficialHosts() }
        binding.frodoConfig.setOnClickListener { setUgcModelHosts() }
        binding.apply.setOnClickListener { saveHostsAndRestart() }

        // Feed feed autoplay
        binding.feedAutoPlaySwitch.isChecked =
            getBooleanPref("feed_auto_play", preferences = MagaSharedPreferences.Config)
        // Each toggle is written straight to Config. The switch state is read only once, when the
        // screen is created.
        binding.feedAutoPlaySwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            putBooleanPref(isChecked, "feed_auto_play", MagaSharedPreferences.Config)
        }
    }

    private fun handleInsets(insets: WindowInsetsInfo) {
    }

    /**
     * apply() updates the in-memory preferences at once, so the reload right after already sees
     * these values even before the disk write finishes.
     */
    private fun setOfficialHosts() {
        ActivityUtils.helpers.getSharedPreferences(MagaSharedPreferences.Config)
            .edit()
            .putString("key_maga_api_host", "api.alpha.example")
            .putString("key_maga_file_host", "tbfile.alpha.example")
            .putString("key_maga_stat_host", "stat.alpha.example")
            .apply()

        loadHostsIntoFields()
    }

    private fun setUgcModelHosts() {
        ActivityUtils.helpers.getSharedPreferences(MagaSharedPreferences.Config)
            .edit()
            .putString("key_maga_api_host", "api-ugc-model.beta.example")
            .putString("key_maga_file_host", "alfile-ugc-model.beta.example")
            .putString("key_maga_stat_host", "stat-ugc-model.beta.example")
            .apply()

        loadHostsIntoFields()
    }

    private fun saveHostsAndRestart() {
        // A host that fails validation throws. The error is only logged, and nothing is saved,
        // cleared or restarted.
        try {
            // Validate hosts before saving
            HostValidator.validateConfigHost(binding.apiHost.text.toString().trim())
            HostValidator.validateConfigHost(binding.fileHost.text.toString().trim())
            HostValidator.validateConfigHost(binding.statHost.text.toString().trim())
        } catch (err: Throwable) {
            logThrowable(err)
            return
        }

        // The saved text is read again from the fields, with the same trim as in the validation
        // above.
        GlobalScope.launch(Dispatchers.Main) {
            ActivityUtils.helpers
                .getSharedPreferences(MagaSharedPreferences.Config)
                .edit()
                .putString("key_maga_api_host", binding.apiHost.text.toString().trim())
                .putString("key_maga_file_host", binding.fileHost.text.toString().trim())
                .putString("key_maga_stat_host", binding.statHost.text.toString().trim())
                .apply()

            val ctx = AppContext.get()

            // Resets the device id and clears the Usage and Common preferences. Config, which now
            // holds the new hosts, is kept.
            DeviceIdManager.getInstance().setDid(ctx, "")
            ActivityUtils.helpers.getSharedPreferences(MagaSharedPreferences.Usage)
                .edit().clear().apply()
            ActivityUtils.helpers.getSharedPreferences(MagaSharedPreferences.Common)
                .edit().clear().apply()

            // Obtains a writable handle from AppDatabase and clears the tables through it before
            // the restart is scheduled.
            val dbFile = AppDatabase.getInstance().openHelper.writableDatabase
            FrodoDatabase.clearAllTables(dbFile)

            // The one-second delay gives the asynchronous apply() writes time to reach disk before
            // the process is killed.
            GlobalScope.launch(Dispatchers.IO) {
                delay(1000)
                killAllProcesses(ctx)
            }
        }
    }

    private fun killAllProcesses(context: Context) {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val processes = activityManager.runningAppProcesses

        // Every listed process other than the current one is killed first. The current process is
        // killed last, so this loop still gets to run.
        for (process in processes) {
            if (process.pid != Process.myPid()) {
                Process.killProcess(process.pid)
            }
        }

        Process.killProcess(Process.myPid())
        // Runs only if killing its own process has not already ended it. Exits the VM with status
        // 0.
        System.exit(0)
    }

    private fun loadHostsIntoFields() {
        val sp = ActivityUtils.helpers.getSharedPreferences(MagaSharedPreferences.Config)
        // Defaults are used only for keys that were never written. For example, a fresh install
        // shows the same default value for the api host and the stat host.
        val apiHostValue = sp.getString("key_maga_api_host", "api.gamma.example")
        val fileHostValue = sp.getString("key_maga_file_host", "file.delta.example")
        val statHostValue = sp.getString("key_maga_stat_host", "api.gamma.example")

        binding.apiHost.setText(apiHostValue)
        binding.fileHost.setText(fileHostValue)
        binding.statHost.setText(statHostValue)
    }
}

/*
 * Screen that lets a user list and remove the devices logged in to the account, after confirming
 * the profile's phone number with a code. PhoneVerifyCodePresenter drives the code view, and that
 * view's mVerifyCodeType is the step that updateHeader keys on: 0 is the verification prompt, 2 or
 * 3 is code entry, and -1 shows the device list. A non-null verifyCodeResult from the view model
 * moves 0 to 2. Submitting the code after that loads the device list and moves to -1, and
 * removedDid then prunes the adapter. Each step change is followed by updateHeader so the header
 * texts and list visibility match the step.
 */
package com.garnenix.us.maga.ui.auth.account

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garnenix.us.maga.MemberProfileManager
import com.garnenix.us.maga.ui.auth.AuthManager
import com.garnenix.us.maga.ui.auth.account.viewmode.LoginDeviceViewModel
import com.xunzhijishu.ciyuanmao.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import unnamed.ActivityLoginDeviceManagerBinding
import unnamed.BaseActivity
import unnamed.CodeBindParams
import unnamed.DeviceInfo
import unnamed.LoginDeviceList
import unnamed.PhoneUtils
import unnamed.ToastUtils

class LoginDeviceManagerActivity : unnamed.BaseActivity() {
    val viewModel by viewModels<LoginDeviceViewModel>()

    /**
     * Set only in onVerifyResult. Until a non-null send result arrives, submitting a code shows a
     * failure toast instead of loading devices.
     */
    var codeVerified = false

    lateinit var binding: unnamed.ActivityLoginDeviceManagerBinding

    /**
     * Created in setupController during onCreate; the lifecycle callbacks below call it
     * null-safely.
     */
    private var verifyCodeController: PhoneVerifyCodePresenter? = null

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        binding = unnamed.ActivityLoginDeviceManagerBinding.inflate(layoutInflater)
        val contentView = binding.root
        setContentView(contentView)
        setWindowInsetsListener {
        }
        initViews()
        observeViewModel()
    }

    companion object {
        /**
         * Takes a timestamp in seconds and formats it in the default locale and time zone. For
         * example, 1_700_000_000 becomes 1_700_000_000_000 ms before formatting as year-month-day
         * hour:minute.
         */
        fun formatTime(time: Long): String {
            val date = Date(time * 1000L)
            return SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(date)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Resets the presenter's countdown when the screen is destroyed; initViews also calls it
        // once at startup.
        verifyCodeController?.resetCountdown()
    }

    override fun onPause() {
        super.onPause()
        // Tells the presenter the screen left the foreground; onResume sets it back to true.
        verifyCodeController?.setResumed(false)
    }

    override fun onResume() {
        super.onResume()
        verifyCodeController?.setResumed(true)
    }

    private fun setupController() {
        val verifyCodeView = binding.verifyCodeView
        verifyCodeController = PhoneVerifyCodePresenter(verifyCodeView)
        val phone = MemberProfileManager.getPhoneNumber()
        val regionCode = PhoneUtils.parseRegionCode("")
        val params = CodeBindParams(phone, regionCode, "remove_login_device")
        verifyCodeController?.setCodeBindParams(params)
        verifyCodeController?.setPhoneVerifyCodeListener(object : PhoneVerifyCodePresenter.PhoneVerifyCodeListener {
            override fun onOtherLoginRequested() {
                val resources = resources
                ToastUtils.showLongToast(resources.getString(R.string.number_area_change_hint))
            }

            // Ignores the phone and region passed in and sends the code to the number and country
            // code held by MemberProfileManager.
            override fun onSendCodeRequested(phoneNum: String?, regionCode: String?) {
                val profileManager = MemberProfileManager
                viewModel.sendVerifyCode(profileManager.getPhoneNumber(), profileManager.getCountryCode())
            }

            override fun onVerifyCodeSubmitted(phoneNum: String?, verifyCodeOrPwd: String?) {
                if (!codeVerified) {
                    ToastUtils.showShortToast(resources.getString(R.string.get_verify_code_fail))
                    return
                }
                // The entered code or password is handed to loadDeviceList, and its result comes
                // back through the deviceList observer.
                viewModel.loadDeviceList(verifyCodeOrPwd)
            }
        })
    }

    private fun initViews() {
        setupController()
        // Starts at step 0, so updateHeader shows the verification prompt and keeps the list
        // hidden.
        verifyCodeController?.switchVerifyCodeType(0)
        updateHeader()
        verifyCodeController?.resetCountdown()
        binding.backView.setOnClickListener {
            onBackButtonClick(it)
        }
    }

    private fun observeViewModel() {
        viewModel.bindActivity(this)
        viewModel.observeRemoveEvent(this)
        viewModel.deviceList.observe(this) {
            onDevicesLoaded(it)
        }

        viewModel.verifyCodeResult.observe(this) {
            onVerifyResult(it)
        }

        // Before the first device list loads, adapter is null and a removal is ignored.
        viewModel.removedDid.observe(this) {
            adapter?.removeDevice(it)
        }
    }

    private fun onDevicesLoaded(response: LoginDeviceList?) {
        // Moving to step -1 before updateHeader is what makes the header switch to the list hint
        // and shows the list.
        verifyCodeController?.switchVerifyCodeType(-1)
        updateHeader()
        // Builds a new adapter on every load, replacing any earlier one.
        setupRecyclerView()
        val list = mutableListOf<DeviceInfo>()
        // Entry for this phone, built from the local device key and the build model. It is
        // inserted when the server list lacks it.
        val self = DeviceInfo().also {
            it.did = AuthManager.getDeviceKey()
            it.model = Build.MODEL
        }
        val devices = response?.devices
        // A null or empty server list shows only this device. Otherwise this device is added at
        // index 0 or moved there; for example, [A, self, B] becomes [self, A, B].
        if (devices == null) {
            list.add(0, self)
        } else if (!devices.isEmpty()) {
            list.addAll(devices)
            // The current device always comes first
            if (!list.contains(self)) {
                list.add(0, self)
            } else {
                val i = list.indexOf(self)
                if (i > 0) {
                    val find = list[i]
                    list.removeAt(i)
                    list.add(0, find)
                }
            }
        } else {
            list.add(0, self)
        }
        adapter?.setDevices(list)
    }

    private fun onVerifyResult(verifyData: CodeBindParams?) {
        // A null result clears codeVerified and leaves the step unchanged. A non-null one moves to
        // code entry (step 2) and starts the countdown with the returned parameters.
        codeVerified = verifyData != null
        if (verifyData != null) {
            verifyCodeController?.switchVerifyCodeType(2)
            updateHeader()
            verifyCodeController?.startCountdown(verifyData)
        }
    }

    private fun updateHeader() {
        // The step is read from the code view each time, so the header always follows the
        // presenter's last switch.
        val verifyCodeType = binding.verifyCodeView.mVerifyCodeType
        val headView: PhoneVerifyCodeHeadView = binding.headView
        headView.setTitleText("登录设备管理")
        val hint = when (verifyCodeType) {
            0 -> {
                "验证手机号后才可操作哦"
            }

            2, 3 -> {
                "账号验证"
            }

            -1 -> {
                "若发现非本人的设备，请及时移除"
            }

            else -> {
                ""
            }
        }

        headView.setHintText(hint)
        // Only the code-entry steps show the current phone number under the hint.
        if (verifyCodeType == 2 || verifyCodeType == 3) {
            headView.setHintExpandVisibility(View.VISIBLE)
            headView.setHintExpandText(headView.getCurrentPhone())
        } else {
            headView.setHintExpandVisibility(View.GONE)
        }
        // The list is visible only in step -1.
        binding.deviceListView.visibility = if (verifyCodeType == -1) View.VISIBLE else View.GONE
    }

    /**
     * Called only from onDevicesLoaded. It sets the list visible itself, after updateHeader has
     * already done so for step -1.
     */
    fun setupRecyclerView() {
        binding.deviceListView.visibility = View.VISIBLE
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        binding.deviceListView.layoutManager = layoutManager
        adapter = DeviceAdapter()
        binding.deviceListView.adapter = adapter
    }

    override fun onBackPressed() {
        handleBack()
    }

    private fun handleBack() {
        val verifyCodeType = binding.verifyCodeView.mVerifyCodeType
        // From code entry (2 or 3), back returns to step 0 instead of closing; from any other step
        // it finishes the screen.
        if (verifyCodeType != 2 &&
            verifyCodeType != 3) {
            finish()
            return
        }
        verifyCodeController?.switchVerifyCodeType(0)
        updateHeader()
    }

    private fun onBackButtonClick(view: View) {
        handleBack()
    }

    /**
     * Null until the first device list loads.
     */
    private var adapter: DeviceAdapter? = null

    class DeviceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var device: DeviceInfo? = null

        val nameView = itemView.findViewById<TextView>(R.id.tv_device_name)!!

        val infoView = itemView.findViewById<TextView>(R.id.tv_device_ut)!!

        val removeView = itemView.findViewById<View>(R.id.tv_remove_device)!!

        init {
            removeView.setOnClickListener {
                onRemoveClick(it)
            }
        }

        private fun onRemoveClick(view: View) {
            // A missing device or id maps to an empty string, which is not posted.
            val did = device?.did ?: ""
            if (!TextUtils.isEmpty(did)) {
                // Goes through a static entry on LoginDeviceViewModel, because the holder has no
                // reference to the activity's view model.
                LoginDeviceViewModel.postRemoveEvent(did)
            }
        }

        @SuppressLint("SetTextI18n")
        fun bind(deviceJson: DeviceInfo) {
            device = deviceJson
            // The row whose id matches the local device key gets a suffix on its name and no
            // remove button, so this device can't remove itself.
            val equals = TextUtils.equals(deviceJson.did, AuthManager.getDeviceKey())
            nameView.text = deviceJson.model + if (equals) "（本机）" else ""
            // Info text is the formatted login time followed by the location when one is present.
            infoView.text = formatTime(deviceJson.time) + " " + if (!TextUtils.isEmpty(deviceJson.location)) deviceJson.location else ""
            removeView.visibility = if (equals) View.GONE else View.VISIBLE
        }

    }

    class DeviceAdapter : RecyclerView.Adapter<DeviceViewHolder>() {

        val devices = mutableListOf<DeviceInfo>()

        @SuppressLint("NotifyDataSetChanged")
        fun setDevices(data: List<DeviceInfo>?) {
            devices.clear()
            // Null or empty input leaves the adapter empty.
            if (!data.isNullOrEmpty()) {
                devices.addAll(data)
            }
            notifyDataSetChanged()
        }

        @SuppressLint("NotifyDataSetChanged")
        fun removeDevice(did: String?) {
            if (!devices.isNullOrEmpty()) {
                for (device in devices) {
                    if (TextUtils.equals(did, device.did)) {
                        devices.remove(device)
                        notifyDataSetChanged()
                        // Stops right after the first match is removed. Continuing the for loop
                        // over a list that was just changed would throw
                        // ConcurrentModificationException.
                        break
                    }
                }
            }
        }

        override fun getItemCount(): Int {
            return devices.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceViewHolder {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.layout_login_device_item, parent, false)
            return DeviceViewHolder(itemView)
        }

        override fun onBindViewHolder(holder: DeviceViewHolder, position: Int) {
            holder.bind(devices[position])
        }

    }
}

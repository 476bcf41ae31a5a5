/*
 * Lets the member view and edit their profile: nickname, self-introduction, gender, birthday and
 * avatar. onCreate sets up the view binding, keyboard insets, view-model observers, initial data
 * and click listeners, in that order. Every edit goes to EditViewModel. Its member LiveData
 * returns the updated Member, which is cached, redrawn and posted on EventBus as
 * EventPersonalInfoChange. Nickname and introduction are typed into the inline inputDialog, whose
 * confirm callback routes by edit type 0 or 1. An avatar change runs pick, crop into dest, upload,
 * then updateAvatar, chained through onActivityResult.
 */
package com.garnenix.us.maga.ui.member.edit

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import androidx.activity.viewModels
import com.garnenix.us.maga.MemberProfileManager
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.api.ErrorDispatch
import com.garnenix.us.maga.api.entity.Member
import com.garnenix.us.maga.ui.member.EditBgImageUtils
import com.garnenix.us.maga.ui.member.entity.EventPersonalInfoChange
import com.xunzhijishu.ciyuanmao.R
import java.io.File
import java.util.Calendar
import unnamed.ActivityEditProfileBinding
import unnamed.AnimationLoader
import unnamed.StorageUtil
import unnamed.BaseActivity
import unnamed.FileUtils
import unnamed.ImageCropper
import unnamed.ImageLoader2
import androidx.core.view.ViewCompat
import unnamed.LoadingHelper
import unnamed.MediaPicker
import unnamed.PermissionCallback
import unnamed.PermissionUtils
import unnamed.GenderPickerDialog
import unnamed.StatusBarUtils
import unnamed.TimeUtils
import unnamed.ToastUtils
import androidx.core.view.WindowInsetsCompat
import org.greenrobot.eventbus.EventBus

class ActivityEditProfile : BaseActivity() {
    /**
     * Cached profile, null until loaded. Most handlers below return early or skip their work while
     * it is null.
     */
    private var member: Member? = null
    private val hintColor = ResourceUtils.getColor(R.color.CT_2)
    private val textColor = ResourceUtils.getColor(R.color.CT_1)
    /**
     * Keyboard state seen on the previous inset pass, used to detect the change from open to
     * closed.
     */
    private var keyboardShown = false
    var tempFile: File? =null
    private lateinit var binding: ActivityEditProfileBinding
    val viewModel: EditViewModel by viewModels()
    /**
     * Avatar file that the crop writes to and that trySubmit uploads. It is assigned by
     * prepareAvatarFile during initData and must exist before onActivityResult uses it.
     */
    private lateinit var dest:File
    private var cacheFile:File? = null

    companion object {
        const val KEY_FROM_TYPE = "from_type"
        const val FROM_TYPE_VALUE = 1

        fun getFromTypeValue(): Int {
            return FROM_TYPE_VALUE
        }

        fun getFromTypeKey(): String {
            return KEY_FROM_TYPE
        }

        private val KEYBOARD_HEIGHT_MIN = AnimationLoader.dpToPx(150)
    }

    private fun observeViewModel() {
        // modifyResult pairs a loading flag with an optional error. The flag shows or hides the
        // loading overlay, and any error goes to ErrorDispatch.
        viewModel.modifyResult.observe(this){
            showLoading(it.first)
            it.second?.let { e->
                ErrorDispatch.dispatch(e)
            }
        }
        // Runs on each member update from the view model: caches it, redraws every row and
        // broadcasts it on the default EventBus.
        viewModel.member.observe(this){
            member = it
            refreshViews()
            binding.confirmButton.setText("完成")
            EventBus.getDefault().post(EventPersonalInfoChange(member))
        }
        viewModel.success.observe(this) { success ->
            if (success) {
                ToastUtils.show("修改成功")
            }
        }
        // Answer to checkCanModifyNickName, which submitButton starts through reloadProfile. True
        // opens the nickname editor prefilled with the current name. False shows the supplied
        // message, or a fixed text when the message is null.
        viewModel.signResult.observe(this) {
            if (it.first) {
                editField(0, member?.name)
            } else {
                val second = it.second
                if (second != null) {
                    ToastUtils.show(second)
                } else {
                    ToastUtils.show("您被禁止更新昵称")
                }
            }
        }
    }

    private fun pickAvatar() {
        PermissionUtils.instance.requestPermission(this, object : PermissionCallback {
            override fun onGranted() {
                // The picker opens only from onGranted, with request code 311, which
                // onActivityResult handles.
                MediaPicker.instance.openPicker(this@ActivityEditProfile, 311)
            }
        })
    }

    fun setupInsets() {
        // Lifts inputDialog by the IME bottom inset so it sits above the keyboard, and returns the
        // insets unchanged. Example: an inset of 800 px followed by 0 gives keyboardShown true and
        // keyboardVisible false, so the dialog is hidden.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
            val bottomInset = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
            // A bottom inset above the threshold is taken as the soft keyboard being open
            val keyboardVisible = bottomInset > KEYBOARD_HEIGHT_MIN
            val params = binding.inputDialog.layoutParams as FrameLayout.LayoutParams
            params.bottomMargin = bottomInset
            binding.inputDialog.layoutParams = params
            if (keyboardShown && !keyboardVisible) {
                binding.inputDialog.visibility = View.GONE
            }
            keyboardShown = keyboardVisible
            insets
        }
    }

    private fun showBirthdayPicker() {
        val calendar: Calendar = Calendar.getInstance()
        // birthTimestamp is in seconds, hence the multiplication by 1000. No picker is shown
        // without a member.
        val birthTimestamp = member?.birthTimestamp?:return
        calendar.setTimeInMillis(birthTimestamp * 1000)
        val datePicker = DatePickerDialog(
            this, R.style.DatePickerTheme,
            { view, year, month, dayOfMonth ->
                if (calendar[Calendar.YEAR] == year &&
                    calendar[Calendar.MONTH] == month &&
                    calendar[Calendar.DATE] == dayOfMonth
                ) {
                    if (calendar.getTimeInMillis() == 0L) {
                        updateBirthday(1)
                    }
                } else {
                    calendar.set(year, month, dayOfMonth)
                    if (calendar.getTimeInMillis() == 0L) {
                        updateBirthday(1)
                    } else {
                        updateBirthday(calendar.getTimeInMillis() / 1000)
                    }
                }
            },
            calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DATE)
        )
        // Selectable range runs from now back 100 years, with the minimum set 1000 ms below that
        // moment.
        val now: Long = System.currentTimeMillis()
        val yearAgo: Calendar = Calendar.getInstance()
        yearAgo.setTimeInMillis(now)
        yearAgo.add(Calendar.YEAR, -100)
        datePicker.getDatePicker().setMaxDate(now)
        datePicker.getDatePicker().setMinDate(yearAgo.getTimeInMillis() - 1000)
        datePicker.show()
    }

    fun loadAvatar() {
        ImageLoader2.loadAvatar(binding.editProfileAvatar, member?:return)
    }

    fun updateNickName(nickName: String) {
        // Empty or unchanged names are not sent. With a null member, any non-empty name passes the
        // comparison.
        if (!TextUtils.isEmpty(nickName) && nickName != member?.name) {
            viewModel.modifyNickName(nickName)
        }
    }

    fun updateMemberInfo(gender: Int, sign: String?, calendar: Long, career: Int) {
        // Callers pass the member's current values for the fields they leave unchanged, since this
        // call sends gender, sign and birthday together.
        viewModel.modifyGenderAndSign(gender,sign,calendar)
    }

    fun updateBirthday(timestamp: Long) {
        val member= member?:return
        // Keeps the current gender and sign. The timestamp is in seconds.
        updateMemberInfo(member.gender, member.sign, timestamp, 0)
    }

    fun reloadProfile() {
        // Starts the nickname-permission check. The answer arrives through signResult, which opens
        // the editor.
        viewModel.checkCanModifyNickName()
    }

    fun bindClicks() {
        binding.l2Avatar.setOnClickListener { pickAvatar() }
        binding.submitButton.setOnClickListener { reloadProfile() }
        binding.l6Introduction.setOnClickListener { editField(1, member?.sign) }
        binding.l10Gender.setOnClickListener { showGenderDialog() }
        binding.l12Birthday.setOnClickListener { showBirthdayPicker() }
    }

    private fun initData() {
        // The member must be loaded first: prepareAvatarFile builds the file name from its id, and
        // setupViews and refreshViews draw from it.
        member = MemberProfileManager.loadMember()
        prepareAvatarFile()
        keyboardShown = false
        tempFile = File(StorageUtil.tempDirPath())
        setupViews()
        refreshViews()
    }

    private fun setupViews() {
        // When opened from login, a confirm button replaces the back button. Both only finish the
        // activity.
        if (isFromLogin()) {
            binding.titleText.setText("完善个人信息")
            binding.backButton.visibility = View.GONE
            binding.confirmButton.visibility = View.VISIBLE
            binding.confirmButton.setOnClickListener { finish() }
        } else {
            binding.confirmButton.visibility = View.GONE
            binding.backButton.visibility = View.VISIBLE
            binding.backButton.setOnClickListener { finish() }
        }
        if (member != null) {
            loadAvatar()
            binding.tvNickname.setText(member!!.name)
        }
        // Edit type 0 is the nickname and 1 the introduction, matching the editField calls in
        // signResult and bindClicks.
        binding.inputDialog.setOnClickConfirmListener { clickItem, text ->
            if (clickItem == 0) {
                updateNickName(text)
            } else if (clickItem == 1) {
                member?.let {
                    updateMemberInfo(it.gender,text,it.birthTimestamp,0)
                }
            }
        }
        onViewsReady()
    }

    fun onViewsReady() {
    }

    fun onBeforeBind() {
    }

    fun refreshViews() {
        val member= member?:return
        binding.tvNickname.setText(member.name)
        loadAvatar()
        setBirthday(member.birthTimestamp)
        setSign(member.sign)
        setGender(member.gender)
        setCareer("")
        setCarLicense("")
    }

    override fun finish() {
        super.finish()
    }

    fun isFromLogin(): Boolean {
        // True only when the "__intent_from" extra equals "login". A missing extra gives false.
        return intent.getStringExtra("__intent_from") == "login"
    }

    fun setSign(signValue: String?) {
        // A null or empty sign shows the hint text in the hint colour.
        if (TextUtils.isEmpty(signValue)) {
            binding.metaSign.setText("介绍一下你自己")
            binding.metaSign.setTextColor(this.hintColor)
        } else {
            binding.metaSign.setText(signValue)
            binding.metaSign.setTextColor(this.textColor)
        }
    }

    fun setBirthday(birthdayValue: Long) {
        // 0 means no birthday is set, so the privacy hint is shown instead of a date.
        if (birthdayValue == 0L) {
            binding.metaBirthday.setText("生日将为你保密，只展示星座")
            binding.metaBirthday.setTextColor(this.hintColor)
        } else {
            binding.metaBirthday.setText(TimeUtils.formatDate(birthdayValue, 1))
            binding.metaBirthday.setTextColor(this.textColor)
        }
    }

    fun setCarLicense(carLicenseValue: String) {
    }

    fun setCareer(careerValue: String) {
    }

    fun setGender(genderValue: Int) {
        // 0 shows the choose prompt, and 1 and 2 show their labels. Any other value leaves the row
        // as it was.
        if (genderValue == 0) {
            binding.metaGender.setTextColor(hintColor)
            binding.metaGender.setText("点击选择")
        } else if (genderValue == 1) {
            binding.metaGender.setTextColor(textColor)
            binding.metaGender.setText("男")
        } else if (genderValue == 2) {
            binding.metaGender.setTextColor(textColor)
            binding.metaGender.setText("女")
        }
    }

    fun showGenderDialog() {
        GenderPickerDialog(this)
            .setOnSelectedListener{gender->
                member?.let {
                    // An update is sent only when the picked gender differs from the current one.
                    // Values other than 1 and 2 are ignored.
                    when(gender){
                        1->{
                            if(it.gender!=1){
                                updateMemberInfo(1,it.sign,it.birthTimestamp,0)
                            }
                        }
                        2->{
                            if(it.gender!=2){
                                updateMemberInfo(2,it.sign,it.birthTimestamp,0)

                            }
                        }
                    }
                }
            }
            .show()
    }

    fun editField(editType: Int, defaultText: String?) {
        binding.inputDialog.showInput(editType, defaultText)
    }

    fun showLoading(show: Boolean) {
        if (show) LoadingHelper.show(this)else LoadingHelper.hide(this)
    }


    fun prepareAvatarFile() {
        val id= member?.id
        // A stale file for this id is deleted so the crop writes to a fresh path. With a null
        // member, string interpolation names the file "null.jpg".
        val folder = StorageUtil.getStorage().getDir("upload")
        StorageUtil.ensureDir(folder)
        dest = File(folder, "${id}.jpg")
        if (dest.exists()) {
            dest.delete()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any non-OK result is ignored for every request code.
        if(resultCode!= Activity.RESULT_OK){
            return
        }
        when(requestCode){
            311->{
                val medias = MediaPicker.instance.getResult(data)
                if(medias.isNotEmpty()){
                    val first = medias[0]
                    val videoFile = File(first.path)
                    val sourceUri = Uri.fromFile(videoFile)
                    // Tries ImageCropper's crop first, then the system crop with request code 70.
                    // If both throw, the picked file is copied into dest uncropped.
                    try {
                        ImageCropper.startCrop(this,sourceUri,Uri.fromFile(dest), title = "剪裁头像")
                    }catch (exp:Exception){
                        try {
                            ImageCropper.startSystemCrop(this, sourceUri, Uri.fromFile(dest), 70)
                        }catch (e:Exception){
                            FileUtils.copyFile(videoFile,dest)
                        }
                    }
                }
            }
            9->{
                pickAvatar()
            }
            // 69 and 70 both upload dest. 70 is the code passed to startSystemCrop above.
            69->{
                trySubmit()
            }
            70->{
                trySubmit()
            }
            312->{
                EditBgImageUtils.cropPickedImage(data, this)
            }
        }

    }

    /**
     * Loading stays visible across both requests. On upload success, the returned url is shown at
     * once and the returned id is sent to updateAvatar, whose callback hides the loading. On
     * failure, the loading is hidden and the error is dispatched.
     */
    private fun trySubmit() {
        showLoading(true)
        viewModel.uploadAvatar(dest, {
            val avatarId = it.optLong("id")
            ImageLoader2.loadAvatarUrl(binding.editProfileAvatar,it.optString("url"))
            viewModel.updateAvatar(avatarId){
                showLoading(false)
            }
        },{
            showLoading(false)
            ErrorDispatch.dispatch(it)
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before setupInsets and observeViewModel use it. Observers are
        // registered before initData so they are in place before any view-model call.
        binding = ActivityEditProfileBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Pads the title bar's top by the status bar height so its content starts below the status
        // bar.
        binding.titleBar.setPadding(0,StatusBarUtils.getStatusBarHeight(this),0,0)
        setupInsets()
        observeViewModel()
        initData()
        onBeforeBind()
        bindClicks()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Deletes cacheFile on destroy when it has been set.
        cacheFile?.delete()
    }
    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }
}

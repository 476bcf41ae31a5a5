/*
 * Lets the stored member edit nickname, signature, gender, birth date, avatar and background
 * image, then submits the whole form through ProfileViewModel. onCreate loads the member
 * (finishing at once if there is none), wires the inputs, fills them from the member and sets the
 * save and done buttons' state. The form state lives in birthTimestamp, avatarId and coverId,
 * which pickers and upload callbacks change before calling checkModifyEnable again. An avatar goes
 * from the media picker through a cropper into dest, then onActivityResult uploads it with
 * trySubmit. Save or done runs modifyInfo and doModify, which persist the server's answer and
 * finish with RESULT_OK.
 */
package com.garnenix.us.maga.ui.member

import android.app.DatePickerDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import androidx.activity.viewModels
import cn.melbezo.frodo.social.sdk.LoginType
import com.garnenix.us.maga.MagaConfig
import com.garnenix.us.maga.MemberProfileManager
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.api.entity.Member
import com.garnenix.us.maga.ui.auth.model.ProfileViewModel
import com.garnenix.us.maga.ui.member.entity.ChooseIconItem
import com.garnenix.us.maga.ui.member.entity.EventOnChangeBgImage
import com.garnenix.us.maga.upload.LocalMedia
import com.solvevio.network.ClientErrorException
import com.xunzhijishu.ciyuanmao.R
import java.io.File
import java.util.Calendar
import java.util.TimeZone
import org.json.JSONObject
import unnamed.StorageUtil
import unnamed.BaseActivity
import unnamed.ImageCropper
import unnamed.EditProfileBinding
import unnamed.Analytics
import unnamed.FileUtils
import unnamed.ImageLoader2
import unnamed.JsonUtil
import unnamed.LengthLimitInputFilter
import unnamed.LoadingDialog
import unnamed.Logger
import unnamed.MediaPicker
import unnamed.PermissionCallback
import unnamed.PermissionHelper
import unnamed.TimeUtils
import unnamed.TitleSpanFormatter
import unnamed.ToastUtils
import unnamed.WindowInsetsInfo
import unnamed.isSameText

class EditProfileActivity : BaseActivity() {
    /**
     * Held in a field so the one-shot listener can find and remove itself after its first layout
     * pass.
     */
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    private lateinit var binding: EditProfileBinding
    /**
     * Birth date in seconds, multiplied by 1000 whenever it goes into a Calendar; 0 marks an unset
     * date.
     */
    private var birthTimestamp: Long = 0
    /**
     * Compared with member.avatar in checkModifyEnable and sent by doModify; trySubmit replaces it
     * with the uploaded image's id.
     */
    private var avatarId: Long = 0
    /**
     * Starts at 0 and is set from the background upload callback in onActivityResult before being
     * sent by doModify.
     */
    private var coverId: Long = 0
    /**
     * True unless the intent carried FROM_TYPE_KEY equal to TYPE_PROFILE_EDIT; it picks the done
     * or save button, how the nickname is prefilled and the registration analytics event.
     */
    private var isRegistration = false
    private var currentMember: Member? = null
    /**
     * Shared target of the cropper and source of the avatar upload; set in onCreate before any
     * pick result can arrive.
     */
    private lateinit var dest: File
    private lateinit var progressDialog: LoadingDialog

    private val profileViewModel: ProfileViewModel by viewModels()
    /**
     * Compared with ClientErrorException.errCode() in the error callback of doModify.
     */
    private val errorCode = -5

    /**
     * Read lazily from the intent extras; null when the extra is missing or not an Int, so
     * fillForm then takes its else branch.
     */
    private val thirdAuthType by lazy {
        ((intent?.extras?.get("__intent_third_auth")) as? Int)
    }
    /**
     * Handed to requestDefaultIcons in onCreate.
     */
    private val chooseIconItems = mutableListOf<ChooseIconItem>()


    /**
     * Order matters: binding must be set before setupInputViews and fillForm touch views, and
     * fillForm must run before checkModifyEnable reads the selected gender.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        currentMember = MemberProfileManager.loadMember()
        // The local copy shadows the property so the compiler can treat it as non-null for the
        // rest of onCreate.
        val currentMember = currentMember
        if (currentMember == null) {
            finish()
            return
        }
        binding = EditProfileBinding.inflate(layoutInflater)
        setContentView(binding.root)
        observeWindowInsets {
            onResultCallback(it)
        }
        // A missing extra reads as 0, so the screen then behaves as registration.
        val intentFromType = intent.getIntExtra(FROM_TYPE_KEY, 0)
        if (intentFromType != TYPE_PROFILE_EDIT) {
            isRegistration = true
        }
        val memberId = currentMember.id
        // The file is named after the member id inside the "upload" storage directory; a leftover
        // file is deleted so dest only holds what this session's crop or copy writes.
        val tempFolderFile = StorageUtil.getStorage().getDir("upload").also { StorageUtil.ensureDir(it) }
        dest = File(tempFolderFile, "$memberId.jpg")
        if (dest.exists()) {
            dest.delete()
        }
        // The loading dialog can be closed with back but not by tapping outside it.
        progressDialog = LoadingDialog(this).also { dialog ->
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(true)
        }
        setupInputViews(currentMember)
        fillForm()
        profileViewModel.requestDefaultIcons(chooseIconItems)
        checkModifyEnable()
        loadAvatarAndBackground()
        // Editing shows the save button and registration shows done; both get the same click
        // handler in bindClickListeners.
        if (!isRegistration) {
            binding.save.visibility = View.VISIBLE
            binding.done.visibility = View.GONE
        } else {
            binding.done.visibility = View.VISIBLE
            binding.save.visibility = View.GONE
        }
        bindClickListeners()
    }

    override fun onDestroy() {
        super.onDestroy()
        ResourceUtils.hideKeyboard(this)
    }

    /**
     * Derives gender from the selected icon (1 male, 2 female, else 0) and compares form state
     * with the stored member, then enables or disables both buttons together.
     */
    fun checkModifyEnable() {
        val member = currentMember ?: return
        val nick = binding.nickEdit.text.toString()
        val sign = binding.signEdit.text.toString()
        val gender = when {
            binding.maleIcon.isSelected -> 1
            binding.femaleIcon.isSelected -> 2
            else -> 0
        }
        var changeAvatar = false
        var changeCover = false
        var changeGender = false
        var changeBirth = false
        if (avatarId != member.avatar) {
            changeAvatar = true
        }
        if (coverId != member.cover) {
            changeCover = true
        }
        if (!nick.isSameText(member.name)) {

        }
        if (!sign.isSameText(member.sign)) {

        }
        if (gender != member.gender || member.genderModifyEnable) {
            changeGender = true
        }
        if (birthTimestamp != member.birthTimestamp || member.birthModifyEnable) {
            changeBirth = true
        }
        // Example: no icon selected, stored gender 0 and genderModifyEnable false gives gender 0
        // and changeGender false, so enable is false and both buttons become unclickable.
        val enable = gender != 0 || changeGender
        // viewSelected sets clickable, selected and enabled as one; bindSaveClick relies on the
        // clickable flag.
        binding.save.viewSelected(enable)
        binding.done.viewSelected(enable)
        Logger.info(
            EditProfileBinding::class.java.simpleName,
            "call checkModifyEnable save enable: $enable"
        )
    }

    /**
     * Sends every form field in one submitInfo call; the first lambda handles the response, which
     * may be null, and the second handles failures.
     */
    private fun doModify() {
        ResourceUtils.hideKeyboard(this)
        var gender = when {
            binding.maleIcon.isSelected -> 1
            binding.femaleIcon.isSelected -> 2
            else -> 0
        }
        profileViewModel.submitInfo(
            binding.nickEdit.text.toString(),
            avatarId,
            coverId,
            gender,
            binding.signEdit.text.toString(),
            birthTimestamp,
            {
                if (it == null) {
                    Logger.info(
                        binding.javaClass.simpleName,
                        "start doModify back data : is null"
                    )
                } else {
                    Logger.info(
                        binding.javaClass.simpleName,
                        "start doModify back data : ${JsonUtil.toJson(it)}"
                    )
                }
                // The server's copy of the member is written onto the in-memory member and
                // persisted; when the response has no member nothing is stored, but the toast and
                // finish below still run.
                val member = getMember(this)
                if (member != null) {
                    val modifiedMember = it?.member
                    if (modifiedMember != null) {
                        member.name = modifiedMember.name
                        member.avatar = modifiedMember.avatar
                        member.cover = modifiedMember.cover
                        member.coverUrl = modifiedMember.coverUrl
                        member.birthTimestamp = modifiedMember.birthTimestamp
                        member.sign = modifiedMember.sign
                        gender = modifiedMember.gender
                        member.genderModifyEnable = modifiedMember.genderModifyEnable
                        member.birthModifyEnable = modifiedMember.birthModifyEnable
                        MemberProfileManager.saveMember(modifiedMember)
                    }
                }
                ToastUtils.show(ResourceUtils.getString(R.string.successfully_edited))
                // The caller gets RESULT_OK after any successful response.
                setResult(RESULT_OK)
                finish()
            },
            { exception ->
                Logger.info(
                    binding.javaClass.simpleName,
                    "start doModify back exception: $exception"
                )
                // Client errors show the server's message; any other exception shows a generic
                // string resource.
                if (exception is ClientErrorException) {
                    ToastUtils.show(exception.message)
                    val errCode = exception.errCode()
                    if (errCode == errorCode) {

                    }
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.editinfoactivity_1007))
                }
            }
        )
        // Logged when the request is sent, before its result arrives.
        if (isRegistration) {
            Analytics.getInstance().onEvent(this, "Registration_Complete")
        }
    }

    private fun onResultCallback(activityResult: WindowInsetsInfo) {

    }

    /**
     * Loads the avatar only when the URL chain avatarUrl, aspectLow and url is fully non-null,
     * then installs length limits and live counters on both text fields.
     */
    private fun setupInputViews(mMe: Member?) {
        if (mMe == null) {
            return
        }
        val avatarUrl = mMe.avatarUrl
        if (avatarUrl != null) {
            val aspectLow = avatarUrl.aspectLow
            if (aspectLow != null) {
                val url = aspectLow.url
                if (url != null) {
                    ImageLoader2.loadAvatarUrl(binding.editProfileAvatar, url)
                }
            }
        }
        if (!TextUtils.isEmpty(mMe.name)) {
            // Moves the cursor to the end of the nickname once the layout is ready
            layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
                val nick = binding.nickEdit
                val editable: Editable? = nick.text
                if (editable != null) {
                    if (!TextUtils.isEmpty(editable.toString())) {
                        nick.setSelection(editable.length)
                    }
                }
                // Removing the listener inside its own callback makes the cursor move happen once
                // instead of on every layout.
                layoutListener?.let { binding.nickEdit.viewTreeObserver?.removeOnGlobalLayoutListener(it) }
                layoutListener = null
            }
            binding.nickEdit.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        }
        // The 20-character limit matches the "/20" counter below; over-long input is handled by
        // LengthLimitInputFilter with the tip string.
        binding.nickEdit.filters = arrayOf<InputFilter?>(
            LengthLimitInputFilter(
                20,
                resources.getString(R.string.nick_length_limit_tip)
            )
        )
        binding.nickEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Example: typing "Alex" shows "4/20"; every change also re-runs
                // checkModifyEnable.
                binding.nickCount.text = s.length.toString() + "/20"
                refreshModifyState(this@EditProfileActivity)
            }

            override fun afterTextChanged(s: Editable) {}
        })
        binding.signEdit.filters = arrayOf<InputFilter?>(
            LengthLimitInputFilter(
                200,
                ResourceUtils.getString(R.string.sign_length_limit_tip)
            )
        )
        binding.signEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The counter reads against the 200-character limit set just above.
                binding.signCount.text = s.length.toString() + "/200"
                refreshModifyState(this@EditProfileActivity)
            }

            override fun afterTextChanged(s: Editable) {}
        })
    }

    /**
     * While backButton is GONE, the back key is consumed and the screen cannot be left that way;
     * otherwise the key is handled normally.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            if (binding.backButton.visibility == View.GONE) {
                return true
            }
            return super.dispatchKeyEvent(event)
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * Copies the stored member into the fields and widgets; does nothing when there is no member.
     */
    private fun fillForm() {
        val member = currentMember
        if (member != null) {
            birthTimestamp = member.birthTimestamp
            avatarId = member.avatar
            val avatarUrl = member.avatarUrl
            if (avatarUrl != null) {
                val aspectLow = avatarUrl.aspectLow
                if (aspectLow != null) {
                    val url = aspectLow.url
                    if (url != null) {
                        ImageLoader2.loadAvatarUrl(binding.editProfileAvatar, url)
                    }
                }
            }
            if (!TextUtils.isEmpty(member.name)) {
                if (isRegistration) {
                    // During registration, only Facebook and Google logins get the name as real
                    // text; other login types show it as a hint, leaving the field empty.
                    when (thirdAuthType) {
                        LoginType.Facebook.type, LoginType.Google.type -> {
                            binding.nickEdit.setText(member.name)
                        }
                        else -> {
                            binding.nickEdit.hint = member.name
                        }
                    }
                } else {
                    binding.nickEdit.setText(member.name)
                }
            }
            if (!TextUtils.isEmpty(member.sign)) {
                binding.signEdit.setText(member.sign)
            }
            // A set birth date is shown formatted in color CT_1; in both branches tapping
            // birthText opens showBirthPicker.
            if (member.birthTimestamp != 0L) {
                val color: Int = ResourceUtils.getColor(R.color.CT_1)
                binding.birthText.setTextColor(color)
                binding.birthText.text =
                    TimeUtils.formatDate(member.birthTimestamp)
                binding.birthText.setOnClickListener {
                    showBirthPicker()
                }
                birthTimestamp = member.birthTimestamp
            } else {
                val title = binding.birthHint.text
                binding.birthHint.text = title
                binding.birthText.setOnClickListener {
                    showBirthPicker()
                }
            }
            val doNothingOnClickListener: View.OnClickListener =
                View.OnClickListener { ToastUtils.show(ResourceUtils.getString(R.string.gender_modify_not_enabled)) }
            val title = binding.titleText.text
            binding.titleText.text = TitleSpanFormatter.formatTitle(title)
            // Gender 0, 1 and 2 map to no selection, male and female; any other value leaves the
            // widgets untouched.
            if (member.gender == 0) {
                binding.maleLayout.isSelected = false
                binding.maleIcon.isSelected = false
                binding.femaleLayout.isSelected = false
                binding.femaleIcon.isSelected = false
            } else if (member.gender == 1) {
                binding.maleLayout.isSelected = true
                binding.maleIcon.isSelected = true
                if (member.genderModifyEnable) {

                } else {

                }
                binding.femaleLayout.isSelected = false
                binding.femaleIcon.isSelected = false
            } else if (member.gender == 2) {
                binding.femaleLayout.isSelected = true
                binding.femaleIcon.isSelected = true
                if (member.genderModifyEnable) {

                } else {

                }
                binding.maleLayout.isSelected = false
                binding.maleIcon.isSelected = false
            }
            // Runs once the gender widgets are set so the buttons reflect the filled form.
            checkModifyEnable()
        }
    }

    override fun enableCustomStyle(): Boolean {
        return true
    }

    /**
     * Logs the male registration event only when gender is 1 and gender or birth differs from the
     * stored member; doModify runs in every case.
     */
    private fun modifyInfo() {
        Logger.info(binding.javaClass.simpleName, "start modifyInfo")
        val gender = when {
            binding.maleIcon.isSelected -> 1
            binding.femaleIcon.isSelected -> 2
            else -> 0
        }
        var genderChanged = false
        var birthChanged = false
        // The non-null assertion relies on onCreate having finished early when no member was
        // stored.
        if (gender != currentMember!!.gender) {
            genderChanged = true
        }
        if (birthTimestamp != currentMember!!.birthTimestamp) {
            birthChanged = true
        }
        if (genderChanged || birthChanged) {
            if (gender == 1) {
                Analytics.getInstance().onEvent(this, "Registration_Male")
            }
            doModify()
        } else {
            doModify()
        }
    }

    /**
     * Opens the media picker only from the onGranted callback; request code 311 is matched in
     * onActivityResult.
     */
    private fun pickAvatar() {
        PermissionHelper.instance.requestPermission(this, object : PermissionCallback {

            override fun onGranted() {
                MediaPicker.instance.openPicker(this@EditProfileActivity, 311)
            }

        })
    }

    private fun View.viewSelected(enable: Boolean) {
        if (enable) {
            this.isClickable = true
            this.isSelected = true
            this.isEnabled = true
        } else {
            this.isClickable = false
            this.isSelected = false
            this.isEnabled = false
        }
    }

    /**
     * The click is ignored unless checkModifyEnable left the button clickable.
     */
    private fun bindSaveClick(saveOrDoneButton: View) {
        saveOrDoneButton.setOnClickListener {
            if (saveOrDoneButton.isClickable) {
                modifyInfo()
            }
        }
    }

    /**
     * Only RESULT_OK results are handled; cancelled results fall through.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            when {
                requestCode == 311 -> {
                    val selectedList = MediaPicker.instance.obtainResult(data)
                    // Only the first picked item is used; a null or empty selection ends here.
                    if (selectedList == null || selectedList.isEmpty()) return
                    val localMedia: LocalMedia = selectedList[0]
                    val sourceFile = File(localMedia.path)
                    val sourceUri = Uri.fromFile(sourceFile)
                    // Try the cropper with a title, then the one with a request code, else use the picked file as is
                    try {
                        // Both croppers write into dest, and their results come back through this
                        // method.
                        ImageCropper.startCrop(
                            this, sourceUri, Uri.fromFile(dest),
                            title = "\u526a\u88c1\u5934\u50cf"
                        )
                    } catch (cropError: Exception) {
                        try {
                            ImageCropper.startSystemCrop(
                                this, sourceUri, Uri.fromFile(dest),
                                70
                            )
                        } catch (fallbackError: Exception) {
                            // When neither cropper can start, the picked file is copied unchanged
                            // into dest.
                            FileUtils.copy(sourceFile, dest)
                        }
                    }
                }
                (requestCode == 69) || (requestCode == 70) -> {
                    // 70 is the code given to startSystemCrop; a result with either of these codes
                    // uploads dest.
                    trySubmit()
                }
                requestCode == 71 -> {
                    // The callback receives the new background id, reloads the background view
                    // from the current file and re-checks the buttons.
                    EditBgImageUtils.trySubmit(this, false) {
                        val event = EventOnChangeBgImage(null, EditBgImageUtils.getCurrentBgImageFile())
                        EditBgImageUtils.loadBgImage(event, binding.editBgImage)
                        coverId = it
                        refreshModifyState(this)
                    }
                }
                requestCode == 312 -> {
                    EditBgImageUtils.cropPickedImage(data, this)
                }
                requestCode == 9 -> {
                    pickAvatar()
                }
            }
        }
    }

    /**
     * Builds the allowed date range from "user_born_config" in the app config, chooses the date to
     * preselect and shows a DatePickerDialog whose choice updates birthTimestamp.
     */
    private fun showBirthPicker() {
        Logger.info(this.javaClass.simpleName, "show select the data dialog")
        val select = Calendar.getInstance(TimeZone.getDefault())
        select.timeInMillis = birthTimestamp * 1000
        val maxDate = Calendar.getInstance(TimeZone.getDefault())
        val born = MagaConfig.configJson?.opt("user_born_config")
        val bornConfig = if ((born != null) && (born is JSONObject)) {
            born
        } else {
            null
        }
        // Defaults used only when the config has no JSONObject under that key.
        var maxYear = 2009
        var minYear = 1920
        var selectYear = 1980
        bornConfig?.let {
            // When the config object exists, optInt returns 0 for any missing key, replacing the
            // default for that field.
            maxYear = it.optInt("max_year")
            minYear = it.optInt("min_year")
            selectYear = it.optInt("select")
        }
        maxDate.set(maxYear, 0, 1, 0, 0, 0)
        val minDate = Calendar.getInstance(TimeZone.getDefault())
        minDate.set(minYear, 0, 1, 0, 0, 0)
        // Calendar.set keeps the current millisecond, so /1000*1000 clears it; with maxYear 2009
        // the max is the last millisecond of 31 December 2008, and the min is 1 January of minYear
        // at 00:00:00.000.
        val maxValue = maxDate.timeInMillis / 1000 * 1000 - 1
        val minValue = minDate.timeInMillis / 1000 * 1000
        // An unset or out-of-range date preselects from member.birthFromAge when a member is
        // present, or 1 January of selectYear when not; a valid stored date is preselected as is.
        if (birthTimestamp == 0L || minValue > birthTimestamp * 1000 || birthTimestamp * 1000 > maxValue) {
            select.set(selectYear, 0, 1, 0, 0, 0)
            currentMember?.let {
                select.timeInMillis = it.birthFromAge * 1000
            }
        } else {
            select.timeInMillis = birthTimestamp * 1000
        }
        // Any failure while building or showing the dialog is logged instead of thrown.
        runCatching {
            val datePicker = DatePickerDialog(
                this,
                R.style.DatePickerTheme,
                { _, year, month, dayOfMonth ->
                    Logger.info(
                        this.javaClass.simpleName,
                        "show select the data dialog : $year-$month-$dayOfMonth"
                    )
                    // The dialog's month is zero-based like Calendar's, and the time of day
                    // already in select is kept.
                    select.set(year, month, dayOfMonth)
                    birthTimestamp = select.timeInMillis / 1000
                    // 0 means unset, so a choice that lands exactly on second 0 is stored as 1 and
                    // still counts as set.
                    if (birthTimestamp == 0L) {
                        birthTimestamp = 1
                    }
                    val millis = birthTimestamp
                    binding.birthText.text = TimeUtils.formatDate(millis)
                    val color: Int = ResourceUtils.getColor(R.color.CT_1)
                    binding.birthText.setTextColor(color)
                    checkModifyEnable()
                },
                select[Calendar.YEAR],
                select[Calendar.MONTH],
                select[Calendar.DAY_OF_MONTH]
            )
            // Both limits are in milliseconds, unlike birthTimestamp.
            datePicker.datePicker.maxDate = maxValue
            datePicker.datePicker.minDate = minValue
            datePicker.show()
        }.onFailure {
            Logger.info(
                this.javaClass.simpleName,
                "show select the data dialog Exception: $it"
            )
        }

    }

    /**
     * Uploads dest while the loading dialog shows; success reads "id" and "url" from the JSON
     * reply, stores the id, re-checks the buttons and shows the new avatar, while failure prints
     * the error, dismisses the dialog and shows the error.
     */
    private fun trySubmit() {
        progressDialog.show()
        profileViewModel.submitAvatar(
            dest,
            call = {
                getProgressDialog(this).dismiss()
                setAvatarId(this, it.optLong("id"))
                refreshModifyState(this)
                ImageLoader2.loadAvatarUrl(
                    binding.editProfileAvatar,
                    it.optString("url")
                )
            },
            error = {
                it.printStackTrace()
                getProgressDialog(this).dismiss()
                ResourceUtils.showError(this, it)
            }
        )
    }

    /**
     * Reads the member again from MemberProfileManager, not from currentMember, and loads the
     * background from the member with no file.
     */
    private fun loadAvatarAndBackground() {
        val member = MemberProfileManager.loadMember()
        if (member != null) {
            ImageLoader2.loadAvatar(binding.editProfileAvatar, member)
            var image = EventOnChangeBgImage(member, null)
            EditBgImageUtils.loadBgImage(image, binding.editBgImage)
        }
    }

    /**
     * Gender choice stays exclusive because each layout clears the other's selected state before
     * re-checking the buttons; the background image and the cover button both ask for gallery
     * permission.
     */
    private fun bindClickListeners() {
        binding.backButton.setOnClickListener {
            ResourceUtils.hideKeyboard(this)
            finish()
        }
        binding.editProfileAvatar.setOnClickListener {
            pickAvatar()
        }

        binding.editBgImage.setOnClickListener {
            EditBgImageUtils.requestGalleryPermission(this)
        }
        binding.coverButton.setOnClickListener {
            EditBgImageUtils.requestGalleryPermission(this)
        }
        binding.maleLayout.setOnClickListener {
            binding.maleLayout.isSelected = true
            binding.maleIcon.isSelected = true
            binding.femaleLayout.isSelected = false
            binding.femaleIcon.isSelected = false
            checkModifyEnable()
        }
        binding.femaleLayout.setOnClickListener {
            binding.femaleLayout.isSelected = true
            binding.femaleIcon.isSelected = true
            binding.maleLayout.isSelected = false
            binding.maleIcon.isSelected = false
            checkModifyEnable()
        }
        bindSaveClick(binding.save)
        bindSaveClick(binding.done)
    }

    companion object {
        const val FROM_TYPE_KEY = "from_type"
        const val TYPE_PROFILE_EDIT = 1
        @JvmStatic
        fun getProfileEditType(): Int {
            return TYPE_PROFILE_EDIT
        }

        @JvmStatic
        fun getFromTypeKey(): String {
            return FROM_TYPE_KEY
        }

        private fun setAvatarId(activity: EditProfileActivity, avatarId: Long) {
            activity.avatarId = avatarId

        }

        private fun refreshModifyState(activity: EditProfileActivity) {
            activity.checkModifyEnable()
        }

        private fun getMember(activity: EditProfileActivity): Member? {
            return activity.currentMember
        }

        private fun getProgressDialog(activity: EditProfileActivity): LoadingDialog {
            return activity.progressDialog
        }
    }
}

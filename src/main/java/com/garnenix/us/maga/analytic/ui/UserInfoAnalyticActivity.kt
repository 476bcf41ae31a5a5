/*
 * Runs a one-time profile questionnaire that asks first for gender and then for age, tracking
 * which page has already been shown with two flags. The flags start from intent extras, are set to
 * true as each page is displayed, and are persisted through UserInfoSelectorManager. Every answer
 * or skip is reported to AppCommonReport with device ids attached. A gender answer or a skip calls
 * refreshPageVisibility to move on, while an age answer ends the screen and stores the value in
 * UserInfoSelectorManager.
 */
package com.garnenix.us.maga.analytic.ui

import unnamed.AppContext
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.analytic.reporter.AppCommonReport
import com.garnenix.us.maga.api.GooglePlayServiceIdManager
import com.xunzhijishu.ciyuanmao.R
import unnamed.BaseActivity
import unnamed.ActivityUserInfoBinding
import unnamed.StatusBarUtils
import unnamed.Analytics
import unnamed.VideoProviderFactory
import unnamed.DeviceIdManager

class UserInfoAnalyticActivity : BaseActivity() {

    lateinit var binding: ActivityUserInfoBinding

    /**
     * True once the gender page has been shown; onCreate leaves it true on every path, so later
     * code treats the gender step as done.
     */
    @JvmField
    var showGender = false
    /**
     * True once the age page has been shown; after onCreate only markAgeShown sets it.
     */
    @JvmField
    var showAge = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.setStatusBarColor(this, getColor(R.color.status_bar_yellow))
        binding = ActivityUserInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        StatusBarUtils.setLightStatusBar(this)
        val extras = intent?.extras
        // A missing extras bundle counts as false, so with no extras the gender page is shown
        // first.
        showGender = (extras != null) && extras.getBoolean("is_show_gender")
        val extras1 = intent?.extras
        showAge = (extras1 != null) && extras1.getBoolean("is_show_age")
        // Both pages were already shown, so the screen closes at once with no transition
        // animation.
        if (showGender && showAge) {
            finish()
            overridePendingTransition(0, 0)
        } else if (!showGender) {
            binding.ageLayout.visibility = View.GONE
            AppCommonReport.reportEvent(
                "expose",
                "userprofile",
                "gender_page",
                null
            )
            binding.descText.text = ResourceUtils.getString(R.string.select_des_gender)
        } else if (!showAge) {
            binding.genderLayout.visibility = View.GONE
            binding.ageLayout.visibility = View.VISIBLE
            binding.titleText.text = ResourceUtils.getString(R.string.select_title_age)
            binding.descText.text = ResourceUtils.getString(R.string.select_des_age)
            reportAgeExpose()
        }
        binding.skipButton.setOnClickListener { onSkipClick(this, it) }
        // Records whichever page is now on screen. Example: extras gender=true and age=false give
        // the age page, so the second branch sets showAge and persists SP_KEY_AGE_IS_SHOW.
        if (!showGender) {
            showGender = true
            UserInfoSelectorManager.recordSelected(
                UserInfoSelectorManager.SP_KEY_GENDER_IS_SHOW,
                true
            )
        } else if (showGender && !showAge) {
            markAgeShown()
        }
        // Each age option sends the value with its own number (ageOption4 sends 4); male sends 1
        // and female sends 2, from both the card and the text.
        binding.ageOption1.setOnClickListener { onAgeOneClick(this, it) }
        binding.ageOption5.setOnClickListener { onAgeFiveClick(this, it) }
        binding.ageOption6.setOnClickListener { onAgeSixClick(this, it) }
        binding.ageOption7.setOnClickListener { onAgeSevenClick(this, it) }
        binding.ageOption8.setOnClickListener { onAgeEightClick(this, it) }
        binding.ageOption4.setOnClickListener { onAgeFourClick(this, it) }
        binding.maleCard.setOnClickListener { onMaleCardClick(this, it) }
        binding.maleText.setOnClickListener { onMaleTextClick(this, it) }
        binding.femaleCard.setOnClickListener { onFemaleCardClick(this, it) }
        binding.femaleText.setOnClickListener { onFemaleTextClick(this, it) }
    }

    override fun onStop() {
        super.onStop()
        // Pauses the player returned by VideoProviderFactory when the screen stops.
        VideoProviderFactory.getPlayer().pause()
    }

    /**
     * Only references the object, which makes sure UserInfoSelectorManager is initialized; it
     * changes no state.
     */
    fun initSelectorManager() {
        UserInfoSelectorManager
    }

    /**
     * Advances after a gender answer or a skip. Because showGender is true after onCreate, this
     * either switches to the age page (showAge false) or finishes (both true). Example: a skip on
     * the gender page shows the age page and sets showAge, and a second skip then finishes.
     */
    fun refreshPageVisibility() {
        if (showGender && showAge) {
            finishSelection()
            return
        }
        if (!showAge) {
            binding.genderLayout.visibility = View.GONE
            binding.ageLayout.visibility = View.VISIBLE
            binding.titleText.text = ResourceUtils.getString(R.string.select_title_age)
            binding.descText.text = ResourceUtils.getString(R.string.select_des_age)
            markAgeShown()
            reportAgeExpose()
        }
    }

    /**
     * Base payload for a submitted answer. The caller adds the answer key, and reportClick adds
     * the device ids again under the same keys.
     */
    fun buildSubmitParams(): MutableMap<String, Any> {
        val map: MutableMap<String, Any> = mutableMapOf()
        map["click_type"] = "click_submit"

        addDeviceIds(map)
        return map
    }

    /**
     * A null map is ignored, and each id is added only when it is non-empty, so a payload may lack
     * gps_adid or android_id.
     */
    fun addDeviceIds(data: MutableMap<String, Any>?) {
        data?.let {
            val gpId = GooglePlayServiceIdManager.getGooglePlayServiceId()
            if (!TextUtils.isEmpty(gpId)) {
                it["gps_adid"] = gpId
            }

            val deviceId = DeviceIdManager.getInstance().getAndroidId(AppContext.get())
            if (!TextUtils.isEmpty(deviceId)) {
                it["android_id"] = deviceId
            }
        }
    }

    fun isAgePageVisible(): Boolean {
        return binding.ageLayout.visibility == View.VISIBLE
    }

    fun isGenderPageVisible(): Boolean {
        return binding.genderLayout.visibility == View.VISIBLE
    }

    /**
     * Reports gender=1, then advances, then stores the choice. The store still runs if
     * refreshPageVisibility called finish, because finish does not stop this method.
     */
    fun selectMale() {
        submitSelection("gender", 1)
        Analytics.getInstance().onEvent(this, "Registration_Male")
        refreshPageVisibility()
        UserInfoSelectorManager.genderSelection = 1
    }

    /**
     * Works like selectMale with value 2, but sends no Analytics event.
     */
    fun selectFemale() {
        submitSelection("gender", 2)
        refreshPageVisibility()
        UserInfoSelectorManager.genderSelection = 2
    }

    /**
     * The sub-page comes from whichever layout is visible, so this must run before
     * refreshPageVisibility swaps the layouts; otherwise a gender answer would be reported as
     * age_page.
     */
    fun reportClick(data: MutableMap<String, Any>) {
        val subPageName = if (isAgePageVisible()) {
            "age_page"
        } else {
            isGenderPageVisible()
            "gender_page"
        }

        addDeviceIds(data)
        AppCommonReport.reportEvent(
            "click",
            "userprofile",
            subPageName, data
        )
    }

    /**
     * Exposure event for the age page; unlike the gender exposure in onCreate, it carries device
     * ids.
     */
    fun reportAgeExpose() {
        val data: MutableMap<String, Any> = mutableMapOf()
        addDeviceIds(data)
        AppCommonReport.reportEvent(
            "expose",
            "userprofile",
            "age_page",
            data
        )
    }

    /**
     * Sets the in-memory flag and persists it asynchronously under SP_KEY_AGE_IS_SHOW.
     */
    fun markAgeShown() {
        showAge = true
        UserInfoSelectorManager.recordSelected(UserInfoSelectorManager.SP_KEY_AGE_IS_SHOW, true)
    }

    /**
     * Ends the questionnaire: marks age as shown, even when reached from a skip, then closes
     * without a transition animation.
     */
    fun finishSelection() {
        markAgeShown()
        initSelectorManager()
        finish()
        overridePendingTransition(0, 0)
    }

    /**
     * Adds one answer (key gender or age) to the submit payload and reports it as a click on the
     * page currently visible.
     */
    fun submitSelection(key: String, value: Int) {
        val data = buildSubmitParams()
        data[key] = value
        reportClick(data)
    }

    companion object {
        /**
         * A skip reports age and gender as 0, which differs from the -1 "none" value kept in
         * UserInfoSelectorManager.
         */
        private fun onSkipClick(activity: UserInfoAnalyticActivity, view: View) {
            val data: MutableMap<String, Any> = mutableMapOf()
            data["click_type"] = "click_skip"
            data["age"] = 0
            data["gender"] = 0
            activity.reportClick(data)
            activity.refreshPageVisibility()
        }

        /**
         * The answer is reported before finishSelection, while the age layout is still visible, so
         * it is attributed to age_page; the stored selection is set last.
         */
        private fun onAgeOneClick(activity: UserInfoAnalyticActivity, view: View) {
            activity.submitSelection("age", 1)
            activity.finishSelection()
            UserInfoSelectorManager.ageSelection = 1
        }

        private fun onAgeFiveClick(activity: UserInfoAnalyticActivity, view: View) {
            activity.submitSelection("age", 5)
            activity.finishSelection()
            UserInfoSelectorManager.ageSelection = 5
        }

        private fun onAgeSixClick(activity: UserInfoAnalyticActivity, view: View) {
            activity.submitSelection("age", 6)
            activity.finishSelection()
            UserInfoSelectorManager.ageSelection = 6
        }

        private fun onAgeSevenClick(activity: UserInfoAnalyticActivity, view: View) {
            activity.submitSelection("age", 7)
            activity.finishSelection()
            UserInfoSelectorManager.ageSelection = 7
        }

        private fun onAgeEightClick(activity: UserInfoAnalyticActivity, view: View) {
            activity.submitSelection("age", 8)
            activity.finishSelection()
            UserInfoSelectorManager.ageSelection = 8
        }

        private fun onAgeFourClick(activity: UserInfoAnalyticActivity, view: View) {
            activity.submitSelection("age", 4)
            activity.finishSelection()
            UserInfoSelectorManager.ageSelection = 4
        }

        private fun onMaleCardClick(activity: UserInfoAnalyticActivity, view: View) {
            activity.selectMale()
        }

        private fun onMaleTextClick(activity: UserInfoAnalyticActivity, view: View) {
            activity.selectMale()
        }

        private fun onFemaleCardClick(activity: UserInfoAnalyticActivity, view: View) {
            activity.selectFemale()
        }

        private fun onFemaleTextClick(activity: UserInfoAnalyticActivity, view: View) {
            activity.selectFemale()
        }
    }
}

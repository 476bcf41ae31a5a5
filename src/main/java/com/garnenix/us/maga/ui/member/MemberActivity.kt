/*
 * Hosts a member profile: the Member from the intent is read once, and a ProfileFragment for it is
 * shown or created. A bottom draft upload bar is added when drafts exist at start or a draft
 * update event arrives. Two successful activity results are forwarded to EditBgImageUtils.
 */
package com.garnenix.us.maga.ui.member

import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import com.garnenix.us.maga.api.entity.Member
import com.garnenix.us.maga.draft.entity.DraftUpdateEvent
import com.garnenix.us.maga.ui.auth.AuthManager
import com.garnenix.us.maga.ui.widget.draft.DraftUploadContainer
import com.xunzhijishu.ciyuanmao.R
import unnamed.BaseActivity
import unnamed.TabEvent
import unnamed.TabEventLiveData
import unnamed.ActivityMemberBinding

class MemberActivity : BaseActivity() {

    /**
     * Resolved lazily on first access; without a Member under this key, member stays null and no
     * profile fragment is added.
     */
    private val memberArg by lazy(IntentMemberProvider(this, "__intent_data", null))
    private val eventBus by lazy { TabEventLiveData() }

    lateinit var binding: ActivityMemberBinding
        private set

    val member: Member?
        get() = memberArg

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityMemberBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setWindowInsetsListener {}

        registerEventListeners()

        // After recreation the manager already holds the tagged fragment, so it is only shown
        // again; a new one is added only when none exists and member is non-null.
        supportFragmentManager.findFragmentByTag("ProfileFragment")?.let { profileFragment ->
            supportFragmentManager.beginTransaction().show(profileFragment).commitAllowingStateLoss()
        } ?: member?.run {
            supportFragmentManager.beginTransaction()
                .replace(
                    android.R.id.content,
                    ProfileFragment.newInstance(this),
                    "ProfileFragment"
                )
                .commitAllowingStateLoss()
        }
    }

    private fun registerEventListeners() {
        eventBus.observe(this, FunctionObserver(::handleDraftEvent))

        // At start the bar appears only for a logged-in user with pending drafts; later it appears
        // through draft events.
        if (AuthManager.isLoggedIn() && !DraftUploadContainer.getDrafts().isNullOrEmpty()) {
            showDraftUpload()
        }
    }

    private fun handleDraftEvent(event: TabEvent) {
        // Only operator 16 carrying a DraftUpdateEvent shows the bar; other events are ignored.
        if (event.operator == 16 && event.data is DraftUpdateEvent) {
            showDraftUpload()
        }
    }

    fun showDraftUpload() {
        // Reuses the container found by id, so repeated calls add at most one bar and then only
        // refresh its data.
        var view = binding.contentLayout.findViewById<DraftUploadContainer>(R.id.draft_upload_container)
        if (view == null) {
            view = DraftUploadContainer(this).also {
                it.id = R.id.draft_upload_container

                binding.contentLayout.addView(
                    it,
                    FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT).apply {
                        gravity = Gravity.BOTTOM

                        // Margins are converted from dp with system display metrics: 10dp at each
                        // side and 20dp below; at density 2.0 that is 20px and 40px.
                        val bottomMargin = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            10f,
                            Resources.getSystem().displayMetrics
                        ).toInt()

                        val bottomMargin2 = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            20f,
                            Resources.getSystem().displayMetrics
                        ).toInt()

                        setMargins(bottomMargin, 0, bottomMargin, bottomMargin2)
                    })
            }
        }

        view.updateData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only RESULT_OK is handled: request code 312 passes the data to cropPickedImage, and 71
        // calls trySubmit.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                312 -> EditBgImageUtils.cropPickedImage(data, this)
                71 -> EditBgImageUtils.trySubmit(this, true) {}
            }
        }
    }
}

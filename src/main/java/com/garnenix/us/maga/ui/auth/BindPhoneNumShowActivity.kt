/*
 * Shows the member's current phone number, taken from MemberProfileManager, and offers a button
 * that opens OldPhoneGetCodeActivity. The number is read in onCreate and again in onResume, so it
 * is refreshed whenever the user comes back to this screen.
 */
package com.garnenix.us.maga.ui.auth

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import com.garnenix.us.maga.MemberProfileManager
import unnamed.ActivityBindPhoneNumShowBinding
import unnamed.ActivityStackUtils
import unnamed.BaseActivity
import unnamed.StartupHelper

class BindPhoneNumShowActivity : BaseActivity() {

    /**
     * Assigned in onCreate before any listener or onResume can touch it.
     */
    lateinit var binding: ActivityBindPhoneNumShowBinding

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBindPhoneNumShowBinding.inflate(layoutInflater)
        setContentView(binding.root)
        StartupHelper.onActivityCreated()
        // Push the top bar below the system inset reported by the base activity
        observeWindowInsets { insets ->
            binding.topBar.setPadding(0, insets.top, 0, 0)
        }

        binding.backButton.setOnClickListener {
            onBackPressed()
        }
        binding.phoneText.text = MemberProfileManager.getPhoneNumber()
        binding.oldPhoneButton.setOnClickListener {
            // The code screen opens only if OldPhoneGetCodeActivity is neither on top nor anywhere
            // in the activity stack, so repeated taps do not pile up copies.
            if (!ActivityStackUtils.isOnTop(this, OldPhoneGetCodeActivity::class.java) &&
                !ActivityStackUtils.isInStack(this, OldPhoneGetCodeActivity::class.java)
            ) {
                val intent = Intent(this, OldPhoneGetCodeActivity::class.java)
                // With a negative request code, Android delivers no result to onActivityResult, so
                // this behaves like a plain launch.
                startActivityForResult(intent, -1, null)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The number is re-read here so that a value changed while another activity was in front
        // shows up on return.
        binding.phoneText.text = MemberProfileManager.getPhoneNumber()

    }
}

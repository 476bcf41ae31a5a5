/*
 * Renders one review as a FrameLayout: construction inflates the layout, copies name, member id,
 * text and images out of the review, and builds the "name: text" line only when a member id
 * exists. The name part is colored and clickable to open the member's profile, and a tap on the
 * text goes through ReviewExpandCallback.
 */
package com.garnenix.us.maga.ui.maga.post

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.api.entity.Image
import com.garnenix.us.maga.api.entity.Member
import com.garnenix.us.maga.api.entity.Review
import com.garnenix.us.maga.ui.member.MemberActivity
import com.xunzhijishu.ciyuanmao.R
import unnamed.ActivityStackUtils
import unnamed.ShareDialog
import unnamed.ItemReviewBinding
import unnamed.setClickableSpan

class ReviewView(
    context: Context,
    val dataParent: Review,
    val data: Review,
    val tid: Long,
    val hasDelete: Boolean,
) : FrameLayout(context) {

    private lateinit var binding: ItemReviewBinding

    private lateinit var content: String
    private lateinit var name: String
    private var memberId: Long? = null
    private var images: List<Image>? = null

    /**
     * Same reference as data, so reads through either name see one review.
     */
    private val review: Review = data

    val magaPostImageAdapter = ShareDialog()

    /**
     * Order matters: bindFields must fill the lateinit name and content before buildContentText
     * reads them.
     */
    init {
        binding = ItemReviewBinding.inflate(LayoutInflater.from(context), this, true)
        bindFields()
        val mid = memberId
        // With a null member id the content view is never filled, not even with the review text.
        if (mid != null) {
            bindText(name, content, mid)
        }
        bindImages()
    }

    fun buildContentText(): SpannableStringBuilder {
        val contentText = SpannableStringBuilder()

        // name
        contentText.append(name)
        // Covers only the name, e.g. "Ann: " spans 0 to 5, so the appended content keeps the
        // default color.
        contentText.setSpan(
            ForegroundColorSpan(ResourceUtils.getColor(R.color.C_LINK)),
            0,
            name.length,
            Spanned.SPAN_COMPOSING
        )
        contentText.setClickableSpan(0, name.length,
            {
                openMemberProfile(this, it)
            },
            ResourceUtils.getColor(R.color.C_LINK)
        )

        //content
        contentText.append(content)
        return contentText
    }

    /**
     * Visibility depends on videoSource, not on whether images exist, so a review with images but
     * no video source shows no grid.
     */
    fun bindImages() {
        if (review.videoSource == null) {
            binding.imageContainer.visibility = GONE
            return
        }

        binding.imageContainer.visibility = VISIBLE
        val imageAdapter = ShareDialog()
        imageAdapter.setRounded(false)
        binding.imageGrid.adapter = imageAdapter
        val images = data.images
        images?.let {
            for (image in it) {
                ShareDialog.attachReview(data, image)
            }
        }

        binding.imageGrid.setImages(images, true)
    }

    /**
     * The ": " suffix is part of name, so the color and click spans in buildContentText cover it
     * too; a null review text becomes an empty string.
     */
    fun bindFields() {
        // name
        this.name = review.nickName + ": "
        memberId = review.mid

        //content
        this.content = review.review ?: ""

        // image
        this.images = review.images
    }

    fun bindText(name: String, content: String, memberId: Long) {
        val expandView = binding.contentText
        expandView.setFormattedText(buildContentText(), "review", memberId)
        expandView.setMaxCollapsedLines(10)
        expandView.setTextColor(if (!hasDelete) R.color.CT_1 else R.color.CT_2)
        expandView.setExpandable(false)
        expandView.setTextSize(15f)
        expandView.setExpandableAction(ReviewExpandCallback(expandView, this))
    }

    companion object {
        /**
         * Does nothing without a member id, or when MemberActivity is already on top or anywhere
         * in the activity stack, so no second member page is opened from here.
         */
        fun openMemberProfile(reviewView: ReviewView, view: View) {
            val mid = reviewView.memberId ?: return
            val context = reviewView.context
            val putExtra: (Intent) -> Unit =
                { it.putExtra("__intent_data", Member(mid) as Parcelable?) }
            if (ActivityStackUtils.isTopActivity(context, MemberActivity::class.java)) {
                // ignore
            } else if (ActivityStackUtils.hasActivity(context, MemberActivity::class.java)) {
                // ignore
            } else {
                val intent = Intent(context, MemberActivity::class.java)
                putExtra(intent)
                // Without a resumed activity the intent gets FLAG_ACTIVITY_NEW_TASK so it starts
                // in a task of its own.
                if (ActivityUtils.getResumedActivity(context) == null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent, null)
            }
        }
    }
}

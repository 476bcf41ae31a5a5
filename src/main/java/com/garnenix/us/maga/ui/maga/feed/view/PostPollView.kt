/*
 * Shows a post's poll: a description, up to four fixed PostPollItemView rows and a vote button.
 * setPost or bindPost loads post.vote, clears the local selection and renders it. Tapping a row
 * changes selectedItem while voting is still open. The vote button sends the selection through
 * PostActions and, on success, puts the new vote on the post and renders again. selectedItem,
 * votedItem and bound are shared by the row taps, the button and the render code, and together
 * decide whether rows respond and whether the button is shown.
 */
package com.garnenix.us.maga.ui.maga.feed.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.api.entity.Post
import com.garnenix.us.maga.api.entity.VoteItem
import com.garnenix.us.maga.ui.maga.feed.viewmodel.PostActions
import com.solvevio.network.receiver.NetworkMonitor
import com.xunzhijishu.ciyuanmao.R
import unnamed.PostPollViewBinding
import unnamed.ToastUtils

class PostPollView : LinearLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * A fixed pool of four rows that renderVote fills by position, so a vote's list can have at
     * most four options.
     */
    private val itemViews = arrayListOf<PostPollItemView>()

    private val binding = PostPollViewBinding.bind(View.inflate(context,
            R.layout.layout_post_poll_view, this))

    private var selectedItem:VoteItem? = null
    private var votedItem:VoteItem? = null
    private var post:Post? = null
    private var postAction:PostActions? = null
    /**
     * Set to true only after bindPost and reset by setPost. When true, rows stay selectable even
     * after a vote.
     */
    private var bound = false

    init {
        binding.voteButton.setOnClickListener {
            // Does nothing without both a post and a selected option.
            if (post == null || selectedItem == null){
                return@setOnClickListener
            }

            // When offline, shows the network error toast and sends no request.
            if (!NetworkMonitor.isConnected()) {
                ToastUtils.showShortToast(ResourceUtils.getStringById(R.string.error_net))
                return@setOnClickListener
            }

            // On success the returned vote replaces post.vote. renderVote then sets votedItem
            // again from vote.votedItem, replacing the value assigned just before.
            postAction?.votePost(post!!.id, selectedItem!!, {voteResultJson ->
                post?.vote = voteResultJson.vote
                votedItem = selectedItem
                renderVote()
            })
        }

        bindItems()
    }

    private fun bindItems() {
        itemViews.add(binding.item1)
        itemViews.add(binding.item2)
        itemViews.add(binding.item3)
        itemViews.add(binding.item4)

        itemViews.forEach {
            it.setItemClickListener(object : PostPollItemView.Companion.ClickListener{
                override fun onItemClick(data: VoteItem?) {
                    // Rows respond only before a vote, or when bound is true. Tapping the already
                    // selected id changes nothing. Otherwise the tap calls refreshFeed with no
                    // argument.
                    if (votedItem == null || bound) {
                        //表示未投票状态，那么不做拦击
                        if (selectedItem?.id != data?.id) {
                            selectedItem = data
                            refreshSelection()
                        }
                    }else{
                        //通知外面，点击事件不做处理
                        postAction?.refreshFeed()
                    }
                }
            })
            // Every row starts hidden. renderVote shows one row per option.
            it.visibility = View.GONE
        }
    }


    private fun refreshSelection(){
        itemViews.forEach{
            // -1 means nothing is selected.
            val selectId = if (selectedItem == null){
                -1L
            }else{
                selectedItem!!.id
            }
            it.updateSelection(votedItem, selectId)
        }

        // Once a vote exists the button is hidden. Before that it is shown, and marked selected
        // only when an option is chosen.
        if (votedItem != null){
            //表示已经进行过投票了
            binding.voteButton.visibility = View.GONE
        }else{
            binding.voteButton.visibility = View.VISIBLE
            binding.voteButton.isSelected = selectedItem != null
        }
    }

    fun renderVote() {
        val vote = post?.vote?:return
        // generatedPercent runs before any row is filled, so the rows read percent only after it.
        vote.generatedPercent()

        binding.descText.text = vote.desc
        var index = 0

        // Requires a non-null list. Each option fills the row at its index.
        vote.list!!.forEach{
            itemViews[index].visibility = View.VISIBLE
            itemViews[index].setItemData(it)
            index++
        }

        // Hides the rows left over. For example, two options leave rows three and four hidden.
        for (i in index until itemViews.size){
            itemViews[i].visibility = View.GONE
        }

        // votedItem comes from the vote itself, so a vote the user has already cast shows the
        // result states.
        votedItem = vote.votedItem
        refreshSelection()
    }

    fun bindPost(postData: Post, postAction:PostActions?) {
        setPost(postData, postAction)
        // Set after setPost, because setPost resets bound to false.
        bound = true
    }

    fun setPost(postData: Post, postAction:PostActions?) {
        // With no vote or empty vote data, the whole view is hidden and the earlier post, handler
        // and selection are left as they were.
        if (postData.vote == null || postData.vote!!.emptyData()) {
            visibility = View.GONE
            return
        } else {
            visibility = View.VISIBLE
        }

        this.postAction = postAction
        this.post = postData
        bound = false
        selectedItem = null

        renderVote()
    }
}

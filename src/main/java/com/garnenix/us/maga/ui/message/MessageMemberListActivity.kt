/*
 * Shows the members of one MessageLike that arrives in the intent extras. The screen closes if
 * that message is missing, has no members or has an empty id. Otherwise it reloads the message by
 * id with this activity as the listener. On success the first item, if it is a MessageLike, has
 * its image URLs fixed, and its members become the rows of a new FlowAdapter that also carries the
 * message. A failure or an empty result closes the screen.
 */
package com.garnenix.us.maga.ui.message

import android.os.Bundle
import android.text.TextUtils
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.melbezo.frodo.api.model.OnPageLoadListener
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.storage.sqlite.MessageLike
import com.garnenix.us.maga.ui.message.holder.MessageMemberListHolder
import com.garnenix.us.maga.ui.message.model.MessageViewModel
import com.xunzhijishu.ciyuanmao.R
import unnamed.BaseActivity
import unnamed.FlowAdapter
import unnamed.MessageImageFixer
import unnamed.MessageMemberListBinding

class MessageMemberListActivity : BaseActivity(), OnPageLoadListener<Any> {
    /**
     * Read once, on first access; the safe cast gives null when the extra is absent or of another
     * type.
     */
    val messageLike: MessageLike? by lazy {
        @Suppress("DEPRECATION")
        intent?.extras?.get("__intent_data") as? MessageLike
    }
    lateinit var binding: MessageMemberListBinding
    private val viewModel: MessageViewModel by viewModels()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MessageMemberListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initViews()
    }

    private fun initViews() {
        // Only the intent's copy is checked here; the rows shown later come from the reloaded
        // message.
        if (messageLike == null || messageLike?.members.isNullOrEmpty()) {
            finish()
            return
        }

        binding.back.setOnClickListener {
            finish()
        }

        messageLike?.run {
            // Only subType 60 changes the title; any other value keeps the layout's title.
            if (subType == 60) {
                binding.title.text =
                    ResourceUtils.getStringById(R.string.message_title_shares)
            }
            if (!TextUtils.isEmpty(id)) {
                viewModel.loadMessageById(id, this@MessageMemberListActivity)
            } else {
                finish()
            }
        }
    }

    override fun onFailed(throwable: Throwable) {
        // Any load error closes the screen and no error view is shown.
        finish()
    }

    override fun onSuccess(list: List<Any>, append: Boolean) {
        if (list.isNotEmpty()) {
            (list[0] as? MessageLike)?.run {
                MessageImageFixer.fixImageUrls(this)
                val members = this.members
                // A new adapter is built for each success, and the message goes to the holders
                // under "__arguments_data".
                val flowAdapter = FlowAdapter.Builder()
                    .register(MessageMemberListHolder::class.java)
                    .extra("__arguments_data", this)
                    .build()
                // the adapter gets the members captured above; the message itself drops them
                this.members = null
                binding.messageList.layoutManager = LinearLayoutManager(applicationContext,
                    RecyclerView.VERTICAL,
                    false)
                binding.messageList.adapter = flowAdapter
                flowAdapter.itemsReset(members)
            }
        } else {
            finish()
        }
    }

}

/*
 * Lets a reviewer replace a post's topic: every edit to the input runs a topic search through
 * UgcAuditModel, results fill the RecyclerView, and tapping a card records it as selectedTopic,
 * copies its name into the input and selects the submit button. Submitting posts a PostModifyEvent
 * with that topic on the default EventBus and hides the view, while closing clears and hides it
 * with no event. The submit button's selected flag gates submission: every text change clears it,
 * and only a card tap sets it.
 */
package com.garnenix.us.maga.ui.setting.audit

import unnamed.AppContext
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.api.entity.Topic
import com.garnenix.us.maga.ui.member.holder.NoMoreDataHolder
import com.garnenix.us.maga.ui.post.topic.TopicSearchCardHolder
import com.garnenix.us.maga.ui.post.topic.TopicSearchTitleHolder
import com.xunzhijishu.ciyuanmao.R

import unnamed.PostModifyEvent
import org.greenrobot.eventbus.EventBus
import unnamed.FlowAdapter
import unnamed.DeviceStateUtils
import unnamed.LayoutAuditModifyTopicViewBinding
import unnamed.ToastUtils
import unnamed.SearchListener
import androidx.lifecycle.ViewModelStoreOwner

class AuditModifyTopicView : LinearLayout {

    /**
     * The context must be a ViewModelStoreOwner or this cast throws; ViewModelProvider returns the
     * same UgcAuditModel instance to every caller using that owner.
     */
    val viewModel: UgcAuditModel =
        ViewModelProvider(context as ViewModelStoreOwner).get(UgcAuditModel::class.java)
    /**
     * Set only by a card tap and never cleared on typing, so after further edits it can still hold
     * the old topic while the submit button is deselected.
     */
    private var selectedTopic: Topic? = null
    private var searchListener: SearchListener? = null

    private lateinit var binding: LayoutAuditModifyTopicViewBinding
    private val adapter: FlowAdapter = FlowAdapter.Builder()
        .add(TopicSearchCardHolder::class.java)
        .add(TopicSearchTitleHolder::class.java)
        .add(NoMoreDataHolder::class.java)
        .build()

    constructor(context: Context) : super(context) {
        // Inflating with this as the parent attaches the layout's views to this LinearLayout;
        // binding must exist before the three setup calls, which all use it.
        binding = LayoutAuditModifyTopicViewBinding.bind(
            LayoutInflater.from(getContext())
                .inflate(R.layout.layout_audit_modify_topic_view, this)
        )
        initSearchCallback()
        setupRecyclerView()
        bindInputListeners()
    }

    /**
     * Delegates to the three-argument constructor with defStyleAttr 0.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        binding = LayoutAuditModifyTopicViewBinding.bind(
            LayoutInflater.from(getContext())
                .inflate(R.layout.layout_audit_modify_topic_view, this)
        )
        initSearchCallback()
        setupRecyclerView()
        bindInputListeners()
    }


    /**
     * Hides results, the root and the keyboard and empties the query without posting any event.
     */
    private fun resetInput(view: View) {
        binding.searchResultLayout.visibility = View.GONE
        binding.root.visibility = View.GONE
        binding.topicInput.setText("")
        DeviceStateUtils.hideKeyboard(binding.root)
    }

    /**
     * A deselected button shows a toast and changes nothing. If the button is selected but
     * selectedTopic is null, no event is posted, yet the view is still cleared and hidden.
     */
    private fun submitModify(view: View) {
        if (!binding.submitButton.isSelected) {
            ToastUtils.show(ResourceUtils.getString(R.string.modify_topic_empty))
            return
        }
        selectedTopic?.let {
            EventBus.getDefault().post(
                PostModifyEvent(
                    "modify",
                    null,
                    it
                )
            )
        }
        // setText here fires the TextWatcher, which makes the result panel visible again, so the
        // panel is hidden only after the text is cleared.
        binding.topicInput.setText("")
        binding.searchResultLayout.visibility = View.GONE
        binding.root.visibility = View.GONE
    }

    private fun setupRecyclerView() {
        // The layout manager uses the application-level context from AppContext, not this
        // view's context.
        binding.recyclerView.layoutManager = LinearLayoutManager(AppContext.get())
        binding.recyclerView.adapter = adapter
        adapter.addSugarHolderListener(object :
            FlowAdapter.HolderListener<TopicSearchCardHolder>(TopicSearchCardHolder::class.java) {
            override fun onHolderCreated(holder: TopicSearchCardHolder) {
                // A tap on a topic card makes that card's data the pending choice.
                holder.itemView.setOnClickListener {
                    selectedTopic = holder.getData()
                    selectedTopic?.name?.let {
                        // This setText synchronously runs afterTextChanged, which starts a search
                        // for the name and deselects submit.
                        binding.topicInput.setText(it)
                        DeviceStateUtils.hideKeyboard(binding.root)
                    }
                    // This line runs after the setText above, so it re-selects submit after the
                    // watcher cleared the flag. For a card named "Art", the search for "Art" runs,
                    // the flag is cleared, then set here, and then the panel that the search
                    // showed is hidden.
                    binding.submitButton.isSelected = true
                    binding.searchResultLayout.visibility = View.GONE
                }
            }
        })
        val scrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Hide the keyboard once the user starts dragging the list
                if (1 == newState) {
                    DeviceStateUtils.hideKeyboard(binding.root)
                }
            }
        }
        binding.recyclerView.removeOnScrollListener(scrollListener)
        binding.recyclerView.addOnScrollListener(scrollListener)
    }

    private fun bindInputListeners() {
        val textWatcher: TextWatcher = object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Runs for typed and programmatic edits alike, including empty text, so any change
            // forces the user to pick a card again before submitting.
            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    performSearch(it.toString())
                    binding.submitButton.isSelected = false
                }
            }
        }
        binding.topicInput.addTextChangedListener(textWatcher)
        binding.closeButton?.setOnClickListener {
            resetInput(it)
        }
        binding.submitButton?.setOnClickListener {
            submitModify(it)
        }
    }

    /**
     * Shows the result panel with only the loading view, and disables load-more. The search runs
     * only once initSearchCallback has set the listener, which both constructors do before any
     * text can change.
     */
    private fun performSearch(query: String) {
        binding.searchResultLayout.visibility = View.VISIBLE
        binding.loadingView.visibility = View.VISIBLE
        binding.errorView.visibility = View.GONE
        binding.refreshLayout.setEnableLoadMore(false)
        searchListener?.let {
            viewModel.search(query, true, it)
        }
    }

    private fun initSearchCallback() {
        this.searchListener = object : SearchListener {
            override fun onSearchResult(
                historyTopicList: Map<String, Topic>?,
                topicList: List<Topic>?,
                isHot: Boolean,
                hasMore: Boolean
            ) {
                // A null list becomes empty, and all current items are replaced.
                adapter.itemsReset(topicList ?: emptyList())
                binding.loadingView.visibility = View.GONE
            }

            override fun onSearchError(exception: Exception?) {
                // The error view appears only while loading is still showing, so a failure after
                // results are displayed leaves the list unchanged.
                if (binding.loadingView.visibility == View.VISIBLE) {
                    binding.loadingView.visibility = View.GONE
                    binding.errorView.visibility = View.VISIBLE
                }
            }
        }
    }


}

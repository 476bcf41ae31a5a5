/*
 * Lets the user pick a topic for a post and hands it back to the calling screen as a RESULT_OK
 * intent with the extra "key_topic". onCreate resets the shared part selection and runs initViews,
 * which wires the listeners and starts three PublishTopicModel loads: recent history, recommended
 * parts with their first topics, and nothing for search until text is typed. Taps on rows arrive
 * as EventBus events on the main thread. A part tap reloads the topic list for that part, and a
 * topic tap ends the screen with that topic. Search results and part topics page in through
 * load-more listeners, enabled or disabled by each response's hasMore flag.
 */
package com.garnenix.us.maga.ui.publish.topic

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garnenix.us.maga.ContextUtils
import com.garnenix.us.maga.api.entity.Topic
import com.garnenix.us.maga.ui.auth.AuthManager
import com.garnenix.us.maga.ui.auth.LoginMultiPlatformActivity
import com.garnenix.us.maga.ui.member.entity.NoMoreData
import com.garnenix.us.maga.ui.member.holder.NoMoreDataHolder
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ActivitySelectPublishTopicBinding
import unnamed.BaseActivity
import unnamed.FlowAdapter
import unnamed.DeviceStateUtils
import unnamed.LoginCapable
import unnamed.LoginFailureHandler
import unnamed.LoginLauncher
import unnamed.Logger
import unnamed.PartEvent
import unnamed.TopicEvent
import unnamed.ViewHolderRegistry

class ActivitySelectPublishTopic : BaseActivity() {

    private lateinit var binding: ActivitySelectPublishTopicBinding

    /**
     * Created on first use and scoped to this activity through ViewModelProvider, so every load
     * below shares one model.
     */
    private val publishTopicModel: PublishTopicModel by lazy {
        ViewModelProvider(this)[PublishTopicModel::class.java]
    }

    /**
     * Each adapter is a delegate built by ViewHolderRegistry from the listed holder classes. A
     * list can only show row types registered here, so the NoMoreData marker that refreshTopics
     * appends needs NoMoreDataHolder in topicAdapter.
     */
    private val searchAdapter: FlowAdapter by ViewHolderRegistry.register(
        this, HolderSearchTitle::class.java,
        NoMoreDataHolder::class.java, HolderSearch::class.java
    )

    private val topicAdapter: FlowAdapter by
        ViewHolderRegistry.register(this, NoMoreDataHolder::class.java, HolderTopic::class.java)

    private val historyAdapter: FlowAdapter by
        ViewHolderRegistry.register(this, HolderHistory::class.java)

    private val partAdapter: FlowAdapter by
        ViewHolderRegistry.register(this, HolderPart::class.java)

    /**
     * Assigned in initViews during onCreate, because the Activity Result API requires registration
     * before the activity is started.
     */
    private lateinit var resultLauncher: ActivityResultLauncher<Intent>

    /**
     * Mirrors the search field text; searchTopics and loadSearchPage both read it.
     */
    private var keyword: String = ""

    companion object {
        /**
         * Lives in the companion, so it outlives any one instance. onCreate sets it back to 0 so a
         * new screen does not start with an old selection. onClickTopicPart compares against it to
         * skip repeat taps.
         */
        var selectedPartId: Long = 0L
    }

    private fun initViews() {
        binding.run {
            onClickTopicPart(null)
            // Paired with the unregister in onDestroy; onClickTopic and onClickTopicPart receive
            // events only while registered.
            EventBus.getDefault().register(this@ActivitySelectPublishTopic)
            resultLauncher =
                registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                    // Results without a data intent are dropped.
                    val data = it.data ?: return@registerForActivityResult
                    // Only this result code is forwarded. It goes through onClickTopic with type
                    // 0, so the topic is neither added to history nor cached, and it is returned
                    // to this screen's caller.
                    if (it.resultCode == 1010102) {
                        val topic = data.getParcelableExtra<Topic>("key_topic")
                        onClickTopic(TopicEvent(topic, 0))
                    }
                }
            close.setOnClickListener(onClickCloseButton)
            indexSearch.setOnClickListener(onClickSearchButton)
            searchCancel.setOnClickListener(onClickCancelButton)
            searchCreate.setOnClickListener(onClickCreateButton)
            searchEditClear.setOnClickListener(onClickSearchEditClearButton)
            searchEdit.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    keyword = s.toString()
                    // Only non-blank text starts a search. Clearing the field or typing only
                    // spaces leaves the current results and the clear button as they are.
                    if (!TextUtils.isEmpty(keyword) && !keyword.isBlank()) {
                        searchTopics()
                        binding.searchEditClear.visibility =
                            if (TextUtils.isEmpty(keyword)) View.GONE else View.VISIBLE
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })
            // Adapters and layout managers are attached before the loads below start, so their
            // callbacks always find a ready list.
            initHistoryList()
            initTopicList()
            initPartList()
            observeHistory()
            observeTopics()
        }
    }

    private fun loadSearchPage() {
        binding.run {
            // Appends the next search page. An empty page only stops the load-more spinner, and
            // load-more keeps its previous enabled state.
            publishTopicModel.appendTopicListFromSearch(keyword) { topics, hasMore, ok ->
                if (topics.isNullOrEmpty()) {
                    searchRefreshLayout.finishLoadMore()
                } else {
                    searchAdapter.itemsAppend(topics)
                    searchRefreshLayout.finishLoadMore()
                    searchRefreshLayout.setEnableLoadMore(hasMore)
                }
            }
        }
    }

    private fun refreshTopics() {
        // Appends the next page for the selected part. With hasMore false, load-more is turned off
        // and a NoMoreData marker is added after the topics. For example, 3 topics with hasMore
        // false add 4 rows, with the marker last. On error the spinner only stops.
        publishTopicModel.appendTopicListFromPart(
            selectedPartId,
            call = { topics: List<Any>?, hasMore: Boolean ->
                binding.topicRefreshLayout.finishLoadMore()
                val temp = mutableListOf<Any>()
                if (!topics.isNullOrEmpty()) {
                    temp.addAll(topics)
                }
                if (!hasMore) {
                    binding.topicRefreshLayout.setEnableLoadMore(false)
                    temp.add(NoMoreData())
                }
                topicAdapter.itemsAppend(temp)
            },
            error = {
                binding.topicRefreshLayout.finishLoadMore()
            })
    }

    private fun initTopicList() {
        binding.run {
            partRecycler.layoutManager =
                LinearLayoutManager(this@ActivitySelectPublishTopic)
            partRecycler.adapter = partAdapter

            topicRecycler.layoutManager =
                LinearLayoutManager(this@ActivitySelectPublishTopic)
            topicRecycler.adapter = topicAdapter

            // Pull-to-refresh is never used here. Load-more stays off until a first response
            // reports hasMore.
            topicRefreshLayout.setEnableRefresh(false)
            topicRefreshLayout.setEnableLoadMore(false)
            topicRefreshLayout.setOnLoadMoreListener { refreshTopics() }
        }
    }

    /**
     * Despite its name, this method sets up the search result list.
     */
    private fun initPartList() {

        binding.run {
            searchRecycler.layoutManager =
                LinearLayoutManager(this@ActivitySelectPublishTopic)
            searchRecycler.adapter = searchAdapter
            searchRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Starting a drag on the results hides the keyboard so it does not cover the
                    // list.
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        DeviceStateUtils.hideKeyboard(searchEdit)
                    }
                }
            })

            // As with topics, search load-more waits for searchTopics to enable it from hasMore.
            searchRefreshLayout.setEnableLoadMore(false)
            searchRefreshLayout.setEnableRefresh(false)
            searchRefreshLayout.setOnLoadMoreListener { loadSearchPage() }

        }
    }

    private fun initHistoryList() {
        binding.run {
            historyRecycler.layoutManager =
                LinearLayoutManager(this@ActivitySelectPublishTopic, LinearLayoutManager.HORIZONTAL, false)
            historyRecycler.adapter = historyAdapter
        }
    }

    private fun observeTopics() {
        // A single call returns both the part list and the first page of topics. Parts are always
        // reset. Errors are ignored, so the lists keep whatever they showed before.
        publishTopicModel.loadRecommendList(
            call = { partList, topics, hasMore ->
                partAdapter.itemsReset(partList)
                if (!topics.isNullOrEmpty()) {
                    binding.topicEmptyView.visibility = View.GONE
                    val temp = mutableListOf<Any>()
                    temp.addAll(topics)
                    topicAdapter.itemsReset(temp)
                    binding.topicRefreshLayout.setEnableLoadMore(hasMore)
                } else {
                    binding.topicRefreshLayout.setEnableLoadMore(false)
                    binding.topicEmptyView.visibility = View.VISIBLE
                }
            },
            error = {})
    }

    private fun searchTopics() {
        binding.run {
            // The loading view is shown first and hidden on every exit: at once for a blank
            // keyword (as from the search button), otherwise when the callback runs.
            searchLoadingView.visibility = View.VISIBLE
            if (keyword.isEmpty() || keyword.isBlank()) {
                searchLoadingView.visibility = View.GONE
                return
            }
            publishTopicModel.loadTopicListFromSearch(keyword) { topics, hasMore, succeeded ->
                searchLoadingView.visibility = View.GONE
                // Three outcomes: rows replace the list, a successful empty result shows the empty
                // view, and a failure shows the failed view. The two views never show together.
                if (!topics.isNullOrEmpty()) {
                    searchEmptyView.visibility = View.GONE
                    searchFailedView.visibility = View.GONE
                    searchAdapter.itemsReset(topics)
                    searchRefreshLayout.setEnableLoadMore(hasMore)
                } else if (succeeded) {
                    searchEmptyView.visibility = View.VISIBLE
                    searchFailedView.visibility = View.GONE
                } else {
                    searchEmptyView.visibility = View.GONE
                    searchFailedView.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun observeHistory() {//最近选择
        publishTopicModel.loadSelectHistory { list ->
            if (!list.isNullOrEmpty()) {
                binding.historyLayout.visibility = View.VISIBLE
                // Set before the reset so holders bound during the reset see it. With 5 recent
                // topics it becomes 4.
                HolderHistory.lastPosition = list.size - 1
                historyAdapter.itemsReset(list)
            } else {
                binding.historyLayout.visibility = View.GONE
            }
        }
    }

    private fun loadTopicsByPart() {
        // Loads the first page for selectedPartId and replaces the list, unlike refreshTopics
        // which appends. An empty result and an error both clear the list, turn off load-more and
        // show the empty view.
        publishTopicModel.loadTopicListFromPart(
            selectedPartId,
            call = { topics: List<Any>?, hasMore: Boolean ->
                if (!topics.isNullOrEmpty()) {
                    binding.topicEmptyView.visibility = View.GONE
                    val temp = mutableListOf<Any>()
                    temp.addAll(topics)
                    if (hasMore) {
                        binding.topicRefreshLayout.setEnableLoadMore(true)
                    } else {
                        binding.topicRefreshLayout.setEnableLoadMore(false)
                    }
                    topicAdapter.itemsReset(temp)
                } else {
                    binding.topicRefreshLayout.setEnableLoadMore(false)
                    topicAdapter.itemsReset(mutableListOf<Any>())
                    binding.topicEmptyView.visibility = View.VISIBLE
                }
            }, error = {
                binding.topicRefreshLayout.setEnableLoadMore(false)
                topicAdapter.itemsReset(mutableListOf<Any>())
                binding.topicEmptyView.visibility = View.VISIBLE
            })
    }

    override fun onBackPressed() {
        binding.run {
            // Back first closes an open search bar and restores the title bar. Only a second back
            // leaves the screen.
            if (searchBar.visibility == View.VISIBLE) {
                titleBar.visibility = View.VISIBLE
                searchBar.visibility = View.GONE
                return
            }
        }
        super.onBackPressed()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClickTopic(event: TopicEvent?) {
        // A null event or null topic is ignored.
        event?.topic ?: return
        // Type 1 puts the topic at the front of the history list and type 2 hands it to the
        // model's search cache. Any other type only returns it.
        if (event.type == 1) {
            historyAdapter.itemInsert(0, event.topic)
        } else if (event.type == 2) {
            publishTopicModel.cacheSearchTopic(event.topic)
        }
        val intent = Intent()
        intent.putExtra("key_topic", event.topic)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClickTopicPart(event: PartEvent?) {
        event?.part ?: return
        // Tapping the part already selected does nothing. Otherwise every part row is rebound
        // after the id changes, and the topic list reloads for the new part.
        if (selectedPartId != event.part.id) {
            selectedPartId = event.part.id
            partAdapter.notifyItemRangeChanged(0, partAdapter.itemCount)
            loadTopicsByPart()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySelectPublishTopicBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Reset before initViews so the first loads do not use a part id left by an earlier
        // instance.
        selectedPartId = 0L
        initViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private val onClickCancelButton = View.OnClickListener {
        binding.run {
            titleBar.visibility = View.VISIBLE
            searchBar.visibility = View.GONE
            DeviceStateUtils.hideKeyboard(binding.searchEdit)
        }
    }

    private val onClickSearchButton = View.OnClickListener {
        binding.run {
            titleBar.visibility = View.GONE
            searchBar.visibility = View.VISIBLE
            // Clearing keyword makes searchTopics return at once, so opening search shows no
            // results until text is typed.
            keyword = ""
            searchTopics()
            DeviceStateUtils.showKeyboard(binding.searchEdit)
        }
    }

    private val onClickCreateButton = View.OnClickListener {
        // Signed-in users open topic creation right away. Others log in first through the hosting
        // LoginCapable, and the login screen is finished before creation opens.
        if (AuthManager.isLoggedIn()) {
            resultLauncher.launch(Intent(this, ActivityCreateTopic::class.java))
        } else {
            try {
                // If the resolved activity is not LoginCapable, tapping create does nothing.
                val activity = ContextUtils.getActivity(this)
                if (activity is LoginCapable) {
                    val intent = Intent(this, LoginMultiPlatformActivity::class.java)
                    intent.putExtra("from",
                        "create_post"
                    )
                    // The callback receives the login activity and finishes it. Creation opens
                    // only if the user is now logged in, and its result comes back through
                    // resultLauncher.
                    LoginLauncher.launch(activity, intent) {
                        it.finish()
                        if (!AuthManager.isLoggedIn()) return@launch
                        resultLauncher.launch(
                            Intent(this@ActivitySelectPublishTopic, ActivityCreateTopic::class.java)
                        )
                    }.subscribe(LoginFailureHandler())
                }
            } catch (e: Throwable) {
                // Any failure in the login flow is logged and swallowed, so the tap has no further
                // effect.
                e.printStackTrace()
                Logger.e("tryActionWithLogin", e)
            }
        }
    }

    private val onClickCloseButton = View.OnClickListener {
        finish()
    }

    private val onClickSearchEditClearButton = View.OnClickListener {
        binding.searchEdit.setText("")
    }

    override fun onPause() {
        super.onPause()
        // Hides the keyboard whenever the screen loses focus, including when creation or login
        // opens on top.
        DeviceStateUtils.hideKeyboard(binding.searchEdit)
    }
}

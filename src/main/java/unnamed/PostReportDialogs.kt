/*
 * Builds the block, not-like, report and delete menus for posts, reviews, members, chats and
 * topics, and routes the user's choice back through lambdas supplied by the caller. Report reasons
 * come from a JSON config that is read once from shared preferences and split by ReportType. A
 * reason menu is built from them and, for user reports, can open nested submenus. Report callbacks
 * receive (reason ids, description, isDelete): picking a reason sends one id and false, while a
 * confirmed delete sends no ids, an empty description and true. Blocking requires login; when the
 * user is logged out, the login activity is launched and the confirmation dialog follows a
 * successful login.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.ContextUtils
import com.garnenix.us.maga.MagaSharedPreferences
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.api.entity.Member
import com.garnenix.us.maga.api.entity.Post
import com.garnenix.us.maga.ui.auth.AuthManager
import com.garnenix.us.maga.ui.auth.LoginMultiPlatformActivity
import com.garnenix.us.maga.ui.maga.feed.viewmodel.ReportType
import com.garnenix.us.maga.ui.maga.feedback.ReportNotLikeReason
import com.xunzhijishu.ciyuanmao.R
import kotlin.jvm.internal.Ref
import org.json.JSONArray
import org.json.JSONObject

object PostReportDialogs {

    /**
     * Parsed on first access and then reused, so later changes to the stored config are not seen.
     * If loadReportReasons throws, Kotlin's lazy tries again on the next access.
     */
    private val reasonsConfig: Lazy<JSONObject> = lazy { loadReportReasons() }

    /**
     * There are three paths. If already blocked, action runs directly with no dialog. If logged
     * in, a confirm dialog appears whose positive button runs action. If logged out,
     * LoginMultiPlatformActivity is launched, and LoginCallback shows the same dialog after login.
     * blocked.element is read at call time and decides the path.
     */
    fun blockUserWithLogin(blocked: Ref.BooleanRef, action: () -> Unit, context: Context, name: String) {
        if (blocked.element) {
            action()
        } else if (AuthManager.isLoggedIn()) {
            if (!(context as Activity).isFinishing) {
                CommonDialog.DialogBuilder(context)
                    .title(context.getString(R.string.user_block_title, name))
                    .message(context.getString(R.string.user_block_info, name, name))
                    .negativeButton(ResourceUtils.getString(R.string.cancel), null)
                    .positiveButton(ResourceUtils.getString(R.string.confirm), ConfirmClickListener({ action() }))
                    .show()
            }
        } else {
            try {
                val activityFromContext = ActivityUtils.findActivity(context)
                // Login starts only from an activity that implements LoginCapable; otherwise
                // nothing happens. Any thrown error is printed and logged, not rethrown.
                if (activityFromContext is LoginCapable) {
                    LoginLauncher.launch(activityFromContext, Intent(context, LoginMultiPlatformActivity::class.java), LoginCallback(context, name, action)).onError(LoginFailureHandler())
                }
            } catch (e1: Throwable) {
                e1.printStackTrace()
                Logger.error("tryActionWithLogin", e1)
            }
        }
    }

    /**
     * Takes the same three paths as blockUserWithLogin and differs only in the discover string
     * resources and in using DiscoverConfirmClickListener and DiscoverLoginCallback.
     */
    fun blockUserWithLoginDiscover(blocked: Ref.BooleanRef, action: () -> Unit, context: Context, name: String) {
        if (blocked.element) {
            action()
        } else if (AuthManager.isLoggedIn()) {
            if (!(context as Activity).isFinishing) {
                CommonDialog.DialogBuilder(context)
                    .title(context.getString(R.string.user_block_title, name))
                    .message(context.getString(R.string.user_block_info, name, name))
                    .negativeButton(ResourceUtils.getString(R.string.discover_cancel), null)
                    .positiveButton(ResourceUtils.getString(R.string.login_password_confirm), DiscoverConfirmClickListener({ action() }))
                    .show()
            }
        } else {
            try {
                val activityFromContext = ActivityUtils.findActivity(context)
                if (activityFromContext is LoginCapable) {
                    LoginLauncher.launch(activityFromContext, Intent(context, LoginMultiPlatformActivity::class.java), DiscoverLoginCallback(context, name, action)).onError(LoginFailureHandler())
                }
            } catch (e1: Throwable) {
                e1.printStackTrace()
                Logger.error("tryActionWithLogin", e1)
            }
        }
    }

    /**
     * Reached from the not-like dialog in showPostMenu and passes false, whereas notLikeClick from
     * the block menu item passes true.
     */
    fun notLikeCallback(zk: (Boolean) -> Unit) {
        zk.invoke(false)
    }

    /**
     * view is unused; the signature matches the menu item click lambda.
     */
    fun onBlockClick(action: () -> Unit, view: View) {
        action()
    }

    /**
     * For a delete from post detail, it asks for confirmation first and returns. Otherwise it
     * opens the report reason menu for reportType.
     */
    fun onReportClick(
        isFromDetailDelete: Boolean,
        context: Context,
        reportType: ReportType,
        anchor: View?,
        target: Any?,
        from: String?,
        pl: (Array<Int>, String, Boolean) -> Unit,
        view: View
    ) {
        if (isFromDetailDelete) {
            CommonDialog.DialogBuilder(ContextUtils.getActivity(context), ResourceUtils.getString(R.string.common_dialog_title), ResourceUtils.getString(R.string.delete_post_confirm_hint))
                .negativeButton(ResourceUtils.getString(R.string.dialog_common_no), null)
                .positiveButton(ResourceUtils.getString(R.string.dialog_common_ok), { v ->
                    confirmDeleteReport(pl, v)
                })
                .show()
            return
        }
        showReasonMenu(context, reportType, anchor, target, from, pl)
    }

    /**
     * A confirmed delete is reported as no reason ids, an empty description and true.
     */
    fun confirmDeleteReport(pl: (Array<Int>, String, Boolean) -> Unit, view: View) {
        pl.invoke(arrayOf(), "", true)
    }

    fun showReportDialog(context: Context, reportType: ReportType, anchor: View?, target: Any?, from: String?, pl: (Array<Int>, String, Boolean) -> Unit) {
        showReasonMenu(context, reportType, anchor, target, from, pl)
    }

    fun getReasonsConfig(): JSONObject = reasonsConfig.value

    /**
     * Maps each ReportType to its key in the config; note that User maps to member. It returns
     * null when the key is missing or its array is empty; for example, a config of {"post": []}
     * gives null for Post.
     */
    fun getReasonsByType(type: ReportType): List<ReportReason>? {
        return when (type) {
            ReportType.Post -> {
                val postArray = getReasonsConfig().optJSONArray("post")
                if (postArray != null) parseReasons(type, postArray) else null
            }
            ReportType.Review -> {
                val reviewArray = getReasonsConfig().optJSONArray("review")
                if (reviewArray != null) parseReasons(type, reviewArray) else null
            }
            ReportType.User -> {
                val memberArray = getReasonsConfig().optJSONArray("member")
                if (memberArray != null) parseReasons(type, memberArray) else null
            }
            ReportType.Chat -> {
                val chatArray = getReasonsConfig().optJSONArray("chat")
                if (chatArray != null) parseReasons(type, chatArray) else null
            }
            ReportType.Topic -> {
                val topicArray = getReasonsConfig().optJSONArray("topic")
                if (topicArray != null) parseReasons(type, topicArray) else null
            }
        }
    }

    /**
     * Reads disgust_config as a JSON string and parses it into ReportNotLikeReason items. Any
     * failure while reading or parsing yields null instead of throwing.
     */
    fun getDisgustReasons(): List<ReportNotLikeReason>? {
        return try {
            val config = getReasonsConfig().optString("disgust_config")
            if (config != null) JsonUtil.parseList(config, ReportNotLikeReason::class.java) else null
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * Walks key_mama_config in the Config preferences down to conf.report_reasons and returns an
     * empty object whenever the stored string, conf or report_reasons is absent. Malformed stored
     * text makes the JSONObject constructor throw, and that is not caught here.
     */
    fun loadReportReasons(): JSONObject {
        val configStr = ActivityUtils.getPreferences(MagaSharedPreferences.Config).getString("key_mama_config", null)
            ?: return JSONObject()
        
        val root = JSONObject(configStr)
        val conf = root.optJSONObject("conf")
        return if (conf != null) {
            val reasons = conf.optJSONObject("report_reasons")
            reasons ?: JSONObject()
        } else {
            JSONObject()
        }
    }

    /**
     * Turns the array back into text and decodes it with JsonUtil into ReportReason objects. An
     * empty array gives null rather than an empty list, which showReasonMenu treats as nothing to
     * show.
     */
    fun parseReasons(reportType: ReportType, array: JSONArray): List<ReportReason>? {
        if (array.length() <= 0) return null
        val reasons = ArrayList<ReportReason>()
        val content = array.toString()
        val decoded = JsonUtil.parseList(content, ReportReason::class.java)
        reasons.addAll(decoded)
        return reasons
    }

    fun showPostMenu(context: Context, type: ReportType, targetView: View?, target: Post, from: String?, isFromDetailDelete: Boolean, notLike: (Boolean) -> Unit, notLikePost: ((ReportNotLikeReason, ReportReason) -> Unit)?, report: (Array<Int>, String, Boolean) -> Unit) {
        // Entries whose from starts with index- get the not-like dialog instead of the menu, but
        // only when context is an Activity; otherwise they fall through to the sheet.
        if (from != null && from.startsWith("index-") && context is Activity) {
            ReportHelper.showNotLikeDialog(context, target, { notLikeCallback(notLike) })
            return
        }

        val disgustReasons = getDisgustReasons()
        val hasReasons = !disgustReasons.isNullOrEmpty()
        val builder = MenuSheet.Builder(context)
        
        // The block item appears only when there are no disgust reasons and the menu is not for a
        // delete. Inside this branch isFromDetailDelete is false, so the label is empty only when
        // from is topicdetail.
        if (!hasReasons && !isFromDetailDelete) {
            val blockText = if (isFromDetailDelete || "topicdetail" == from) "" else ResourceUtils.getString(R.string.comment_operation_block)
            builder.addItem(0, R.drawable.ic_post_block, blockText, true, { view -> notLikeClick(notLike, view) })
        }
        
        // Each valid disgust reason becomes its own item wired to notLikePost; none are added to a
        // delete menu.
        for (reason in disgustReasons ?: emptyList()) {
            if (reason.isValid() && !isFromDetailDelete) {
                builder.addReason(reason, notLikePost)
            }
        }
        
        // Item 1 is always added: a delete item for the post detail delete case and a report item
        // otherwise.
        val reportIcon = if (isFromDetailDelete) R.drawable.ic_post_operation_delete else R.drawable.ic_report_post
        val reportText = ResourceUtils.getString(if (isFromDetailDelete) R.string.post_detail_delete else R.string.comment_operation_report)
        
        val sheet = builder.addItem(1, reportIcon, reportText, true, { view ->
            onPostReportClick(isFromDetailDelete, context, type, targetView, target, from, report, view)
        }).build()
        
        // With an anchor, the sheet is shown at that view; without one, MenuSheet's plain show is
        // used.
        if (targetView != null) {
            sheet.showAt(targetView)
        } else {
            sheet.show()
        }
    }

    /**
     * Unlike showPostMenu, this always adds both items: item 0 blocks and item 1 reports or
     * deletes. The block label is empty for a delete menu or when from is topicdetail, but the
     * item is still added.
     */
    fun showOperationMenu(context: Context, type: ReportType, targetView: View?, target: Any, from: String?, isFromDetailDelete: Boolean, notLike: () -> Unit, report: (Array<Int>, String, Boolean) -> Unit) {
        val blockText = if (isFromDetailDelete || "topicdetail" == from) "" else ResourceUtils.getString(R.string.comment_operation_block)
        val reportIcon = if (isFromDetailDelete) R.drawable.ic_post_operation_delete else R.drawable.ic_report_post
        val reportText = ResourceUtils.getString(if (isFromDetailDelete) R.string.post_detail_delete else R.string.comment_operation_report)

        val sheet = MenuSheet.Builder(context)
            .addItem(0, R.drawable.ic_post_block, blockText, true, { view -> onBlockClick(notLike, view) })
            .addItem(1, reportIcon, reportText, true, { view ->
                onReportClick(isFromDetailDelete, context, type, targetView, target, from, report, view)
            })
            .build()

        if (targetView != null) {
            sheet.showAt(targetView)
        } else {
            sheet.show()
        }
    }

    /**
     * A target that is not a Member gets blocked false and an empty name. The dialog is shown only
     * with an anchor and a live Activity. Blocking goes through the discover login flow, and
     * report arguments are reordered from (id, desc, type) to (type, id, desc).
     */
    fun showMemberMenu(context: Context, targetView: View?, target: Any, blockListener: () -> Unit, dismissListener: () -> Unit, report: (ReportType, Int, String) -> Unit) {
        // This is a BooleanRef because the block helpers take one and read element only when the
        // block option is chosen.
        val blocked = Ref.BooleanRef()
        var name = ""
        
        if (target is Member) {
            blocked.element = target.isBlocked
            name = target.name.orEmpty()
        }
        
        if (targetView != null && context is Activity && !context.isFinishing) {
            MemberMenuDialog(
                context,
                blocked.element,
                { blockUserWithLoginDiscover(blocked, blockListener, context, name) },
                { runAction(dismissListener) },
                { id: Int, desc: String, reportType: ReportType -> report.invoke(reportType, id, desc) }
            ).show(targetView)
        }
    }

    /**
     * Shows nothing when the type has no configured reasons.
     */
    fun showReasonMenu(context: Context, type: ReportType, targetView: View?, target: Any?, from: String?, report: (Array<Int>, String, Boolean) -> Unit) {
        val reasons = getReasonsByType(type)
        if (!reasons.isNullOrEmpty()) {
            buildReasonMenu(context, type, targetView, target, from, reasons!!, report)
        }
    }

    /**
     * Builds one menu level in which each reason becomes an item whose click either opens its
     * children or reports it. Items chosen through setOnItemSelected report a single id with desc
     * and false. The menu is shown only when context is an Activity.
     */
    fun buildReasonMenu(context: Context, type: ReportType, targetView: View?, target: Any?, from: String?, reasons: List<ReportReason>, report: (Array<Int>, String, Boolean) -> Unit) {
        val builder = MenuSheet.Builder(context)
        builder.setOnItemSelected({ item, desc -> reportReasonCallback(report, item, desc) })
        
        for (reason in reasons) {
            // Remember the id of the free-text "other" reason
            if (reason.getLabel() == "其他" || reason.getLabel() == "其他原因") {
                MenuSheet.util.markOther(reason.getId())
            }
            builder.addReasonItem(reason.getId(), reason.getLabel() ?: "", { view ->
                onReasonClick(type, reason, context, targetView, target, from, report, view)
            })
        }
        
        if (context is Activity) {
            builder.build().showMenu()
        }
    }

    /**
     * Wraps the chosen id in a one-element array; for example, item 3 with desc abc calls
     * report([3], abc, false).
     */
    fun reportReasonCallback(report: (Array<Int>, String, Boolean) -> Unit, item: Int, desc: String) {
        report.invoke(arrayOf(item), desc, false)
    }

    /**
     * Only user reports go deeper: a User reason with children opens a new menu of those children
     * that uses this same handler, so nesting can go several levels. Any other reason, or a User
     * reason without children, reports its id with the clicked view's tag as the description, so
     * that tag must be a String.
     */
    fun onReasonClick(reportType: ReportType, reason: ReportReason, context: Context, anchor: View?, target: Any?, from: String?, report: (Array<Int>, String, Boolean) -> Unit, view: View) {
        if (reportType == ReportType.User && !reason.getChildren().isNullOrEmpty()) {
            buildReasonMenu(context, reportType, anchor, target, from, reason.getChildren()!!, report)
        } else {
            report.invoke(arrayOf(reason.getId()), view.tag as String, false)
        }
    }

    /**
     * Follows the same flow as onReportClick, typed for a Post target and reached from
     * showPostMenu.
     */
    fun onPostReportClick(isFromDetailDelete: Boolean, context: Context, reportType: ReportType, anchor: View?, target: Post, from: String?, pl: (Array<Int>, String, Boolean) -> Unit, view: View) {
        if (isFromDetailDelete) {
            CommonDialog.DialogBuilder(ContextUtils.getActivity(context), ResourceUtils.getString(R.string.common_dialog_title), ResourceUtils.getString(R.string.delete_post_confirm_hint))
                .negativeButton(ResourceUtils.getString(R.string.dialog_common_no), null)
                .positiveButton(ResourceUtils.getString(R.string.dialog_common_ok), { v ->
                    confirmDelete(pl, v)
                })
                .show()
            return
        }
        showReasonMenu(context, reportType, anchor, target, from, pl)
    }

    /**
     * Gives the same result as confirmDeleteReport: no ids, an empty description and true.
     */
    fun confirmDelete(pl: (Array<Int>, String, Boolean) -> Unit, view: View) {
        pl.invoke(arrayOf(), "", true)
    }

    /**
     * A variant of showMemberMenu that uses ReportOptionsDialog. Its report choice opens the
     * reason menu for type, and its block choice uses the non-discover login flow. It is shown
     * only with an anchor and a live Activity.
     */
    fun showMemberMenuDialog(context: Context, type: ReportType, targetView: View?, target: Any, from: String?, blockListener: () -> Unit, report: (Array<Int>, String, Boolean) -> Unit) {
        val blocked = Ref.BooleanRef()
        var name = ""
        
        if (target is Member) {
            blocked.element = target.isBlocked
            name = target.name.orEmpty()
        }
        
        if (targetView != null && context is Activity && !context.isFinishing) {
            ReportOptionsDialog(
                context,
                blocked.element,
                { showReportDialog(context, type, targetView, target, from, report) },
                { blockUserWithLogin(blocked, blockListener, context, name) }
            ).show(targetView)
        }
    }

    /**
     * Runs action as given; showMemberMenu uses it for the dismiss callback.
     */
    fun runAction(action: () -> Unit) {
        action()
    }

    /**
     * Called from the block item in showPostMenu and passes true, whereas the not-like dialog path
     * passes false.
     */
    fun notLikeClick(zk: (Boolean) -> Unit, view: View) {
        zk.invoke(true)
    }
}

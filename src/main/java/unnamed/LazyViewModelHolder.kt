package unnamed

import android.content.Context
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

/**
 * LazyViewModelHolder.kt
 *
 * 延迟加载的 ViewModel 持有者。
 * 使用 lazy 委托，在第一次访问 viewModel 时才从 ViewModelStore 中获取或创建 StatusViewModel。
 * context 必须是一个实现了 ViewModelStoreOwner 的对象。
 */
class LazyViewModelHolder(context: Context) {

    /**
     * 通过 ViewModelProvider 获取或创建 StatusViewModel 实例。
     *
     * @param context ViewModelStoreOwner 实例
     * @return 生命周期绑定的 StatusViewModel 实例
     */
    private fun createViewModel(context: Context): StatusViewModel {
        // Throws ClassCastException if the context is not a ViewModelStoreOwner; this is deferred
        // until viewModel is first read.
        val owner = context as ViewModelStoreOwner
        return ViewModelProvider(owner).get(StatusViewModel::class.java)
    }

    /**
     * Lazy initialization is synchronized by default, so the provider is queried once; this holder
     * also keeps a reference to the context.
     */
    val viewModel: StatusViewModel by lazy {
        createViewModel(context)
    }
}

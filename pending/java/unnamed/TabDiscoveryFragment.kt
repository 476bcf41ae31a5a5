/*
 * Discovery tab that hosts a React Native screen as a child fragment. newInstance puts the tab
 * into the fragment arguments. The view is inflated, bound in onViewCreated, and then gets the
 * React fragment in its container on first creation only. Each resume dispatches a tab event.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentTransaction
import com.facebook.react.ReactFragment
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint

import com.garnenix.us.maga.ui.tabs.Tab
import com.xunzhijishu.ciyuanmao.R
import com.evtabex.rn.RnBridge

class TabDiscoveryFragment : BaseTabFragment() {

    companion object Factory {
        fun newInstance(tab: Tab): TabDiscoveryFragment {
            val fragment = TabDiscoveryFragment()
            // The tab is read back from the arguments under this key, which survive fragment
            // recreation.
            fragment.setArguments(Bundle(1).also {
                it.putParcelable("KEY_TAB_DATA", tab)
            })

            return fragment
        }
    }

    /**
     * Set in onViewCreated; reading it before then throws.
     */
    lateinit var binding: FragmentTabDiscoveryBinding

    private fun buildReactDelegate(): ReactFragment {
        // The launch options come from the shared bridge and tell the React side which tab it
        // shows.
        val bundle: Bundle = RnBridge.shared.launchOptions("discoveryTab", "")
        val reactFragment: ReactFragment = ReactFragment.Builder()
            .setComponentName("CiYuanMaoRnApp")
            .setLaunchOptions(bundle)
            .setFabricEnabled(DefaultNewArchitectureEntryPoint.fabricEnabled)
            .build()
        return reactFragment
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_tab_discovery, container, false)
        return view
    }

    override fun onResume() {
        super.onResume()
        TabEventDispatcher.INSTANCE.dispatch()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentTabDiscoveryBinding.bind(view)
        // After recreation the child fragment manager restores the React fragment itself, so
        // adding it again would create a duplicate.
        if (savedInstanceState == null) {
            val transaction: FragmentTransaction = childFragmentManager.beginTransaction()
            // Committed synchronously, so the child exists once this returns; state loss is
            // allowed so the commit cannot throw after state has been saved.
            transaction.replace(binding.fragmentContainer.id, buildReactDelegate(), "discovery_rn_fragment").commitNowAllowingStateLoss()
        }
    }

    override fun isPageTransparent(): Boolean {
        return false
    }

}

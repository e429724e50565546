/*
 * Builds a tab bar from the tabs list and shows one fragment at a time in flContainer. Each tab's
 * fragment is created on its first selection under the tag tab<index>. After that it is hidden and
 * shown rather than replaced.
 */
package com.zaltabex.module_host

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltabex.libbasecoreui.mvp.BaseActivity
import com.zaltabex.module_host.fragment.FragmentPage3
import com.zaltabex.module_host.fragment.HomeFragment
import com.zaltabex.module_host.fragment.MhFragment
import com.zaltabex.module_host.fragment.MineFragment
import com.zaltabex.module_host.fragment.PzFragment

/**
 * The app's main screen: a tab bar over the module fragments.
 */
@Route(path = "/route/common/MainActivity")
class MainActivity : BaseActivity() {

    /**
     * These are factories, so a fragment is built only when its tab is first chosen.
     */
    private val tabs: List<Pair<String, () -> Fragment>> = listOf(
        "首页" to { HomeFragment() },
        "美化" to { MhFragment() },
        "拍照" to { PzFragment() },
        "发现" to { FragmentPage3() },
        "我的" to { MineFragment() },
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val bar = requireViewById<LinearLayout>(R.id.llTabs)
        tabs.forEachIndexed { index, (label, _) ->
            val tab = layoutInflater.inflate(R.layout.item_main_tab, bar, false) as TextView
            tab.text = label
            tab.setOnClickListener { selectTab(index) }
            bar.addView(tab)
        }
        // After a restore, the fragment manager brings back the fragments itself, so no tab is
        // selected here.
        if (savedInstanceState == null) selectTab(0)
    }

    fun selectTab(index: Int) {
        val bar = requireViewById<LinearLayout>(R.id.llTabs)
        for (i in 0 until bar.childCount) bar.getChildAt(i).isSelected = i == index
        val tag = "tab$index"
        val transaction = supportFragmentManager.beginTransaction()
        // Every fragment is hidden first, so only the chosen one stays visible.
        supportFragmentManager.fragments.forEach { transaction.hide(it) }
        val shown = supportFragmentManager.findFragmentByTag(tag)
        if (shown == null) transaction.add(R.id.flContainer, tabs[index].second(), tag) else transaction.show(shown)
        // commitNow applies the change at once, so the next selection finds this tag.
        transaction.commitNow()
    }
}

/*
 * Puts a TabView on top of the tab activity. Subclasses supply titles, icons and checked icons,
 * and picking a tab switches fragments through hideAndShowFragment.
 */
package com.miletro.common.ui

import com.miletro.widget.tab.TabView

abstract class BaseBottomTabActivity : BaseTabActivity() {

    abstract fun titles(): Array<String>

    abstract fun tabIcons(): IntArray

    abstract fun tabCheckedIcons(): IntArray

    abstract val tabViewId: Int
    private var titles: Array<String>? = null
    private var icons: IntArray? = null
    private var checkedIcons: IntArray? = null
    protected var tabView: TabView? = null

    /**
     * super.initView loads the fragments first. findViewById works here because BaseActivity sets
     * the content view before calling initView.
     */
    override fun initView() {
        super.initView()
        titles = titles()
        icons = tabIcons()
        checkedIcons = tabCheckedIcons()
        buildTags()
        tabView = findViewById(tabViewId)
        tabView?.initTabView(titles, icons, checkedIcons)
        tabView?.setListener(object : TabView.OnItemChangeListener {
            override fun onItemChange(index: Int, oldIndex: Int) {
                hideAndShowFragment(index)
            }
        })
    }

}

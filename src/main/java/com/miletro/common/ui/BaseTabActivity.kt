/*
 * Keeps one fragment per tab in containerId(). Fragments come from the subclass, are tagged by
 * position, are added on first selection and are later hidden or shown rather than replaced.
 * tabIndex marks the visible tab, and each add, hide or show commits its own transaction.
 */
package com.miletro.common.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

abstract class BaseTabActivity : BaseActivity() {

    private var fragmentTags: Array<String?>? = null
    private var fragments: Array<Fragment?>? = null
    private var fragmentManager: FragmentManager? = null
    private var transaction: FragmentTransaction? = null
    /**
     * Starts at 0; setTabIndex changes it without running any transaction.
     */
    private var tabIndex: Int = 0

    protected fun getTabIndex(): Int {
        return tabIndex
    }

    protected fun setTabIndex(tabIndex: Int) {
        this.tabIndex = tabIndex
    }

    abstract fun fragments(): Array<Fragment?>

    abstract fun containerId(): Int

    override fun initView() {
        fragmentManager = supportFragmentManager
        transaction = fragmentManager?.beginTransaction()
        fragments = fragments()

        buildTags()
    }

    protected fun fragmentCount(): Int {
        return fragments!!.size
    }

    /**
     * Tags depend only on position: three fragments give fragment0, fragment1 and fragment2, which
     * hideAndShowFragment uses to look them up.
     */
    protected fun buildTags() {
        if (fragments == null) return
        fragmentTags = arrayOfNulls(fragments!!.size)
        for (i in fragments!!.indices) {
            fragmentTags!![i] = "fragment$i"
        }
    }

    /**
     * An out-of-range index or a missing array returns null, but a null slot inside the range
     * throws at the !!.
     */
    protected fun getFragment(index: Int): Fragment? {
        if (index < 0 || fragments == null || index >= fragments!!.size) {
            return null
        }
        return fragments!![index]!!
    }

    protected fun addFragment(index: Int) {
        if (index < 0 || fragments == null || index >= fragments!!.size) {
            return
        }
        addFragment(getFragment(index), index)
    }

    /**
     * Moves tabIndex to the new index; commit schedules the transaction rather than running it at
     * once.
     */
    private fun addFragment(fragment: Fragment?, index: Int) {
        if (fragment == null) return
        tabIndex = index
        transaction = fragmentManager?.beginTransaction()

        transaction?.add(containerId(), fragment, fragmentTags!![tabIndex])
        transaction?.commit()
    }

    protected fun hideFragment(fragment: Fragment?) {
        if (fragment == null) {
            return
        }
        transaction = fragmentManager?.beginTransaction()

        transaction?.hide(fragment)
        transaction?.commit()
    }

    protected fun showFragment(index: Int) {
        showFragment(getFragment(index))
    }

    protected fun showFragment(fragment: Fragment?) {
        if (fragment == null) return

        transaction = fragmentManager?.beginTransaction()

        transaction?.show(fragment)
        transaction?.commit()
    }


    /**
     * Choosing the current index does nothing. With tabIndex 0 and newIndex 2, fragments[0] is
     * hidden, tabIndex becomes 2, and tag fragment2 is looked up: the fragment is added if absent
     * and shown otherwise. newIndex is not range-checked.
     */
    fun hideAndShowFragment(newIndex: Int) {
        if (newIndex == tabIndex) {
            return
        }
        hideFragment(fragments!![tabIndex])
        tabIndex = newIndex
        var fragment: Fragment? = null
        if (fragmentManager != null) {
            fragment = fragmentManager!!.findFragmentByTag(fragmentTags!![tabIndex])
        }
        if (fragment == null) {
            addFragment(fragments!![tabIndex], tabIndex)
        } else {
            showFragment(fragments!![tabIndex])
        }
    }
}

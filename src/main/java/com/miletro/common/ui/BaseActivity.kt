/*
 * Base for activities. onCreate sets the layout and a light, full-layout status bar, then calls
 * the subclass hooks initView and initActivityComponent, subscribes to events, and calls initData,
 * in that order. Subclasses expose PublishSubjects of ViewEvent, and each is observed on the main
 * thread and turned into loading dialogs or toasts. Their subscriptions live in
 * compositeDisposable, which is cleared in onStop and refilled in onRestart. Toolbar left clicks
 * finish the activity, finishing hides the soft keyboard, and separate helpers restyle the status
 * bar of a given activity.
 */
package com.miletro.common.ui

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity

import com.miletro.widget.dialog.NetExceptionDialog
import com.miletro.widget.toolbar.ToolBar
import com.miletro.widget.utils.UIUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

abstract class BaseActivity : AppCompatActivity(), ToolBar.OnToolBarClickListener {
    open var TAG = BaseActivity::class.java.simpleName

    /**
     * Holds every event subscription plus anything passed to addDisposable; it is public and
     * reused after each clear.
     */
    var compositeDisposable: CompositeDisposable = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A layoutId of 0 or below skips setContentView, so the subclass must set its own content
        // before views are looked up.
        if (layoutId > 0) {
            setContentView(layoutId)
        }
        // The light status bar flag exists from API 23 (M). Combined with LAYOUT_FULLSCREEN,
        // content is laid out behind the status bar, which gets dark icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val window = getWindow()
            val decorView = window.getDecorView()
            decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
        // initView comes after setContentView so views can be found. Subscribing comes before
        // initData because a PublishSubject does not replay, so an event sent during initData
        // before subscription would be lost.
        initView()
        initActivityComponent()
        initViewEventListener()
        initData()
    }

    /**
     * Both left toolbar actions act as back and close the activity; the right actions do nothing
     * unless overridden.
     */
    override fun onLeftIvClick(v: View?) {
        finish()
    }

    override fun onLeftTvClick(v: View?) {
        finish()
    }

    override fun onRightIvClick(v: View?) {}

    override fun onRightTvClick(v: View?) {}

    abstract val layoutId: Int

    abstract fun initView()

    abstract fun initActivityComponent()

    abstract fun initData()

    /**
     * These subjects are subscribed in onCreate and again on onRestart, after onStop has cleared
     * them. A null list means nothing is subscribed.
     */
    abstract val eventListener: List<PublishSubject<ViewEvent>?>?

    override fun onStop() {
        // clear() rather than dispose() keeps compositeDisposable usable, so onRestart can add new
        // subscriptions to it.
        super.onStop()
        clearAllDisposable()
    }

    /**
     * These disposables are also dropped by the clear in onStop, and onRestart does not re-add
     * them.
     */
    protected fun addDisposable(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }

    protected fun clearAllDisposable() {
        compositeDisposable.clear()
    }

    /**
     * Every finish, including the toolbar back clicks, also dismisses the soft keyboard.
     */
    override fun finish() {
        super.finish()
        hideKeyboard()
    }

    override fun onRestart() {
        super.onRestart()
        // onRestart only follows an onStop that cleared the subscriptions, so they are rebuilt
        // here without doubling those made in onCreate.
        initViewEventListener()
    }

    private fun initViewEventListener() {
        // A null list subscribes nothing, but a null entry reaches the !! and throws
        // NullPointerException. Events are handled on the main thread because they show dialogs
        // and toasts.
        eventListener?.forEach { publishSubject ->
            val disposable = publishSubject?.subscribeOn(AndroidSchedulers.mainThread())!!
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { viewEvent ->
                    when (viewEvent.type) {
                        ViewEvent.EventType.SHOW_LOADING -> showLoading(viewEvent.msg)
                        ViewEvent.EventType.DISMISS_LOADING -> dismissLoading()
                        ViewEvent.EventType.SHOW_TOAST_MSG -> showToastMsg(viewEvent.msg)
                        ViewEvent.EventType.SHOW_NET_ERROR -> {
                        }
                    }
                }
            compositeDisposable.add(disposable)
        }
    }

    fun showNetErrorDialog() {
        NetExceptionDialog(this).show()
    }

    fun hideKeyboard() {
        val imm =
            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Nothing happens without a focused view that has a window token. HIDE_NOT_ALWAYS leaves
        // the keyboard up if it was explicitly forced open.
        if (imm.isActive && currentFocus != null) {
            if (currentFocus!!.windowToken != null) {
                imm.hideSoftInputFromWindow(
                    currentFocus!!.windowToken,
                    InputMethodManager.HIDE_NOT_ALWAYS
                )
            }
        }
    }

    fun showLoading(msg: String) {
        UIUtils.showLoadingProgressDialog(this, msg)
    }

    fun showLoading(msgResId: Int) {
        showLoading(getString(msgResId))
    }

    fun dismissLoading() {
        UIUtils.cancelProgressDialog()
    }

    fun showToastMsg(msg: String?) {
        UIUtils.showToast(this, msg)
    }

    fun showToastMsgCenter(msg: String?) {
        UIUtils.showToastCenter(this, msg)
    }

    fun showToastMsg(msgResId: Int) {
        UIUtils.showToast(this, msgResId)
    }

    /**
     * Below API 19 the window is unchanged. From 21 the content is laid out under a transparent
     * status bar, and on 19–20 a translucent status bar is used instead.
     */
    fun fullScreen(activity: Activity) {
        if (Build.VERSION.SDK_INT >= 19) {
            if (Build.VERSION.SDK_INT >= 21) {
                val decorView = activity.window.decorView
                val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                decorView.systemUiVisibility = option
                // statusBarColor only takes effect with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set.
                activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                activity.window.statusBarColor = Color.TRANSPARENT
            } else {
                // API 19–20 have no statusBarColor, so the translucent-status flag is ORed into
                // the existing flags.
                val attributes = activity.window.attributes
                attributes.flags = attributes.flags or WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                activity.window.attributes = attributes
            }
        }
    }

    /**
     * Fakes a colored status bar on API 19 and above: the bar is made translucent and a view of
     * the given color and status-bar height is placed in the decor view.
     */
    fun setColor(activity: Activity, color: Int) {
        if (Build.VERSION.SDK_INT >= 19) {
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

            //给状态栏着色
            val statusView = createStatusView(activity, color)
            val decorView = activity.window.decorView as ViewGroup
            // The strip is added directly to the decor view, so it is not part of the activity's
            // own layout.
            decorView.addView(statusView)

            //设置根布局的参数
            val rootView = (activity.findViewById<View>(android.R.id.content) as ViewGroup)
                .getChildAt(0) as ViewGroup
            // With fitsSystemWindows the root is padded by the status bar height, so content
            // starts below the colored strip. The first child of android.R.id.content must be a
            // ViewGroup or this cast throws.
            rootView.fitsSystemWindows = true
            rootView.clipToPadding = true
        }
    }

    /**
     * Same as setColor but adds no colored view, so content behind the translucent bar shows
     * through.
     */
    fun setTranslucent(activity: Activity) {
        if (Build.VERSION.SDK_INT >= 19) {
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

            //设置根布局的参数
            val rootView = (activity.findViewById<View>(android.R.id.content) as ViewGroup)
                .getChildAt(0) as ViewGroup
            rootView.fitsSystemWindows = true
            rootView.clipToPadding = true
        }
    }

    private fun createStatusView(activity: Activity, color: Int): View {
        // Reads the platform's status_bar_height dimen. If it is not found, getIdentifier returns
        // 0 and getDimensionPixelSize throws Resources.NotFoundException.
        val resourceId = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        val statusBarHeight = activity.resources.getDimensionPixelSize(resourceId)
        val statusView = View(activity)
        val params = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            statusBarHeight
        )
        statusView.layoutParams = params
        statusView.setBackgroundColor(color)
        return statusView
    }
}

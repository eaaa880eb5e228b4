/*
 * Fragment counterpart of BaseActivity: subclass PublishSubjects of ViewEvent become loading
 * dialogs and toasts on the main thread. Each onCreateView inflates layoutId(), passes the view to
 * viewInflater and then runs initData.
 */
package com.miletro.common.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.miletro.widget.utils.UIUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

/**
 * Event subjects are subscribed in onCreate. onStop clears those subscriptions, and onStart
 * subscribes them again when the fragment starts after a stop.
 */
abstract class BaseFragment : Fragment() {
    var compositeDisposable: CompositeDisposable
    /**
     * True from onStop until the next onStart, so the very first onStart does not subscribe again
     * after onCreate.
     */
    private var stopped = false

    init {
        compositeDisposable = CompositeDisposable()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initFragmentComponent()
        initViewEventListener()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With attachToRoot false the container only provides layout params; the returned view is
        // attached by the fragment manager.
        val view = inflater.inflate(layoutId(), container, false)
        viewInflater(view)
        // initData runs each time a view is created, not once per fragment instance.
        initData()
        return view
    }

    abstract fun layoutId(): Int

    abstract fun initFragmentComponent()

    abstract fun viewInflater(view: View)

    abstract fun initData()


    /**
     * This is called from onCreate, before any view exists, and from onStart after a stop. A null
     * list means there are no subscriptions.
     */
    abstract fun getEventListener(): List<PublishSubject<ViewEvent>?>?


    fun showLoading(msg: String) {
        UIUtils.showLoadingProgressDialog(activity, msg)
    }

    fun showLoading(msgResId: Int) {
        showLoading(getString(msgResId))
    }

    fun dismissLoading() {
        UIUtils.cancelProgressDialog()
    }

    fun showToastMsg(msg: String?) {
        UIUtils.showToast(activity, msg)
    }


    override fun onStart() {
        super.onStart()
        // On the first start, onCreate has already subscribed and stopped is false, so nothing
        // happens. After onStop sets it to true, the next onStart resubscribes exactly once.
        if (stopped) {
            stopped = false
            initViewEventListener()
        }
    }

    override fun onStop() {
        super.onStop()
        compositeDisposable.clear()
        stopped = true
    }

    private fun initViewEventListener() {
        // A null list subscribes nothing, and a null entry throws at the !!.
        getEventListener()?.forEach { publishSubject ->
            val disposable = publishSubject?.subscribeOn(AndroidSchedulers.mainThread())!!
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { viewEvent ->
                        when (viewEvent.type) {
                            ViewEvent.EventType.SHOW_LOADING -> showLoading(viewEvent.msg)
                            ViewEvent.EventType.DISMISS_LOADING -> dismissLoading()
                            ViewEvent.EventType.SHOW_TOAST_MSG -> UIUtils.showToast(context, viewEvent.msg)
                            ViewEvent.EventType.SHOW_NET_ERROR -> {
                            }
                        }
                    }
            compositeDisposable.add(disposable)
        }
    }

    /**
     * These disposables are cleared in onStop and are not restored afterwards.
     */
    fun addDisposable(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }
}

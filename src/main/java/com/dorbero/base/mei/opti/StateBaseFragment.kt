/*
 * The fragment's root is built from a refresh or plain base layout, and getContentLayoutId() is
 * inflated into its content stub. The loading, error and empty views are inflated lazily from
 * their own stubs the first time they are needed. showState goes through dispatchState, which in
 * show mode makes at most one of content, loading, error and empty visible and ends any running
 * load-more; the other mode changes a single view. Tip texts come from applyTips, retry buttons
 * call onErrorRetry and onEmptyRetry, and Fragmentation visibility is passed on to onVisible and
 * onInvisible.
 */
package com.dorbero.base.mei.opti

import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.LinearLayout
import android.widget.TextView
import com.norrezo.shortvideo.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import me.yokeyword.fragmentation.SupportFragment

abstract class StateBaseFragment : SupportFragment() {

    // 各状态布局
    private var emptyView: View? = null
    /**
     * Each state view is null until its ViewStub is inflated. After that the field is the only
     * handle to it, because an inflated stub leaves the view tree.
     */
    private var errorView: View? = null
    private var loadingView: View? = null
    /**
     * This holds the inflated content layout, not the root view that createContentView returns.
     */
    private var contentView: View? = null

    // 上下拉控件
    var refreshLayout: SmartRefreshLayout? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With state disabled, refreshLayout is never set and no base content stub is inflated by
        // this class.
        return if (isStateEnabled())
            createContentView(container) else
            super.onCreateView(inflater, container, savedInstanceState)
    }

    fun createContentView(container: ViewGroup?): View {

        val pullRefresh = isPullRefreshEnabled()
        val hasRefresh = isPullLoadMoreEnabled() || pullRefresh
        // The view is inflated with attachToRoot false, because the fragment framework adds the
        // returned view to the container itself.
        val contentView = LayoutInflater.from(activity).inflate(
            if (hasRefresh) R.layout.base_refresh_layout else R.layout.base_un_refresh_layout, container, false
        )

        contentView.findViewById<ViewStub>(R.id.base_content_stub)?.apply {
            // A value of 0 or less leaves the stub in place, keeps the contentView field null, and
            // makes setContentVisible do nothing.
            if (getContentLayoutId() > 0) {
                layoutResource = getContentLayoutId()
                this@StateBaseFragment.contentView = inflate()
            }
        }

        if (hasRefresh) {
            refreshLayout = contentView.findViewById(R.id.srl_layout)
            refreshLayout?.apply {
                setEnableRefresh(pullRefresh)
                // setEnableLoadMore gets false here, where the activity passes its load-more flag, so
                // @PullLoadMore does not switch it on. The load-more listener is still set.
                setEnableLoadMore(false)
                // Pull-to-refresh calls onPullRefresh, not onRefresh.
                setOnRefreshListener(OnRefreshListener { onPullRefresh() })
                setOnLoadMoreListener(OnLoadMoreListener { onLoadMore() })
            }
        }
        return contentView
    }

    /**
     * 返回 content 布局
     * 注意：如果需要上下拉刷新，要在对应子类 使用 @PullRefresh 和 @PullLoadMore 注解，默认关闭
     * @return Int
     */
    abstract fun getContentLayoutId(): Int

    open fun isStateEnabled(): Boolean {
        return true
    }

    open fun isCenterGravity(): Boolean {
        return true
    }

    /**
     * 判断 Fragment 是否有 PullRefresh 注解，有就返回true，否则返回 false
     * @return Boolean
     */
    open fun isPullRefreshEnabled(): Boolean {
        return javaClass.isAnnotationPresent(PullRefresh::class.java)
    }

    /**
     * 判断 Fragment 是否有 PullLoadMore 注解，有就返回true，否则返回 false
     * @return Boolean
     */
    open fun isPullLoadMoreEnabled(): Boolean {
        return javaClass.isAnnotationPresent(PullLoadMore::class.java)
    }

    /**
     * 显示 stateView
     * 2 显示 loadingView
     * 4 content 可见
     * 5 显示 errorView 错误视图
     * 6 显示 emptyView 空数据视图
     * 其它值 所有 stateView 都隐藏
     *
     * @param state Int
     * @param data Array<out Any>
     */
    open fun showState(state: Int, vararg data: Any) {
        // For example, showState(5, R.string.x) hides content, loading and empty, shows the error
        // view with that text, and ends a running load-more.
        dispatchState(state, true, true, data)
    }

    // 更新StateView
    fun dispatchState(state: Int, isVisible: Boolean, isFromShow: Boolean, data: Array<out Any>) {
        // Show mode passes data only to the view being shown. The others get null, so their tips
        // keep their previous text.
        if (isFromShow) {
            // Each of the three show calls below inflates its view even when hiding it, so the
            // first showState inflates the loading, error and empty views together.
            setContentVisible(state == 4 && isVisible)
            showLoading(state == 2 && isVisible, if (state == 2) data else null)
            showErrorState(state == 5 && isVisible, if (state == 5) data else null)
            showEmptyState(state == 6 && isVisible, if (state == 6) data else null)
            // 关闭刷新
            finishLoadMoreIfNeeded()
        } else {
            // Only the named view changes here. State 3 just ends load-more, and any other state
            // does nothing.
            when (state) {
                4 -> setContentVisible(isVisible)
                3 -> finishLoadMoreIfNeeded()
                2 -> showLoading(isVisible, data)
                5 -> showErrorState(isVisible, data)
                6 -> showEmptyState(isVisible, data)
            }
        }
    }

    /**
     * 设置 contentView 可见性
     * @param isVisible Boolean
     */
    fun setContentVisible(isVisible: Boolean) {
        contentView?.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * 显示 loading 视图
     * @param data Array<out Any>?
     */
    fun showLoading(data: Array<out Any>? = null) {

        // Before onCreateView has returned, getView() is null, so nothing is inflated and the tip
        // is skipped.
        ensureLoadingView()
        loadingView?.let {
            // The loading layout must contain tv_loading_tip, because the result is held as a
            // non-null TextView.
            val textView: TextView = it.findViewById(R.id.tv_loading_tip)
            applyTips(textView, data)
        }
    }

    /**
     * 显示 loading 视图
     * @param isVisible Boolean
     * @param data Array<out Any>?
     */
    fun showLoading(isVisible: Boolean, data: Array<out Any>? = null) {
        showLoading(data)
        loadingView?.apply {
            visibility = if (isVisible) View.VISIBLE else View.GONE
            if (isVisible) {
                centerView(this)
            }
        }
    }

    /**
     * 返回 loading 视图
     * @return View?
     */
    fun getLoadingView() = loadingView

    /**
     * 确保 loadingView 不为空，否则 inflate
     */
    fun ensureLoadingView() {
        if (loadingView == null) {
            getView()?.findViewById<ViewStub>(R.id.base_loading_stub)?.apply {
                // A stub with no layoutResource set is left alone, so the view stays null and a
                // later call tries again.
                if (layoutResource != 0) {
                    this@StateBaseFragment.loadingView = inflate()
                }
            }
        }
    }

    /**
     * 显示错误视图
     * @param isVisible Boolean
     * @param data Array<out Any>?
     */
    fun showErrorState(isVisible: Boolean, data: Array<out Any>? = null) {
        showError(data)
        errorView?.apply {
            visibility = if (isVisible) View.VISIBLE else View.GONE
            if (isVisible) {
                centerView(this)
                // The retry listener is set again on every visible show, and each
                // setOnClickListener call replaces the previous one.
                findViewById<TextView>(R.id.tv_retry)?.setOnClickListener {
                    onErrorRetry()
                }
            }
        }
    }

    /**
     * 显示错误视图
     * @param data Array<out Any>?
     */
    fun showError(data: Array<out Any>? = null) {

        ensureErrorView()
        errorView?.let {
            val textView: TextView = it.findViewById(R.id.tv_error_tip)
            applyTips(textView, data)
        }
    }

    /**
     * 返回错误视图
     * @return View?
     */
    fun getErrorView() = errorView

    /**
     * 确保错误视图不为空，否则inflate
     */
    fun ensureErrorView() {
        if (errorView == null) {
            getView()?.findViewById<ViewStub>(R.id.base_error_stub)?.apply {
                if (layoutResource != 0) {
                    this@StateBaseFragment.errorView = inflate()
                }
            }
        }
    }

    /**
     * 显示空视图
     * @param isVisible Boolean
     * @param data Array<out Any>?
     */
    fun showEmptyState(isVisible: Boolean, data: Array<out Any>? = null) {

        showEmpty(data)
        emptyView?.apply {
            visibility = if (isVisible) View.VISIBLE else View.GONE
            if (isVisible) {
                centerView(this)
                // The retry button is optional here; if tv_to_retry is missing, the view gets no
                // retry hook.
                findViewById<TextView>(R.id.tv_to_retry)?.setOnClickListener {
                    onEmptyRetry()
                }
            }
        }
    }

    /**
     * 显示空视图
     * @param data Array<out Any>?
     */
    fun showEmpty(data: Array<out Any>? = null) {

        ensureEmptyView()
        emptyView?.let {
            val textView: TextView = it.findViewById(R.id.tv_empty_tip)
            applyTips(textView, data)
        }
    }

    /**
     * 设置空布局重试按钮的可见性
     * @param visibility Int
     */
    fun setEmptyRetryVisibility(visibility: Int) {
        ensureEmptyView()
        emptyView?.let {
            // Unlike showEmptyState, this call needs tv_to_retry to exist in the empty layout,
            // because it is not null-guarded.
            it.findViewById<TextView>(R.id.tv_to_retry).visibility = visibility
        }
    }

    /**
     * 返回空布局视图
     * @return View?
     */
    fun getEmptyView() = emptyView

    /**
     * 确保空布局视图不为空，否则inflate
     */
    fun ensureEmptyView() {
        if (emptyView == null) {
            getView()?.findViewById<ViewStub>(R.id.base_empty_stub)?.apply {
                if (layoutResource != 0) {
                    this@StateBaseFragment.emptyView = inflate()
                }
            }
        }
    }

    /**
     * 关闭下拉刷新动画
     */
    fun finishRefreshing() {
        // This ends only the pull-down animation. Load-more is ended by finishLoadMoreIfNeeded,
        // which every show-mode dispatch calls.
        refreshLayout?.finishRefresh()
    }

    // Fragmentation reports visibility (resumed, shown, paged in) through these; subclasses override onVisible/onInvisible.
    override fun onSupportVisible() {
        super.onSupportVisible()
        onVisible()
    }

    override fun onSupportInvisible() {
        super.onSupportInvisible()
        onInvisible()
    }

    /**
     * 可见 子类实现
     */
    open fun onVisible() {}

    /**
     * 不可见 子类实现
     */
    open fun onInvisible() {}

    /**
     * 下拉刷新 子类实现
     */
    open fun onPullRefresh() {}

    /**
     * 上拉加载更多 子类实现
     */
    open fun onLoadMore() {}

    /**
     * 错误重试 子类实现
     */
    open fun onErrorRetry() {}

    /**
     * 空布局重试 子类实现
     */
    open fun onEmptyRetry() {}

    /**
     * 关闭加载更多动画
     */
    fun finishLoadMoreIfNeeded() {
        refreshLayout?.apply {
            // The isLoading guard makes a call with no load-more in progress do nothing.
            if (isLoading()) {
                finishLoadMore()
            }
        }
    }

    // 居中显示
    fun centerView(view: View?) {
        if (view is LinearLayout) {
            // Only LinearLayout roots are changed; other layouts keep their own gravity.
            if (isCenterGravity()) view.gravity = Gravity.CENTER
            else view.gravity = Gravity.CENTER_HORIZONTAL
        }
    }

    // tip 显示
    fun applyTips(tipView: TextView?, data: Array<out Any>?) {
        // A missing TextView and null data both leave the tip as it was.
        tipView ?: return
        data ?: return

        // Values apply in order, so a later value overrides an earlier one of the same kind. For
        // example, (R.string.a, "b") ends with the text "b". Values of other types are ignored.
        for (value in data) {
            when(value) {
                is Int -> {
                    // An Int is taken as a resource id and sorted by its type name, and an id that
                    // matches no resource makes getResourceTypeName throw.
                    resources?.getResourceTypeName(value)?.let {
                        // A dimen is applied as raw pixels through getDimensionPixelSize, so it is
                        // not scaled again. Resource types other than string, color and dimen are
                        // ignored.
                        when(it) {
                            "string" -> tipView.setText(value)
                            "color" -> tipView.setTextColor(resources.getColor(value))
                            "dimen" -> tipView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(value).toFloat())
                            else -> {
                            }
                        }
                    }
                }
                is CharSequence -> {
                    tipView.text = value
                }
            }
        }
    }
}

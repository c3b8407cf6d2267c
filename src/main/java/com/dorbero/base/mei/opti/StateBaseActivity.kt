/*
 * When isStateEnabled() is true, every setContentView layout is placed inside a shared base
 * layout, where the requested layout replaces the base_content_stub ViewStub. A class annotated
 * with @PullRefresh or @PullLoadMore gets the refresh variant, whose SmartRefreshLayout calls
 * onRefresh and onLoadMore. Subclasses opt out by overriding isStateEnabled, or change the flags
 * by overriding hasPullRefresh and hasPullLoadMore.
 */
package com.dorbero.base.mei.opti

import android.os.Bundle
import android.view.ViewStub
import com.norrezo.shortvideo.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import me.yokeyword.fragmentation.SupportActivity

open class StateBaseActivity : SupportActivity(), app.base.marker.Marker {

    var refreshLayout: SmartRefreshLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun setContentView(layoutResID: Int) {
        if (isStateEnabled()) {
            setupLayout(layoutResID)
        } else {
            // With state disabled, refreshLayout is never set and stays null.
            super.setContentView(layoutResID)
        }
    }

    open fun isStateEnabled(): Boolean {
        return true
    }

    /**
     * 设置布局 setContentView的时候会用此布局
     * @param layoutResID Int
     */
    fun setupLayout(layoutResID: Int) {

        val loadMore = hasPullLoadMore()
        val pullRefresh = hasPullRefresh()
        // Either flag picks the refresh layout. For example, with only @PullLoadMore the layout
        // has refresh disabled and load-more enabled.
        val hasRefresh = loadMore || pullRefresh
        super.setContentView(if (hasRefresh) R.layout.base_refresh_layout else R.layout.base_un_refresh_layout)
        val contentStub = findViewById<ViewStub>(R.id.base_content_stub)
        // A layoutResID of 0 leaves the stub uninflated, so only the base layout shows.
        if (contentStub != null && layoutResID != 0) {
            contentStub.layoutResource = layoutResID
            contentStub.inflate()
        }

        if (hasRefresh) {

            refreshLayout = findViewById(R.id.srl_layout)
            refreshLayout?.apply {
                setEnableRefresh(pullRefresh)
                setEnableLoadMore(loadMore)
                setOnRefreshListener(OnRefreshListener { onRefresh() })
                setOnLoadMoreListener(OnLoadMoreListener { onLoadMore() })
            }
        }
    }


    /**
     * 判断Activity是否有PullLoadMore注解，有就返回true，否则返回false
     * @return Boolean
     */
    open fun hasPullLoadMore(): Boolean {
        // This checks the runtime class, so an annotation placed on the concrete subclass is
        // found.
        return javaClass.isAnnotationPresent(PullLoadMore::class.java)
    }


    /**
     * 判断Activity是否有PullRefresh注解，有就返回true，否则返回false
     * @return Boolean
     */
    open fun hasPullRefresh(): Boolean {
        return javaClass.isAnnotationPresent(PullRefresh::class.java)
    }


    /**
     * 刷新时，子类实现该方法
     */
    open fun onRefresh() {}


    /**
     * 加载更多时，子类实现该方法
     */
    open fun onLoadMore() {}
}

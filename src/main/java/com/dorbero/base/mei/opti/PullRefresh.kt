package com.dorbero.base.mei.opti

/**
 * 标记页面支持下拉刷新（StateBaseActivity / StateBaseFragment 读取）
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class PullRefresh

/**
 * 标记页面支持上拉加载更多
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class PullLoadMore

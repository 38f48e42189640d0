package com.hjq.demo.aop

/**
 *    desc   : 防重复点击（标记，无织入时不起作用）
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class SingleClick(
    /** 快速点击的间隔（毫秒） */
    val value: Long = 1000
)

package com.hjq.demo.aop

/**
 *    desc   : 打印方法的执行耗时（标记，无织入时不起作用）
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.CONSTRUCTOR)
annotation class Log(val value: String = "")

package com.neusoft.niox.presentation.web

/**
 * 用于装载网页需要打开的APP的信息和网址
 */
data class MapAppData(
    val name: String,
    val packageName: String,
    val uri: String,
)

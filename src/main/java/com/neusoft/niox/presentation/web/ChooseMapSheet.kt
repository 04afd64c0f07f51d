/*
 * Shows a bottom sheet that lists the installed navigation apps, out of three fixed entries, and
 * opens the chosen one with a route to the destination held in WebViewHelper. The sheet is visible
 * while WebViewHelper.showMapListSheet is true. Tapping an app, Cancel or dismissing the sheet
 * sets that flag back to false. getMapList builds the rows by asking PackageManager about each
 * package, and goMap fills the destination into that app's URI template and launches it.
 */
package com.neusoft.niox.presentation.web

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.neusoft.niox.R
import com.neusoft.niox.presentation.toast
import com.neusoft.niox.ui.widget.bottom_sheet.NioxBottomModalSheet
import kotlinx.coroutines.flow.update

/**
 * Runs on each recomposition. If the sheet is requested but no map app is installed, it shows a
 * toast and clears the flag instead of opening an empty sheet.
 */
@Composable
fun ChooseMapSheet() {
    val context = LocalContext.current // 获取当前上下文
    // Not wrapped in remember, so every recomposition queries PackageManager again and the list
    // reflects apps installed or removed since the last pass.
    val mapList = getMapList(context) // 获取手机上可用地图应用列表

    // The initial value false keeps the sheet hidden until the flow emits. The empty-list check
    // below runs during composition and resets the flag, so the sheet hides again on the next
    // recomposition.
    val showMapListSheetValue = WebViewHelper.showMapListSheet.collectAsState(false) // 订阅地图列表显示状态

    // 只有当底部菜单显示且未找到可用地图时
    if (showMapListSheetValue.value && mapList.isEmpty()) {
        // 显示Toast消息
        toast.update { "您暂未安装任何地图应用" }
        // 关闭底部菜单
        WebViewHelper.showMapListSheet.update { false }
    }

    // Rows come from mapList in getMapList's order, followed by a divider and a Cancel row. With
    // an empty list only Cancel would show, but the check above closes the sheet first.
    NioxBottomModalSheet(
        visible = showMapListSheetValue.value, // 控制底部菜单可见性
        onDismiss = { WebViewHelper.showMapListSheet.update { false } }, // 关闭底部菜单回调
        content = {
            Column {
                // 遍历可用地图列表
                mapList.forEach { mapApp ->
                    Row(
                        Modifier
                            .fillMaxWidth() // 填满宽度
                            .height(45.dp) // 设置高度为45dp
                            .clickable {
                                // 点击时打开对应地图应用
                                goMap(context, mapApp)
                                // 关闭底部菜单
                                WebViewHelper.showMapListSheet.update { false }
                            },
                        horizontalArrangement = Arrangement.Center, // 水平居中
                        verticalAlignment = Alignment.CenterVertically // 垂直居中
                    ) {
                        Text(
                            mapApp.name, // 显示地图名称
                            style = MaterialTheme.typography.bodyMedium.copy(color = MaterialTheme.colorScheme.onBackground) // 设置样式
                        )
                    }
                }
                // 添加分隔线
                HorizontalDivider(
                    thickness = 1.dp, // 设置线宽为1dp
                    color = MaterialTheme.colorScheme.surfaceVariant // 设置颜色
                )
                // 取消按钮
                Row(
                    Modifier
                        .fillMaxWidth() // 填满宽度
                        .height(45.dp) // 设置高度为45dp
                        .clickable {
                            // Cancel only clears the visibility flag and launches nothing.
                            WebViewHelper.showMapListSheet.update { false } // 关闭底部菜单
                        },
                    horizontalArrangement = Arrangement.Center, // 水平居中
                    verticalAlignment = Alignment.CenterVertically // 垂直居中
                ) {
                    Text(
                        "取消", // 显示"取消"文本
                        style = MaterialTheme.typography.bodyMedium.copy(color = MaterialTheme.colorScheme.onBackground) // 设置样式
                    )
                }

            }
        }
    )
}

// 打开特定地图应用的函数
private fun goMap(context: Context, mapApp: MapAppData) {
    // Catching Throwable also covers startActivity failing, for example when the app was
    // uninstalled after the list was built. The user then gets a failure toast rather than a
    // crash.
    try {
        val intent = Intent()
        intent.action = "android.intent.action.VIEW" // 设置Intent动作
        // Each placeholder is replaced with the value held in WebViewHelper at tap time (the name
        // encoded for the query), so the coordinates and name must already be set before the sheet is shown.
        var url = mapApp.uri
            .replace(
                "{name}",
                Uri.encode(WebViewHelper.addressName)
            )
            .replace(
                "{latitude}",
                WebViewHelper.lat
            )
            .replace(
                "{longitude}",
                WebViewHelper.lng
            )

        // Only the Tencent template ends with "referer=", so only that URI gets the app's display
        // name appended. For example "...&policy=0&referer=" becomes "...&policy=0&referer=" plus
        // the app_name string.
        if (url.endsWith("referer=")) {
            url += context.getString(R.string.app_name)
        }

        intent.data = Uri.parse(url) // 设置导航数据
        // Restricting the intent to the chosen package sends the VIEW intent straight to that app
        // without showing a system chooser.
        intent.setPackage(mapApp.packageName) // 设置目标应用包名
        context.startActivity(intent) // 启动对应地图应用
    } catch (t: Throwable) {
        // 异常处理
        toast.value = "打开地图失败"
    }
}

// 检查应用是否安装的函数
private fun isAppInstalled(context: Context, packageName: String): Boolean {
    // getPackageInfo throws NameNotFoundException for a package it cannot find, and that exception
    // is mapped to false. Other exceptions are not caught here.
    return try {
        context.packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
        true // 应用已安装
    } catch (e: PackageManager.NameNotFoundException) {
        false // 应用未安装
    }
}

// 获取手机上安装的地图应用列表的函数
private fun getMapList(context: Context): List<MapAppData> {
    // Checks run in a fixed order: Baidu, then AMap, then Tencent. That order becomes the row
    // order in the sheet, and the list is empty when none of the three is found.
    val list: MutableList<MapAppData> = mutableListOf()

    if (isAppInstalled(context, baiduMap.packageName)) {
        list.add(baiduMap) // 添加百度地图
    }

    if (isAppInstalled(context, aMap.packageName)) {
        list.add(aMap) // 添加高德地图
    }

    if (isAppInstalled(context, tencentMap.packageName)) {
        list.add(tencentMap) // 添加腾讯地图
    }

    return list // 返回可用地图列表
}

// 百度地图应用数据配置
private val baiduMap = MapAppData(
    name = "百度地图", // 地图应用名称：百度地图
    packageName = "com.baidu.BaiduMap", // 百度地图应用包名
    uri = "baidumap://map/direction?destination=latlng:{latitude},{longitude}|name:{name}&mode=drive"
    // 百度地图URI格式:
    // - 使用direction指令进行路径规划
    // - destination=latlng:纬度,经度|name:名称格式定义目的地
    // - mode=drive指示使用驾车模式
)

// 高德地图应用数据配置
private val aMap = MapAppData(
    name = "高德地图", // 地图应用名称：高德地图
    packageName = "com.autonavi.minimap", // 高德地图应用包名
    uri = "androidamap://route?sourceApplication=appname&dlat={latitude}&dlon={longitude}&dname={name}&dev=0&t=0"
    // 高德地图URI格式:
    // - route表示路径规划
    // - dlat和dlon分别是目的地纬度和经度
    // - dname表示目的地名称
    // - sourceApplication=appname表示来源应用名称
)

// 腾讯地图应用数据配置
private val tencentMap = MapAppData(
    name = "腾讯地图", // 地图应用名称：腾讯地图
    packageName = "com.tencent.mapmobility", // 腾讯地图应用包名
    uri = "qqmap://map/routeplan?type=drive&to={name}&tocoord={latitude},{longitude}&policy=0&referer="
    // 腾讯地图URI格式:
    // - routeplan表示路径规划
    // - type=drive表示驾车模式
    // - to={name}表示目的地名称
    // - tocoord={latitude},{longitude}表示目的地坐标
    // - referer是应用来源标识
)

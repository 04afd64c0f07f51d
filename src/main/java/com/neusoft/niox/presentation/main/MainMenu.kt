/*
 * Defines the main menu entries, each pairing a display title, an unselected and a selected
 * drawable, and a numeric id.
 */
package com.neusoft.niox.presentation.main

import com.neusoft.niox.R

/**
 * The ids do not follow declaration order, so ordinal and id can differ: Assistant is second but
 * has id 5.
 */
enum class MainMenu(
    val title: String,
    val icon: Int,
    val selectedIcon: Int,
    val id: Int
) {
    Home("主页", R.drawable.ic_home, R.drawable.ic_home_selected, 0),
    Assistant("就医助手", R.drawable.ic_assitant, R.drawable.ic_assistant_selected, 5),
    HospitalInfo("医院信息", R.drawable.ic_hospital_info, R.drawable.ic_hospital_info_selected, 3),
    Message("消息中心", R.drawable.ic_message, R.drawable.ic_message_selected, 2),
    Announcement("公告咨讯", R.drawable.ic_announcement, R.drawable.ic_announcement_selected, 1),
    Mine("我的", R.drawable.ic_mine, R.drawable.ic_mine_selected, 4),
}

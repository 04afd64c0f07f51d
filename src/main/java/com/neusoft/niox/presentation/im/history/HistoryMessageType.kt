package com.neusoft.niox.presentation.im.history

/**
 * Each value is compared with customData.customType to find audio items.
 */
enum class HistoryMessageType(val type: String) {
    Text("TIMTextElem"),
    Image("TIMImageElem"),
    Audio("TIMSoundElem"),
    Custom("TIMCustomElem");
}

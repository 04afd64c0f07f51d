package com.neusoft.niox.presentation.im.history

/**
 * Each value is compared with a row's objectName, its element type.
 */
enum class HistoryMessageType(val type: String) {
    Text("TIMTextElem"),
    Image("TIMImageElem"),
    Audio("TIMSoundElem"),
    Custom("TIMCustomElem");
}

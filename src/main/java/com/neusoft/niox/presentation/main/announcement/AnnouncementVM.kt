package com.neusoft.niox.presentation.main.announcement

import com.neusoft.niox.presentation.web.WebVM
import javax.inject.Inject

class AnnouncementVM @Inject constructor() : WebVM() {
    init {
        // This is the opposite of AssistantVM, which sets the flag to true.
        autoReloadAfterLogin = false
    }
}

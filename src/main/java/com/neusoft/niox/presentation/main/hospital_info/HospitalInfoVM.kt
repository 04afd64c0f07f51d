/*
 * Sets up the shared web view model for the hospital introduction page when it is constructed.
 */
package com.neusoft.niox.presentation.main.hospital_info

import com.neusoft.niox.config.Config
import com.neusoft.niox.presentation.web.WebKey
import com.neusoft.niox.presentation.web.WebVM
import com.neusoft.niox.utils.ext.createTargetUrl
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class HospitalInfoVM @Inject constructor() : WebVM() {
    init {
        autoReloadAfterLogin = false
        key = WebKey.Hospital
        // The configured address goes through createTargetUrl before it is stored as the starting
        // page.
        lastUrl = Config.hospitalInfoUrl.createTargetUrl()
    }
}

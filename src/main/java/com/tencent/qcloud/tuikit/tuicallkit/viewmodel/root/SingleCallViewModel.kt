/*
 * Exposes the current call's status, the local user's role, the media type and the full-screen
 * flag for the single-call screen to observe.
 */
package com.tencent.qcloud.tuikit.tuicallkit.viewmodel.root

import com.tencent.qcloud.tuikit.tuicallengine.TUICallDefine
import com.tencent.qcloud.tuikit.tuicallengine.impl.base.LiveData
import com.tencent.qcloud.tuikit.tuicallkit.state.TUICallState

class SingleCallViewModel {
    var callStatus: LiveData<TUICallDefine.Status> = LiveData()
    var callRole: LiveData<TUICallDefine.Role> = LiveData()
    var mediaType: LiveData<TUICallDefine.MediaType> = LiveData()
    var isShowFullScreen: LiveData<Boolean> = LiveData()

    /**
     * Each field is swapped for the shared instance held by TUICallState, so observers follow the
     * global call state, not the empty LiveData created above.
     */
    init {
        callStatus = TUICallState.instance.selfUser.get().callStatus
        callRole = TUICallState.instance.selfUser.get().callRole
        mediaType = TUICallState.instance.mediaType
        isShowFullScreen = TUICallState.instance.isShowFullScreen
    }
}

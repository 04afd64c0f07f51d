/*
 * Holds what MineVM publishes: the loading flags, page status, feature groups and login flag.
 * Every field has a default, so MineState() is a valid starting value.
 */
package com.neusoft.niox.presentation.main.mine

import com.neusoft.niox.model.resp.FeatureGroup
import com.neusoft.niox.ui.widget.multistate.MultiState

data class MineState(
    var loading: Boolean = false,
    var multiState: MultiState = MultiState.Content,
    var refreshing: Boolean = false,
    var featureGroups: List<FeatureGroup> = emptyList(),
    var isLogin: Boolean = false,
)

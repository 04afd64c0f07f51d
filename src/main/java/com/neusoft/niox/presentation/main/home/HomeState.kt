/*
 * Groups banner, feature, notice and guide lists with card-binding input, visibility flags and
 * load status in one data class whose defaults describe an empty, loading state.
 */
package com.neusoft.niox.presentation.main.home

import com.neusoft.niox.model.resp.BannerDto
import com.neusoft.niox.model.resp.DictData
import com.neusoft.niox.model.resp.FeatureGroup
import com.neusoft.niox.model.resp.HospAnn
import com.neusoft.niox.model.resp.MedGuideInfo
import com.neusoft.niox.ui.widget.multistate.MultiState

/**
 * Every property has a default, so HomeState() builds the starting state. Because all are var, a
 * field can also change in place. copy() yields a separate instance whose equality check compares
 * all thirteen properties.
 */
data class HomeState(
        var banner: List<BannerDto> = emptyList(),
        var featureGroups: List<FeatureGroup> = emptyList(),
        var notice: List<HospAnn> = emptyList(),
        var bindCardNo: String = "",
        var bindCardType: DictData = DictData(),
        var bindCardTypeList: List<DictData> = emptyList(),
        var showCardTypeList: Boolean = false,
        var showPatientList: Boolean = false,
        var showBindCard: Boolean = false,
        var showCodeDialog: Boolean = false,
        var refreshing: Boolean = false,
        var multiState: MultiState = MultiState.Loading,
        var medInfos: List<MedGuideInfo> = emptyList()
)

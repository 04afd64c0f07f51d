/*
 * Checks the wording for a guide entry whose visit date is today plus some days, written as a
 * basic ISO date (yyyyMMdd). Zero days gives the same-day text and three days gives the
 * in-three-days text.
 */
package com.neusoft.niox.presentation.main.home

import com.neusoft.niox.model.resp.MedGuideInfo
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import org.junit.Assert.assertEquals
import org.junit.Test

class HomeRulesTest {
    private fun visitIn(days: Long) =
        MedGuideInfo(medTime = LocalDate.now().plusDays(days).format(DateTimeFormatter.BASIC_ISO_DATE)).displayDeltaDay

    @Test
    fun visitDayIsWordedFromToday() {
        assertEquals("今日就诊", visitIn(0))
        assertEquals("3天后就诊", visitIn(3))
    }
}

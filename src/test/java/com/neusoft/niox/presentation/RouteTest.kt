/*
 * Checks that String.param fills every matching placeholder, whether the key is given bare or in
 * braces. It also checks that a route with no matching placeholder is returned unchanged.
 */
package com.neusoft.niox.presentation

import org.junit.Assert.assertEquals
import org.junit.Test

class RouteTest {
    @Test
    fun paramFillsEveryPlaceholderWithOrWithoutBraces() {
        val route = Route.RetrievePassword.route.param("phone", "13800000001").param("{code}", "123456")
        assertEquals("retrievePassword?phone=13800000001&code=123456", route)
        assertEquals("a=1&b=1", "a={x}&b={x}".param("x", "1"))
        assertEquals("chatHistory?id={id}", Route.ChatHistory.route.param("other", "1"))
    }
}

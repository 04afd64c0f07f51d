/*
 * Declares an event hierarchy for the web screen, with no events defined yet.
 */
package com.neusoft.niox.presentation.web

sealed class WebEvent {
}

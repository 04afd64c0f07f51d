/*
 * Declares a singleton object with no members, so it holds no state.
 */
package com.neusoft.niox.model

object WebResultName

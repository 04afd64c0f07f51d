/*
 * The two modes a BindCard home event can carry.
 */
package com.neusoft.niox.presentation.main.home

enum class BindType {
    Auto, Custom
}

package com.neusoft.niox.presentation.about

import androidx.compose.runtime.Composable

@Composable
fun AboutPage() {
}

package com.prirolix.bis.common.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics

/** A spinner over the screen while [isShow]. */
@Composable
fun Loading(isShow: Boolean) {
    if (!isShow) return
    Box(Modifier.fillMaxSize().background(Color(0x33000000)).semantics { contentDescription = "loading" },
        contentAlignment = Alignment.Center) {
        CircularProgressIndicator()
    }
}

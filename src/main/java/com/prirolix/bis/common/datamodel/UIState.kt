/*
 * Models loading, success and failure screen states, each carrying composable content whose base
 * placeHolder is the loading, empty or error slot respectively.
 */
package com.prirolix.bis.common.datamodel

import androidx.compose.runtime.Composable

sealed class UIState(
    val placeHolder: @Composable () -> Unit
) {
    data class Loading(
        val loading: @Composable () -> Unit = {}
    ) : UIState(loading)

    /**
     * 成功状态，数据为空的布局，和搜索到空的布局
     */
    data class Success(
        val empty: @Composable () -> Unit = {},
        val searchEmpty: @Composable () -> Unit = {}
    ) : UIState(empty)

    data class Failed(
        val error: @Composable () -> Unit = {}
    ) : UIState(error)
}

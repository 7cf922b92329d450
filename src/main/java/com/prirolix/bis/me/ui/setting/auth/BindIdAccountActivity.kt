/*
 * Shows a real-name verification form with a name field and an ID number field, backed by
 * BindIdViewModel. onCreate asks the view model to load data. Content then reads isEnableEditId,
 * name, id and isEnable from it on each composition and passes them down with the view model's
 * change handlers. When editing is allowed, both fields accept input and a submit button calls
 * bindId. Otherwise the fields are read-only and the button is not shown.
 */
package com.prirolix.bis.me.ui.setting.auth

import android.os.Bundle
import androidx.activity.viewModels
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.prirolix.bis.common.base.BaseComposeActivity
import com.prirolix.bis.common.ui.InputText
import com.prirolix.bis.common.ui.TextButton
import com.prirolix.lib.base.ui.BaseViewModel

class BindIdAccountActivity : BaseComposeActivity() {

    private val viewModel: BindIdViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // viewModels() keeps the view model across configuration changes, so a recreated activity
        // calls loadData again on the same instance.
        viewModel.loadData()
    }

    @Composable
    override fun BoxScope.Content() {

        val enable = viewModel.isEnable
        VerificationAccountCompose(
            viewModel.isEnableEditId,
            viewModel.name,
            viewModel.id,
            enable,
            onNameChange = viewModel::onNameChange,
            onIdChange = viewModel::onIdChange
        )
    }

    /**
     * Gives BaseComposeActivity the same instance that Content reads from.
     */
    override fun getViewModel(): BaseViewModel {
        return viewModel
    }


    @Composable
    fun VerificationAccountCompose(
        isEditable: Boolean,
        name: String,
        id: String,
        isEnable: Boolean = false,
        onNameChange: (String) -> Unit,
        onIdChange: (String) -> Unit
    ) {
        Column(
            modifier = Modifier.padding(start = 36.dp, top = 40.dp, end = 36.dp),
            horizontalAlignment = Alignment.CenterHorizontally

        ) {
            InputText(
                value = name,
                onValueChange = onNameChange,
                hint = "请输入真实姓名",
                isReadOnly = !isEditable
            )
            HorizontalDivider(
                color = Color.Transparent,
                thickness = 12.dp
            )
            InputText(
                value = id,
                onValueChange = onIdChange,
                hint = "请输入身份证号码",
                isReadOnly = !isEditable
            )
            if (isEditable) {
                TextButton(
                    text = "立即认证",
                    modifier = Modifier
                        .padding(top = 108.dp)
                        .fillMaxWidth(),
                    enabled = isEnable,
                    onClick = {
                        viewModel.bindId()
                    }

                )
            }

        }
    }


    @Composable
    override fun getContainerColor(): Color {
        // The content area and the title bar both return primaryContainer, so they share one
        // background colour.
        return MaterialTheme.colorScheme.primaryContainer
    }


    @Composable
    override fun getTitleContainerColor(): Color {
        return MaterialTheme.colorScheme.primaryContainer
    }

    override fun getTitleText(): String {
        return "实名认证"
    }


}

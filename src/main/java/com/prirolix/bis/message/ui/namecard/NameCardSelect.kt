package com.prirolix.bis.message.ui.namecard

import android.app.Activity
import android.app.Application
import android.content.Intent
import androidx.activity.viewModels
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.prirolix.bis.common.base.BaseComposeActivity
import com.prirolix.bis.common.ui.HeadImage
import com.prirolix.bis.common.vm.BaseBisViewModel
import com.prirolix.bis.contacts.repo.ContactsRepo
import com.prirolix.lib.base.ui.BaseViewModel
import com.prirolix.lib.base.ui.theme.primary
import com.prirolix.lib.im.model.ImUser
import kotlinx.coroutines.launch

/** The friends whose name card may be sent. */
class NameCardSelectViewModel(application: Application) : BaseBisViewModel(application) {
    val friends = mutableStateListOf<ImUser>()

    init {
        getVMScope().launch {
            friends.addAll(ContactsRepo.getFriendList().map { ImUser(it.id, it.showName, it.face) })
        }
    }
}

/** Picks a friend's name card; the pick goes back to the caller as the extra "userInfo". */
class NameCardSelectActivity : BaseComposeActivity() {
    private val cardViewModel by viewModels<NameCardSelectViewModel>()

    override fun getViewModel(): BaseViewModel = cardViewModel

    override fun getTitleText() = "选择名片"

    @Composable
    override fun BoxScope.Content() {
        var picked by remember { mutableStateOf<ImUser?>(null) }
        LazyColumn {
            items(cardViewModel.friends) { user ->
                Row(
                    Modifier.fillMaxWidth().clickable { picked = user }.padding(16.dp, 8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    HeadImage(user.faceUrl, modifier = Modifier.size(40.dp))
                    Text(user.displayString, style = MaterialTheme.typography.primary, modifier = Modifier.padding(start = 12.dp))
                }
            }
        }
        picked?.let { user ->
            UserInfoDialog(user, true, sendCard = {
                setResult(Activity.RESULT_OK, Intent().putExtra("userInfo", it))
                finish()
            }, onClickDisagree = { picked = null })
        }
    }
}

/*
 * Drives a user-report screen: complaint types load from a dictionary, and the chosen type and
 * blacklist flag are held as Compose state. The init block injects accountService through the
 * router first. getReportTypeList preselects the first type. report does nothing until a type with
 * a non-null label is chosen, then uploads images, submits and closes the activity.
 */
package com.prirolix.bis.account.ui.report

import android.app.Application
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.hjq.toast.Toaster
import com.luck.picture.lib.entity.LocalMedia
import com.prirolix.api.account.AccountService
import com.prirolix.bis.account.R
import com.prirolix.bis.common.repo.CommonRepo
import com.prirolix.bis.common.repo.FileRepo
import com.prirolix.bis.common.repo.response.DictTypeResp
import com.prirolix.bis.common.repo.response.FileUploadResp
import com.prirolix.bis.common.vm.BaseBisViewModel
import com.prirolix.lib.base.extension.router
import kotlinx.coroutines.launch

class UserReportViewmodel(val app: Application) : BaseBisViewModel(app) {

    companion object{
        private const val TAG = "GroupMemberInviteViewmodel"
    }

    /**
     * Filled by router().inject(this) in init; if it stays null, report skips the reportUser call.
     */
    @JvmField
    @Autowired
    var accountService: AccountService? = null

    //被举报的用户id
    var userId: String = ""

    private val _reportTypeList = mutableStateListOf<DictTypeResp>()
    val reportTypeList: List<DictTypeResp>
        get() = _reportTypeList

    private val _isBlack = mutableStateOf(false)
    val isBlack: State<Boolean>
        get() = _isBlack

    private val _selectedReportType = mutableStateOf<DictTypeResp?>(null)
    val selectedReportType: State<DictTypeResp?> = _selectedReportType

    init {
        router().inject(this)
    }

    fun getReportTypeList() {
        getVMScope().launch {
            showLoading()
            val resp: List<DictTypeResp> = CommonRepo.getDictTypeList(
                "user_complaint_type"
            )
            // Clearing before adding makes a repeated load replace the list rather than append; an
            // empty response empties it but keeps the old selection.
            _reportTypeList.clear()
            _reportTypeList.addAll(resp)
            if (resp.isNotEmpty()){
                _selectedReportType.value = resp[0]
            }
            dismissLoading()
        }
    }

    fun onClickReportType(reportType: DictTypeResp) {
        // Writes only on a change, so tapping the current type causes no state update.
        if (_selectedReportType.value != reportType) {
            _selectedReportType.value = reportType
        }
    }

    fun report(content: String, imageList: List<LocalMedia>) {
        val reportType = selectedReportType.value
        // The selected type's dictLabel becomes complainType; with no selection or a null label
        // nothing is submitted.
        reportType?.dictLabel?.let {
            getVMScope().launch {
                showLoading()
                val urlList = mutableListOf<String>()
                // Uploads run one after another; images whose response has no url are dropped, so
                // urlList can be shorter than imageList.
                for (image in imageList){
                    image.availablePath.let{
                        val resp: FileUploadResp = FileRepo.uploadImage(
                            it
                        )
                        resp.url?.let { url ->
                            urlList.add(url)
                        }
                    }
                }
                // A checked blacklist option gives userStatus 1, otherwise 0.
                val isBlack = if (this@UserReportViewmodel.isBlack.value) 1 else 0
                accountService?.reportUser(
                    targetUserId = userId,
                    reportType = 0,
                    complainType = it,
                    remark = content,
                    evidencePicUrls = urlList,
                    userStatus = isBlack
                )
                dismissLoading()
                Toaster.show(R.string.account_user_report_success)
                destroyActivity()
            }
        }
    }

    fun setBlackState(select: Boolean) {
        _isBlack.value = select
    }
}

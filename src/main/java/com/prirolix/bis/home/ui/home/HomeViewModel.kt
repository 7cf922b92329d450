/*
 * Keeps the home screen's state as Compose state the UI reads: the four bottom tabs, badge counts
 * and whether the IM client is logged in. initApp starts connection listening and custom-face
 * loading on ioScope, then calls onInitData, which loads sounds, fetches settings and runs the IM
 * login check as parallel coroutines on vmScope. The login check compares cached IM login info
 * with the current account id. When they differ, it refreshes account info, requests a token and
 * logs into the chat server, setting imLogined on success. The @Autowired services are filled in
 * init and are needed by these calls.
 */
package com.prirolix.bis.home.ui.home

import android.app.Application

import androidx.compose.runtime.IntState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.hjq.toast.Toaster
import com.prirolix.api.account.AccountService
import com.prirolix.api.account.UserInfo
import com.prirolix.api.login.LoginService
import com.prirolix.bis.common.repo.CustomFaceRepo
import com.prirolix.bis.common.vm.BaseBisViewModel
import com.prirolix.bis.common.websocket.GroupNotify
import com.prirolix.bis.home.R
import com.prirolix.bis.timcommon.component.face.FaceManager
import com.prirolix.lib.base.extension.router

import kotlinx.coroutines.launch

class HomeViewModel(val app: Application) : BaseBisViewModel(app) {

    companion object {
        private const val TAG = "HomeViewModel"
    }

    @JvmField
    @Autowired
    var accountService: AccountService? = null

    @JvmField
    @Autowired
    var loginService: LoginService? = null

    /**
     * Starts true, and nothing in this class changes it, so showing or hiding the bottom bar is up
     * to callers.
     */
    var isShowBottom = mutableStateOf(true)

    val message = TabBarItem(R.string.home_message, R.drawable.home_msg, R.drawable.home_disable_msg, route = "message")
    val contacts = TabBarItem(R.string.home_contacts, R.drawable.home_contcat, R.drawable.home_disable_contcat, route = "contacts")
    val friendCircle = TabBarItem(R.string.home_friend_circle, R.drawable.home_friend_circle, R.drawable.home_disable_friend_circle, route = "friendCircle")
    val me = TabBarItem(R.string.home_me, R.drawable.home_me, R.drawable.home_disable_me, route = "me")

    /**
     * The list order is the tab order, and the entries are the same instances as the four fields,
     * so a badge set through a field shows up through the list too.
     */
    val tabBarItems = listOf(message, contacts, friendCircle, me)

    //im是否在线
    private var _isImConnect = mutableStateOf(true)

    /**
     * Refers to the same state object as _isImConnect, so a write through either name changes the
     * one value.
     */
    var isImConnect = _isImConnect

    private val _badgeFriendAmount = mutableIntStateOf(0)
    val badgeFriendAmount: IntState = _badgeFriendAmount
    /**
     * updateGroupNotifyCount replaces the whole object, and Compose's default structural equality
     * means readers only recompose when the new GroupNotify is not equal to the old one.
     */
    private val _badgeGroupNotifyAmount = mutableStateOf(GroupNotify())
    val badgeGroupNotifyAmount: State<GroupNotify> = _badgeGroupNotifyAmount

    private val _imLogined = mutableStateOf(false)
    val imLogined: State<Boolean> = _imLogined

    init {
        // Fills accountService and loginService; until this runs, both are null.
        router().inject(this)
    }

    fun updateFriendNotifyCount(count: Int) {
        _badgeFriendAmount.intValue = count
    }

    fun updateGroupNotifyCount(groupNotify: GroupNotify) {
        _badgeGroupNotifyAmount.value = groupNotify
    }

    fun onInitData() {
        // The children run concurrently, and onInitData returns at once without waiting for any of
        // them.
        vmScope.launch {
            launch {
                SoundUtil.loadSystemSound(application)
            }
            launch {
                // The setting is stored only on success; on failure nothing is set.
                homeRepo.getSettingInfo().onSuccess {
                    systemService.setSetting(it)
                }
            }
            launch {
                checkImLogin()
            }
            launch {

            }
        }

        ioScope.launch {

        }


    }

    suspend fun getCustomFaceList() {
        // Repo results are mapped to custom faces, and the whole list replaces FaceManager's
        // custom list in one call.
        CustomFaceRepo.getCustomFaceList().map { it.toCustomFace() }.run {
            FaceManager.resetCustomList(this)

        }
    }

    fun getToken(): String {
        // Returns an empty string when the service, its user or the token is missing, so callers
        // get no null.
        return accountService?.user?.token ?: ""
    }


    private suspend fun checkImLogin() {
        // If either service is missing, the check does nothing and imLogined stays false.
        accountService?.let { service ->
            loginService?.run {
                vmScope.launch {
                    service.user?.token?.let {
                        // An empty token ends the check with no login attempt.
                        if (it.isEmpty()) {
                            return@launch
                        }
                        val imLoginInfo: ImLoginInfo? = HawkUtil.getImLoginInfo()

                        // A fresh login is needed when nothing is cached or the cached sId differs
                        // from the account id: for example, cached 7 against account 9 logs in
                        // again, while equal ids only mark imLogined.
                        val needLogin = imLoginInfo == null || accountService?.user?.id != imLoginInfo.mGimToken.getsId()
                        if (needLogin) {
                            System.out.println("im未登陆")
                            service.user?.token?.let {
                                // The steps run strictly in order: refresh account info, request a
                                // token with the user's token, then log in with the account id,
                                // the password bytes and that token. A failure at any step stops
                                // the chain.
                                homeRepo.accountInfo().onSuccess {
                                    accountService!!.updateUserInfo(it)


                                    tokenService!!.requestToken(service.user?.token)
                                        .onSuccess {
                                            val bytes = loginService!!.getptPwd()
                                            var userInfo: UserInfo? = accountService!!.userInfo
                                            chatService!!.loginServer(userInfo?.id.toString(), bytes, //登录im
                                                it, object : IMManager.LoginListenerEx {
                                                    override fun onSuccess() {
                                                        // imLogined becomes true only here or in the
                                                        // cached-match branch; a failed login leaves it
                                                        // false.
                                                        _imLogined.value = true
                                                        System.out.println("im登陆成功")
                                                    }

                                                    override fun onFailed(errorCode: Int, errorMsg: String?) {

                                                        System.out.println("im登陆失败$errorMsg")
                                                    }
                                                })
                                        }
                                        .onFailure { code, message ->
                                            if (code != 0) {
                                                System.out.println("im登陆异常：$message")
                                            }
                                        }

                                }.onFailure { code, message ->
                                    Toaster.show(message)
                                }


                            }

                        } else {
                            _imLogined.value = true
                            System.out.println("im已登陆")
                        }
                    }
                }
            }
        }
    }


    fun initApp() {
        // Listening and face loading run as children of this coroutine, while onInitData starts
        // its work on vmScope instead of under it.
        ioScope.launch {
            launch {
                listenImConnection(this@HomeViewModel)
            }
            launch {
                loadCustomFaces(this@HomeViewModel)
            }

            onInitData()
        }
    }
}

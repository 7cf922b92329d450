// The app's route tables, in the form ARouter's processor writes them: ARouter finds them
// by their package and names. Every path the app navigates to whose screen is in the app,
// and every provider it looks up by interface.
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IProviderGroup
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.facade.template.IRouteRoot
import com.prirolix.app.login.service.LoginServiceImpl
import com.prirolix.app.login.ui.id.IdLoginActivity
import com.prirolix.app.login.ui.password.LoginPasswordActivity
import com.prirolix.app.login.ui.password.PasswordForgotActivity
import com.prirolix.app.login.ui.phone.PhoneLoginActivity
import com.prirolix.bis.account.service.AccountServiceImpl
import com.prirolix.bis.account.ui.friend.UserCardFriendActivity
import com.prirolix.bis.account.ui.groupfriend.UserCardGroupFriendActivity
import com.prirolix.bis.account.ui.report.UserReportActivity
import com.prirolix.bis.home.service.HomeServiceImpl
import com.prirolix.bis.home.ui.home.HomeActivity
import com.prirolix.bis.me.ui.edit.EditUserActivity
import com.prirolix.bis.message.ui.namecard.NameCardSelectActivity
import com.prirolix.bis.message.ui.search.SearchSubActivity
import com.prirolix.bis.chat.service.ChatServiceImpl
import com.prirolix.bis.me.ui.help.AboutActivity
import com.prirolix.bis.me.ui.setting.SettingHomeActivity
import com.prirolix.bis.me.ui.setting.auth.BindIdAccountActivity
import com.prirolix.bis.me.ui.setting.changebind.ChangeBindAccountActivity
import com.prirolix.bis.me.ui.setting.general.GeneralActivity
import com.prirolix.bis.me.ui.setting.general.GeneralSettingActivity
import com.prirolix.bis.me.ui.setting.privacy.PrivacySettingActivity
import com.prirolix.bis.me.ui.setting.privacy.sub.SubPrivacyActivity
import com.prirolix.bis.me.ui.setting.security.SecuritySettingActivity
import com.prirolix.bis.me.ui.setting.notify.NotifyActivity
import com.prirolix.bis.settings.ui.feedback.ContactFeedbackActivity
import com.prirolix.lib.base.service.JsonServiceImpl
import com.prirolix.bis.vip.ui.vipcenter.VipCenterActivity
import com.prirolix.bis.chat.ui.single.SingleChatActivity
import com.prirolix.bis.chat.ui.setting.single.ChatSettingActivity
import com.prirolix.bis.chat.ui.setting.group.info.GroupAvatarActivity
import com.prirolix.bis.chat.ui.setting.group.info.GroupChatSettingActivity
import com.prirolix.bis.chat.ui.bg.ChatBGSettingActivity
import com.prirolix.bis.common.media.component.camera.CameraActivity
import com.prirolix.bis.chat.ui.setting.group.manager.home.GroupManagerActivity
import com.prirolix.bis.chat.ui.setting.group.manager.levellimit.JoinGroupLimitLevelActivity
import com.prirolix.bis.chat.ui.setting.group.manager.welcome.GroupWelcomeLanguageActivity

/**
 * The two route kinds the table uses. An ACTIVITY path starts a screen. A PROVIDER path yields one
 * service instance, which ARouter also finds by interface through the providers table below.
 */
private val ACTIVITY = RouteType.ACTIVITY
private val PROVIDER = RouteType.PROVIDER

/** Every route: path to its type and class. */
private val routes = mapOf(
    "/account/service" to (PROVIDER to AccountServiceImpl::class.java),
    "/account/UserCardFriendActivity" to (ACTIVITY to UserCardFriendActivity::class.java),
    "/account/UserCardGroupFriendActivity" to (ACTIVITY to UserCardGroupFriendActivity::class.java),
    "/account/UserReportActivity" to (ACTIVITY to UserReportActivity::class.java),
    "/login/service" to (PROVIDER to LoginServiceImpl::class.java),
    "/login/PhoneLoginActivity" to (ACTIVITY to PhoneLoginActivity::class.java),
    "/login/LoginPasswordActivity" to (ACTIVITY to LoginPasswordActivity::class.java),
    "/login/id" to (ACTIVITY to IdLoginActivity::class.java),
    "/login/PasswordForgotActivity" to (ACTIVITY to PasswordForgotActivity::class.java),
    "/settings/contactFeedback" to (ACTIVITY to ContactFeedbackActivity::class.java),
    "/home/service" to (PROVIDER to HomeServiceImpl::class.java),
    "/base/json" to (PROVIDER to JsonServiceImpl::class.java),
    "/home/HomeActivity" to (ACTIVITY to HomeActivity::class.java),
    "/message/SearchSubActivity" to (ACTIVITY to SearchSubActivity::class.java),
    "/chat/service" to (PROVIDER to ChatServiceImpl::class.java),
    "/chat/SingleChatActivity" to (ACTIVITY to SingleChatActivity::class.java),
    "/chat/ChatSettingActivity" to (ACTIVITY to ChatSettingActivity::class.java),
    "/chat/GroupChatSettingActivity" to (ACTIVITY to GroupChatSettingActivity::class.java),
    "/chat/GroupAvatarActivity" to (ACTIVITY to GroupAvatarActivity::class.java),
    "/chat/ChatBGSettingActivity" to (ACTIVITY to ChatBGSettingActivity::class.java),
    "/common/camera" to (ACTIVITY to CameraActivity::class.java),
    "/chat/GroupManagerActivity" to (ACTIVITY to GroupManagerActivity::class.java),
    "/chat/JoinGroupLimitLevelActivity" to (ACTIVITY to JoinGroupLimitLevelActivity::class.java),
    "/chat/GroupWelcomeLanguageActivity" to (ACTIVITY to GroupWelcomeLanguageActivity::class.java),
    "/message/NameCardSelect" to (ACTIVITY to NameCardSelectActivity::class.java),
    "/me/SettingHomeActivity" to (ACTIVITY to SettingHomeActivity::class.java),
    "/me/AboutActivity" to (ACTIVITY to AboutActivity::class.java),
    "/me/NotifyActivity" to (ACTIVITY to NotifyActivity::class.java),
    "/me/GeneralSettingActivity" to (ACTIVITY to GeneralSettingActivity::class.java),
    "/me/PrivacySettingActivity" to (ACTIVITY to PrivacySettingActivity::class.java),
    "/me/SubPrivacyActivity" to (ACTIVITY to SubPrivacyActivity::class.java),
    "/me/SecuritySettingActivity" to (ACTIVITY to SecuritySettingActivity::class.java),
    "/me/ChangeBindAccountActivity" to (ACTIVITY to ChangeBindAccountActivity::class.java),
    "/me/BindIdAccountActivity" to (ACTIVITY to BindIdAccountActivity::class.java),
    "/me/EditUserActivity" to (ACTIVITY to EditUserActivity::class.java),
    "/me/BioActivity" to (ACTIVITY to GeneralActivity::class.java),
    "/vip/VipCenterActivity" to (ACTIVITY to VipCenterActivity::class.java),
)

/** The providers found by interface: interface name to path. */
private val providers = mapOf(
    "com.prirolix.api.account.AccountService" to "/account/service",
    "com.prirolix.api.login.LoginService" to "/login/service",
    "com.prirolix.api.home.HomeService" to "/home/service",
    "com.prirolix.api.chat.ChatService" to "/chat/service",
    "com.alibaba.android.arouter.facade.service.SerializationService" to "/base/json",
)

/**
 * Builds ARouter's record for one path from the routes table. getValue throws
 * NoSuchElementException for a path not in the table. The group is the second segment after
 * splitting on '/': "/chat/service" gives "", "chat", "service", so the group is "chat". A path
 * without its leading slash would take the wrong segment. The params map is null, so no route
 * declares extras.
 */
private fun meta(path: String) = routes.getValue(path).let { (type, target) ->
    RouteMeta.build(type, target, path, path.split('/')[1], null, -1, Int.MIN_VALUE)
}

/**
 * Fills the atlas with every path whose group segment equals name, building a fresh RouteMeta for
 * each path on every call. Each call scans the whole table, and a name with no paths adds nothing.
 * Since routes is a mapOf literal, a path written twice keeps only its later entry.
 */
private fun group(name: String, atlas: MutableMap<String, RouteMeta>) =
    routes.keys.filter { it.split('/')[1] == name }.forEach { atlas[it] = meta(it) }

/**
 * The root table maps each group name to the class that fills it. ARouter reads this first and
 * loads a group's routes only when a path in that group is first asked for. A group's name here
 * must equal the second path segment that meta takes from its paths. For example,
 * "/me/BioActivity" falls in group "me" and so opens GeneralActivity through ARouter$$Group$$me.
 */
class `ARouter$$Root$$app` : IRouteRoot {
    /**
     * Inside this method, routes is the parameter, ARouter's map, not the file's private table of
     * the same name.
     */
    override fun loadInto(routes: MutableMap<String, Class<out IRouteGroup>>) {
        routes["account"] = `ARouter$$Group$$account`::class.java
        routes["login"] = `ARouter$$Group$$login`::class.java
        routes["home"] = `ARouter$$Group$$home`::class.java
        routes["me"] = `ARouter$$Group$$me`::class.java
        routes["message"] = `ARouter$$Group$$message`::class.java
        routes["chat"] = `ARouter$$Group$$chat`::class.java
        routes["base"] = `ARouter$$Group$$base`::class.java
        routes["settings"] = `ARouter$$Group$$settings`::class.java
        routes["vip"] = `ARouter$$Group$$vip`::class.java
        routes["common"] = `ARouter$$Group$$common`::class.java
    }
}

/**
 * Each group class passes its own name to group(), so loadInto adds exactly the table's paths
 * under that segment. This one adds the account provider and the three account screens. A new
 * group needs both such a class and a line in the root table.
 */
class `ARouter$$Group$$account` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>) = group("account", atlas)
}

/**
 * Adds HomeActivity and the home provider.
 */
class `ARouter$$Group$$home` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>) = group("home", atlas)
}

/**
 * Adds the eleven /me screens, including GeneralActivity under the path /me/BioActivity.
 */
class `ARouter$$Group$$me` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>) = group("me", atlas)
}

/**
 * Holds only the JSON provider, which the providers table also registers for ARouter's
 * SerializationService interface.
 */
class `ARouter$$Group$$base` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>) = group("base", atlas)
}

/**
 * Adds SearchSubActivity and the name-card picker, whose path /message/NameCardSelect has no
 * Activity suffix.
 */
class `ARouter$$Group$$message` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>) = group("message", atlas)
}

/**
 * Adds the chat provider and the eight chat screens, from single chat to group management.
 */
class `ARouter$$Group$$chat` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>) = group("chat", atlas)
}

/**
 * Adds the login provider and the phone, password, ID and password-reset screens; the ID screen's
 * path is /login/id.
 */
class `ARouter$$Group$$login` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>) = group("login", atlas)
}

/**
 * Adds only the contact-feedback screen, which idLoginFeedbackClick opens.
 */
class `ARouter$$Group$$settings` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>) = group("settings", atlas)
}

/**
 * Adds only VipCenterActivity.
 */
class `ARouter$$Group$$vip` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>) = group("vip", atlas)
}

/**
 * Adds only the camera screen, under /common/camera.
 */
class `ARouter$$Group$$common` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>) = group("common", atlas)
}

/**
 * The provider table is keyed by each interface's full class name. A lookup by interface, as in
 * navigation(AccountService::class.java), therefore finds the provider at that path. Each path
 * here goes through meta, so it must also exist in routes. Registering JsonServiceImpl under
 * ARouter's own SerializationService makes it the serializer ARouter uses for object extras.
 */
class `ARouter$$Providers$$app` : IProviderGroup {
    /**
     * The file's providers table is named in full here because the parameter of the same name
     * hides it.
     */
    override fun loadInto(providers: MutableMap<String, RouteMeta>) =
        com.alibaba.android.arouter.routes.providers.forEach { (name, path) -> providers[name] = meta(path) }
}

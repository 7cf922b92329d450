// Stand-in for the app's HTTP server, which can't be had here: a small server on loopback that
// keeps its state in memory and computes every answer from it. Answers are {code, msg, data}.
// Each SMS code it "sends" is printed, so a user here can type it.
package com.prirolix.stub

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.tencent.imsdk.v2.ImCloud
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URI
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class BackendServer private constructor(port: Int) {
    class User(val id: String, val wtId: String, var phone: String, var password: String = "") {
        val imToken = UUID.randomUUID().toString()
        var nickname = ""
        var avatar = ""
        /** 0 male, 1 female. */
        var gender = 0
        var birthday = ""
        var bio = ""
        /** Growth points; every 100 is a level. */
        var growCount = 0
        /** The last day of the user's membership (yyyy-MM-dd); empty if never opened. VIP growth points; every 100 is a VIP level. */
        var vipExpireDate = ""
        var vipGrowCount = 0
        /** Whom the user blocked, whose space the user doesn't look at, and who may not see the user's: wtIds. */
        val blackList = mutableSetOf<String>()
        val notLookHim = mutableSetOf<String>()
        val notLetHimSee = mutableSetOf<String>()
        /** The user's tags for friends: tag id to its name and the friends' wtIds. */
        val tags = LinkedHashMap<String, Pair<String, MutableSet<String>>>()
        /** The real name and ID number the user verified with: name and id2Meta. */
        var realName: Map<String, String>? = null
        /** The backgrounds the user set for chats: "type:id" to the picture's address. */
        val chatBackgrounds = mutableMapOf<String, String>()
        /** The faces the user saved: id and emojiImage. */
        val faces = mutableListOf<Map<String, String>>()
        /** The user's settings; a status of 0 is on. */
        val config = mutableMapOf<String, Any?>("receiveStatus" to 0, "shcokStatus" to 0, "imSoundStatus" to 0,
            "imRingStatus" to 0, "autoReplyStatus" to 1, "autoReplyMsg" to "", "inputStatus" to 0, "phraseSwitch" to 1)
            .apply { listOf("messStatus", "audioStatus", "validStatus", "joinGroupStatus", "phoneSearchStatus", "cornetSearchStatus", "searchAddStatus", "qrcodeAddStatus", "cardAddStatus", "groupAddStatus").forEach { put(it, 0) } }
    }

    /** A group chat the server made: its number is also its IM group's id. Members' group nicknames and own remarks by wtId. */
    class Group(val number: String, val owner: String, var name: String, var avatar: String, var notice: String) {
        val managers = mutableSetOf<String>()
        var inviteOpen = false
        /** Who may join and how: level (0 no limit), searchOpen with joinMode, inviteMode ("A" passes at once, "B" a manager approves); welcome text; switches. */
        val settings = mutableMapOf<String, Any>("level" to 0, "searchOpen" to false, "joinMode" to "A", "inviteMode" to "A",
            "welcome" to "", "memberSecurity" to false, "groupCall" to true, "muteAll" to false)
        /** The members who may not speak. */
        val muted = mutableSetOf<String>()
        val nicknames = mutableMapOf<String, String>()
        val remarks = mutableMapOf<String, String>()
        fun canEdit(wtId: String) = wtId == owner || wtId in managers
    }

    class Fail(val code: Int, message: String) : Exception(message)

    private val gson = Gson()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    private val routes = HashMap<String, (Call) -> Any?>()

    val users = ConcurrentHashMap<String, User>()          // by phone
    val tokens = ConcurrentHashMap<String, User>()         // by login token
    val smsCodes = ConcurrentHashMap<String, String>()     // phone -> code last sent
    /** Tickets a check of the bound phone gave, to change it once. */
    private val tickets = ConcurrentHashMap<String, User>()
    val feedback = mutableListOf<Map<String, String>>()
    /** Reports sent: reporter (wtId), targetUserId, reportType, complainType, remark, evidencePicUrls, userStatus (1 blocks too). */
    val reports = mutableListOf<Map<String, Any>>()
    /** Stored files by id. */
    val files = ConcurrentHashMap<String, ByteArray>()
    /** The server's dictionaries: type to labels. */
    val dictionaries = mutableMapOf("user_complaint_type" to listOf("色情低俗", "诈骗", "骚扰", "其他"))
    /** The banners of the me page: imageUrl, linkUrl, title. */
    val banners = mutableListOf<Map<String, String>>()
    /** The newest app version the server offers: versionCode, versionName, downloadUrl, updateContent. */
    var latestVersion: Map<String, Any> = mapOf("versionCode" to 1, "versionName" to "1.0.0", "downloadUrl" to "", "updateContent" to "")
    /** The group chats made through the server: group number to IM group. */
    val groupChats = ConcurrentHashMap<String, Group>()
    /** The plans on sale: id, commodityType, name, flashSalesGold (charged), gold, description; from [PLANS]. */
    val commodities = mutableListOf<Map<String, Any>>()
    /** The VIP card's privileges: id, name, image, detailName, detailImage; from [PLANS]. */
    val vipPrivileges = mutableListOf<Map<String, String>>()
    /** Orders placed: orderId, wtId, name, flashSalesGold, payType, status (0 unpaid; no payment service here pays one). */
    val orders = mutableListOf<Map<String, Any>>()
    /** Base URLs the config file lists. */
    val baseUrls = mutableListOf<String>()

    val baseUrl get() = "http://127.0.0.1:${server.address.port}"

    /** One request: its JSON body or query, and the user its token logs in. */
    inner class Call(val body: JsonObject, val token: String?) {
        fun str(key: String) = body[key]?.takeIf { !it.isJsonNull }?.asString.orEmpty()
        fun need(key: String) = str(key).ifBlank { throw Fail(400, "$key is required") }
        val user get() = token?.let { tokens[it] } ?: throw Fail(401, "not logged in")
    }

    init {
        route("/user/sms/send") { c -> sendCode(c.need("phone")) }
        route("/user/phone/bindCode") { c -> sendCode(c.user.phone) }
        route("/user/phone/checkCode") { c ->
            checkCode(c.user.phone, c.need("smsCode"))
            UUID.randomUUID().toString().also { tickets[it] = c.user }
        }
        route("/user/phone/code") { c -> sendCode(c.need("phone")) }
        route("/user/phone/change") { c ->
            val user = c.user
            if (tickets.remove(c.need("ticket")) != user) throw Fail(403, "verify the bound phone first")
            val phone = c.need("mobile")
            if (users.containsKey(phone)) throw Fail(400, "phone in use")
            checkCode(phone, c.need("smsCode"))
            users.remove(user.phone)
            user.phone = phone
            users[phone] = user
            null
        }
        route("/user/login/sms") { c ->
            val phone = c.need("phone")
            checkCode(phone, c.need("code"))
            login(users.getOrPut(phone) { newUser(phone) })
        }
        route("/user/login/password") { c ->
            val user = users[c.need("phone")]
            if (user == null || user.password.isEmpty() || user.password != c.need("password")) throw Fail(1001, "wrong phone or password")
            login(user)
        }
        route("/user/login/id") { c ->
            val user = users.values.firstOrNull { it.wtId == c.need("wtId") }
            if (user == null || user.password.isEmpty() || user.password != c.need("password")) throw Fail(1001, "wrong ID or password")
            login(user)
        }
        route("/user/login/oneKey") { throw Fail(1002, "one-key login needs the operator's service") }
        route("/user/password/reset") { c ->
            val phone = c.need("phone")
            checkCode(phone, c.need("code"))
            val password = c.need("password")
            if (password.length < 6) throw Fail(400, "the password is shorter than 6")
            (users[phone] ?: throw Fail(1003, "no user with this phone")).password = password
            null
        }
        route("/user/feedback") { c ->
            synchronized(feedback) { feedback += mapOf("content" to c.need("content"), "contact" to c.need("contact")) }
            null
        }
        route("/user/complaint") { c ->
            val type = c.need("complainType")
            if (type !in dictionaries["user_complaint_type"].orEmpty()) throw Fail(400, "unknown complaint type")
            val urls = c.body["evidencePicUrls"]?.asJsonArray?.map { it.asString }.orEmpty()
            synchronized(reports) {
                reports += mapOf("reporter" to c.user.wtId, "targetUserId" to c.need("targetUserId"), "reportType" to c.str("reportType").toInt(),
                    "complainType" to type, "remark" to c.need("remark"), "evidencePicUrls" to urls, "userStatus" to c.str("userStatus").toInt())
            }
            null
        }
        route("/user/info") { c -> userInfo(c.user) }
        route("/user/config") { c -> c.user.config }
        route("/user/imToken") { c -> c.user.imToken }
        route("/user/version") { latestVersion }
        route("/user/delete") { c ->
            val user = c.user
            users.values.remove(user)
            tokens.values.removeIf { it == user }
            null
        }
        route("/user/emoji/list") { c -> c.user.faces }
        route("/user/chat/background/set") { c ->
            val key = c.need("type") + ":" + c.need("id")
            c.str("url").ifEmpty { null }?.let { c.user.chatBackgrounds[key] = it } ?: c.user.chatBackgrounds.remove(key)
            null
        }
        route("/userFriends/blackList") { c -> members(c.user.blackList) }
        route("/user/space/notLookHim") { c -> members(c.user.notLookHim) }
        route("/user/space/notLetHimSee") { c -> members(c.user.notLetHimSee) }
        route("/userFriends/blackList/add") { c -> c.user.blackList += c.need("wtUserId"); null }
        route("/user/friendInfo") { c ->
            val me = c.user
            val id = c.need("wtUserId")
            val other = users.values.firstOrNull { it.wtId == id } ?: return@route mapOf("wtId" to id, "isCanceled" to true)
            mapOf("wtId" to other.wtId, "avatar" to other.avatar, "nickName" to other.nickname, "bio" to other.bio,
                "isFriend" to ImCloud.areFriends(me.wtId, other.wtId), "isBlack" to (other.wtId in me.blackList),
                "mineSpaceStatus" to if (other.wtId in me.notLetHimSee) 0 else 1,
                "friendsSpaceStatus" to if (other.wtId in me.notLookHim) 0 else 1)
        }
        route("/userFriends/blackList/remove") { c -> c.user.blackList.remove(c.need("wtUserId")); null }
        route("/user/space/status") { c ->
            // With watchStatus the user looks at the visitor's space again; with wtUserId the visitor may see the user's.
            if (c.str("watchStatus").isNotEmpty()) c.user.notLookHim.remove(c.need("visitorId"))
            else c.user.notLetHimSee.remove(c.need("visitorId"))
            null
        }
        route("/user/update") { c ->
            val u = c.user
            c.str("avatar").ifEmpty { null }?.let { u.avatar = it }
            c.str("nickname").ifEmpty { null }?.let { u.nickname = it }
            c.str("gender").ifEmpty { null }?.let { u.gender = it.toInt() }
            c.str("birthday").ifEmpty { null }?.let { u.birthday = it }
            if (c.body.has("bio")) u.bio = c.str("bio")
            true
        }
        route("/user/searchById") { c ->
            val key = c.need("searchId")
            users.values.filter { it.wtId == key || it.phone == key }.map { mapOf("id" to it.id, "wtId" to it.wtId, "nickname" to it.nickname, "avatar" to it.avatar) }
        }
        route("/userFriends/applyList") { c ->
            ImCloud.applicationsTo(c.user.wtId).map {
                mapOf("id" to it.userID, "wtId" to it.userID, "nickname" to it.nickname, "avatar" to it.faceUrl, "remark" to it.addWording, "status" to 0)
            }
        }
        route("/user/groupchat/add") { c ->
            // The group's number is also its IM group's id.
            val number = (100000 + groupChats.size + 1).toString()
            val members = c.body["wtIds"]?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asString }.orEmpty()
            makeGroup(Group(number, c.user.wtId, c.str("groupName"), c.str("groupAvatar"), c.str("groupNotice")), members)
            mapOf("id" to number, "txGroupId" to number)
        }
        route("/user/groupchat/member/activeJoin") { c ->
            val group = groupChats[c.need("groupNumber")] ?: throw Fail(404, "no such group")
            ImCloud.user(c.user.wtId).joinGroup(group.number)
            null
        }
        route("/user/groupchat/info") { c ->
            val me = c.user.wtId
            val g = memberGroup(c.need("id"), me)
            mapOf("groupId" to g.number, "groupNumber" to g.number, "name" to g.name, "avatar" to g.avatar, "notice" to g.notice,
                "inviteOpen" to g.inviteOpen, "remark" to g.remarks[me].orEmpty(), "nickname" to g.nicknames[me].orEmpty(), "owner" to g.owner,
                "members" to ImCloud.groupMembers(g.number).map { id ->
                    val u = users.values.firstOrNull { it.wtId == id }
                    mapOf("wtId" to id, "nickname" to u?.nickname.orEmpty(), "groupNickname" to (g.nicknames[id] ?: u?.nickname.orEmpty()), "avatar" to u?.avatar.orEmpty(),
                        "role" to when (id) { g.owner -> 1; in g.managers -> 2; else -> 0 })
                })
        }
        route("/user/groupchat/edit") { c ->
            val g = memberGroup(c.need("groupId"), c.user.wtId)
            if (!g.canEdit(c.user.wtId)) throw Fail(403, "only the owner and managers edit the group")
            c.str("avatar").ifEmpty { null }?.let { g.avatar = it }
            c.str("name").ifEmpty { null }?.let { g.name = it }
            c.str("level").ifEmpty { null }?.let { g.settings["level"] = it.toInt().also { l -> if (l !in 0..200) throw Fail(400, "level out of 0..200") } }
            null
        }
        route("/user/groupchat/setting") { c ->
            val g = memberGroup(c.need("id"), c.user.wtId)
            g.settings + mapOf("inviteOpen" to g.inviteOpen, "owner" to g.owner,
                "muted" to g.muted.map { id -> mapOf("wtId" to id, "groupNickname" to (g.nicknames[id] ?: users.values.firstOrNull { it.wtId == id }?.nickname.orEmpty())) })
        }
        route("/user/groupchat/setting/set") { c ->
            val g = memberGroup(c.need("groupId"), c.user.wtId)
            if (!g.canEdit(c.user.wtId)) throw Fail(403, "only the owner and managers change the settings")
            c.body.entrySet().filter { it.key != "groupId" && !it.value.isJsonNull }.forEach { (k, v) ->
                val p = v.asJsonPrimitive
                when {
                    k == "inviteOpen" -> g.inviteOpen = p.asBoolean
                    k == "unmute" -> g.muted.remove(p.asString)
                    k !in g.settings -> throw Fail(400, "no setting $k")
                    else -> g.settings[k] = if (p.isBoolean) p.asBoolean else p.asString
                }
            }
            null
        }
        route("/user/groupchat/dissolve") { c ->
            val g = memberGroup(c.need("id"), c.user.wtId)
            if (g.owner != c.user.wtId) throw Fail(403, "only the owner dissolves the group")
            groupChats.remove(g.number)
            ImCloud.dismissGroup(g.number)
            null
        }
        route("/user/groupchat/quit") { c ->
            val g = memberGroup(c.need("id"), c.user.wtId)
            if (g.owner == c.user.wtId) throw Fail(400, "the owner dissolves the group instead")
            ImCloud.user(c.user.wtId).quitGroup(g.number)
            null
        }
        route("/message/batchSend") { c ->
            val text = c.need("content")
            c.body["ids"].asJsonArray.forEach { ImCloud.user(c.user.wtId).sendText(it.asString, text) }
            null
        }
        route("/userTag/list") { c -> c.user.tags.map { (id, t) -> mapOf("id" to id, "tagName" to t.first, "memberCount" to t.second.size) } }
        route("/userTag/add") { c ->
            val name = c.need("tagName")
            if (c.user.tags.values.any { it.first == name }) throw Fail(400, "tag exists")
            val id = UUID.randomUUID().toString()
            c.user.tags[id] = name to mutableSetOf()
            mapOf("id" to id, "tagName" to name, "memberCount" to 0)
        }
        route("/userTag/delete") { c -> c.body["ids"].asJsonArray.forEach { c.user.tags.remove(it.asString) }; null }
        route("/userTag/friend") { c ->
            val wtId = c.need("wtId")
            c.user.tags.map { (id, t) -> mapOf("id" to id, "tagName" to t.first, "tagStatus" to if (wtId in t.second) 1 else 0) }
        }
        route("/userTag/friend/save") { c ->
            val wtId = c.need("wtId")
            val ids = c.body["tagIds"].asJsonArray.map { it.asString }.toSet()
            c.user.tags.forEach { (id, t) -> if (id in ids) t.second += wtId else t.second -= wtId }
            null
        }
        route("/user/realName") { c ->
            if (c.body.size() == 0) return@route c.user.realName
            if (c.user.realName != null) throw Fail(400, "already verified")
            if (!c.need("id2Meta").matches(Regex("\\d{17}[\\dX]"))) throw Fail(400, "wrong ID number")
            c.user.realName = mapOf("name" to c.need("name"), "id2Meta" to c.need("id2Meta"))
            null
        }
        route("/user/level/experience") { c ->
            val u = c.user
            mapOf("userId" to u.id, "currentLevel" to u.growCount / 100, "currentGrowCount" to u.growCount,
                "nextGrowCount" to (u.growCount / 100 + 1) * 100)
        }
        route("/banner/list") { banners.toList() }
        route("/dict/list") { c -> dictionaries[c.need("dictType")].orEmpty().mapIndexed { i, l -> mapOf("dictLabel" to l, "dictValue" to "$i") } }
        route("/user/config/set") { c ->
            c.body.entrySet().filter { !it.value.isJsonNull }.forEach { (k, v) ->
                val key = if (k == "autoReplayMsg") "autoReplyMsg" else k
                c.user.config[key] = if (v.asJsonPrimitive.isNumber) v.asInt else v.asString
            }
            c.user.config
        }
        route("/vip/center") { c ->
            val u = c.user
            val status = when { u.vipExpireDate.isEmpty() -> 0; u.vipExpireDate < java.time.LocalDate.now().toString() -> 1; else -> 2 }
            mapOf("vipType" to if (status == 0) 0 else 1, "vipLevel" to vipLevel(u), "vipStatus" to status, "vipExpireDate" to u.vipExpireDate,
                "vipGrowCount" to u.vipGrowCount, "vipNextGrowCount" to 100 - u.vipGrowCount % 100, "privilegeList" to vipPrivileges)
        }
        route("/vip/commodity/list") { c -> commodities.filter { "${it["commodityType"]}" == c.need("type") } }
        route("/vip/recharge") { c ->
            val plan = commodities.firstOrNull { it["id"] == c.need("id") } ?: throw Fail(404, "no such plan")
            if (plan["flashSalesGold"] != c.need("flashSalesGold")) throw Fail(400, "the price has changed")
            if (c.need("payType") !in setOf("1", "2")) throw Fail(400, "unknown pay type")
            val order = mapOf("orderId" to UUID.randomUUID().toString(), "wtId" to c.user.wtId, "name" to plan["name"]!!,
                "flashSalesGold" to plan["flashSalesGold"]!!, "payType" to c.need("payType"), "status" to 0)
            synchronized(orders) { orders += order }
            // appId, partnerId and paySign are empty and the Alipay string carries no signature;
            // WeChat Pay and Alipay both start a payment only from a signed request, so this
            // answer can't pay an order.
            orderInfo(order)
        }
        route("/vip/order/list") { c -> synchronized(orders) { orders.filter { it["wtId"] == c.user.wtId } } }
        route("/vip/order/pay") { c ->
            val order = synchronized(orders) { orders.firstOrNull { it["orderId"] == c.need("orderId") && it["wtId"] == c.user.wtId } }
            orderInfo(order?.takeIf { it["status"] == 0 } ?: throw Fail(404, "no unpaid order"))
        }
        route("/user/version/serviceVerify") { null }
        route("/dispatch/raw/master/main.json") { mapOf("urls" to baseUrls.ifEmpty { listOf(baseUrl) }) }
    }

    /** Makes [group] here and its IM group of its owner and [members]. */
    private fun makeGroup(group: Group, members: List<String>) {
        ImCloud.user(group.owner).createGroup(group.number, members)
        groupChats[group.number] = group
    }

    /** The user [wtId] whom a step of the start command plays, registered here: his id is his IM id, his phone one of his own. */
    fun play(wtId: String): User = synchronized(users) {
        users.values.firstOrNull { it.wtId == wtId }
            ?: User(wtId, wtId, (13900000001L..13999999999L).first { !users.containsKey("$it") }.toString()).also { users[it.phone] = it }
    }

    /** [wtId] takes the nickname [nickName], here and in the IM. */
    fun setNickName(wtId: String, nickName: String) {
        play(wtId).nickname = nickName
        ImCloud.user(wtId).setNickName(nickName)
    }

    /** [owner] makes the group [number] with [members], named after them all, as /user/groupchat/add makes groups. */
    fun createGroup(owner: String, number: String, members: List<String>) =
        makeGroup(Group(number, owner, (listOf(owner) + members).joinToString("、") { play(it).nickname.ifEmpty { it } }, "", ""), members)

    /** Forgets every user, code and message; the VIP plans and privileges are those of [PLANS] again. */
    fun reset() = apply {
        users.clear(); tokens.clear(); smsCodes.clear(); baseUrls.clear(); banners.clear(); files.clear(); groupChats.clear(); tickets.clear()
        commodities.clear(); vipPrivileges.clear()
        val plans = JsonParser.parseString(File(System.getProperty("basedir", "."), PLANS).readText()).asJsonObject
        plans["commodities"].asJsonArray.forEach { p -> commodities += p.asJsonObject.entrySet().associate { it.key to it.value.asString } }
        plans["vipPrivileges"].asJsonArray.forEach { p -> vipPrivileges += p.asJsonObject.entrySet().associate { it.key to it.value.asString } }
        synchronized(feedback) { feedback.clear() }
        synchronized(reports) { reports.clear() }
        synchronized(orders) { orders.clear() }
    }

    /** "Texts" a new code to [phone]: it is printed. */
    private fun sendCode(phone: String): Any? {
        if (!phone.matches(Regex("1\\d{10}"))) throw Fail(400, "wrong phone number")
        val code = (100000..999999).random().toString()
        smsCodes[phone] = code
        println("[backend] SMS code for $phone: $code")
        return null
    }

    private fun checkCode(phone: String, code: String) {
        if (smsCodes[phone] != code) throw Fail(1000, "wrong SMS code")
        smsCodes.remove(phone)
    }

    /** A new user gets a default name, so its profile counts as filled in; its id is its IM id. */
    private fun newUser(phone: String) = (10000000 + users.size + 1).toString().let { User(it, it, phone) }
        .apply { nickname = "用户$wtId" }

    private fun login(user: User): Map<String, Any> {
        val token = UUID.randomUUID().toString()
        tokens[token] = user
        return mapOf("id" to user.id, "wtId" to user.wtId, "token" to token, "imToken" to user.imToken,
            "isInfoFilled" to user.nickname.isNotEmpty())
    }

    /** The group [id], of which [wtId] must be a member. */
    private fun memberGroup(id: String, wtId: String) = groupChats[id]?.takeIf { wtId in ImCloud.groupMembers(id) } ?: throw Fail(404, "no such group of yours")

    /** The users with these wtIds, as lists show them. */
    private fun members(wtIds: Set<String>) = users.values.filter { it.wtId in wtIds }
        .map { mapOf("id" to it.id, "wtId" to it.wtId, "nickname" to it.nickname, "avatar" to "") }

    fun userInfo(user: User) = mapOf("id" to user.id, "wtId" to user.wtId, "nickname" to user.nickname, "avatar" to user.avatar,
        "gender" to user.gender, "birthday" to user.birthday, "bio" to user.bio,
        "qrcode" to "user:${user.wtId}", "phone" to user.phone, "vipLevel" to vipLevel(user))

    /** No level before the membership is opened; then 1 and one more per 100 growth points. */
    private fun vipLevel(user: User) = if (user.vipExpireDate.isEmpty()) 0 else 1 + user.vipGrowCount / 100

    /** What the app needs to pay [order]: Alipay's order string and WeChat Pay's request. */
    private fun orderInfo(order: Map<String, Any>) = mapOf(
        "zfb" to "out_trade_no=${order["orderId"]}&total_amount=${order["flashSalesGold"]}&subject=${order["name"]}",
        "timestamp" to "${System.currentTimeMillis() / 1000}", "packAge" to "Sign=WXPay", "prepayId" to order["orderId"],
        "noncestr" to UUID.randomUUID().toString().take(16), "appId" to "", "partnerId" to "", "paySign" to "")

    /** Answers [path] with [handler]'s result as data; a [Fail] becomes its code and message. */
    fun route(path: String, handler: (Call) -> Any?) {
        routes[path] = handler
    }

    /** Keeps the file of a multipart upload; its id and address are the answer. */
    private fun upload(exchange: HttpExchange): Any {
        val type = exchange.requestHeaders.getFirst("Content-Type").orEmpty()
        val boundary = "--" + type.substringAfter("boundary=", "").ifEmpty { throw Fail(400, "no file") }
        val body = exchange.requestBody.readBytes()
        val text = String(body, Charsets.ISO_8859_1)
        val start = text.indexOf("\r\n\r\n", text.indexOf(boundary)) + 4
        val end = text.indexOf("\r\n" + boundary, start)
        if (start < 4 || end < 0) throw Fail(400, "no file")
        val id = UUID.randomUUID().toString()
        files[id] = body.copyOfRange(start, end)
        return mapOf("id" to id, "url" to "$baseUrl/file/download/$id")
    }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        if (path.startsWith("/file/download/")) {
            val bytes = files[path.removePrefix("/file/download/")]
            exchange.sendResponseHeaders(if (bytes == null) 404 else 200, bytes?.size?.toLong() ?: -1)
            exchange.responseBody.use { if (bytes != null) it.write(bytes) }
            return
        }
        val answer = try {
            if (path == "/file/upload") return respond(exchange, mapOf("code" to 200, "msg" to "ok", "data" to upload(exchange)))
            val handler = routes[exchange.requestURI.path] ?: throw Fail(404, "no such endpoint: ${exchange.requestURI.path}")
            val text = exchange.requestBody.readBytes().decodeToString()
            val body = if (text.isBlank()) query(exchange.requestURI) else JsonParser.parseString(text).asJsonObject
            mapOf("code" to 200, "msg" to "ok", "data" to handler(Call(body, exchange.requestHeaders.getFirst("token"))))
        } catch (e: Fail) {
            mapOf("code" to e.code, "msg" to e.message)
        }
        respond(exchange, answer)
    }

    private fun respond(exchange: HttpExchange, answer: Any) {
        val bytes = gson.toJson(answer).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun query(uri: URI) = JsonObject().apply {
        uri.rawQuery?.split('&')?.filter { '=' in it }?.forEach {
            val (k, v) = it.split('=', limit = 2)
            addProperty(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"))
        }
    }

    companion object {
        private var running: BackendServer? = null

        /** The data file of the VIP plans on sale and the card's privileges. */
        const val PLANS = "stubs/server/com/prirolix/stub/vip-plans.json"

        /** The one server of this process, started on the port of the app.base.url setting (0: any free port). */
        @Synchronized
        fun start(): BackendServer = running ?: run {
            val port = System.getProperty("app.base.url")?.let { URI(it).port }?.takeIf { it > 0 } ?: 0
            BackendServer(port).also {
                it.server.createContext("/") { e -> it.handle(e) }
                it.server.start()
                running = it
                System.setProperty("app.base.url", it.baseUrl)
                System.setProperty("app.config.url", it.baseUrl + "/dispatch/raw/master/main.json")
            }
        }
    }
}

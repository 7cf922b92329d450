/*
 * Wraps VIP endpoints as suspend calls on KtHttpClient: each call picks a VipUrl address, attaches
 * a request object where needed, and lets suspendT deserialize the reply. The two list calls build
 * a TypeToken type so the generic element type survives erasure, then cast the returned value to a
 * list. The object holds no fields of its own, so its calls share no state here.
 */
package com.prirolix.bis.vip.repo

import com.google.gson.reflect.TypeToken
import com.prirolix.bis.vip.repo.req.OrderListReq
import com.prirolix.bis.vip.repo.resp.CommodityVo
import com.prirolix.bis.vip.repo.resp.OrderInfo
import com.prirolix.bis.vip.repo.resp.OrderListData
import com.prirolix.bis.vip.repo.resp.VipCenterResp
import com.prirolix.lib.http.kt.KtHttpClient

object VipRepo {

    suspend fun getVipCenterInfo(): VipCenterResp {
        return KtHttpClient.get()
            .url(VipUrl.VIP_CENTER_INFO)
            .suspendT(VipCenterResp::class.java)
    }

    suspend fun getCommodityList(): List<CommodityVo> {
        // Always sends CommondityReq(1) as the parameters, so callers cannot choose another value.
        val req = CommondityReq(1)
        // Generic list type for deserializing the response
        val type = object : TypeToken<MutableList<CommodityVo>>() {}.type
        return KtHttpClient.post()
            .url(VipUrl.VIP_COMMODITY_LIST)
            .params(req)
            .suspendT(Any::class.java, type) as MutableList<CommodityVo>
    }

    suspend fun recharge(req: ReqOrder): OrderInfo {
        return KtHttpClient.post()
            .url(VipUrl.RECHARGE)
            .params(req)
            .suspendT(OrderInfo::class.java)
    }

    suspend fun getOrderList(order: OrderListReq):List<OrderListData> {
        // Generic list type for deserializing the response
        val type = object : TypeToken<MutableList<OrderListData>>() {}.type
        return KtHttpClient.post()
            .url(VipUrl.VIP_ORDER)
            .params(order)
            .suspendT(OrderInfo::class.java, type) as MutableList<OrderListData>
    }

    /**
     * Same shape as recharge, but posts a ReqOrderId to VIP_GET_ORDER.
     */
    suspend fun rechargeByOrderId(req: ReqOrderId): OrderInfo {
        return KtHttpClient.post()
            .url(VipUrl.VIP_GET_ORDER)
            .params(req)
            .suspendT(OrderInfo::class.java)
    }

}

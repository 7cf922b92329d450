// The app's route tables, in the form ARouter's processor writes them: ARouter finds them
// by their package and names. Every path the app navigates to whose screen is in the app,
// and every provider it looks up by interface.
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IProviderGroup
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.facade.template.IRouteRoot
import com.prirolix.bis.account.service.AccountServiceImpl

private fun route(type: RouteType, target: Class<*>, path: String) =
    RouteMeta.build(type, target, path, path.split('/')[1], null, -1, Int.MIN_VALUE)

class `ARouter$$Root$$app` : IRouteRoot {
    override fun loadInto(routes: MutableMap<String, Class<out IRouteGroup>>) {
        routes["account"] = `ARouter$$Group$$account`::class.java
    }
}

class `ARouter$$Group$$account` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>) {
        atlas["/account/service"] = route(RouteType.PROVIDER, AccountServiceImpl::class.java, "/account/service")
    }
}

class `ARouter$$Providers$$app` : IProviderGroup {
    override fun loadInto(providers: MutableMap<String, RouteMeta>) {
        providers["com.prirolix.api.account.AccountService"] =
            route(RouteType.PROVIDER, AccountServiceImpl::class.java, "/account/service")
    }
}

package com.prirolix.lib.base.constant

object ARouterConstant {
    object User {
        /** Where "complaints and suggestions" lead: the contact feedback page. */
        const val ME_SETTING_NOTIFY = "/settings/contactFeedback"
    }
}

/*
 * Builds a custom login panel on top of a host auth page once this view is attached. It climbs
 * four ancestors to the page container, flattens that tree, and inflates its own layout into the
 * second flattened view. It then copies the number and slogan text from host views and moves the
 * host's privacy text into its own frame. Its buttons go to routes or drive the host's protocol
 * checkbox and button. Any exception during setup falls back to the onOtherLogin listener.
 */
package com.prirolix.app.login.ui.phone

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.prirolix.app.login.R
import com.prirolix.lib.base.extension.getNavigationBarHeight
import com.prirolix.lib.base.extension.onClickWithDelayNext
import com.prirolix.lib.base.extension.router

private const val TAG = "JVerifyView"

/**
 * Ids of views owned by the host page, so they are looked up inside authPageBox and not in this
 * view's own layout.
 */
private const val numberViewId: Int = 1005
private const val sloganViewId: Int = 1006
private const val protocolViewId: Int = 1007
private const val privacyViewId: Int = 1010

class JVerifyView: ConstraintLayout {
    /**
     * Stays null until onAttachedToWindow inflates the layout.
     */
    private var mRootView: View? = null
    /**
     * Holds the host's descendants in depth-first pre-order, so the fixed indexes 1 and 18 below
     * depend on this order and on the host's layout.
     */
    private var viewList: MutableList<View>? = null
    /**
     * Called by the "other" button, and also when setup throws.
     */
    var onOtherLogin: OnClickListener? = null

    constructor(context: Context): this(context, null)
    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        //拦截点击事件
        setOnClickListener {

        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        getJVerifyViewParent()
        try {
            // Assumes this view sits exactly four levels below the page container; a wrong depth
            // throws and ends in the catch block.
            val authPageBox = parent.parent.parent.parent as ViewGroup

            viewList = getAllChildViews(authPageBox)

            mRootView = LayoutInflater.from(context).inflate(R.layout.login_j_verify_view, null, false)

            (viewList?.get(1) as ViewGroup).addView(mRootView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            if (mRootView == null) {
                return
            }

            // The view at index 18 must be a CheckBox, or the cast throws.
            val protocolCheckBox = viewList?.get(18) as CheckBox
            val protocolBtn = authPageBox.findViewById<RelativeLayout>(protocolViewId)

            val tvPhoneNumber = mRootView?.findViewById<TextView>(R.id.phone_number)
            val tvSlogan = mRootView?.findViewById<TextView>(R.id.phone_slog)

            authPageBox.findViewById<TextView>(numberViewId).text.toString().let {
                tvPhoneNumber?.text = it
            }

            authPageBox.findViewById<TextView>(sloganViewId).text.toString().let {
                tvSlogan?.text = it
            }

            val tvPrivacy = authPageBox.findViewById<TextView>(privacyViewId)

            (tvPrivacy.parent as ViewGroup).removeView(tvPrivacy)

            // Re-adds the detached privacy view in a posted task, so it runs after
            // onAttachedToWindow returns.
            handler.post {
                mRootView?.findViewById<FrameLayout>(R.id.privacy_data)?.addView(tvPrivacy, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            }

            //密码登录
            mRootView?.findViewById<View>(R.id.login_pwd)?.onClickWithDelayNext(1000) {
                router().build("/login/LoginPasswordActivity").navigation()
            }

            //ID登录
            mRootView?.findViewById<View>(R.id.login_id)?.onClickWithDelayNext(1000) {
                router().build("/login/id").navigation()
            }

            //联系我们
            mRootView?.findViewById<View>(R.id.feedback)?.onClickWithDelayNext(1000) {
                router().build("/settings/contactFeedback").navigation()
            }

            //其他方式登录
            mRootView?.findViewById<View>(R.id.other)?.onClickWithDelayNext(1000) {
                onOtherLogin?.onClick(this@JVerifyView)
            }

            //同意按钮
            val mCheck = mRootView!!.findViewById<ImageView>(R.id.check)


            //快速登录
            mRootView?.findViewById<View>(R.id.phone)?.onClickWithDelayNext(1000) {
                // Updates the image from the host checkbox before clicking the host's protocol
                // button.
                if (protocolCheckBox.isChecked) {
                    mCheck.setImageResource(R.drawable.login_agree_privacy)
                }else {
                    mCheck.setImageResource(R.drawable.login_un_agree_privacy)
                }
                protocolBtn.performClick()
            }


            mCheck.setOnClickListener {
                // Toggles the host checkbox first, so the state read next is the new one.
                protocolCheckBox.performClick()
                if (protocolCheckBox.isChecked) {
                    mCheck.setImageResource(R.drawable.login_agree_privacy)
                }else {
                    mCheck.setImageResource(R.drawable.login_un_agree_privacy)
                }
            }

            // Bottom padding keeps the panel's content above the navigation bar.
            mRootView?.setPadding(0, 0, 0, getNavigationBarHeight())

        }catch (e: Exception) {
            Log.e(TAG, e.toString())
            // The fallback lets the caller switch to another login mode.
            onOtherLogin?.onClick(this)
        }
    }

    /**
     * Each child is added before its descendants. For example, a container holding A(B, C) and D
     * gives [A, B, C, D].
     */
    private fun getAllChildViews(parent: ViewGroup): MutableList<View> {
        val viewList = mutableListOf<View>()

        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            viewList.add(child)

            // Does not descend into a JVerifyView, so this view's own inflated content is left out
            // of the list.
            if (child is ViewGroup && child !is JVerifyView) {
                viewList.addAll(getAllChildViews(child))
            }
        }

        return viewList
    }

    /**
     * Logs the class name of each ancestor, from the direct parent up to the root.
     */
    private fun getJVerifyViewParent(): View? {
        var parent = parent

        while (parent != null) {
            Log.e(TAG, parent.javaClass.name)
            if (parent.parent == null) {
                break
            }
            parent = parent.parent
        }
        return null
    }
}

/*
 * Wraps each XXPermissions request with an explanatory popup shown at the top of the requesting
 * Activity. launchPermissionRequest starts the library's PermissionFragment and schedules the
 * popup 300 ms later. finishPermissionRequest clears the in-progress flag and dismisses the popup,
 * so a request that finishes before the delay never shows it. The denied and granted hooks forward
 * the outcome unchanged to the caller's OnPermissionCallback. The popup window is created lazily
 * and reused for later requests made through the same instance.
 */
package permission.plugin

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.OnPermissionInterceptor
import com.hjq.permissions.PermissionFragment
import com.hjq.permissions.XXPermissions

class DescriptionPopupInterceptor : OnPermissionInterceptor {

    /**
     * Custom popup text; when it is null, the text is built from a string resource and the names
     * of the permissions that are still denied.
     */
    private var message: String? = null

    /**
     * Set by launch and cleared by finish; the delayed task reads it to decide whether the popup
     * is still wanted.
     */
    private var requestInProgress = false

    private var popupWindow: PopupWindow? = null

    constructor()

    constructor(message: String?) {
        this.message = message
    }

    private fun showPopup(activity: Activity, decorView: ViewGroup, text: String) {
        if (popupWindow == null) {
            // Inflated against the decor view only to get layout parameters; attachToRoot is
            // false, so the view is attached by the PopupWindow instead.
            val view = LayoutInflater.from(activity).inflate(R.layout.permission_description_popup, decorView, false)
            popupWindow = PopupWindow(activity)
            popupWindow!!.contentView = view
            popupWindow!!.width = ViewGroup.LayoutParams.MATCH_PARENT
            popupWindow!!.height = ViewGroup.LayoutParams.WRAP_CONTENT
            popupWindow!!.animationStyle = android.R.style.Animation_Dialog
            // The transparent background together with outside touch lets a tap outside the popup
            // dismiss it.
            popupWindow!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            popupWindow!!.isTouchable = true
            popupWindow!!.isOutsideTouchable = true
        }
        val view = popupWindow!!.contentView
        val messageView = view.findViewById<TextView>(R.id.tv_permission_description_message)
        // The text is set on every show, so a reused window always shows the current request's
        // message.
        messageView.text = text
        popupWindow!!.showAtLocation(decorView, Gravity.TOP, 0, 0)
    }

    /**
     * Does nothing when the popup was never created or is already hidden.
     */
    private fun dismissPopup() {
        if (popupWindow == null) {
            return
        }
        if (!popupWindow!!.isShowing) {
            return
        }
        popupWindow!!.dismiss()
    }

    override fun launchPermissionRequest(
        activity: Activity,
        allPermissions: MutableList<String?>,
        callback: OnPermissionCallback?
    ) {
        requestInProgress = true
        // Only permissions not yet granted are named in the default text.
        val denied = XXPermissions.getDenied(activity, allPermissions)
        val text = message ?: activity.getString(R.string.common_permission_message, PermissionText.getPermissionNames(activity, denied))
        val decorView = activity.window.decorView as ViewGroup
        // The request is started before the popup is scheduled, and the popup is anchored to the
        // decor view captured above.
        PermissionFragment.launch(activity, ArrayList(allPermissions), this, callback)
        // Show the description shortly after the system dialog, unless the request already finished.
        MainHandler.getHandler().postDelayed({
            if (!requestInProgress) {
                return@postDelayed
            }
            // Skips showing when the Activity started finishing or was destroyed during the delay,
            // so the popup is not attached to a window that is going away.
            if (!activity.isFinishing && !activity.isDestroyed) {
                showPopup(activity, decorView, text)
            }
        }, 300)
    }

    override fun finishPermissionRequest(
        activity: Activity,
        allPermissions: MutableList<String?>,
        skipRequest: Boolean,
        callback: OnPermissionCallback?
    ) {
        requestInProgress = false
        dismissPopup()
    }

    override fun deniedPermissionRequest(
        activity: Activity,
        allPermissions: MutableList<String?>,
        deniedPermissions: MutableList<String?>,
        doNotAskAgain: Boolean,
        callback: OnPermissionCallback?
    ) {
        // The plugin's callbacks, not this interceptor, decide the Flutter reply.
        callback?.onDenied(deniedPermissions, doNotAskAgain)
    }

    override fun grantedPermissionRequest(
        activity: Activity,
        allPermissions: MutableList<String?>,
        grantedPermissions: MutableList<String?>,
        allGranted: Boolean,
        callback: OnPermissionCallback?
    ) {
        callback?.onGranted(grantedPermissions, allGranted)
    }
}

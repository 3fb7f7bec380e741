/*
 * Requests a group of runtime permissions on behalf of a fragment and reports a per-permission
 * grant map through a callback. When the system dialog can no longer appear, it offers an
 * app-settings prompt instead. The constructor adds the manager as a lifecycle observer, and
 * onCreate registers the result launcher. The manager must therefore be built before the fragment
 * reaches STARTED, because registerForActivityResult throws after that. requestPermissions either
 * answers at once, launches the system request, or shows the settings dialog. The answer later
 * arrives through the launcher result or, after a visit to settings, through the recheck in
 * onResume. onDestroy unregisters everything.
 */
package com.pellaren.app.hyplayer.foudation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.pellaren.app.hyplayer.R
import com.pellaren.app.hyplayer.widgets.MsgOkCancelDialog
import com.pellaren.app.hyplayer.widgets.TopInfoDialog

class PermissionManager(_fragment: Fragment) : DefaultLifecycleObserver {
    val context: Context

    /**
     * Insertion-ordered map of permission to granted flag. It is cleared at the start of each
     * request and handed to callbacks by reference, so a caller holding it sees later updates.
     */
    val resultMap = LinkedHashMap<String, Boolean>()
    /**
     * Preferred over the fragment when choosing a fragment manager. It is used for launcher
     * registration only when fragment is null.
     */
    var activity: FragmentActivity? = null
    var fragment: Fragment? = _fragment
    var requestPermissionArrayLauncher: ActivityResultLauncher<Array<String>>? = null
    var onGrantMapResult: ((Boolean, Map<String, Boolean>) -> Unit)? = null
    var permissions: Array<String>? = null
    /**
     * Set when the settings screen is opened. onResume consumes it, so only the first resume
     * afterwards rechecks the permissions.
     */
    var jump2Setting = false
    var topInfoDialog: TopInfoDialog? = null

    init {
        // requireContext throws if the fragment is not yet attached.
        context = _fragment.requireContext()
        _fragment.lifecycle.addObserver(this)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // fragment is non-null from the constructor, so the activity branch runs only if fragment
        // was cleared before ON_CREATE.
        fragment?.let {
            requestPermissionArrayLauncher =
                it.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { map ->
                    hideTopInfoDialog()
                    resultMap.putAll(map)
                    // pass is true only if every returned entry is granted. An empty result map,
                    // as from a cancelled request, also gives true, because all() on an empty
                    // collection is true.
                    onGrantMapResult?.invoke(map.values.all { it }, resultMap)
                }
        } ?: activity?.let {
            requestPermissionArrayLauncher =
                it.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { map ->
                    hideTopInfoDialog()
                    resultMap.putAll(map)
                    onGrantMapResult?.invoke(map.values.all { it }, resultMap)
                }
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // An ordinary resume returns here, so only a return from the settings screen triggers the
        // recheck.
        if (jump2Setting) {
            jump2Setting = false
        } else {
            return
        }
        onGrantMapResult?.let {
            var allFlag = true
            // Updating values of existing keys is not a structural change to the LinkedHashMap, so
            // it is allowed during iteration.
            for (entry in resultMap.entries) {
                if (ContextCompat.checkSelfPermission(context, entry.key) == PackageManager.PERMISSION_GRANTED) {
                    resultMap[entry.key] = true
                } else {
                    allFlag = false
                    resultMap[entry.key] = false
                }
            }
            // Reports the recheck against the last request's permissions, since the user may have
            // changed them in settings.
            it.invoke(allFlag, resultMap)
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Both owners are tried because either one may be the lifecycle this observer was added
        // to.
        activity?.lifecycle?.removeObserver(this)
        fragment?.lifecycle?.removeObserver(this)
        requestPermissionArrayLauncher?.unregister()
        requestPermissionArrayLauncher = null
        onGrantMapResult = null
    }

    fun requestPermissions(
        permissions: Array<String>,
        msg: String?,
        checkShouldShowRequest: Boolean,
        onGrantMapResult: (pass: Boolean, map: Map<String, Boolean>) -> Unit)
    {
        // Cleared before the empty check, so an empty request reports pass true with an empty map.
        resultMap.clear()
        if (permissions.isEmpty()) {
            onGrantMapResult.invoke(true, resultMap)
            return
        }
        this.onGrantMapResult = onGrantMapResult
        this.permissions = permissions

        val grantedPermissions = arrayListOf<String>()
        var permissionsCode = ""
        var shouldShowRequestPermissionRationale = false

        for (permission in permissions) {
            // The concatenated names form the key of the first-request flag. Order matters:
            // ["A","B"] gives "AB", while ["B","A"] gives "BA" and counts as a different request.
            permissionsCode += permission
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                grantedPermissions.add(permission)
                resultMap[permission] = true
            } else {
                resultMap[permission] = false
                // The rationale flag is true after an earlier denial that did not block further
                // prompts.
                if (ActivityCompat.shouldShowRequestPermissionRationale(context as Activity, permission)) {
                    shouldShowRequestPermissionRationale = true
                }
            }
        }
        // Defaults to true when no flag has been stored for this key yet.
        val isFirstRequest =
            AppProperties.global.getBoolean(permissionsCode, true)

        // With checkShouldShowRequest, pass requires every permission to be granted. Without it,
        // one granted permission is enough: 1 of 2 granted returns true here, but with the check
        // the request goes on.
        if (checkShouldShowRequest && grantedPermissions.size == permissions.size) {
            onGrantMapResult.invoke(true, resultMap)
            return
        } else if (!checkShouldShowRequest && grantedPermissions.size > 0) {
            onGrantMapResult.invoke(true, resultMap)
            return
        } else if (isFirstRequest || shouldShowRequestPermissionRationale)
        {
            requestPermissionArrayLauncher?.launch(permissions)
            if (isFirstRequest) {
                // Recorded after launching, so the next request with the same key is no longer
                // treated as first.
                AppProperties.global.putBoolean(permissionsCode, false)
            }
            // Shown alongside the system dialog and hidden when the launcher result arrives.
            msg?.let { showTopInfoDialog(it) }
        } else {
            // Without a message there is no settings prompt, and the caller gets pass false at
            // once.
            msg?.let { showPermissionsDialog(it, onGrantMapResult) } ?: onGrantMapResult.invoke(false, resultMap)
        }
    }

    private fun showTopInfoDialog(msg: String) {
        // Without a fragment manager the dialog is not shown, but the launch has already happened.
        val fragmentManager = activity?.supportFragmentManager ?: fragment?.childFragmentManager ?: return

        // An existing dialog keeps its first message until hideTopInfoDialog clears it, so a newer
        // msg is ignored until then.
        if (null == topInfoDialog) {
            topInfoDialog = TopInfoDialog().setMessage(msg)
        }
        topInfoDialog?.show(fragmentManager, null)
    }

    private fun hideTopInfoDialog() {
        topInfoDialog?.dismiss()
        topInfoDialog = null
    }

    private fun showPermissionsDialog(msg: String, onGrantMapResult: (pass: Boolean, map: Map<String, Boolean>) -> Unit) {
        // Without a fragment manager the caller is told the request was denied, instead of being
        // left waiting.
        val fragmentManager = activity?.supportFragmentManager ?: fragment?.childFragmentManager ?: run {
            onGrantMapResult.invoke(false, resultMap)
            return
        }
        MsgOkCancelDialog(msg, context.getString(R.string.agree_view), context.getString(R.string.late_say),
            positiveAction = {
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                val uri = Uri.fromParts("package", context.packageName, null)
                intent.data = uri
                try {
                    // jump2Setting is set even if this launch throws, so the next resume still
                    // runs the recheck.
                    context.startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                jump2Setting = true
                true
            },
            negativeAction = {
                onGrantMapResult.invoke(false, resultMap)
                true
            }
        ).show(fragmentManager, null)
    }
}

package permission.plugin

import android.content.Context
import android.content.pm.PackageManager

/**
 * Readable names of permissions for the description popup.
 */
object PermissionText {
    /**
     * The system's label of each permission, or the part after the last '.' when it has none,
     * joined with ", ".
     */
    @JvmStatic
    fun getPermissionNames(context: Context, permissions: List<String?>): String {
        val pm = context.packageManager
        return permissions.filterNotNull().joinToString(", ") { name ->
            try {
                pm.getPermissionInfo(name, 0).loadLabel(pm).toString()
            } catch (e: PackageManager.NameNotFoundException) {
                name.substringAfterLast('.')
            }
        }
    }
}

package permission.plugin

import android.os.Handler
import android.os.Looper

/**
 * One Handler on the main thread, for work that must run on the UI thread later.
 */
object MainHandler {
    private val handler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun getHandler(): Handler = handler
}

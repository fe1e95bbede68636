/*
 * Gathers small app helpers: a network check, a private "app" preferences file, toasts and
 * resource lookups on the application context, a click throttle, and dp to px conversion.
 */
package tv.zenlemex.core.util

import android.content.Context
import android.content.res.Resources
import android.net.ConnectivityManager
import android.os.SystemClock
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.Utils

object NetworkUtils {
    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null active network counts as not connected.
        return manager.activeNetworkInfo?.isConnected == true
    }
}

object PreferenceUtils {
    /**
     * Fetched again on each access instead of being held.
     */
    private val preferences get() = Utils.getApp().getSharedPreferences("app", Context.MODE_PRIVATE)

    fun getBoolean(key: String, defValue: Boolean) = preferences.getBoolean(key, defValue)

    fun getLong(key: String, defValue: Long) = preferences.getLong(key, defValue)

    fun put(key: String, value: Any) {
        val editor = preferences.edit()
        // Only Boolean and Long values are written; any other type leaves the editor unchanged,
        // and apply still runs.
        when (value) {
            is Boolean -> editor.putBoolean(key, value)
            is Long -> editor.putLong(key, value)
        }
        editor.apply()
    }
}

object UiUtils {
    private var lastClickTime = 0L

    @JvmStatic
    fun showToast(textRes: Int) = showToast(getString(textRes))

    @JvmStatic
    fun showToast(text: String?) = Toast.makeText(Utils.getApp(), text, Toast.LENGTH_SHORT).show()

    @JvmStatic
    fun getString(res: Int): String = Utils.getApp().getString(res)

    @JvmStatic
    fun getColor(res: Int): Int = ContextCompat.getColor(Utils.getApp(), res)

    /** True for a click within 500 ms of the one before. */
    @JvmStatic
    fun isFastClick(): Boolean {
        val now = SystemClock.elapsedRealtime()
        // Every call updates lastClickTime, so calls at 10000, 10400 and 10800 ms return false,
        // true and true.
        val fast = now - lastClickTime in 0 until 500
        lastClickTime = now
        return fast
    }
}

object ScreenUtil {
    /**
     * Rounds to the nearest pixel using the system density: 10 dp at 2.75 gives 27.5 + 0.5, which
     * is 28 px.
     */
    @JvmStatic
    fun dp2px(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}

/*
 * Queries system services for the active network's transports and the SIM's operator code; an
 * exception or a missing service or capability yields false or -2 rather than propagating.
 */
package me.bravanex.android.tools

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.telephony.TelephonyManager

/**
 * Wi-Fi已连接？
 */
fun isWifiConnected(context: Context): Boolean {
    // A failed lookup, or a service that is not a ConnectivityManager, becomes null, which makes
    // the result false.
    val connectivityManager = try {
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
    return connectivityManager?.getNetworkCapabilities(
        connectivityManager.activeNetwork
    )?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ?: false
}

/**
 * 网络已连接（Wi-Fi、蜂窝、以太网）？
 */
fun isConnected(context: Context): Boolean {
    val connectivityManager = try {
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
    // Only these three transports count, so a network with other transports alone reports false;
    // whether it reaches the internet is not checked.
    return connectivityManager?.getNetworkCapabilities(connectivityManager.activeNetwork)?.run {
        hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                || hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                || hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
    } ?: false
}

/**
 * 运营商
 * @return 0:移动 1:联通 2:电信 -2:未知
 */
fun getSimOperator(context: Context): Int {
    // simOperator holds the MCC plus MNC digits; each prefix group below maps to one of the codes
    // 0, 1 or 2, e.g. "46001" gives 1.
    return try {
        (context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.simOperator?.let {
            when {
                // An empty code gives -2, the same value as an unmatched prefix, a missing service
                // or a thrown exception, so callers cannot tell these apart.
                it.isNullOrEmpty() -> -2
                it.startsWith("46000")
                        || it.startsWith("46002")
                        || it.startsWith("46004")
                        || it.startsWith("46007")
                        || it.startsWith("46008") -> 0
                it.startsWith("46001")
                        || it.startsWith("46006")
                        || it.startsWith("46009")
                        || it.startsWith("46010") -> 1
                it.startsWith("46003")
                        || it.startsWith("46005")
                        || it.startsWith("46011")
                        || it.startsWith("46012") -> 2
                else -> -2
            }
        } ?: -2
    } catch (e: Exception) {
        e.printStackTrace()
        -2
    }
}

package me.bravanex.android.permission

/**
 * 申请结束的回调：allGranted 为 true 时 deniedList 为空。
 */
fun interface RequestCallback {
    fun onResult(allGranted: Boolean, grantedList: List<String>, deniedList: List<String>)
}

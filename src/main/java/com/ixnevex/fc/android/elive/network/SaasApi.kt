package com.ixnevex.fc.android.elive.network

/**
 * The SaaS API of the live room: its domain and the access key its calls carry.
 */
object SaasApi {
    var domain: String? = null
        private set
    var accessKey: String? = null
        private set

    fun isInitialize(): Boolean = domain != null

    @JvmStatic
    fun initialize(domain: String, accessKey: String) {
        this.domain = domain
        this.accessKey = accessKey
    }
}

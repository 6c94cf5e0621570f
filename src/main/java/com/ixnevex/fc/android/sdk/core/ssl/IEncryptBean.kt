/*
 * Contract for a mutable encrypt flag plus a read-only header map.
 */
package com.ixnevex.fc.android.sdk.core.ssl

interface IEncryptBean {
    var encrypt: Boolean
    val encryptHeader: Map<String, String>
}

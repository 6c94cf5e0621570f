/*
 * Implements IEncryptBean by forwarding the encrypt flag and the header map to an FCEncryptBean
 * that each instance creates and keeps.
 */
package com.ixnevex.fc.android.sdk.core.ssl

import com.ixnevex.fc.android.sdk.internal.ssl.FCEncryptBean

class EncryptBean : IEncryptBean {
    private val delegate = FCEncryptBean()

    override var encrypt: Boolean
        get() = delegate.encrypt
        set(value) {
            delegate.encrypt = value
        }

    override val encryptHeader: Map<String, String>
        get() = delegate.encryptHeader
}

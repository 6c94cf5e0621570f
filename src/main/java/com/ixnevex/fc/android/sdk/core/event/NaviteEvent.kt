/*
 * Mutable event holding one nullable string field, initially null.
 */
package com.ixnevex.fc.android.sdk.core.event

class NaviteEvent {
    var androidSrc: String? = null
}

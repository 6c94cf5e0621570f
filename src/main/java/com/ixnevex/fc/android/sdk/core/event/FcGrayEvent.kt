/*
 * Mutable event holder whose single float field starts at zero.
 */
package com.ixnevex.fc.android.sdk.core.event

class FcGrayEvent {
    /**
     * @Summary 灰色饱和度
     */
    var saturation = 0f
}

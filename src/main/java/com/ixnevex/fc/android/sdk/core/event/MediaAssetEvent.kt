/*
 * Marker event class with no fields or behavior of its own.
 */
package com.ixnevex.fc.android.sdk.core.event

class MediaAssetEvent

/*
 * Immutable event carrying one integer id, fixed at construction.
 */
package com.ixnevex.fc.android.sdk.core.event

class H5ToCommunityGroupEvent(val id: Int)

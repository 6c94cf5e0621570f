/*
 * Declares a private, source-retained annotation with no members.
 */
package me.bravanex.android.sysbar

@Retention(AnnotationRetention.SOURCE)
private annotation class Behavior

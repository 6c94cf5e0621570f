/*
 * Holds one mutable integer size value and has no behaviour of its own.
 */
package com.ixnevex.fc.android.sdk.core;

public class ChangeSize {
    public int size;
}

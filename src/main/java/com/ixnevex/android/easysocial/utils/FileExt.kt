/*
 * Extension functions that fill a File from a content Uri, a byte array, another file or a stream,
 * replacing its contents through Okio buffered sinks. Each returns true on success, or prints the
 * exception's stack trace and returns false.
 */
package com.ixnevex.android.easysocial.utils

import android.content.Context
import android.content.res.AssetFileDescriptor
import android.net.Uri
import java.io.File
import java.io.InputStream
import okio.buffer
import okio.sink
import okio.source

fun File.writeFrom(context: Context, uri: Uri): Boolean {
    val fd = try {
        context.contentResolver.openAssetFileDescriptor(uri, "r")
    } catch (e: Exception) {
        e.printStackTrace()
        null
    } ?: return false
    // Closing this wrapping stream, which the stream overload does, also closes the descriptor.
    return writeFrom(AssetFileDescriptor.AutoCloseInputStream(fd))
}

fun File.writeFrom(data: ByteArray): Boolean {
    return try {
        val input = this.sink().buffer()
        // The sink is closed by use even when the write throws.
        input.use { input.write(data, 0, data.size) }
        true
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }
}

fun File.writeFrom(other: File): Boolean {
    return try {
        other.source().buffer().use { output ->
            this.sink().buffer().use { input -> input.writeAll(output) }
        }
        true
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }
}

/**
 * The given stream is closed after the copy, also when it fails.
 */
fun File.writeFrom(inputStream: InputStream): Boolean {
    return try {
        inputStream.source().buffer().use { output ->
            this.sink().buffer().use { input -> input.writeAll(output) }
        }
        true
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }
}

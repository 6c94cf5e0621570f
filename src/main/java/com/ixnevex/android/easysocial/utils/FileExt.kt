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
    val fd = context.contentResolver.openAssetFileDescriptor(uri, "r")
    // AutoCloseInputStream closes the descriptor when the stream is closed, which
    // writeFrom(InputStream) does after copying.
    return writeFrom(AssetFileDescriptor.AutoCloseInputStream(fd))
}

/**
 * Overwrites the file. Any failure is printed and reported as false instead of thrown.
 */
fun File.writeFrom(data: ByteArray): Boolean {
    return try {
        val input = this.sink().buffer()
        input.write(data, 0, data.size)
        input.close()
        true
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }
}

/**
 * The receiver is the destination: other's bytes replace this file's contents.
 */
fun File.writeFrom(other: File): Boolean {
    return try {
        val output = other.source().buffer()
        val input = this.sink().buffer()
        input.writeAll(output)
        output.close()
        input.close()
        true
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }
}

/**
 * The given stream is closed after a successful copy.
 */
fun File.writeFrom(inputStream: InputStream): Boolean {
    return try {
        val output = inputStream.source().buffer()
        val input = this.sink().buffer()
        input.writeAll(output)
        output.close()
        input.close()
        true
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }
}

/*
 * Helpers for routing code: walking a context up to its hosting FragmentActivity, splitting a URI
 * query string into a read-only map, and reading Intent extras as primitives. The extra readers
 * accept either a value already stored with the wanted type or a String, which they parse. A
 * missing key, absent extras, a value of another type or a failed parse leaves the caller's
 * default. Each typed reader picks its parser by comparing a fixed KClass, so only one branch of
 * its when can ever run.
 */
package me.bravanex.android.router.utils

import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import androidx.collection.ArrayMap
import androidx.fragment.app.FragmentActivity
import java.util.Collections
// Aliased so that `java.lang.X` inside `X::class.run {}` names the package, not `this.java`
import kotlin.jvm.java as javaClass

/**
 * Walks the [ContextWrapper] chain until a [FragmentActivity] is found.
 */
internal fun Context.getFragmentActivity(): FragmentActivity? {
    // The recursion stops at the first FragmentActivity. A context that is neither an activity nor
    // a wrapper ends the walk with null.
    if (this is FragmentActivity) {
        return this
    } else if (this is ContextWrapper) {
        return baseContext.getFragmentActivity()
    }
    return null
}

/**
 * Parses the query part of [rawUri] (between '?' and '#') into an unmodifiable key/value map.
 * Keys without '=' get an empty value; empty keys are skipped.
 */
fun getQuery(rawUri: String): Map<String, String> {
    var uri = rawUri
    if (uri.isEmpty()) {
        return emptyMap()
    }
    // Without a '?', the whole string is treated as the query, so a bare "a=1&b=2" also parses.
    var index = uri.indexOf("?")
    if (index != -1) {
        uri = uri.substring(index + 1)
    }
    index = uri.indexOf("#")
    if (index != -1) {
        uri = uri.substring(0, index)
    }
    val map = ArrayMap<String, String>()
    // Trace for "x=1&flag&=z": pairs end at the '&' indices 3 and 8 and at length 11. This yields
    // x="1" and flag="", while "=z" has an empty key and is dropped.
    var nextQueryPartStart = 0
    // A do-while runs at least once, so an empty query left by trimming, such as from "path?",
    // still adds nothing because its key is empty.
    do {
        var equal = uri.indexOf('&', startIndex = nextQueryPartStart)
        val end = if (equal == -1) uri.length else equal
        equal = uri.indexOf('=', startIndex = nextQueryPartStart)
        // An '=' found past this pair's end belongs to a later pair. The key then spans the whole
        // segment and the value becomes empty.
        equal = if (equal > end || equal == -1) end else equal
        val key = uri.substring(nextQueryPartStart, equal)
        if (key.isNotEmpty()) {
            // Only the first '=' splits, so "k=a=b" gives the value "a=b". No percent-decoding is
            // done.
            val value = if (equal == end) "" else uri.substring(equal + 1, end)
            // A repeated key keeps the value from its last occurrence.
            map[key] = value
        }

        nextQueryPartStart = end + 1
    } while (nextQueryPartStart < uri.length)

    return Collections.unmodifiableMap(map)
}

/**
 * Reads an extra of type [T]; string extras are parsed into [T] when it is a primitive type.
 */
private inline fun <reified T> Intent?.getWrap(name: String, defaultValue: T): T {
    // On a null Intent, null extras or an absent key, the default is returned unchanged.
    var result = defaultValue
    this?.extras?.let { bundle ->
        bundle.get(name)?.let { value ->
            try {
                // The reified check lets an extra already stored as T win before any parsing.
                if (value is T) {
                    result = value as T
                } else if (value is String) {
                    // A String is parsed only for the listed primitive types. For any other T the
                    // default stays.
                    when (T::class) {
                        Boolean::class -> result = value.toBoolean() as T
                        Float::class -> result = value.toFloat() as T
                        Double::class -> result = value.toDouble() as T
                        Long::class -> result = value.toLong() as T
                        Int::class -> result = value.toInt() as T
                        else -> {}
                    }
                }
            } catch (e: Exception) {
                // A malformed string, for example "abc" when T is Int, is logged and the default
                // is kept.
                e.printStackTrace()
            }
        }
    }
    return result
}

fun Intent.getBooleanWrap(name: String, defaultValue: Boolean): Boolean {
    // This is held as Any? so the parse result can be assigned before the final cast.
    var result: Any? = defaultValue
    if (extras != null) {
        val value = extras!!.get(name)
        if (value != null) {
            if (value is Boolean) {
                result = value
            } else if (value is String) {
                try {
                    // The receiver is always Boolean::class, so only the parseBoolean branch runs.
                    // It yields true only for "true" in any letter case and false for other text,
                    // without throwing.
                    result = Boolean::class.run {
                        when {
                            this == Boolean::class -> java.lang.Boolean.parseBoolean(value as String)
                            this == Float::class -> java.lang.Float.parseFloat(value as String)
                            this == Double::class -> java.lang.Double.parseDouble(value as String)
                            this == Long::class -> java.lang.Long.parseLong(value as String)
                            this == Int::class -> java.lang.Integer.parseInt(value as String)
                            else -> result
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
    // The cast holds because result is the Boolean default, a stored Boolean or a parsed one.
    return result as Boolean
}

fun Intent.getFloatWrap(name: String, defaultValue: Float): Float {
    var result: Any? = defaultValue
    if (extras != null) {
        val value = extras!!.get(name)
        if (value != null) {
            // Only an exact Float is taken. A Double or Int extra is neither Float nor String, so
            // the default is returned.
            if (value is Float) {
                result = value
            } else if (value is String) {
                try {
                    // Only the parseFloat branch matches. For example, "1.5" gives 1.5f and "1e3"
                    // gives 1000f.
                    result = Float::class.run {
                        when {
                            this == Boolean::class -> java.lang.Boolean.parseBoolean(value as String)
                            this == Float::class -> java.lang.Float.parseFloat(value as String)
                            this == Double::class -> java.lang.Double.parseDouble(value as String)
                            this == Long::class -> java.lang.Long.parseLong(value as String)
                            this == Int::class -> java.lang.Integer.parseInt(value as String)
                            else -> result
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
    // Casting through Number keeps the conversion the same as in the other readers.
    return (result as Number).toFloat()
}

fun Intent.getDoubleWrap(name: String, defaultValue: Double): Double {
    var result: Any? = defaultValue
    if (extras != null) {
        val value = extras!!.get(name)
        if (value != null) {
            if (value is Double) {
                result = value
            } else if (value is String) {
                try {
                    // Only parseDouble runs. A string like "NaN" parses to Double.NaN rather than
                    // failing.
                    result = Double::class.run {
                        when {
                            this == Boolean::class -> java.lang.Boolean.parseBoolean(value as String)
                            this == Float::class -> java.lang.Float.parseFloat(value as String)
                            this == Double::class -> java.lang.Double.parseDouble(value as String)
                            this == Long::class -> java.lang.Long.parseLong(value as String)
                            this == Int::class -> java.lang.Integer.parseInt(value as String)
                            else -> result
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
    return (result as Number).toDouble()
}

fun Intent.getLongWrap(name: String, defaultValue: Long): Long {
    var result: Any? = defaultValue
    if (extras != null) {
        val value = extras!!.get(name)
        if (value != null) {
            if (value is Long) {
                result = value
            } else if (value is String) {
                try {
                    // Only parseLong runs. Decimal text such as "2.0" throws and falls back to the
                    // default.
                    result = Long::class.run {
                        when {
                            this == Boolean::class -> java.lang.Boolean.parseBoolean(value as String)
                            this == Float::class -> java.lang.Float.parseFloat(value as String)
                            this == Double::class -> java.lang.Double.parseDouble(value as String)
                            this == Long::class -> java.lang.Long.parseLong(value as String)
                            this == Int::class -> java.lang.Integer.parseInt(value as String)
                            else -> result
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
    return (result as Number).toLong()
}

fun Intent.getIntWrap(name: String, defaultValue: Int): Int {
    var result: Any? = defaultValue
    if (extras != null) {
        val value = extras!!.get(name)
        if (value != null) {
            // A Long extra is not an Int, so it is not narrowed. Only Int or String values are
            // used.
            if (value is Int) {
                result = value
            } else if (value is String) {
                try {
                    // Only parseInt runs. "2147483648" exceeds Int.MAX_VALUE and throws, so the
                    // default is returned.
                    result = Int::class.run {
                        when {
                            this == Boolean::class -> java.lang.Boolean.parseBoolean(value as String)
                            this == Float::class -> java.lang.Float.parseFloat(value as String)
                            this == Double::class -> java.lang.Double.parseDouble(value as String)
                            this == Long::class -> java.lang.Long.parseLong(value as String)
                            this == Int::class -> java.lang.Integer.parseInt(value as String)
                            else -> result
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
    return (result as Number).toInt()
}

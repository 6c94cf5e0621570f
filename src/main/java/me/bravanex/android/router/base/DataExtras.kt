/*
 * Keeps a set of keyed values in one Bundle and exposes typed setters and getters over it. Each
 * put writes into that bundle and returns the same object cast to T, so a subclass declared as its
 * own T can chain calls and keep its own type. Each get reads straight from the bundle, falling
 * back to a default or null when the key is missing or holds another type.
 */
package me.bravanex.android.router.base

import android.os.Bundle
import android.os.Parcelable
import android.util.SparseArray

import java.io.Serializable
import java.util.ArrayList

/**
 * The suppression covers the cast to T in every put; since T is erased, a subclass whose T is not
 * itself fails with ClassCastException where the caller uses the result, not inside these methods.
 */
@Suppress("UNCHECKED_CAST")
abstract class DataExtras<T> {

    /**
     * All puts and gets share this one bundle; it is public, so code outside can read or change it
     * directly, and a put with an existing key replaces the earlier value whatever its type.
     */
    val extra = Bundle()

    /**
     * For a subclass Foo : DataExtras<Foo>, Foo().putInt("a", 1).putBundle("b", null) returns the
     * same Foo at each step, which then holds both keys.
     */
    fun putBundle(key: String, value: Bundle?) = apply { extra.putBundle(key, value) } as T

    fun putBoolean(key: String, value: Boolean) = apply { extra.putBoolean(key, value) } as T

    fun putByte(key: String, value: Byte) = apply { extra.putByte(key, value) } as T

    fun putChar(key: String, value: Char) = apply { extra.putChar(key, value) } as T

    fun putShort(key: String, value: Short) = apply { extra.putShort(key, value) } as T

    fun putInt(key: String, value: Int) = apply { extra.putInt(key, value) } as T

    fun putLong(key: String, value: Long) = apply { extra.putLong(key, value) } as T

    fun putFloat(key: String, value: Float) = apply { extra.putFloat(key, value) } as T

    fun putDouble(key: String, value: Double) = apply { extra.putDouble(key, value) } as T

    fun putString(key: String, value: String?) = apply { extra.putString(key, value) } as T

    fun putCharSequence(key: String, value: CharSequence?) = apply { extra.putCharSequence(key, value) } as T

    fun putSerializable(key: String, value: Serializable?) = apply { extra.putSerializable(key, value) } as T

    fun putParcelable(key: String, value: Parcelable?) = apply { extra.putParcelable(key, value) } as T

    fun putBooleanArray(key: String, value: BooleanArray?) = apply { extra.putBooleanArray(key, value) } as T

    fun putByteArray(key: String, value: ByteArray) = apply { extra.putByteArray(key, value) } as T

    fun putShortArray(key: String, value: ShortArray?) = apply { extra.putShortArray(key, value) } as T

    fun putCharArray(key: String, value: CharArray?) = apply { extra.putCharArray(key, value) } as T

    fun putIntArray(key: String, value: IntArray?) = apply { extra.putIntArray(key, value) } as T

    fun putLongArray(key: String, value: LongArray?) = apply { extra.putLongArray(key, value) } as T

    fun putFloatArray(key: String, value: FloatArray?) = apply { extra.putFloatArray(key, value) } as T

    fun putDoubleArray(key: String, value: DoubleArray?) = apply { extra.putDoubleArray(key, value) } as T

    fun putStringArray(key: String, value: Array<String>?) = apply { extra.putStringArray(key, value) } as T

    fun putCharSequenceArray(key: String, value: Array<CharSequence>?) = apply { extra.putCharSequenceArray(key, value) } as T

    fun putParcelableArray(key: String, value: Array<Parcelable>?) = apply { extra.putParcelableArray(key, value) } as T

    fun putSparseParcelableArray(key: String, value: SparseArray<out Parcelable>?) = apply { extra.putSparseParcelableArray(key, value) }  as T

    fun putIntegerArrayList(key: String, value: ArrayList<Int>?) = apply { extra.putIntegerArrayList(key, value) } as T

    fun putStringArrayList(key: String, value: ArrayList<String>?) = apply { extra.putStringArrayList(key, value) } as T

    fun putCharSequenceArrayList(key: String, value: ArrayList<CharSequence>?) = apply { extra.putCharSequenceArrayList(key, value) } as T

    fun putParcelableArrayList(key: String, value: ArrayList<out Parcelable>?) = apply { extra.putParcelableArrayList(key, value) }  as T

    /**
     * Copies every mapping of the given bundle into extra; keys present in both end up with the
     * given bundle's value.
     */
    fun putExtras(bundle: Bundle) = apply { extra.putAll(bundle) } as T

    /**
     * Bundle returns defaultValue both when the key is absent and when it maps to a value of
     * another type, so putInt("k", 1) followed by getBoolean("k") gives false.
     */
    fun getBoolean(key: String, defaultValue: Boolean = false) = extra.getBoolean(key, defaultValue)

    fun getByte(key: String, defaultValue: Byte = 0): Byte = extra.getByte(key, defaultValue)

    fun getChar(key: String, defaultValue: Char = '\u0000') = extra.getChar(key, defaultValue)

    fun getShort(key: String, defaultValue: Short = 0) = extra.getShort(key, defaultValue)

    fun getInt(key: String, defaultValue: Int = 0) = extra.getInt(key, defaultValue)

    fun getLong(key: String, defaultValue: Long = 0L) = extra.getLong(key, defaultValue)

    fun getFloat(key: String, defaultValue: Float = 0F) = extra.getFloat(key, defaultValue)

    fun getDouble(key: String, defaultValue: Double = 0.0) = extra.getDouble(key, defaultValue)

    /**
     * Also yields defaultValue when the key is explicitly mapped to null.
     */
    fun getString(key: String, defaultValue: String? = null) = extra.getString(key, defaultValue)

    /**
     * No default here: a missing key or a non-Bundle value gives null.
     */
    fun getBundle(key: String) = extra.getBundle(key)

    fun getCharSequence(key: String, defaultValue: CharSequence? = null) = extra.getCharSequence(key, defaultValue)


    /**
     * M is chosen by the caller and not checked here, so asking for the wrong Parcelable type
     * throws where the result is used as M.
     */
    fun <M : Parcelable> getParcelable(key: String): M? = extra.getParcelable(key)

    fun getSerializable(key: String) = extra.getSerializable(key)

    /**
     * These array and list getters return null rather than a default when the key is missing or
     * the stored value has another type.
     */
    fun getStringArray(key: String): Array<String>? = extra.getStringArray(key)

    fun getBooleanArray(key: String): BooleanArray? = extra.getBooleanArray(key)

    fun getShortArray(key: String): ShortArray? = extra.getShortArray(key)

    fun getIntArray(key: String): IntArray? = extra.getIntArray(key)

    fun getLongArray(key: String): LongArray? = extra.getLongArray(key)

    fun getByteArray(key: String): ByteArray? = extra.getByteArray(key)

    fun getCharArray(key: String): CharArray? = extra.getCharArray(key)

    fun getFloatArray(key: String): FloatArray? = extra.getFloatArray(key)

    fun getDoubleArray(key: String): DoubleArray? = extra.getDoubleArray(key)

    fun getCharSequenceArray(key: String): Array<CharSequence>? = extra.getCharSequenceArray(key)

    fun getParcelableArray(key: String): Array<Parcelable>? = extra.getParcelableArray(key)

    fun <M : Parcelable> getParcelableArrayList(key: String): ArrayList<M>? = extra.getParcelableArrayList(key)

    fun getIntegerArrayList(key: String): ArrayList<Int>? = extra.getIntegerArrayList(key)

    fun getStringArrayList(key: String): ArrayList<String>? = extra.getStringArrayList(key)

    fun getCharSequenceArrayList(key: String): ArrayList<CharSequence>? = extra.getCharSequenceArrayList(key)

    fun <M : Parcelable> getSparseParcelableArray(key: String): SparseArray<M>? = extra.getSparseParcelableArray(key)
}

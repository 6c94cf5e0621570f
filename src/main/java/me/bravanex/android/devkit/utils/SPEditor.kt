package me.bravanex.android.devkit.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * SharedPreferences file [name]; writes go through [beginTransaction] and are saved by
 * [Transaction.apply].
 */
class SPEditor(context: Context, name: String) {

    private val sp: SharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    /**
     * null when the key was never written.
     */
    fun getString(key: String): String? = sp.getString(key, null)

    /**
     * 0 when the key was never written.
     */
    fun getInt(key: String): Int = sp.getInt(key, 0)

    fun beginTransaction(): Transaction = Transaction(sp.edit())

    class Transaction internal constructor(private val editor: SharedPreferences.Editor) {

        fun put(key: String, value: String?): Transaction {
            editor.putString(key, value)
            return this
        }

        fun put(key: String, value: Int): Transaction {
            editor.putInt(key, value)
            return this
        }

        fun apply() {
            editor.apply()
        }
    }
}

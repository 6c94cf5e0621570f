/*
 * Creates an object for a route chosen by the path of the given Uri. newInstance looks the path up
 * in the store's route table and passes the registered destination class and the caller's
 * arguments to getInstance. getInstance uses the no-argument constructor when no arguments are
 * given; otherwise it uses the first public constructor whose parameter types accept the
 * arguments, as judged by isParameterTypeMatch. That check relies on transform to treat a
 * primitive type and its wrapper as equal. Every failure is logged and yields null.
 */
package me.bravanex.android.router.route

import android.net.Uri
import me.bravanex.android.router.Store
import me.bravanex.android.router.utils.Logger

class AnyLoader(private val uri: Uri) {

    /**
     * Returns null when the Uri has no path or when the path is not registered.
     */
    fun newInstance(vararg parameter: Any?): Any? {
        val path = uri.path
        if (path == null) {
            Logger.e("route path is null!")
            return null
        }

        val meta = Store.instance.allRoute[path]
        if (meta == null) {
            Logger.e("route path not found")
            return null
        }
        return getInstance(meta.destination, parameter)
    }

    private fun getInstance(clazz: Class<*>, params: Array<out Any?>): Any? {
        try {
            if (params.isEmpty()) {
                return clazz.newInstance()
            } else {
                // Constructors are tried in the order clazz.constructors returns them, and the
                // first match is used.
                for (constructor in clazz.constructors) {
                    if (isParameterTypeMatch(constructor.parameterTypes, params)) {
                        return constructor.newInstance(*params)
                    }
                }
            }
        } catch (e: Exception) {
            // Reflection errors end up here and fall through to the null return below.
            e.printStackTrace()
        }
        Logger.e("no match constructor and return null")
        return null
    }

    private fun isParameterTypeMatch(target: Array<Class<*>>, params: Array<out Any?>): Boolean {
        if (target.size != params.size) {
            return false
        }

        // A null argument fails only against a primitive parameter. A non-null argument passes if
        // its class equals the parameter type, is a subtype of it, or has the same wrapper. For
        // example, an Integer argument matches an int parameter because transform(int) gives
        // Integer.
        for ((i, clz) in target.withIndex()) {
            val p = params[i]
            val pClz = p?.javaClass
            Logger.d("expect = ${clz.name}, input = ${pClz?.name}")
            if ((pClz == null && clz.isPrimitive) || (
                        (pClz != null) && (clz != pClz) && !clz.isAssignableFrom(pClz) && (transform(clz) != transform(pClz)))
            ) {
                return false
            }
        }
        return true
    }

    /**
     * Maps each primitive class to its wrapper class and returns any other class unchanged.
     */
    private fun transform(clz: Class<*>): Class<*> {
        when (clz) {
            Byte::class.java -> {
                return Byte::class.javaObjectType
            }
            Short::class.java -> {
                return Short::class.javaObjectType
            }
            Int::class.java -> {
                return Int::class.javaObjectType
            }
            Long::class.java -> {
                return Long::class.javaObjectType
            }
            Float::class.java -> {
                return Float::class.javaObjectType
            }
            Double::class.java -> {
                return Double::class.javaObjectType
            }
            Char::class.java -> {
                return Char::class.javaObjectType
            }
            Boolean::class.java -> {
                return Boolean::class.javaObjectType
            }
        }
        return clz
    }
}

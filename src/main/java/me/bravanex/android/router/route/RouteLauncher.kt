/*
 * Runs one route request through two interceptor stages and then opens the registered destination.
 * launch sends the request through the global interceptor queue. When that queue finishes, it
 * clears canRedirect, copies the uri's query parameters into the extras, looks up the RouteMeta by
 * uri path and runs that route's own interceptors. The last step starts an Activity or runs a
 * RouteHandler, then reports to routeCallback, using a negative result code for each failure. A
 * held request hands its callback to RouteHolder, and a lifecycle observer drops the hold on
 * ON_DESTROY.
 */
package me.bravanex.android.router.route

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.activity.result.ActivityResult
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import java.util.Queue
import me.bravanex.android.activitylauncher.launchActivityForResult
import me.bravanex.android.router.Store
import me.bravanex.android.router.annotaions.route.InterceptorMeta
import me.bravanex.android.router.annotaions.route.RouteMeta
import me.bravanex.android.router.utils.Logger
import me.bravanex.android.router.utils.getFragmentActivity
import me.bravanex.android.router.utils.getQuery

/**
 * 发起路由请求
 */
internal class RouteLauncher(
    private val originRequest: Request, private val context: Context,
    private val lifecycle: Lifecycle?
) {
    private val routeCallback = originRequest.routeCallback
    private val activityResultCallback = originRequest.activityResultCallback

    /**
     * 开始路由，包括对 global 拦截器、相关拦截器的调度
     */
    fun launch() {
        // The main-thread check applies only when a lifecycle is supplied, because observers are
        // later added to that lifecycle.
        require(lifecycle == null || Looper.myLooper() == Looper.getMainLooper()) {
            "Method Request#start must be called on the main thread"
        }
        interceptGlobal(originRequest, object : RouteInterceptor.Dispatcher {
            override fun continueRun() {
                // This runs only after every global interceptor has called continueRun, so the
                // related interceptors and the destination always see canRedirect as false.
                originRequest.canRedirect = false
                appendExtra(originRequest)
                // The path lookup comes after the global stage, so it reads request.uri as the
                // global interceptors left it.
                interceptRelated(originRequest)
            }

            override fun interrupt() {
                // An interrupt from any global interceptor ends the request with code -64, and no
                // destination is started.
                routeCallback?.onResult(Result(-64))
            }
        })
    }

    /**
     * 将 uri 上携带的参数加入 extra
     */
    private fun appendExtra(request: Request) {
        val uriString = request.uri.toString()
        // Each query key and value is stored with putString, so extras from the uri are always
        // strings, even numeric ones.
        val queryMap = getQuery(uriString)
        for ((key, value) in queryMap) {
            request.putString(key, value)
        }
    }

    private fun interceptRelated(request: Request) {
        // 跳转路径不存在，无法获取目标组件
        val path = request.uri.path
        // A uri without a path ends the request with code -67.
        if (path == null) {
            Logger.e("route path is null!")
            routeCallback?.onResult(Result(-67))
            return
        }

        // 未找到该路由，目标组件未加入框架，所以找不到目标组件
        val routerMap = Store.getInstance().allRoute
        val routeMeta = routerMap[path]
        // A path that has no registered route ends the request with code -65.
        if (routeMeta == null) {
            Logger.e("route path not found")
            routeCallback?.onResult(Result(-65))
            return
        }

        handleRelated(request, routeMeta, object : RouteInterceptor.Dispatcher {
            override fun continueRun() {
                start(request, routeMeta)
            }

            override fun interrupt() {
                routeCallback?.onResult(Result(-64))
            }
        })
    }

    /**
     * 最先执行的是 global 拦截器
     */
    private fun interceptGlobal(request: Request, dispatcher: RouteInterceptor.Dispatcher) {
        val globalInterceptor = Store.getInstance().globalInterceptor
        handleNext(globalInterceptor, request, dispatcher)
    }

    private fun handleRelated(request: Request, meta: RouteMeta, dispatcher: RouteInterceptor.Dispatcher) {
        val interceptor = Store.getInstance().getRelatedInterceptor(meta)
        handleNext(interceptor, request, dispatcher)
    }

    /**
     * 递归执行拦截器
     */
    private fun handleNext(
        interceptors: Queue<InterceptorMeta>, request: Request,
        dispatcher: RouteInterceptor.Dispatcher
    ) {
        // poll removes the head, so the shared queue shrinks as the chain advances. For [A, B], A
        // handles first; its continueRun polls B; B's continueRun polls null and calls the outer
        // dispatcher.
        val meta = interceptors.poll()
        if (meta == null) {
            dispatcher.continueRun()
            return
        }

        // An interceptor class that fails to instantiate is logged and skipped, as if it had
        // called continueRun.
        val routeInterceptor = try {
            meta.destination.newInstance() as RouteInterceptor
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

        // This wraps the outer dispatcher: continueRun recurses to the next queued interceptor,
        // while interrupt skips the rest of the queue. If handle calls neither, the chain stops
        // and routeCallback never fires.
        val localDispatcher = object : RouteInterceptor.Dispatcher {
            override fun continueRun() {
                handleNext(interceptors, request, dispatcher)
            }

            override fun interrupt() {
                Logger.w("interrupted by " + meta.destination)
                dispatcher.interrupt()
            }
        }

        if (routeInterceptor != null) {
            routeInterceptor.handle(context, request, localDispatcher)
        } else {
            Logger.e("instance " + meta.destination.name + " failed, ignore this interceptor. " +
                    "see printStackTrace")
            // 获取实例失败，继续执行
            localDispatcher.continueRun()
        }
    }

    private fun start(request: Request, meta: RouteMeta) {
        // Activity subclasses are checked first. A class that is neither an Activity nor a
        // RouteHandler ends the request with code -66.
        if (Activity::class.java.isAssignableFrom(meta.destination)) {
            startActivity(request, meta)
        } else if (RouteHandler::class.java.isAssignableFrom(meta.destination)) {
            startHandler(request, meta)
        } else {
            Logger.e("not supported route @" + meta.destination.name)
            routeCallback?.onResult(Result(-66))
        }
    }

    private fun startHandler(request: Request, meta: RouteMeta) {
        // Unlike in handleNext, an instantiation exception here is not caught.
        val newInstance = meta.destination.newInstance()

        val routeHandler = newInstance as? RouteHandler ?: return

        // In the non-held path everything is synchronous: the result is read right after handle, a
        // missing result becomes code -63, and onRelease runs after the callback.
        if (!meta.hold || routeCallback == null) {
            routeHandler.handle(context, request)
            var result = routeHandler.result
            if (result == null) {
                result = Result(-63)
                Logger.e("RouteHandler.setResult(Result) is not called")
            }
            routeCallback?.onResult(result)
            routeHandler.onRelease()
        } else {
            Logger.w("hold routeHandler request, developer should call RouteHandler.setResult(Result)")
            // For a held handler, routeCallback is not invoked here; it is stored in RouteHolder
            // with the handler under the returned key.
            val requestKey = RouteHolder.getInstance().holdHandler(routeHandler, routeCallback)
            lifecycle?.addObserver(KeyLifecycleEventObserver(requestKey, routeHandler))
            routeHandler.handle(context, request)
        }
    }

    private fun startActivity(request: Request, meta: RouteMeta) {
        val activity = getFragmentActivity(context)
        // When no FragmentActivity is found, the raw context is used to start the activity.
        val startContext = activity ?: context

        // A hold happens only when the route asks for one and there is a callback to deliver the
        // result to later.
        val requestKey = if (meta.hold && routeCallback != null) {
            RouteHolder.getInstance().holdActivity(request, routeCallback)
        } else {
            null
        }

        val mIntent = Intent(startContext, meta.destination)
        mIntent.putExtras(request.extra)
        val flags = request.flags
        if (flags != 0) {
            // Assignment replaces any flags the intent had. Zero means the request set no flags.
            mIntent.flags = flags
        }
        val action = request.action
        if (action != null) {
            mIntent.action = action
        }

        if (startContext !is Activity) {
            // not activity, need FLAG_ACTIVITY_NEW_TASK
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            Logger.e("current context is " + startContext.javaClass.name + ", " +
                "you should use context of activity")
        }
        // A result can be awaited only through a FragmentActivity.
        if (activityResultCallback != null && startContext is FragmentActivity) {
            launchActivityForResult(
                startContext, mIntent,
                request.options
            ) { activityResult ->
                activityResultCallback.onActivityResult(activityResult)
            }
        } else {
            startContext.startActivity(mIntent, request.options?.toBundle())
            if (activityResultCallback != null) {
                Logger.e("activityResultCallback is ignored, ${startContext.javaClass.name} " +
                        "is not FragmentActivity.")
                // Otherwise the result callback gets RESULT_CANCELED immediately after the plain
                // start, without waiting for the activity.
                activityResultCallback.onActivityResult(ActivityResult(Activity.RESULT_CANCELED, null))
            }
        }

        // A held request defers routeCallback. Otherwise an empty Result() is sent right after the
        // start call.
        if (requestKey != null) {
            // activity 方式，需要 Router 框架使用者手动调用释放
            Logger.w("hold activity request, developer should call RouteHolder.releaseActivity" +
                "(Activity,Result)")
            // Without a lifecycle, no observer is added, and the hold stays in RouteHolder until
            // it is released there.
            lifecycle?.addObserver(KeyLifecycleEventObserver(requestKey, null))
        } else {
            routeCallback?.onResult(Result())
        }
    }

    /**
     * Drops the hold for requestKey when the requesting lifecycle is destroyed. handler is null
     * for activity requests.
     */
    private class KeyLifecycleEventObserver(
        private val requestKey: String,
        private var handler: RouteHandler?
    ) : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                // The observer removes itself, so this runs once. onRelease is called only when
                // unHold returns true.
                val unhold = RouteHolder.getInstance().unHold(requestKey)
                source.lifecycle.removeObserver(this)

                if (unhold) {
                    handler?.onRelease()
                }
                // Clearing handler means the observer no longer keeps the handler alive.
                handler = null
            }
        }
    }
}

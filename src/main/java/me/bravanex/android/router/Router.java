package me.bravanex.android.router;

import android.net.Uri;

import me.bravanex.android.router.route.AnyLoader;
import me.bravanex.android.router.route.Request;
import me.bravanex.android.router.utils.Logger;

/**
 * 路由器
 */
public class Router {

    /**
     * 获取路由发送对象
     *
     * @param path 路由地址
     * @return 路由发送对象
     */
    public static Request build(String path) {
        // The path is URL-decoded before parsing, so percent-encoded separators become real ones.
        // A null path gives a Request on Uri.EMPTY instead of throwing.
        if (path != null) {
            return new Request(Uri.parse(Uri.decode(path)));
        }
        return new Request(Uri.EMPTY);
    }

    /**
     * 加载实体类构建对象
     *
     * @param arg 路由地址
     * @return 路由发送对象
     */
    public static AnyLoader anyLoader(String arg) {
        // Same rule as build: decode, then parse, with null mapped to Uri.EMPTY.
        if (arg != null) {
            return new AnyLoader(Uri.parse(Uri.decode(arg)));
        }
        return new AnyLoader(Uri.EMPTY);
    }

    /**
     * 控制是否打印log
     *
     * @param enable true 开启log
     */
    public static void enableLog(boolean enable) {
        Logger.setEnableLog(enable);
    }

}

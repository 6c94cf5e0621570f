package me.bravanex.android.router.annotaions.route

/**
 * 一个组件，destination 为 BaseComponent 的子类。
 */
class ComponentMeta(val destination: Class<*>)

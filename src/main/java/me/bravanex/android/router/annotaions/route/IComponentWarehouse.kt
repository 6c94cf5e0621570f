package me.bravanex.android.router.annotaions.route

/**
 * 组件仓库，由注解处理器生成。
 */
interface IComponentWarehouse {
    val componentList: ArrayList<ComponentMeta>
}

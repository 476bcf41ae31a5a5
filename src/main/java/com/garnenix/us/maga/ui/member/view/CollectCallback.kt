package com.garnenix.us.maga.ui.member.view

/**
 * 收藏夹操作回调接口
 */
interface CollectCallback {
    /**
     * 收藏夹列表变更时触发
     *
     * @param entity 收藏夹名称列表
     */
    fun onFoldersChanged(entity: List<String>?)

    /**
     * @param name 收藏夹名称
     */
    fun onFolderCreated(name: String) {
        // 默认不处理
    }
}

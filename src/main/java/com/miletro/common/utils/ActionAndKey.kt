/*
 * Holds distinct integer request codes, numbered in sequence from 1000 to 1007, grouped under
 * RequestCode so that results can be told apart.
 */
package com.miletro.common.utils

object ActionAndKey {
    object RequestCode {
        const val CODE_REQUEST_PERMISSION = 1000//权限
        const val CODE_REQUEST_UPDATE = 1001//更新
        const val CODE_REQUEST_ZHANDIAN_SEARCH = 1002//搜索
        const val CODE_REQUEST_FABUFEEBAOK = 1003//发布
        const val TAKE_PHOTO = 1004//照相照片
        const val PICK_PHOTO = 1005//选择图片
        const val XIE_YI = 1006//协议
        const val SELECT_CITY = 1007//选城市
    }
}

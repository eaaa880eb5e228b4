package com.miletro.common.api.base;

/**
 * Marker base for list payloads; BaseFunc leaves such results out of ApiResult.data.
 */
public class BaseListData {
}

package com.miletro.common.api.base;

/**
 * Marker base for list payloads; BaseFunc stores such results, parsed, as ApiResult.data.
 */
public class BaseListData {
}

package com.miletro.common.api.base;

/**
 * Base class of the entities carried in BaseListResp and BaseRespSigleObject.
 */
public class Entity {
}

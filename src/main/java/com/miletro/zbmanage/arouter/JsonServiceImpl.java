/*
 * Registered under "/service/json" so the router can find it, this service converts objects to and
 * from JSON with the Gson from GsonUtil's shared instance; the Class and Type variants differ only
 * in which fromJson overload they call, the Type form keeping generic element types.
 */
package com.miletro.zbmanage.arouter;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.miletro.common.utils.GsonUtil;

import java.lang.reflect.Type;

/**
 * Lets ARouter pass objects between screens (Postcard.withObject / @Autowired objects) as JSON
 * text, using the project's Gson.
 */
@Route(path = "/service/json")
public class JsonServiceImpl implements SerializationService {

    /**
     * Nothing to prepare, since the shared Gson is fetched on each call.
     */
    @Override
    public void init(Context context) {

    }

    @Override
    public <T> T json2Object(String input, Class<T> clazz) {
        return GsonUtil.getInstance().getGson().fromJson(input, clazz);
    }

    @Override
    public String object2Json(Object instance) {
        return GsonUtil.getInstance().getGson().toJson(instance);
    }

    @Override
    public <T> T parseObject(String input, Type clazz) {
        return GsonUtil.getInstance().getGson().fromJson(input, clazz);
    }
}

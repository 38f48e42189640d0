/*
 * ARouter serialization service registered at "/module_commmon/json" that converts between JSON
 * and objects with Gson; each conversion creates its own Gson with default settings, and init
 * keeps no state.
 */
package calremex.zallavia.com.module_common.model;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * <pre>
 *    className : calremex.zallavia.com.module_common.model file
 * </pre>
 */
@Route(path = "/module_commmon/json")
public class JsonServiceImpl implements SerializationService {
    @Override
    public void init(Context context) {

    }

    @Override
    public <T> T parseObject(String input, Type clazz) {
        // Gson returns null for null input and throws on malformed JSON.
        Gson gson = new Gson();
        return gson.fromJson(input, clazz);
    }

    @Override
    public <T> T json2Object(String text, Class<T> clazz) {
        Gson gson = new Gson();
        return gson.fromJson(text, clazz);
    }

    @Override
    public String object2Json(Object instance) {
        Gson gson = new Gson();
        return gson.toJson(instance);
    }



}

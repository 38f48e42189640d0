/*
 * Gives ARouter a JSON SerializationService at route "/local_mode/json", backed by Gson. Each
 * method builds a new default Gson for its call.
 */
package calremex.zallavia.com.module_local.model.remote;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * 描述 json解析服务
 */
@Route(path = "/local_mode/json")
public class JsonServiceImpl implements SerializationService {
    @Override
    public <T> T parseObject(String input, Type clazz) {
        return new Gson().fromJson(input,clazz);
    }

    @Override
    public <T> T json2Object(String input, Class<T> clazz) {
        return new Gson().fromJson(input,clazz);
    }

    @Override
    public String object2Json(Object instance) {
        return new Gson().toJson(instance);
    }

    /**
     * Nothing to set up, because no Gson instance is kept between calls.
     */
    @Override
    public void init(Context context) {

    }
}

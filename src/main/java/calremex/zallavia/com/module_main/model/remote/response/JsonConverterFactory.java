/*
 * Plugs one shared Gson into Retrofit. Each response type gets a Gson adapter, looked up by its
 * full generic type and handed to a JsonResponseBodyConverter. Each request body is serialized
 * with the same Gson into JSON sent as UTF-8.
 */
package calremex.zallavia.com.module_main.model.remote.response;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Reads the server's replies with JsonResponseBodyConverter (falling back to the plain
 * ObjectResponse/ListResponse shapes) and writes request bodies as JSON.
 */
public class JsonConverterFactory extends Converter.Factory {
    /**
     * Parsed once and reused as the content type of every request body this factory builds.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=UTF-8");
    private final Gson mGson;

    private JsonConverterFactory(Gson gson) {
        this.mGson = gson;
    }

    /**
     * This is the only way to build the factory, and it uses a default Gson with no registered
     * type adapters.
     */
    public static JsonConverterFactory create() {
        return new JsonConverterFactory(new Gson());
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // TypeToken.get keeps generic arguments, so a declared List of some type gets an
        // element-aware adapter rather than a raw one.
        TypeAdapter<?> adapter = mGson.getAdapter(TypeToken.get(type));
        return new JsonResponseBodyConverter<>(mGson, adapter);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        return new Converter<Object, RequestBody>() {
            @Override
            public RequestBody convert(Object value) throws IOException {
                // toJson(Object) works from the value's runtime class, so generic arguments of the
                // declared parameter type play no part in serialization.
                return RequestBody.create(JSON, mGson.toJson(value));
            }
        };
    }
}

/*
 * Turns a Retrofit response body into T by logging the raw JSON and parsing it with the type's
 * Gson adapter. If that parse throws JsonSyntaxException, the same text is tried as an
 * ObjectResponse and then as a ListResponse; the first that parses is returned as T, and null if
 * neither does.
 */
package calremex.zallavia.com.module_main.model.remote.response;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.orhanobut.logger.Logger;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

import calremex.zallavia.com.module_common.model.remote.response.ListResponse;
import calremex.zallavia.com.module_common.model.remote.response.ObjectResponse;

public class JsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {

  private final Gson mGson;
  private final TypeAdapter<T> adapter;

  public JsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
    this.mGson = gson;
    this.adapter = adapter;
  }

  @Override
  public T convert(ResponseBody value) throws IOException {
    // ResponseBody can be read only once, so the text is kept in a string and reused for the log
    // and for each parse attempt.
    String response = value.string();
    Logger.json(response);
    T t = null;
    try {
      t = adapter.fromJson(response);
    } catch (JsonSyntaxException donothing) {
      donothing.printStackTrace();
      //解析失败时退回到通用的ObjectResponse/ListResponse
      ObjectResponse objectResponse = convertDeal(response, ObjectResponse.class);
      ListResponse listResponse = convertDeal(response, ListResponse.class);
      if (t == null) t = (objectResponse != null) ? (T) objectResponse : (listResponse != null) ?
              (T) listResponse : null;
    }
    return t;
  }

  /**
   * Gives null instead of throwing on a syntax error, which lets convert move on to the next
   * fallback type.
   */
  private <T> T convertDeal(String response, Class<T> tClass) {
    T cls = null;
    try {
      cls = mGson.fromJson(response, tClass);
    } catch (JsonSyntaxException e) {
      e.printStackTrace();
    }
    return cls;
  }
}

package calremex.zallavia.com.module_local.model.remote;

import com.google.gson.internal.LinkedTreeMap;

import io.reactivex.Flowable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

import calremex.zallavia.com.module_common.model.remote.response.ListResponse;
import calremex.zallavia.com.module_local.model.entity.InvInfoList;
import calremex.zallavia.com.module_local.model.entity.LocalProtocol;
import calremex.zallavia.com.module_local.model.entity.Logger;
import calremex.zallavia.com.module_local.model.entity.ModbusResponse;
import calremex.zallavia.com.module_local.model.entity.Upgrade;
import calremex.zallavia.com.module_local.model.entity.WifiInfomation;
import calremex.zallavia.com.module_local.model.entity.WifiList;

/**
 * Several methods hit the same path under different names. wifiscan.cgi has three, stainfo.cgi two
 * and staset.cgi two, so a change to one of these endpoints affects all of its aliases. Replies
 * with no entity type arrive as LinkedTreeMap<String, String>. Request bodies are untyped Maps
 * passed to the body converter.
 */
public interface APIService {


    //----------------------------------------sixin-----------------------------------------//

    //获取当前连接wifi
    @GET("http://10.10.10.1/stainfo.cgi")
    Flowable<WifiInfomation> currentWifi_sixin();

    //获取wifi列表
    @GET("http://10.10.10.1/wifiscan.cgi")
    Flowable<WifiList> wifiList_sixin();

    //重启网络
    @GET("http://10.10.10.1/reboot.cgi")
    Flowable<LinkedTreeMap<String, String>> restart_sixin();

    //开始扫描wifi
    @GET("http://10.10.10.1/wifiscanstart.cgi")
    Flowable<LinkedTreeMap<String, String>> startScanWifi_sixin();

    //停止扫描wifi
    @GET("http://10.10.10.1/wifiscanstop.cgi")
    Flowable<LinkedTreeMap<String, String>> stopScanWifi_sixin();

    //----------------------------------------yilian-----------------------------------------//

    //获取wifi列表
    @GET("http://10.10.10.1/wifiscan.cgi")
    Flowable<WifiList> scanWifi_yilian();

    //设置配网
    @POST("http://10.10.10.1/staset.cgi")
    Flowable<LinkedTreeMap<String, String>> setWifi_yilian(@Body Map map);

    //获取当前连接wifi
    @GET("http://10.10.10.1/stainfo.cgi")
    Flowable<WifiInfomation> currentWifi_yilian();

    //获取wifi列表
    @GET("http://10.10.10.1/wifiscan.cgi")
    Flowable<WifiList> wifiList_yilian();


    //---------------------------------------------通用段，所有类型都是一样---------------------------------//

    //获取logger ssid
    @GET("http://10.10.10.1/getdev.cgi")
    Flowable<Logger> getLogger();

    //获取设备inverter 序列号
    @GET("http://10.10.10.1/invinfo.cgi")
    Flowable<InvInfoList> invinfo();

    //透传命令
    @POST("http://10.10.10.1/fdbg.cgi")
    Flowable<ModbusResponse> fdbg(@Body Map map);

    //上传文件
    @Multipart
    @POST("http://10.10.10.1/upload.cgi")
    Flowable<ResponseBody> upload(@Part MultipartBody.Part file);

    //升级
    @GET("http://10.10.10.1/upgrade.cgi")
    Flowable<Upgrade> upgrade();

    //---------------------------------------------网络接口---------------------------------//
    @FormUrlEncoded
    @POST
    Flowable<ListResponse<LocalProtocol>> listLocalProtocol(@Url String url, @FieldMap Map<String, Object> map);

    //---------------------------------------------ap配网接口---------------------------------//
    //配网
    @POST("http://10.10.10.1/staset.cgi")
    Flowable<LinkedTreeMap<String, String>> apset(@Body Map map);

    //设置升级密码
    @POST("http://10.10.10.1/upgset.cgi")
    Flowable<LinkedTreeMap<String, String>> setUpgradePwd(@Body Map map);


}

/*
 * Retrofit endpoint set for the main module: every method POSTs to a URL passed at call time, with
 * request data supplied as a map, and returns an RxJava Flowable whose value is the converted body
 * wrapped in ObjectResponse or ListResponse, typed by the expected payload. Nothing here fixes a
 * path, so callers choose the address for each request. Only uploadImage sends multipart; all
 * other methods send form-encoded bodies.
 */
package calremex.zallavia.com.module_main.model.remote;

import com.google.gson.JsonObject;

import io.reactivex.Flowable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Url;

import calremex.zallavia.com.module_common.model.remote.response.ListResponse;
import calremex.zallavia.com.module_common.model.remote.response.ObjectResponse;
import calremex.zallavia.com.module_local.model.entity.LocalProtocol;
import calremex.zallavia.com.module_main.model.entity.CommonItemEntity;
import calremex.zallavia.com.module_main.model.entity.CommonListEntity;
import calremex.zallavia.com.module_main.model.entity.Company;
import calremex.zallavia.com.module_main.model.entity.HomeInfo;
import calremex.zallavia.com.module_main.model.entity.HomeInformation;
import calremex.zallavia.com.module_main.model.entity.ImageResponse;
import calremex.zallavia.com.module_main.model.entity.ListChartData;
import calremex.zallavia.com.module_main.model.entity.ListLogger;
import calremex.zallavia.com.module_main.model.entity.ListPlant;
import calremex.zallavia.com.module_main.model.entity.Plant;
import calremex.zallavia.com.module_main.model.entity.PlantDetailInfo;
import calremex.zallavia.com.module_main.model.entity.PlantInfo;
import calremex.zallavia.com.module_main.model.entity.PlantListInfo;
import calremex.zallavia.com.module_main.model.entity.User;
import calremex.zallavia.com.module_main.model.entity.UserPlantStatus;
import calremex.zallavia.com.module_main.model.entity.Weather;
import calremex.zallavia.com.module_main.model.entity.alarm.AlarmLevel;
import calremex.zallavia.com.module_main.model.entity.alarm.AlarmList;
import calremex.zallavia.com.module_main.model.entity.chart.ChartDataBean;
import calremex.zallavia.com.module_main.model.entity.chart.ChartDataInfo;
import calremex.zallavia.com.module_main.model.entity.chart.ChartDataMenuType;
import calremex.zallavia.com.module_main.model.entity.chart.TypeModel;
import calremex.zallavia.com.module_main.model.entity.device.Device;
import calremex.zallavia.com.module_main.model.entity.device.DeviceInfo;
import calremex.zallavia.com.module_main.model.entity.device.DeviceListInfo;
import calremex.zallavia.com.module_main.model.entity.device.DeviceRunData;
import calremex.zallavia.com.module_main.model.entity.device.DeviceStatus;
import calremex.zallavia.com.module_main.model.entity.device.DeviceTimeSet;
import calremex.zallavia.com.module_main.model.entity.device.DeviceType;
import calremex.zallavia.com.module_main.model.entity.device.LoggerListInfo;
import calremex.zallavia.com.module_main.model.entity.plant.PlantStatus;

public interface APIService {
    @FormUrlEncoded
    @POST
    Flowable<ObjectResponse<Object>> setPassword(@Url String url , @FieldMap Map<String , Object> map) ;

    /**
     * With the payload typed as Object the converter picks a generic shape, so callers needing
     * data from it must inspect it at run time; the other ObjectResponse<Object> methods behave
     * the same.
     */
    @FormUrlEncoded
    @POST
    Flowable<ObjectResponse<Object>> cancelAttention(@Url String url , @FieldMap Map<String , Object> map) ;


    @FormUrlEncoded
    @POST
    Flowable<ObjectResponse<Object>> updatePlantInfo(@Url String url , @FieldMap Map<String , Object> map) ;


    @FormUrlEncoded
    @POST
    Flowable<ListResponse<CommonItemEntity>>  listCurrencyType(@Url String url , @FieldMap Map<String , Object> map) ;

    /**
     * A JsonObject payload stays a raw Gson tree, letting the caller read whatever keys arrive
     * without a dedicated entity; saveSingleYKConfig, getUserName and getCompanyId use the same
     * form.
     */
    @FormUrlEncoded
    @POST
    Flowable<ObjectResponse<JsonObject>>  saveMutiYKConfig(@Url String url , @FieldMap Map<String , Object> map) ;



    @FormUrlEncoded
    @POST
    Flowable<ObjectResponse<JsonObject>>  saveSingleYKConfig(@Url String url , @FieldMap Map<String , Object> map) ;

    /**
     * The blank lines before the declaration change nothing; both annotations still apply to
     * getUserName.
     */
    @FormUrlEncoded
    @POST


    Flowable<ObjectResponse<JsonObject>> getUserName(@Url String url ,@FieldMap Map<String , Object> map) ;

    /**
     * Unlike most write calls, createStation converts its payload into PlantInfo.
     */
    @FormUrlEncoded
    @POST
    Flowable<ObjectResponse<PlantInfo>> createStation(@Url String url , @FieldMap Map<String , Object> map) ;

    @FormUrlEncoded
    @POST
    Flowable<ObjectResponse<Object>> clearPlantStatisticData(@Url String url , @FieldMap Map<String , Object> map) ;



    @FormUrlEncoded
    @POST
    Flowable<ObjectResponse<Object>> updatePrice(@Url String url , @FieldMap Map<String , Object> map) ;


    /**
     * listPowerStation, listStationType and listGridType share the same request form and differ
     * only in the element type converted inside ListResponse.
     */
    @FormUrlEncoded
    @POST
    Flowable<ListResponse<ListPlant>>  listPowerStation(@Url String url , @FieldMap Map<String , Object> map) ;

    @FormUrlEncoded
    @POST
    Flowable<ListResponse<CommonItemEntity>>  listStationType(@Url String url , @FieldMap Map<String , Object> map) ;

    @FormUrlEncoded
    @POST
    Flowable<ListResponse<CommonItemEntity>>  listGridType(@Url String url , @FieldMap Map<String , Object> map) ;


    /**
     * loadHomeInfo and loadHome convert into different types, HomeInfo and HomeInformation, so one
     * cannot stand in for the other.
     */
    @FormUrlEncoded
    @POST
    Flowable<ObjectResponse<HomeInfo>>  loadHomeInfo(@Url String url , @FieldMap Map<String , Object> map) ;

    @FormUrlEncoded
    @POST
    Flowable<ObjectResponse<HomeInformation>>  loadHome(@Url String url , @FieldMap Map<String , Object> map) ;

    @FormUrlEncoded
    @POST
    Flowable<ObjectResponse<User>>  loadPersonInfo(@Url String url , @FieldMap Map<String , Object> map) ;

    @FormUrlEncoded
    @POST
    Flowable<ObjectResponse<PlantListInfo>>  loadPlantListInfo(@Url String url , @FieldMap Map<String , Object> map) ;

    @FormUrlEncoded
    @POST
    Flowable<ObjectResponse<PlantDetailInfo>>  loadPlantDetailInfo(@Url String url , @FieldMap Map<String , Object> map) ;

    @FormUrlEncoded
    @POST
    Flowable<ObjectResponse<DeviceListInfo>>  loadFollowListInfo(@Url String url , @FieldMap Map<String , Object> map) ;

    /**
     * listCollector yields a list of ListLogger, while listLogger further down yields a single
     * LoggerListInfo.
     */
    @FormUrlEncoded
    @POST
    Flowable<ListResponse<ListLogger>>  listCollector(@Url String url , @FieldMap Map<String , Object> map) ;


    @FormUrlEncoded
    @POST
    Flowable<ListResponse<CommonItemEntity>>  listCompanyAreaCode(@Url String url , @FieldMap Map<String , Object> map) ;



    @FormUrlEncoded
    @POST
    Flowable<ObjectResponse<Object>>  focusAttention(@Url String url , @FieldMap Map<String , Object> map) ;


    @FormUrlEncoded
    @POST
    Flowable<ObjectResponse<Object>>  updateStation(@Url String url , @FieldMap Map<String , Object> map) ;

    @FormUrlEncoded
    @POST
    Flowable<ObjectResponse<Object>>  sendSingleSms(@Url String url , @FieldMap Map<String , Object> map) ;


    @FormUrlEncoded
    @POST
    Flowable<ObjectResponse<Object>>  register(@Url String url , @FieldMap Map<String , Object> map) ;

    @FormUrlEncoded
    @POST
    Flowable<ObjectResponse<Object>>  checkValuidCodeWithEmail(@Url String url , @FieldMap Map<String , Object> map) ;


    @FormUrlEncoded
    @POST
    Flowable<ListResponse<AlarmLevel>> listEventLevel(@Url String url  , @FieldMap Map<String , Object> map) ;


    @Multipart
    @POST
    Flowable<ObjectResponse<ImageResponse>> uploadImage(@Url String url ,  @PartMap Map<String, RequestBody> map, @Part MultipartBody.Part file);

    /**
     * applogin and login share an identical signature; only the URL and fields the caller passes
     * tell the two requests apart.
     */
    @FormUrlEncoded
    @POST
    Flowable<ObjectResponse<Object>>  applogin(@Url String url , @FieldMap Map<String , Object> map) ;

     @FormUrlEncoded
    @POST
    Flowable<ObjectResponse<Object>> updateCustomerUserName(@Url String url , @FieldMap Map<String , Object> map) ;

    @FormUrlEncoded
    @POST
    Flowable<ObjectResponse<Object>> updateCustomerBirthday(@Url String url , @FieldMap Map<String , Object> map) ;


    @FormUrlEncoded
    @POST
    Flowable<ObjectResponse<Object>> updateCustomerMobile(@Url String url , @FieldMap Map<String , Object> map) ;

    @FormUrlEncoded
    @POST
    Flowable<ObjectResponse<Object>> getServiceStatus(@Url String url , @FieldMap Map<String , Object> map) ;


    @FormUrlEncoded
    @POST
    Flowable<ObjectResponse<Object>> updateCustomerHeaderImgUrl(@Url String url , @FieldMap Map<String , Object> map) ;

    @FormUrlEncoded
    @POST
    Flowable<ObjectResponse<Object>> checkValuidCode(@Url String url , @FieldMap Map<String , Object> map) ;


    @FormUrlEncoded
    @POST
    Flowable<ObjectResponse<Object>> unBindingCollector(@Url String url , @FieldMap Map<String , Object> map) ;

    @FormUrlEncoded
    @POST
    Flowable<ObjectResponse<Object>> updatePassword(@Url String url , @FieldMap Map<String , Object> map) ;

    @FormUrlEncoded
    @POST
    Flowable<ObjectResponse<Object>> updateStationImageUrl(@Url String url , @FieldMap Map<String , Object> map) ;

    @FormUrlEncoded
    @POST
    Flowable<ObjectResponse<Object>> logout(@Url String url, @FieldMap Map<String , Object> map) ;

    @FormUrlEncoded
    @POST
    Flowable<ObjectResponse<Object>> updateCustomerSex(@Url String url , @FieldMap Map<String , Object> map) ;


    @FormUrlEncoded
    @POST
    Flowable<ListResponse<Weather>> listWeather(@Url String url , @FieldMap Map<String , Object> map) ;


    @FormUrlEncoded
    @POST
    Flowable<ObjectResponse<Object>> login(@Url String url , @FieldMap Map<String , Object> map) ;


    @FormUrlEncoded
    @POST
    Flowable<ObjectResponse<Object>> deletePlant(@Url String url , @FieldMap Map<String , Object> map) ;


    /**
     * getDeviceSettingInfo converts a list of CommonListEntity, while getDeviceTimeSettingInfo
     * converts a single DeviceTimeSet.
     */
    @FormUrlEncoded
    @POST
    Flowable<ListResponse<CommonListEntity>>  getDeviceSettingInfo(@Url String url , @FieldMap Map<String , Object> map)  ;

    @FormUrlEncoded
    @POST
    Flowable<ObjectResponse<DeviceTimeSet>>  getDeviceTimeSettingInfo(@Url String url , @FieldMap Map<String , Object> map)  ;


    @FormUrlEncoded
    @POST
    Flowable<ObjectResponse<Plant>>  getPowerStationDetail(@Url String url , @FieldMap Map<String , Object> map)  ;

    @FormUrlEncoded
    @POST
    Flowable<ListResponse<TypeModel>>  listPowerType(@Url String url , @FieldMap Map<String , Object> map)  ;

    /**
     * listPowerChartData yields one ChartDataInfo inside ObjectResponse, while listPowerType
     * yields a list of TypeModel.
     */
    @FormUrlEncoded
    @POST
    Flowable<ObjectResponse<ChartDataInfo>>  listPowerChartData(@Url String url , @FieldMap Map<String , Object> map)  ;



    /**
     * These lookups return lists: listDeviceStatusList yields DeviceStatus items, and
     * listPlantStatusList yields PlantStatus, the type PlantFilterData selects from.
     */
    @FormUrlEncoded
    @POST
    Flowable<ListResponse<DeviceStatus>>  listDeviceStatusList(@Url String url , @FieldMap Map<String , Object> map) ;

    @FormUrlEncoded
    @POST
    Flowable<ListResponse<DeviceType>>  listDeviceTypeList(@Url String url , @FieldMap Map<String , Object> map) ;

    @FormUrlEncoded
    @POST
    Flowable<ListResponse<PlantStatus>>  listPlantStatusList(@Url String url , @FieldMap Map<String , Object> map) ;


    /**
     * Three device reads with different payloads: getDeviceDataDetail converts Device,
     * getDeviceDetail converts DeviceInfo, and getDeviceRunData converts DeviceRunData with its
     * two block lists.
     */
    @FormUrlEncoded
    @POST
    Flowable<ObjectResponse<Device>>  getDeviceDataDetail(@Url String url , @FieldMap Map<String , Object> map) ;
    @FormUrlEncoded
    @POST
    Flowable<ObjectResponse<DeviceInfo>>  getDeviceDetail(@Url String url , @FieldMap Map<String , Object> map) ;

    @FormUrlEncoded
    @POST
    Flowable<ObjectResponse<DeviceRunData>>  getDeviceRunData(@Url String url , @FieldMap Map<String , Object> map) ;


    /**
     * Both event log calls convert the same AlarmList type; only the URL and fields separate
     * unsolved from solved.
     */
    @FormUrlEncoded
    @POST
    Flowable<ObjectResponse<AlarmList>>  listUnsolvedEventlog(@Url String url , @FieldMap Map<String , Object> map) ;

    @FormUrlEncoded
    @POST
    Flowable<ObjectResponse<AlarmList>>  listSolvedEventlog(@Url String url , @FieldMap Map<String , Object> map) ;

    /**
     * LocalProtocol is imported from module_local, the only payload type here from outside
     * module_main and module_common.
     */
    @FormUrlEncoded
    @POST
    Flowable<ListResponse<LocalProtocol>>  listLocalProtocol(@Url String url , @FieldMap Map<String , Object> map) ;

    /**
     * listInverter converts DeviceListInfo, the same type loadFollowListInfo returns, and
     * listLogger converts LoggerListInfo.
     */
    @FormUrlEncoded
    @POST
    Flowable<ObjectResponse<DeviceListInfo>>  listInverter(@Url String url , @FieldMap Map<String , Object> map) ;

    @FormUrlEncoded
    @POST
    Flowable<ObjectResponse<LoggerListInfo>>  listLogger(@Url String url , @FieldMap Map<String , Object> map) ;

    @FormUrlEncoded
    @POST
    Flowable<ListResponse<ChartDataMenuType>>  getGraphStructure(@Url String url , @FieldMap Map<String , Object> map) ;

    /**
     * listCahrtData and listChartData differ by one letter but not in result type: the first
     * yields a list of ChartDataBean, the second a single ListChartData.
     */
    @FormUrlEncoded
    @POST
    Flowable<ListResponse<ChartDataBean>>  listCahrtData(@Url String url , @FieldMap Map<String , Object> map) ;

    @FormUrlEncoded
    @POST
    Flowable<ObjectResponse<ListChartData>>  listChartData(@Url String url , @FieldMap Map<String , Object> map) ;

    @FormUrlEncoded
    @POST
    Flowable<ObjectResponse<Object>>  createDevice(@Url String url , @FieldMap Map<String , Object> map) ;

    /**
     * fettchCompany converts a Company entity, while getCompanyId leaves its payload as a raw
     * JsonObject.
     */
    @FormUrlEncoded
    @POST
    Flowable<ObjectResponse<Company>>  fettchCompany(@Url String url , @FieldMap Map<String , Object> map) ;


    @FormUrlEncoded
    @POST
    Flowable<ObjectResponse<JsonObject>>  getCompanyId(@Url String url, @FieldMap Map<String , Object> map);

    @FormUrlEncoded
    @POST
    Flowable<ObjectResponse<UserPlantStatus>>  checkUserForStation(@Url String url, @FieldMap Map<String , Object> map);

    /**
     * getVersionMessage expects the payload itself to be a plain string.
     */
    @FormUrlEncoded
    @POST
    Flowable<ObjectResponse<String>>  getVersionMessage(@Url String url, @FieldMap Map<String, Object> map);


    /**
     * listDevice returns a bare ListResponse of Device, unlike the single DeviceListInfo from
     * listInverter.
     */
    @FormUrlEncoded
    @POST
    Flowable<ListResponse<Device>>  listDevice(@Url String url , @FieldMap Map<String , Object> map) ;

    @FormUrlEncoded
    @POST
    Flowable<ObjectResponse<Object>> updateCurrencyType(@Url String url , @FieldMap Map<String , Object> map) ;

    @FormUrlEncoded
    @POST
    Flowable<ObjectResponse<Object>> updateUserTimeZone(@Url String url , @FieldMap Map<String , Object> map) ;
}

/*
 * Turns each server call into a form map and a path built from CommonConfig.serviceAddress(), then
 * passes the resulting Flowable to request. request applies XRxUtil's default HTTP scheduler and
 * an RxUtils unwrapper, then subscribes the caller's CommonSubscriber. Replies reach the caller
 * only through that subscriber, and no method returns data. Every call builds a fresh map, so
 * calls share no state beyond the repository manager the base model holds. Calls whose subscriber
 * expects a List use handleResult2List, and the rest use handleResult2Object; the unwrapped type
 * is taken from the subscriber's type argument.
 */
package calremex.zallavia.com.module_main.model.remote;

import com.google.gson.JsonObject;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.obmebex.fastgo.base.mvp.BaseModel;
import me.obmebex.fastgo.base.mvp.IModel;
import me.obmebex.fastgo.integration.IRepositoryManager;
import me.obmebex.fastgo.utils.XRxUtil;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import calremex.zallavia.com.module_common.configuration.CommonConfig;
import calremex.zallavia.com.module_common.model.remote.response.CommonSubscriber;
import calremex.zallavia.com.module_common.model.remote.response.RxUtils;
import calremex.zallavia.com.module_local.model.entity.LocalProtocol;
import calremex.zallavia.com.module_main.model.entity.CommonItemEntity;
import calremex.zallavia.com.module_main.model.entity.CommonListEntity;
import calremex.zallavia.com.module_main.model.entity.Company;
import calremex.zallavia.com.module_main.model.entity.HomeInfo;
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
import calremex.zallavia.com.module_main.model.entity.alarm.AlarmManager;
import calremex.zallavia.com.module_main.model.entity.chart.ChartDataInfo;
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

/**
 * The platform server's calls (CommonConfig.serviceAddress() and the call's name): each sends its
 * values as a form, unwraps the reply and hands it to the subscriber; the subscription ends with
 * the model.
 */
public class HttpModel extends BaseModel implements IModel {

    /**
     * The dependency injector builds this model with the repository manager. api() later reads
     * that manager as mRepositoryManager for every call.
     */
    @Inject
    public HttpModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    /**
     * Asks the repository manager for the Retrofit APIService each time rather than keeping it in
     * a field. Every public method calls this once per request.
     */
    private APIService api() {
        return mRepositoryManager.obtainRetrofitService(APIService.class);
    }

    /**
     * R is the raw reply type of the APIService method, and T is the unwrapped type the subscriber
     * receives. unwrap is the only step that converts one into the other.
     */
    private <R, T> void request(Flowable<R> call, FlowableTransformer<R, T> unwrap, CommonSubscriber<T> subscriber) {
        // The scheduler transformer is applied before the unwrapper. subscribeWith returns the
        // same subscriber it was given, and addSubscribe registers that subscriber.
        addSubscribe(call.compose(XRxUtil.getHttpDefaultScheduler())
                .compose(unwrap)
                .subscribeWith(subscriber));
    }

    /**
     * Sends sn and stationId to the createDevice path. The Java name and the path differ, so trace
     * this call through APIService.createDevice.
     */
    public void addCollector(Object sn, Object stationId, CommonSubscriber<Object> subscriber) {
        // HashMap accepts null values, so a null argument still occupies its key here. How such a
        // key is sent depends on the APIService method.
        Map<String, Object> map = new HashMap<>();
        map.put("sn", sn);
        map.put("stationId", stationId);
        request(api().createDevice(CommonConfig.serviceAddress() + "createDevice", map), RxUtils.handleResult2Object(), subscriber);
    }

    /**
     * This is the counterpart of focusAttention; both send only deviceId. The reply is unwrapped
     * to a plain Object.
     */
    public void cancelAttention(Object deviceId, CommonSubscriber<Object> subscriber) {
        Map<String, Object> map = new HashMap<>();
        map.put("deviceId", deviceId);
        request(api().cancelAttention(CommonConfig.serviceAddress() + "cancelAttention", map), RxUtils.handleResult2Object(), subscriber);
    }

    /**
     * Sends an empty form, so the call carries no parameters of its own. The reply is unwrapped to
     * UserPlantStatus, as the subscriber's type requires.
     */
    public void checkUserForStation(CommonSubscriber<UserPlantStatus> subscriber) {
        Map<String, Object> map = new HashMap<>();
        request(api().checkUserForStation(CommonConfig.serviceAddress() + "checkUserForStation", map), RxUtils.handleResult2Object(), subscriber);
    }

    /**
     * Sends randomNumber and code with mobile and type. checkValuidCodeWithEmail is the email form
     * and sends no type.
     */
    public void checkValuidCode(Object randomNumber, Object code, Object mobile, Object type, CommonSubscriber<Object> subscriber) {
        Map<String, Object> map = new HashMap<>();
        map.put("randomNumber", randomNumber);
        map.put("code", code);
        map.put("mobile", mobile);
        map.put("type", type);
        request(api().checkValuidCode(CommonConfig.serviceAddress() + "checkValuidCode", map), RxUtils.handleResult2Object(), subscriber);
    }

    /**
     * Uses the same randomNumber and code keys as checkValuidCode, with email in place of mobile.
     */
    public void checkValuidCodeWithEmail(Object email, Object code, Object randomNumber, CommonSubscriber<Object> subscriber) {
        Map<String, Object> map = new HashMap<>();
        map.put("email", email);
        map.put("code", code);
        map.put("randomNumber", randomNumber);
        request(api().checkValuidCodeWithEmail(CommonConfig.serviceAddress() + "checkValuidCodeWithEmail", map), RxUtils.handleResult2Object(), subscriber);
    }

    /**
     * Sends only stationId to the clearPlantStatisticData path, and the reply is left as a plain
     * Object.
     */
    public void clearPlantStatisticData(Object stationId, CommonSubscriber<Object> subscriber) {
        Map<String, Object> map = new HashMap<>();
        map.put("stationId", stationId);
        request(api().clearPlantStatisticData(CommonConfig.serviceAddress() + "clearPlantStatisticData", map), RxUtils.handleResult2Object(), subscriber);
    }

    /**
     * Sends only stationId, the same single key that clearPlantStatisticData sends, to the
     * deletePlant path.
     */
    public void deletePlant(Object stationId, CommonSubscriber<Object> subscriber) {
        Map<String, Object> map = new HashMap<>();
        map.put("stationId", stationId);
        request(api().deletePlant(CommonConfig.serviceAddress() + "deletePlant", map), RxUtils.handleResult2Object(), subscriber);
    }

    /**
     * Both the path and the APIService method are named fettchCompany, unlike this method. Keep
     * the two in step if either is renamed.
     */
    public void fetchCompany(CommonSubscriber<Company> subscriber) {
        Map<String, Object> map = new HashMap<>();
        request(api().fettchCompany(CommonConfig.serviceAddress() + "fettchCompany", map), RxUtils.handleResult2Object(), subscriber);
    }

    /**
     * Sends the same single deviceId key as cancelAttention, but to the focusAttention path.
     */
    public void focusAttention(Object deviceId, CommonSubscriber<Object> subscriber) {
        Map<String, Object> map = new HashMap<>();
        map.put("deviceId", deviceId);
        request(api().focusAttention(CommonConfig.serviceAddress() + "focusAttention", map), RxUtils.handleResult2Object(), subscriber);
    }

    /**
     * Sends only deviceId. The reply is unwrapped straight to DeviceInfo.
     */
    public void getDeviceDetail(Object deviceId, CommonSubscriber<DeviceInfo> subscriber) {
        Map<String, Object> map = new HashMap<>();
        map.put("deviceId", deviceId);
        request(api().getDeviceDetail(CommonConfig.serviceAddress() + "getDeviceDetail", map), RxUtils.handleResult2Object(), subscriber);
    }

    /**
     * Sends only deviceId. The reply is unwrapped straight to DeviceRunData.
     */
    public void getDeviceRunData(Object deviceId, CommonSubscriber<DeviceRunData> subscriber) {
        Map<String, Object> map = new HashMap<>();
        map.put("deviceId", deviceId);
        request(api().getDeviceRunData(CommonConfig.serviceAddress() + "getDeviceRunData", map), RxUtils.handleResult2Object(), subscriber);
    }

    /**
     * Uses handleResult2List because the subscriber expects a List of CommonListEntity rather than
     * a single object.
     */
    public void getDeviceSettingInfo(Object deviceId, CommonSubscriber<List<CommonListEntity>> subscriber) {
        Map<String, Object> map = new HashMap<>();
        map.put("deviceId", deviceId);
        request(api().getDeviceSettingInfo(CommonConfig.serviceAddress() + "getDeviceSettingInfo", map), RxUtils.handleResult2List(), subscriber);
    }

    /**
     * The reply is unwrapped to DeviceTimeSet, which holds the charge and discharge period lists.
     */
    public void getDeviceTimeSettingInfo(Object deviceId, CommonSubscriber<DeviceTimeSet> subscriber) {
        Map<String, Object> map = new HashMap<>();
        map.put("deviceId", deviceId);
        request(api().getDeviceTimeSettingInfo(CommonConfig.serviceAddress() + "getDeviceTimeSettingInfo", map), RxUtils.handleResult2Object(), subscriber);
    }

    /**
     * Calls the getServiceStatus path and APIService method even though this method is named
     * getSystemStatus.
     */
    public void getSystemStatus(CommonSubscriber<Object> subscriber) {
        Map<String, Object> map = new HashMap<>();
        request(api().getServiceStatus(CommonConfig.serviceAddress() + "getServiceStatus", map), RxUtils.handleResult2Object(), subscriber);
    }

    /**
     * The reply stays a Gson JsonObject, so the subscriber reads its fields by key rather than
     * through a bean.
     */
    public void getUserName(Object account, CommonSubscriber<JsonObject> subscriber) {
        Map<String, Object> map = new HashMap<>();
        map.put("account", account);
        request(api().getUserName(CommonConfig.serviceAddress() + "getUserName", map), RxUtils.handleResult2Object(), subscriber);
    }

    /**
     * Sends an empty form, and the reply is unwrapped straight to a String.
     */
    public void getVersionMessage(CommonSubscriber<String> subscriber) {
        Map<String, Object> map = new HashMap<>();
        request(api().getVersionMessage(CommonConfig.serviceAddress() + "getVersionMessage", map), RxUtils.handleResult2Object(), subscriber);
    }

    /**
     * Sends all six keys every time, with each argument put in exactly as given. This call uses
     * range and type, whereas listPowerData sends types.
     */
    public void listChartData(Object stationId, Object deviceId, Object type, Object range, Object startTime, Object endTime, CommonSubscriber<ListChartData> subscriber) {
        Map<String, Object> map = new HashMap<>();
        map.put("stationId", stationId);
        map.put("deviceId", deviceId);
        map.put("type", type);
        map.put("range", range);
        map.put("startTime", startTime);
        map.put("endTime", endTime);
        request(api().listChartData(CommonConfig.serviceAddress() + "listChartData", map), RxUtils.handleResult2Object(), subscriber);
    }

    /**
     * Sends stationId and expects a List of ListLogger, so it uses handleResult2List.
     */
    public void listCollector(Object stationId, CommonSubscriber<List<ListLogger>> subscriber) {
        Map<String, Object> map = new HashMap<>();
        map.put("stationId", stationId);
        request(api().listCollector(CommonConfig.serviceAddress() + "listCollector", map), RxUtils.handleResult2List(), subscriber);
    }

    /**
     * Sends an empty form and returns a plain list of CommonItemEntity.
     */
    public void listCompanyAreaCode(CommonSubscriber<List<CommonItemEntity>> subscriber) {
        Map<String, Object> map = new HashMap<>();
        request(api().listCompanyAreaCode(CommonConfig.serviceAddress() + "listCompanyAreaCode", map), RxUtils.handleResult2List(), subscriber);
    }

    /**
     * Sends an empty form and returns a plain list of CommonItemEntity.
     */
    public void listCurrencyType(CommonSubscriber<List<CommonItemEntity>> subscriber) {
        Map<String, Object> map = new HashMap<>();
        request(api().listCurrencyType(CommonConfig.serviceAddress() + "listCurrencyType", map), RxUtils.handleResult2List(), subscriber);
    }

    /**
     * Returns the whole device list for one station with no paging keys, unlike listInverter.
     */
    public void listDevice(Object stationId, CommonSubscriber<List<Device>> subscriber) {
        Map<String, Object> map = new HashMap<>();
        map.put("stationId", stationId);
        request(api().listDevice(CommonConfig.serviceAddress() + "listDevice", map), RxUtils.handleResult2List(), subscriber);
    }

    /**
     * Returns the levels for the alarm filter. Each level's eventLevelCode is the value the event
     * log calls send back.
     */
    public void listEventLevel(CommonSubscriber<List<AlarmLevel>> subscriber) {
        Map<String, Object> map = new HashMap<>();
        request(api().listEventLevel(CommonConfig.serviceAddress() + "listEventLevel", map), RxUtils.handleResult2List(), subscriber);
    }

    /**
     * Sends an empty form and returns a plain list of CommonItemEntity.
     */
    public void listGridType(CommonSubscriber<List<CommonItemEntity>> subscriber) {
        Map<String, Object> map = new HashMap<>();
        request(api().listGridType(CommonConfig.serviceAddress() + "listGridType", map), RxUtils.handleResult2List(), subscriber);
    }

    /**
     * This call is paged by pageIndex and pageSize and filtered by sn. The reply is a
     * DeviceListInfo object, so it uses handleResult2Object even though it holds a list.
     */
    public void listInverter(Object stationId, Object sn, Object pageIndex, Object pageSize, CommonSubscriber<DeviceListInfo> subscriber) {
        Map<String, Object> map = new HashMap<>();
        map.put("stationId", stationId);
        map.put("sn", sn);
        map.put("pageIndex", pageIndex);
        map.put("pageSize", pageSize);
        request(api().listInverter(CommonConfig.serviceAddress() + "listInverter", map), RxUtils.handleResult2Object(), subscriber);
    }

    /**
     * The reply items are LocalProtocol, a type from the module_local package, not module_main.
     */
    public void listLocalProtocol(CommonSubscriber<List<LocalProtocol>> subscriber) {
        Map<String, Object> map = new HashMap<>();
        request(api().listLocalProtocol(CommonConfig.serviceAddress() + "listLocalProtocol", map), RxUtils.handleResult2List(), subscriber);
    }

    /**
     * This call is paged like listInverter. The reply is a LoggerListInfo, whose total counts all
     * pages.
     */
    public void listLogger(Object stationId, Object sn, Object pageIndex, Object pageSize, CommonSubscriber<LoggerListInfo> subscriber) {
        Map<String, Object> map = new HashMap<>();
        map.put("stationId", stationId);
        map.put("sn", sn);
        map.put("pageIndex", pageIndex);
        map.put("pageSize", pageSize);
        request(api().listLogger(CommonConfig.serviceAddress() + "listLogger", map), RxUtils.handleResult2Object(), subscriber);
    }

    /**
     * Returns every plant as a plain list, whereas loadPlantListInfo pages and filters the plants.
     */
    public void listPowerStation(CommonSubscriber<List<ListPlant>> subscriber) {
        Map<String, Object> map = new HashMap<>();
        request(api().listPowerStation(CommonConfig.serviceAddress() + "listPowerStation", map), RxUtils.handleResult2List(), subscriber);
    }

    /**
     * Supplies the TypeModel curves; each one's getType value is what listPowerData sends in
     * types.
     */
    public void listPowerType(CommonSubscriber<List<TypeModel>> subscriber) {
        Map<String, Object> map = new HashMap<>();
        request(api().listPowerType(CommonConfig.serviceAddress() + "listPowerType", map), RxUtils.handleResult2List(), subscriber);
    }

    /**
     * Sends an empty form and returns a plain list of CommonItemEntity.
     */
    public void listStationType(CommonSubscriber<List<CommonItemEntity>> subscriber) {
        Map<String, Object> map = new HashMap<>();
        request(api().listStationType(CommonConfig.serviceAddress() + "listStationType", map), RxUtils.handleResult2List(), subscriber);
    }

    /**
     * This call pages by lastId and pageSize, while listSolvedEventlog pages by pageIndex through
     * AlarmManager.
     */
    public void listUnsolvedEventlog(Object stationId, Object deviceId, Object sn, Object eventLevelCode, Object lastId, Object pageSize, CommonSubscriber<AlarmList> subscriber) {
        Map<String, Object> map = new HashMap<>();
        map.put("stationId", stationId);
        map.put("deviceId", deviceId);
        map.put("sn", sn);
        map.put("eventLevelCode", eventLevelCode);
        map.put("lastId", lastId);
        map.put("pageSize", pageSize);
        request(api().listUnsolvedEventlog(CommonConfig.serviceAddress() + "listUnsolvedEventlog", map), RxUtils.handleResult2Object(), subscriber);
    }

    /**
     * Sends only stationId and returns a List of Weather through handleResult2List.
     */
    public void listWeather(Object stationId, CommonSubscriber<List<Weather>> subscriber) {
        Map<String, Object> map = new HashMap<>();
        map.put("stationId", stationId);
        request(api().listWeather(CommonConfig.serviceAddress() + "listWeather", map), RxUtils.handleResult2List(), subscriber);
    }

    /**
     * The Java name starts with load, but the path and APIService method are listDeviceStatusList.
     */
    public void loadDeviceStatusList(CommonSubscriber<List<DeviceStatus>> subscriber) {
        Map<String, Object> map = new HashMap<>();
        request(api().listDeviceStatusList(CommonConfig.serviceAddress() + "listDeviceStatusList", map), RxUtils.handleResult2List(), subscriber);
    }

    /**
     * The Java name starts with load, but the path and APIService method are listDeviceTypeList.
     */
    public void loadDeviceTypeList(CommonSubscriber<List<DeviceType>> subscriber) {
        Map<String, Object> map = new HashMap<>();
        request(api().listDeviceTypeList(CommonConfig.serviceAddress() + "listDeviceTypeList", map), RxUtils.handleResult2List(), subscriber);
    }

    /**
     * This call filters by deviceTypeCode (taken from DeviceType), sn and status, and pages by
     * pageIndex and pageSize. The reply reuses DeviceListInfo.
     */
    public void loadFollowListInfo(Object pageIndex, Object pageSize, Object deviceTypeCode, Object sn, Object status, CommonSubscriber<DeviceListInfo> subscriber) {
        Map<String, Object> map = new HashMap<>();
        map.put("pageIndex", pageIndex);
        map.put("pageSize", pageSize);
        map.put("deviceTypeCode", deviceTypeCode);
        map.put("sn", sn);
        map.put("status", status);
        request(api().loadFollowListInfo(CommonConfig.serviceAddress() + "loadFollowListInfo", map), RxUtils.handleResult2Object(), subscriber);
    }

    /**
     * Sends an empty form, and the reply is unwrapped to HomeInfo.
     */
    public void loadHomeInfo(CommonSubscriber<HomeInfo> subscriber) {
        Map<String, Object> map = new HashMap<>();
        request(api().loadHomeInfo(CommonConfig.serviceAddress() + "loadHomeInfo", map), RxUtils.handleResult2Object(), subscriber);
    }

    /**
     * The reply fills a User, whose setters change only the local copy afterwards.
     */
    public void loadPersonInfo(CommonSubscriber<User> subscriber) {
        Map<String, Object> map = new HashMap<>();
        request(api().loadPersonInfo(CommonConfig.serviceAddress() + "loadPersonInfo", map), RxUtils.handleResult2Object(), subscriber);
    }

    /**
     * Returns PlantDetailInfo from the loadPlantDetailInfo path. loadPlantInfo uses a different
     * path and keeps only the station info.
     */
    public void loadPlantDetailInfo(Object stationId, CommonSubscriber<PlantDetailInfo> subscriber) {
        Map<String, Object> map = new HashMap<>();
        map.put("stationId", stationId);
        request(api().loadPlantDetailInfo(CommonConfig.serviceAddress() + "loadPlantDetailInfo", map), RxUtils.handleResult2Object(), subscriber);
    }

    /**
     * This call pages with pageIndex and pageSize and filters by stationName and status. The reply
     * is a PlantListInfo, whose total counts all pages.
     */
    public void loadPlantListInfo(Object pageIndex, Object pageSize, Object stationName, Object status, CommonSubscriber<PlantListInfo> subscriber) {
        Map<String, Object> map = new HashMap<>();
        map.put("pageIndex", pageIndex);
        map.put("pageSize", pageSize);
        map.put("stationName", stationName);
        map.put("status", status);
        request(api().loadPlantListInfo(CommonConfig.serviceAddress() + "loadPlantListInfo", map), RxUtils.handleResult2Object(), subscriber);
    }

    /**
     * The Java name starts with load, but the path and APIService method are listPlantStatusList.
     */
    public void loadPlantStatusList(CommonSubscriber<List<PlantStatus>> subscriber) {
        Map<String, Object> map = new HashMap<>();
        request(api().listPlantStatusList(CommonConfig.serviceAddress() + "listPlantStatusList", map), RxUtils.handleResult2List(), subscriber);
    }

    /**
     * Sends account and password as given, with no hashing here. The reply is left as a plain
     * Object for the subscriber to read.
     */
    public void login(Object account, Object password, CommonSubscriber<Object> subscriber) {
        Map<String, Object> map = new HashMap<>();
        map.put("account", account);
        map.put("password", password);
        request(api().login(CommonConfig.serviceAddress() + "login", map), RxUtils.handleResult2Object(), subscriber);
    }

    /**
     * Sends an empty form, and the reply is a plain Object.
     */
    public void logout(CommonSubscriber<Object> subscriber) {
        Map<String, Object> map = new HashMap<>();
        request(api().logout(CommonConfig.serviceAddress() + "logout", map), RxUtils.handleResult2Object(), subscriber);
    }

    /**
     * Sends all seven keys, including both mobile and email. extra is passed through unchanged.
     */
    public void register(Object countryCode, Object mobile, Object email, Object sn, Object code, Object password, Object extra, CommonSubscriber<Object> subscriber) {
        Map<String, Object> map = new HashMap<>();
        map.put("countryCode", countryCode);
        map.put("mobile", mobile);
        map.put("email", email);
        map.put("sn", sn);
        map.put("code", code);
        map.put("password", password);
        map.put("extra", extra);
        request(api().register(CommonConfig.serviceAddress() + "register", map), RxUtils.handleResult2Object(), subscriber);
    }

    /**
     * Sends the same four keys as saveSingleYKConfig; only the path differs. The reply stays a
     * JsonObject.
     */
    public void saveMutiYKConfig(Object deviceId, Object property, Object name, Object value, CommonSubscriber<JsonObject> subscriber) {
        Map<String, Object> map = new HashMap<>();
        map.put("deviceId", deviceId);
        map.put("property", property);
        map.put("name", name);
        map.put("value", value);
        request(api().saveMutiYKConfig(CommonConfig.serviceAddress() + "saveMutiYKConfig", map), RxUtils.handleResult2Object(), subscriber);
    }

    /**
     * Sends deviceId, property, name and value to the single-setting path. The reply is a
     * JsonObject, read by key.
     */
    public void saveSingleYKConfig(Object deviceId, Object property, Object name, Object value, CommonSubscriber<JsonObject> subscriber) {
        Map<String, Object> map = new HashMap<>();
        map.put("deviceId", deviceId);
        map.put("property", property);
        map.put("name", name);
        map.put("value", value);
        request(api().saveSingleYKConfig(CommonConfig.serviceAddress() + "saveSingleYKConfig", map), RxUtils.handleResult2Object(), subscriber);
    }

    /**
     * Sends randomNumber and type, the same keys that checkValuidCode sends, together with email,
     * countryCode and mobile.
     */
    public void sendSingleSms(Object randomNumber, Object email, Object countryCode, Object mobile, Object type, CommonSubscriber<Object> subscriber) {
        Map<String, Object> map = new HashMap<>();
        map.put("randomNumber", randomNumber);
        map.put("email", email);
        map.put("countryCode", countryCode);
        map.put("mobile", mobile);
        map.put("type", type);
        request(api().sendSingleSms(CommonConfig.serviceAddress() + "sendSingleSms", map), RxUtils.handleResult2Object(), subscriber);
    }

    /**
     * Sends sign instead of an old password, unlike updatePassword, which sends oldPassword and
     * newPassword.
     */
    public void setPassword(Object sign, Object email, Object mobile, Object password, CommonSubscriber<Object> subscriber) {
        Map<String, Object> map = new HashMap<>();
        map.put("sign", sign);
        map.put("email", email);
        map.put("mobile", mobile);
        map.put("password", password);
        request(api().setPassword(CommonConfig.serviceAddress() + "setPassword", map), RxUtils.handleResult2Object(), subscriber);
    }

    /**
     * The path and APIService method are unBindingCollector, which is spelled differently from
     * this method. Search for both names when tracing it.
     */
    public void unBindlingCollector(Object collectorId, Object stationId, CommonSubscriber<Object> subscriber) {
        Map<String, Object> map = new HashMap<>();
        map.put("collectorId", collectorId);
        map.put("stationId", stationId);
        request(api().unBindingCollector(CommonConfig.serviceAddress() + "unBindingCollector", map), RxUtils.handleResult2Object(), subscriber);
    }

    /**
     * Sends only currencyType. User.getCurrencyType holds the same kind of value locally.
     */
    public void updateCurrencyType(Object currencyType, CommonSubscriber<Object> subscriber) {
        Map<String, Object> map = new HashMap<>();
        map.put("currencyType", currencyType);
        request(api().updateCurrencyType(CommonConfig.serviceAddress() + "updateCurrencyType", map), RxUtils.handleResult2Object(), subscriber);
    }

    /**
     * Sends the birthday exactly as given, with no date formatting here.
     */
    public void updateCustomerBirthday(Object birthday, CommonSubscriber<Object> subscriber) {
        Map<String, Object> map = new HashMap<>();
        map.put("birthday", birthday);
        request(api().updateCustomerBirthday(CommonConfig.serviceAddress() + "updateCustomerBirthday", map), RxUtils.handleResult2Object(), subscriber);
    }

    /**
     * Sends a URL, not a file. uploadImage is the call that takes the picture itself.
     */
    public void updateCustomerHeaderImgUrl(Object headerImgUrl, CommonSubscriber<Object> subscriber) {
        Map<String, Object> map = new HashMap<>();
        map.put("headerImgUrl", headerImgUrl);
        request(api().updateCustomerHeaderImgUrl(CommonConfig.serviceAddress() + "updateCustomerHeaderImgUrl", map), RxUtils.handleResult2Object(), subscriber);
    }

    /**
     * Sends the new mobile together with the randomNumber and code used by the verification calls.
     */
    public void updateCustomerMobile(Object mobile, Object randomNumber, Object code, CommonSubscriber<Object> subscriber) {
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("randomNumber", randomNumber);
        map.put("code", code);
        request(api().updateCustomerMobile(CommonConfig.serviceAddress() + "updateCustomerMobile", map), RxUtils.handleResult2Object(), subscriber);
    }

    /**
     * Sends the numeric sex code, the same kind of value that User.getSex returns.
     */
    public void updateCustomerSex(Object sex, CommonSubscriber<Object> subscriber) {
        Map<String, Object> map = new HashMap<>();
        map.put("sex", sex);
        request(api().updateCustomerSex(CommonConfig.serviceAddress() + "updateCustomerSex", map), RxUtils.handleResult2Object(), subscriber);
    }

    /**
     * Sends only userName to the updateCustomerUserName path, and the reply is a plain Object.
     */
    public void updateCustomerUserName(Object userName, CommonSubscriber<Object> subscriber) {
        Map<String, Object> map = new HashMap<>();
        map.put("userName", userName);
        request(api().updateCustomerUserName(CommonConfig.serviceAddress() + "updateCustomerUserName", map), RxUtils.handleResult2Object(), subscriber);
    }

    /**
     * Sends oldPassword and newPassword as given, with no hashing here.
     */
    public void updatePassword(Object oldPassword, Object newPassword, CommonSubscriber<Object> subscriber) {
        Map<String, Object> map = new HashMap<>();
        map.put("oldPassword", oldPassword);
        map.put("newPassword", newPassword);
        request(api().updatePassword(CommonConfig.serviceAddress() + "updatePassword", map), RxUtils.handleResult2Object(), subscriber);
    }

    /**
     * Sends nine keys to the updateStation path, including stationId. createStation's plantMap
     * sends fifteen other keys and leaves stationId out.
     */
    public void updatePlantInfo(Object stationId, Object stationName, Object capacity, Object gridType, Object stationType, Object timeZone, Object slope, Object angle, Object imgUrl, CommonSubscriber<Object> subscriber) {
        Map<String, Object> map = new HashMap<>();
        map.put("stationId", stationId);
        map.put("stationName", stationName);
        map.put("capacity", capacity);
        map.put("gridType", gridType);
        map.put("stationType", stationType);
        map.put("timeZone", timeZone);
        map.put("slope", slope);
        map.put("angle", angle);
        map.put("imgUrl", imgUrl);
        request(api().updateStation(CommonConfig.serviceAddress() + "updateStation", map), RxUtils.handleResult2Object(), subscriber);
    }

    /**
     * Sends price as given, so a String from User.getPrice can be passed back unchanged.
     */
    public void updatePrice(Object price, CommonSubscriber<Object> subscriber) {
        Map<String, Object> map = new HashMap<>();
        map.put("price", price);
        request(api().updatePrice(CommonConfig.serviceAddress() + "updatePrice", map), RxUtils.handleResult2Object(), subscriber);
    }

    /**
     * Sends only timeZone; User.setTimeZone alone never reaches the server.
     */
    public void updateUserTimeZone(Object timeZone, CommonSubscriber<Object> subscriber) {
        Map<String, Object> map = new HashMap<>();
        map.put("timeZone", timeZone);
        request(api().updateUserTimeZone(CommonConfig.serviceAddress() + "updateUserTimeZone", map), RxUtils.handleResult2Object(), subscriber);
    }

    /**
     * The chosen curves (types) of a plant or device between two times.
     */
    public void listPowerData(Object stationId, Object deviceId, Object types, Object startTime, Object endTime, CommonSubscriber<ChartDataInfo> subscriber) {
        Map<String, Object> map = new HashMap<>();
        map.put("stationId", stationId);
        map.put("deviceId", deviceId);
        // types is put into the form as given. Any joining of several TypeModel codes must happen
        // before this call. The path is listPowerChartData.
        map.put("types", types);
        map.put("startTime", startTime);
        map.put("endTime", endTime);
        request(api().listPowerChartData(CommonConfig.serviceAddress() + "listPowerChartData", map), RxUtils.handleResult2Object(), subscriber);
    }

    /**
     * The solved alarms that the alarm manager's filter selects, a page at a time.
     */
    public void listSolvedEventlog(AlarmManager manager, CommonSubscriber<AlarmList> subscriber) {
        // Every filter value is read from the AlarmManager at call time, so its page index must
        // already point at the page wanted. No pageSize is sent.
        Map<String, Object> map = new HashMap<>();
        map.put("stationId", manager.getPlantId());
        map.put("deviceId", manager.getDeviceId());
        map.put("sn", manager.getDeviceSn());
        map.put("eventLevelCode", manager.getLevelCode());
        map.put("startTime", manager.getStartTime());
        map.put("endTime", manager.getEndTime());
        map.put("pageIndex", manager.getPageIndex());
        request(api().listSolvedEventlog(CommonConfig.serviceAddress() + "listSolvedEventlog", map), RxUtils.handleResult2Object(), subscriber);
    }

    /**
     * A plant's details (the station info of its detail).
     */
    public void loadPlantInfo(Object stationId, CommonSubscriber<PlantInfo> subscriber) {
        Map<String, Object> map = new HashMap<>();
        map.put("stationId", stationId);
        // Does not use request because it adds a map step. The explicit Plant type argument tells
        // the unwrapper the reply type, since the subscriber's type is PlantInfo. After
        // unwrapping, the pipeline keeps only getStationInfo. Under RxJava 2, a null from
        // getStationInfo ends the stream with an error instead of a value.
        addSubscribe(api().getPowerStationDetail(CommonConfig.serviceAddress() + "getPowerStationDetail", map)
                .compose(XRxUtil.getHttpDefaultScheduler())
                .compose(RxUtils.<Plant>handleResult2Object())
                .map(Plant::getStationInfo)
                .subscribeWith(subscriber));
    }

    /**
     * Creates a plant from its details; the reply is the plant as created.
     */
    public void createStation(PlantInfo plant, CommonSubscriber<PlantInfo> subscriber) {
        // plantMap builds the form from the PlantInfo. stationId is not among its keys.
        request(api().createStation(CommonConfig.serviceAddress() + "createStation", plantMap(plant)), RxUtils.handleResult2Object(), subscriber);
    }

    /**
     * Sends only stationId and imgUrl read from the PlantInfo; the rest of the plant is left out
     * of this request.
     */
    public void updateStationImageUrl(PlantInfo plant, CommonSubscriber<Object> subscriber) {
        Map<String, Object> map = new HashMap<>();
        map.put("stationId", plant.getStationId());
        map.put("imgUrl", plant.getImgUrl());
        request(api().updateStationImageUrl(CommonConfig.serviceAddress() + "updateStationImageUrl", map), RxUtils.handleResult2Object(), subscriber);
    }

    /**
     * Reads fifteen getters into one map, and getters that return null leave null values.
     * stationId is not included.
     */
    private static Map<String, Object> plantMap(PlantInfo plant) {
        Map<String, Object> map = new HashMap<>();
        map.put("stationName", plant.getStationName());
        map.put("address", plant.getAddress());
        map.put("adCode", plant.getAdCode());
        map.put("areaCode", plant.getAreaCode());
        map.put("capacity", plant.getCapacity());
        map.put("creator", plant.getCreator());
        map.put("gridType", plant.getGridType());
        map.put("onNetType", plant.getOnNetType());
        map.put("stationType", plant.getStationType());
        map.put("timeZone", plant.getTimeZone());
        map.put("slope", plant.getSlope());
        map.put("angle", plant.getAngle());
        map.put("imgUrl", plant.getImgUrl());
        map.put("latitude", plant.getLatitude());
        map.put("longitude", plant.getLongitude());
        return map;
    }

    /**
     * Uploads a picture (a file, or its path); the reply says where it can be read.
     */
    public void uploadImage(Object image, CommonSubscriber<ImageResponse> subscriber) {
        // A File is used directly; any other object becomes a path through String.valueOf, so a
        // String path works.
        File file = image instanceof File ? (File) image : new File(String.valueOf(image));
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(),
                RequestBody.create(MediaType.parse("image/*"), file));
        // The form map is empty because the picture travels only as the multipart part.
        request(api().uploadImage(CommonConfig.serviceAddress() + "uploadImage", new HashMap<>(), part),
                RxUtils.handleResult2Object(), subscriber);
    }
}

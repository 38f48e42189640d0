/*
 * Holds constants shared across the module: string event codes, string keys, request and result
 * codes, and size limits. Nothing here holds state, and each value is a compile-time constant, so
 * classes using one get it copied in at build time and must be rebuilt if it changes. In the shown
 * code the register presenter reads WAIT_SECONDS for its SMS countdown, EMAIL_LENGTH_MAX and
 * PASSWORD_LENGTH_MIN for its field checks and SN_LENGHT for the sn limit.
 */
package calremex.zallavia.com.module_main.configuration;

public class Config {

    // 本地串口本地升级
    public static final String EVENT_CODE_LOCAL_UPDATE = "event_code_local_update";
    // 二维码扫描结果
    public static final String EVENT_CODE_SCAN_RESULT = "event_code_scan_result";
    // 电站等级选择成功
    public static final String EVENT_CODE_STANDARD_CHOOSED = "event_code_standard_choosed";
    // 电站支路应用成功
    public static final String EVENT_CODE_BRANCH_SET = "event_code_branch_set";
    // 选择图表的请求码
    public static final int REQUEST_CHART = 10020;
    /**
     * Result code paired with REQUEST_CHART; the two differ by one and stay distinct from the
     * other request codes in this class.
     */
    public static final int RESULT_CHART = 10021;
    /**
     * The chart keys name values passed along with a chart selection; only their string text
     * matters, so a reader keyed on old text would no longer find a value if the text changed.
     */
    public static final String CHART_TITLE = "chart_title";
    public static final String CHART_DATA = "chart_data";
    public static final String CHART_PRE = "chart_pre";
    public static final String CHART_UNIT = "chart_unit";
    public static final String CHART_RANGE_KEY = "chart_range_pos";
    // 选择图表时的类别索引
    public static final String CHART_TYPE_KEY = "chart_type_pos";
    /**
     * Index key used alongside CHART_TYPE_KEY above.
     */
    public static final String CHART_INDEX_KEY = "chart_index_pos";
    /**
     * 监控时收到的通知码
     */
    public static final String EVENT_CODE_MONITOR = "event_code_monitor";
    /**
     * 停止监控指令
     */
    public static final String EVENT_CODE_MONITOR_STOP = "event_code_monitor_stop";
    /**
     * 锁屏通知码
     */
    public static final String EVENT_CODE_LOCK = "event_code_lock";
    /**
     * 采集器信息采集完成通知码
     */
    public static final String EVENT_CODE_COLLECT_COMPLETE = "event_code_collect_complete";
    /**
     * 采集器信息采集失败通知码
     */
    public static final String EVENT_CODE_COLLECT_FAIL = "event_code_collect_fail";
    /**
     * 采集器设置信息采集完成通知码
     */
    public static final String EVENT_CODE_COLLECT_SETTING_COMPLETE = "event_code_collect_setting_complete";
    /**
     * 采集器历史信息采集完成通知码
     */
    public static final String EVENT_CODE_COLLECT_HISTORY_COMPLETE = "event_code_collect_history_complete";

    /**
     * Unlike the lowercase event codes around it, its value is the uppercase constant name itself.
     */
    public static final String STATION_DEVICE_UPDATE_TIME = "STATION_DEVICE_UPDATE_TIME";



    /**
     * 电站概览 刷新指令
     */
    public static final String EVENT_CODE_REFRESH = "event_code_refresh";
    /**
     * 单纯刷新上个界面的轮询时间 刷新指令
     */
    public static final String EVENT_CODE_REFRESH_POLLING = "event_code_refresh_polling";
    /**
     * 通用的回主界面通知码
     */
    public static final String EVENT_CODE_HOME_PAGE = "event_code_home_page";
    /**
     * 退出当前账户的通知码
     */
    public static final String EVENT_CODE_EXIT_LOGIN = "event_code_exit_login";
    /**
     * 关闭主界面的通知码
     */
    public static final String EVENT_CODE_FINISH_MAIN = "event_code_finish_main";
    /**
     * 更新密码成功后，需要重新登录的指令通知码
     */
    public static final String EVENT_CODE_NEW_PASSWORD = "event_code_new_password";


    /**
     * Written as 30 * 1000, which evaluates to 30000.
     */
    public static final int REFRESH_DURATION = 30 * 1000;

    public static final String COLLECTOR_ADDRESS = "http://10.10.10.1/";

    // colletctor请求参数自检时间
    public static final int COLLECTOR_INTERVAL = 500;
    // 发送验证码间隔时间
    public static final int WAIT_SECONDS = 60;

    // 登录界面跳转到忘记密码
    // 忘记密码查找方式: 邮箱或手机
    public static final String KEY_FORGET_PWD_FIND_TYPE = "key_forget_pwd_find_type";
    // 忘记地址查找方式的key: 邮箱和手机的数字验证码值
    public static final String KEY_FORGET_PWD_RANDOM_NUMBER = "key_forget_pwd_random_number";
    // 忘记地址查找方式的key: 邮箱和手机的验证标志位
    public static final String KEY_FORGET_PWD_VALUID_SIGN = "key_forget_pwd_valuid_sign";
    // 邮箱查找方式的key: 邮箱
    public static final String KEY_FORGET_PWD_EMAIL = "key_forget_pwd_email";
    // 手机查找方式的key: 国家代码
    public static final String KEY_FORGET_PWD_CC = "key_forget_pwd_cc";
    // 手机查找方式的key: 手机号
    public static final String KEY_FORGET_PWD_PHONE = "key_forget_pwd_phone";
    public static final boolean NEUTRAL = false;
    // 忘记密码查找方式: 邮箱
    public static final String EVENT_CODE_FROGET_TO_EMAIL_TYPE = "event_code_froget_to_email_type";
    // 忘记密码查找方式: 手机
    public static final String EVENT_CODE_FROGET_TO_MOBILE_TYPE = "event_code_froget_to_mobile_type";

    // 忘记密码模块内传递手机号成功后的key
    public static final String KEY_CHECK_PHONE_CODE_SUCCESS = "key_check_phone_code_success";
    // 忘记密码模块内传递国家代码成功后的key
    public static final String KEY_CHECK_COUNTRY_CODE_SUCCESS = "key_check_country_code_success";
    // 忘记密码模块内传递手机获取到验证码成功后的key
    public static final String KEY_CHECK_PHONE_CODE_CODE_SUCCESS = "key_check_phone_code_code_success";

    // 手机号验证成功
    public static final String EVENT_CHECK_PHONE_CODE_SUCCESS = "event_check_phone_code_success";
    // 忘记密码成功的通知码
    public static final String EVENT_FORGET_PWD_SUCCESS = "event_forget_password_success";
    // 忘记密码手机验证码的通知码
    public static final String EVENT_CODE_FROGET_PHONECODE = "event_code_froget_phonecode";
    // 重建界面的通知码
    public static final String EVENT_CODE_RECREATE_ACTIVITY = "event_code_recreate_activity";
    //电站过期的标志
    public static final String EVENT_CODE_PROBATION_EXPIRE = "event_code_probation_expire";
    //电站即将过期的标志
    public static final String EVENT_CODE_PROBATION_NEAR = "event_code_probation_near";
    //电站正常运行的年标志
    public static final String EVENT_CODE_PROBATION_NORMAL = "event_code_probation_normal";

    //名字最大的长度
    public static final int NAME_LENGTH_MAX = 100;
    //邮箱的最大长度
    public static final int EMAIL_LENGTH_MAX = 100;
    // 密码的最小长度
    public static final int PASSWORD_LENGTH_MIN = 6;
    // WiFi扫描间隔，单位毫秒
    public static final int SIXIN_WIFI_SCAN_INTERVAL = 15 * 1000;
    /**
     * Same millisecond unit as the scan interval above: 8 * 1000 gives 8000, shorter than the
     * 15000 above.
     */
    public static final int YILIAN_WIFI_SCAN_INTERVAL = 8 * 1000;
    // 分享平台编号
    public static final int SHARE_WECHAT_SORT_ID = 4;
    /**
     * Sort id and id carry the same value for each sharing platform, 4 here and 2 for the pair
     * below.
     */
    public static final int SHARE_WECHAT_ID = 4;
    public static final int SHARE_QQ_SORT_ID = 2;
    public static final int SHARE_QQ_ID = 2;

    public static final int COMMON_INPUT_LENGHT = 15;
    /**
     * Inclusive maximum the register presenter enforces on sn, counted with String.length: 20
     * characters pass and 21 are rejected.
     */
    public static final int SN_LENGHT = 20;
    public static final int PLANT_NAME_INPUT_LENGTH = 25;
    public static final int ADDRESS_INPUT_LENGHT = 60;

    // 事件码：取消全部
    public static final int ALL_CODE = -1;

    /**
     * Request codes for the camera and album flows; at 10000 and 10001 they stay apart from the
     * chart codes 10020 and 10021 in this class.
     */
    public static final int PhotoCamareRequestCode = 10000;

    public static final int PhotoAblumRequestCode = 10001;
}

package calremex.zallavia.com.module_local.model.entity;

/**
 * A control point. The constants are type codes and keys for matching special points.
 */
public interface IYKPoint extends IAnalysisPoint {
    int YK_BLOCK = 0x02;
    int YK_BLOCK_POINT = 0x03;
    int YK_POINT = 0x01;
    String PRE_PASSWORD = "prePassword";

    String getGroup();

    /**
     * 获取遥控类型
     *
     * @return
     */
    int getType();

    /**
     *显示类型-1未知 0 软按键 1 开关量滑动条
     *
     * @return
     */
    int getShowType();

    /**
     * 获取遥控点的参数，一般情况下只用到了某几个参数
     * 位1:ip地址
     *
     * @return
     */
    String getRegParam();

    /**
     * 获取遥控点的隐藏信息
     * hide 是否隐藏 1代表隐藏，其余不隐藏
     *
     * @return
     */
    boolean getHidden();

    /**
     * 获取开关遥控的K1位置
     */
    int YK_SWITCH = 0x01;
    /**
     * A point whose value equals YK_SWITCH_TRUE is in the on state.
     */
    String YK_SWITCH_KEY = "switchPower";
    String YK_SWITCH_TRUE = "1";

    @Override
    String getDesc();


    /**
     * 获取ip遥控
     */
    String YK_IP = "IPValue";

}

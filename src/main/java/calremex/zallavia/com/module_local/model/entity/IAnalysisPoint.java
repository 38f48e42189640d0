package calremex.zallavia.com.module_local.model.entity;

/**
 * A data point parsed from a protocol, read and written through its value string.
 */
public interface IAnalysisPoint {
    /**
     * 获取点的描述
     *
     * @return
     */
    String getDesc();

    /**
     * 获取点的地址
     *
     * @return
     */
    double getAddr();

    /**
     * 获取点的数据
     *
     * @return
     */
    String getValue();

    /**
     * 获取点的单位
     *
     * @return
     */
    String getRemark();

    /**
     * 获取点类型
     *
     * @return
     */
    PointType getPointType();

    /**
     * 设置数据值
     *
     * @param value 需要设置的值
     * @return 如果设置成功，返回true，否则返回false
     */
    boolean setValue(String value);


    /**
     * Marks the last point in its group.
     */
    boolean isLast();

    void setLast(boolean last);

    /**
     * 获取对应的寄存器类型
     * @return
     */
    int getRegType();

    /**
     * 获取同组内 点的顺序
     * @return
     */
    int getSort();

    double getRatio();
    /**
     * The telemetry, signal and control kinds of a point.
     */
    public static enum PointType {
        /**
         * 遥测
         */
        YC,
        /**
         * 遥信
         */
        YX,
        /**
         * 遥控
         */
        YK
    }
    /**
     * access设置 06功能码（默认01服务）1=只读 2 只写 3 读写
     *
     * @return
     */
    int getUserType();
}

/*
 * Drives a screen that edits the points of one YKBlock and writes them to the device. initData
 * stores the block, builds mDatas with one list entry per point and hands that list to the view. A
 * click opens an IP editor, a pick list or a text input, depending on the point's regType, and
 * remembers the point in mCurPoint. The matching editIP, selectItem or editValue callback then
 * stores the new value on that point. saveSetting first checks that no point is blank, may write a
 * password, and then packs all points into one write command for the block's register range.
 */
package calremex.zallavia.com.module_local.business.setting.blockEdit;

import com.blankj.utilcode.util.StringUtils;

import io.reactivex.functions.Consumer;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import me.obmebex.fastgo.common.Fastgo;
import me.obmebex.fastgo.di.scope.ActivityScope;
import me.obmebex.fastgo.utils.XToast;

import calremex.zallavia.com.module_common.model.entity.IPEntity;
import calremex.zallavia.com.module_local.R;
import calremex.zallavia.com.module_local.model.APPModel;
import calremex.zallavia.com.module_local.model.entity.Cmd;
import calremex.zallavia.com.module_local.model.entity.ModbusResponse;
import calremex.zallavia.com.module_local.model.entity.YKBlock;
import calremex.zallavia.com.module_local.model.entity.YKBlockPoint;
import calremex.zallavia.com.module_local.model.entity.listEntity.ListYKEntity;
import calremex.zallavia.com.module_local.model.local.LocalUserManager;
import calremex.zallavia.com.module_local.protocol.dataManager.DataMgr;
import calremex.zallavia.com.module_local.util.ByteUtils;
import calremex.zallavia.com.module_local.util.DataFormatUtils;
import calremex.zallavia.com.module_local.util.PasswordUtils;

@ActivityScope
public class SetBlockEditPresenter extends SetBlockEditContract.Presenter {
    @Inject
    APPModel mModel;
    SetBlockEditContract.View mView;

    /**
     * Refilled by translate on each initData; the view is given this same list instance, so
     * updateData can redraw it after a value changes.
     */
    List<ListYKEntity> mDatas = new ArrayList<>();

    YKBlock mBlock;
    /**
     * Point the open editor belongs to, set before the view opens it so the later callback knows
     * which point to update; it is never cleared, so a further callback without a new click
     * updates the same point.
     */
    YKBlockPoint mCurPoint;

    @Inject
    public SetBlockEditPresenter() {

    }

    @Override
    public void attachView(SetBlockEditContract.View view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
        mModel.destroy();
    }

    @Override
    void initData(YKBlock block) {
        mBlock = block;
        translate();
        mView.showPoints(mDatas);

    }

    /**
     * 筛选显示的数据
     */
    void translate() {
        if (mBlock == null) {
            return;
        }
        if (mDatas == null) {
            mDatas = new ArrayList<>();
        } else {
            mDatas.clear();
        }
        // Points with showType 1 become list type 2 and all others list type 1; toEditPoint also
        // skips showType 1 for numeric and pick-list types.
        for (YKBlockPoint point : mBlock.getPointList()) {
            if (point.getShowType() == 1) {
                mDatas.add(new ListYKEntity(2, point));
            } else {
                mDatas.add(new ListYKEntity(1, point));
            }
        }

    }

    @Override
    void clickItem(int index) {
        // The index works for both the point list and mDatas because translate adds exactly one
        // entry per point, in order.
        YKBlockPoint curPoint = mBlock.getPointList().get(index);
        // A regType 5 point marked "IPValue" holds its address as a long in decimal text, split by
        // longToIp into four parts for the editor's default; a blank value opens the editor with
        // null.
        if (5 == curPoint.getRegType() && "IPValue".equals(curPoint.getUserDefined2())) {
            //IP设置
            mCurPoint = curPoint;
            IPEntity defaultIP = null;
            if (!StringUtils.isTrimEmpty(curPoint.getValue())) {
                int[] ip = DataFormatUtils.longToIp(Long.parseLong(curPoint.getValue()));
                defaultIP = new IPEntity(ip[0], ip[1], ip[2], ip[3]);
            }
            mView.toEditIP(curPoint.getRemark(), defaultIP);

        } else {
            //根据类型来设置
            toEditPoint(index, curPoint);
        }
    }

    /**
     * 区段数据编辑功能
     */
    void toEditPoint(int index, YKBlockPoint point) {
        // regTypes 1 to 8 are numeric, 9 is text, 81 and 83 are pick lists; any other type ignores
        // the click.
        switch (point.getRegType()) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                toEditYCPoint(index, point, true);
                break;
            case 7:
            case 8:
                toEditYCPoint(index, point, true);
                break;
            case 9:
                toEditYCPoint(index, point, false);
                break;
            case 81:
                if (point.getShowType() != 1) {
                    mCurPoint = point;
                    mView.toSelectItem(new ArrayList<>(point.getSelections().values()));
                }
                break;
            case 83:
                if (point.getShowType() != 1) {
                    mCurPoint = point;
                    mView.toSelectItem(new ArrayList<>(point.getSelections().values()));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 遥控 数据编辑
     */
    void toEditYCPoint(int index, YKBlockPoint point, boolean isNum) {
        // Text points open the input even when showType is 1. Numeric points with showType 1 do
        // not open any editor; two or more selections give a pick list; exactly one selection
        // leaves nothing to choose; otherwise free input follows.
        if (!isNum) {//非数字类型，走输入框编辑模式
            mCurPoint = point;
            mView.toInput(point.getRemark(), point.getValue(), 1, false);
            return;
        }
        if (point.getShowType() == 1) {
            return;
        }
        if (point.getSelections().size() >= 2) {
            mCurPoint = point;
            mView.toSelectItem(new ArrayList<>(point.getSelections().values()));
            return;
        }
        if (point.getSelections().size() == 1) {
            return;
        }
        mCurPoint = point;
        // 按倍率决定输入允许的小数位数
        int validationType = 0;
        if (point.getRatio() != 1.0) {
            if (point.getRatio() == 0.1) {
                validationType = 1;
            } else if (point.getRatio() == 0.01) {
                validationType = 2;
            } else if (point.getRatio() == 0.001) {
                validationType = 3;
            } else if (point.getRatio() == 0.0001) {
                validationType = 4;
            } else {
                validationType = 2;
            }
        }
        mView.toInput(point.getRemark(), point.getValue(), validationType, true);

    }

    @Override
    void editIP(IPEntity ip) {
        if (mCurPoint == null) {
            return;
        }
        // Stored in the same decimal long text form that clickItem parses.
        mCurPoint.setValue(DataFormatUtils.ip2LongString(ip.byteDatas()));
        mView.updateData();
    }

    @Override
    void selectItem(int position) {
        if (mCurPoint == null) {
            return;
        }
        // The position indexes the keys in the map's iteration order, the order of the values list
        // shown by toSelectItem; the key, not the label, becomes the value.
        List<String> keys = new ArrayList<>(mCurPoint.getSelections().keySet());
        String selValue = keys.get(position);
        mCurPoint.setValue(selValue);
        mView.updateData();
    }

    @Override
    String checkInput(String input) {
        // Returns a message for the view to show, or null when the input is accepted.
        if (StringUtils.isTrimEmpty(input)) {
            return Fastgo.getContext().getString(R.string.不为空);
        }
        if (mCurPoint == null) {
            return null;
        }
        // Only regTypes 1 to 6 get checks beyond non-emptiness; every other type is accepted.
        switch (mCurPoint.getRegType()) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                // Accepts an optional minus and a decimal such as -12.5, 007, 3. or a lone 0;
                // rejects .5, -0, 1e3 and 1,5.
                if (!input.trim().matches("^([-]?+(([0-9]+\\.[0-9]*[1-9][0-9]*)|([0-9]*[1-9][0-9]*\\.[0-9]+)|([0-9]*[1-9][0-9]*)|([0-9]+\\.[0-9]*))|[0])$")) {
                    return Fastgo.getContext().getString(R.string.格式错误);
                }
                if (StringUtils.isTrimEmpty(mCurPoint.getRangeData())) {
                    return null;
                }
                if (!mCurPoint.getRangeData().contains("-")) {
                    return null;
                }
                // rangeData reads "min-max", e.g. "0-100" rejects 150; a negative bound such as
                // "-10-10" splits into three parts, so no range check is made.
                String[] range = mCurPoint.getRangeData().split("-");
                if (range.length != 2) {
                    return null;
                }
                // The input is compared only when both bounds parse, inclusive at both ends; an
                // unparsable bound accepts any input.
                if (!StringUtils.isTrimEmpty(range[0]) && range[0].matches("^([-]?+(([0-9]+\\.[0-9]*[1-9][0-9]*)|([0-9]*[1-9][0-9]*\\.[0-9]+)|([0-9]*[1-9][0-9]*)|([0-9]+\\.[0-9]*))|[0])$") && !StringUtils.isTrimEmpty(range[1]) && range[1].matches("^([-]?+(([0-9]+\\.[0-9]*[1-9][0-9]*)|([0-9]*[1-9][0-9]*\\.[0-9]+)|([0-9]*[1-9][0-9]*)|([0-9]+\\.[0-9]*))|[0])$")) {
                    double inputValue = Double.valueOf(input.trim());
                    if (inputValue < Double.valueOf(range[0]) || inputValue > Double.valueOf(range[1])) {
                        return Fastgo.getContext().getString(R.string.超出设置范围) + ", " + Fastgo.getContext().getString(R.string.有效范围是) + mCurPoint.getRangeData();
                    }
                } else {
                    return null;
                }
                break;
        }
        return null;
    }

    @Override
    void editValue(String value) {
        if (mCurPoint == null) {
            return;
        }
        // Numeric input becomes the raw register value, input / ratio rounded half up, e.g. 12.345
        // with ratio 0.01 gives 1234.5 and then 1235; text (regType 9) is stored as typed. The
        // value must parse as a decimal.
        if (mCurPoint.getRegType() != 9) {
            BigDecimal inputValue = new BigDecimal(value);
            BigDecimal settingValue = inputValue.multiply(new BigDecimal(1 / mCurPoint.getRatio()));
            value = settingValue.setScale(0, BigDecimal.ROUND_HALF_UP).toString();
        }
        mCurPoint.setValue(value);
        mView.updateData();
    }

    /**
     * 检查设置信息完整性
     */
    boolean checkBlockSettting() {
        // Stops at the first blank point, as saveSettingRequest parses every value.
        for (YKBlockPoint point : mBlock.getPointList()) {
            if (StringUtils.isTrimEmpty(point.getValue())) {
                XToast.error(Fastgo.getContext().getString(R.string.设置信息不完整));
                return false;
            }
        }
        return true;
    }

    @Override
    void saveSetting() {
        if (!checkBlockSettting()) {
            return;
        }
        mView.startWaiting(Fastgo.getContext().getString(R.string.设置中));
        // For a "prePassword" block or a manufacturer-role block, the password is written first
        // and the block write runs only after a successful response; the waiting state spans both
        // requests and each failure path ends it.
        if ("prePassword".equals(mBlock.getUserDefined2()) || mBlock.getUserType() == LocalUserManager.ROLE.MANUFACTOR.getValue()) {
            //认证授权，才需要去获得密码
            YKBlock block = DataMgr.getInstance().getPasswordBlock();
            if (block == null) {
                mView.stopWaiting();
                XToast.error(Fastgo.getContext().getString(R.string.设置失败));
                return;
            }
            // Derived by createPassword from 31 and the value of getSnPoint(), narrowed to int.
            int psw = (int) PasswordUtils.createPassword(31, DataMgr.getInstance().getSnPoint().getValue());
            // The six-digit password does not fit one register, so it is written over two, from
            // the password block's address to address + 1.
            String pswCmd = Cmd.newWriteCmd(LocalUserManager.getDeviceAddress(), (int) block.getAddr(), (int) block.getAddr() + 1, psw);
            mModel.getRemoteModel().fdbg_set(pswCmd, new Consumer<ModbusResponse>() {
                @Override
                public void accept(ModbusResponse response) throws Exception {
                    if (response.isSuccess()) {
                        saveSettingRequest();
                    } else {
                        mView.stopWaiting();
                        XToast.error(Fastgo.getContext().getString(R.string.设置失败));
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    mView.stopWaiting();
                    XToast.error(Fastgo.getContext().getString(R.string.设置失败));
                }
            });
            return;
        }

        saveSettingRequest();
    }

    private void saveSettingRequest() {
        // One int per register, filled in point-list order; index is the next free slot and the
        // loop stops once it reaches getRegCount. Types 3 and 4 take one slot, 5 and 6 take two, 9
        // takes regParamLength / 2, and all other types take none; unfilled slots stay 0.
        int[] params = new int[mBlock.getRegCount()];
        int index = 0;
        for (YKBlockPoint point : mBlock.getPointList()) {
            if (index >= mBlock.getRegCount()) {
                break;
            }
            // Each pair of hex parts forms one register, the first as the high byte; a lone last
            // part is padded with 00 and slots past the text get 0. Example: parts 41 42 43 with
            // regParamLength 4 give 0x4142 and 0x4300.
            if (point.getRegType() == 9) {
                String valueHex = ByteUtils.str2HexStr(point.getValue());
                int length = point.getRegParamLength() / 2;
                String[] hexs = valueHex.split(" ");
                for (int i = 0; i < length && index < mBlock.getRegCount(); i++, index++) {
                    if (2 * i < hexs.length) {
                        String hex = hexs[2 * i] + (2 * i + 1 < hexs.length ? hexs[2 * i + 1] : "00");
                        params[index] = Integer.parseInt(hex, 16);
                    } else {
                        params[index] = 0;
                    }
                }
            } else if (point.getRegType() == 3) {
                params[index++] = Integer.parseInt(point.getValue());
            } else if (point.getRegType() == 4) {
                params[index++] = Integer.parseInt(point.getValue());
            } else if (point.getRegType() == 5) {
                // 32位值拆成两个寄存器，高16位在前
                BigInteger valueBigInter = new BigInteger(point.getValue());
                // Example: 70000 = 65536 + 4464, so the registers get 1 and 4464.
                params[index++] = valueBigInter.shiftRight(16).and(new BigInteger("65535")).intValue();
                params[index++] = valueBigInter.and(new BigInteger("65535")).intValue();
            } else if (point.getRegType() == 6) {
                BigInteger valueBigInter = new BigInteger(point.getValue());
                params[index++] = valueBigInter.shiftRight(16).and(new BigInteger("65535")).intValue();
                params[index++] = valueBigInter.and(new BigInteger("65535")).intValue();
            }

        }

        // The whole block goes in one write from getAddr to getAddr + getRegCount - 1, e.g.
        // address 100 with 4 registers covers 100 to 103.
        String setCmd = Cmd.newWriteCmd(LocalUserManager.getDeviceAddress(), (int) mBlock.getAddr(), (int) mBlock.getAddr() + mBlock.getRegCount() - 1, params);

        mModel.getRemoteModel().fdbg_set(setCmd, new Consumer<ModbusResponse>() {
            @Override
            public void accept(ModbusResponse response) throws Exception {
                // The screen closes only on success; on failure it stays open with the edited
                // values.
                mView.stopWaiting();
                if (response.isSuccess()) {
                    XToast.success(Fastgo.getContext().getString(R.string.设置成功));
                    mView.finishView();
                } else {
                    XToast.error(Fastgo.getContext().getString(R.string.设置失败));
                }

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                mView.stopWaiting();
                XToast.error(Fastgo.getContext().getString(R.string.设置失败));
            }
        });
    }
}

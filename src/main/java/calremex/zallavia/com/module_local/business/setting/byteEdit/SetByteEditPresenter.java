/*
 * Splits a device point's numeric value into one row per bit for editing, then packs the rows back
 * into a number and writes it to the device. initData stores the point, translate fills mDatas,
 * and the view is handed that list. saveSetting sums the rows into one value for requestPoint,
 * which may write a password first. saveSetttingRequest then picks a write command from the
 * point's function code. On success the point's value is updated and the view finishes; on failure
 * a toast is shown and the screen stays.
 */
package calremex.zallavia.com.module_local.business.setting.byteEdit;

import android.util.Log;

import com.blankj.utilcode.util.StringUtils;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.obmebex.fastgo.common.Fastgo;
import me.obmebex.fastgo.di.scope.ActivityScope;
import me.obmebex.fastgo.utils.XToast;

import calremex.zallavia.com.module_local.R;
import calremex.zallavia.com.module_local.model.APPModel;
import calremex.zallavia.com.module_local.model.entity.Cmd;
import calremex.zallavia.com.module_local.model.entity.ModbusResponse;
import calremex.zallavia.com.module_local.model.entity.YKBlock;
import calremex.zallavia.com.module_local.model.entity.YKBlockPoint;
import calremex.zallavia.com.module_local.model.entity.YKPoint;
import calremex.zallavia.com.module_local.model.entity.listEntity.ListYKEntity;
import calremex.zallavia.com.module_local.model.local.LocalUserManager;
import calremex.zallavia.com.module_local.protocol.dataManager.DataMgr;
import calremex.zallavia.com.module_local.util.PasswordUtils;

@ActivityScope
public class SetByteEditPresenter extends SetByteEditContract.Presenter {

    /**
     * Set by attachView and cleared by detachView; the write callbacks reach the view through it.
     */
    SetByteEditContract.View mView;
    @Inject
    APPModel mModel;

    @Inject
    public SetByteEditPresenter() {
    }

    YKPoint mPoint;
    /**
     * Bit rows built by translate and read back by saveSetting. Once created, the same list is
     * cleared and refilled rather than replaced.
     */
    List<ListYKEntity> mDatas;

    @Override
    public void attachView(SetByteEditContract.View view) {
        this.mView = view;
    }

    @Override
    public void detachView() {
        this.mView = null;
        mModel.destroy();
    }

    @Override
    void initData(YKPoint point) {
        this.mPoint = point;
        // translate may return early and leave mDatas untouched. In that case the view receives
        // whatever the list held before, or null on first use.
        translate();
        mView.showPoints(mDatas);
    }

    //拆分为单个位。格式：userDefined1=title=xx;length=n;start=m;
    void translate() {
        // A null point, a point not marked byteSwitch in userDefined2, or a userDefined1 without a
        // semicolon leaves mDatas as it was.
        if (mPoint == null) return;
        if (!("byteSwitch".equals(mPoint.getUserDefined2()))) {
            return;
        }
        if (StringUtils.isTrimEmpty(mPoint.getUserDefined1()) || !mPoint.getUserDefined1().contains(";")) {
            return;
        }

        // Each semicolon-separated piece must be exactly key=value. A piece without '=' is
        // skipped, 'a=b=c' gives three parts and is dropped, 'a=' gives one part once split drops
        // the empty value, and a repeated key keeps its last value. For
        // 'title=DI;length=3;start=1;' the map holds title DI, length 3 and start 1.
        Map<String, String> attrs = new HashMap<>();
        String defs[] = mPoint.getUserDefined1().split(";");
        for (String def : defs) {
            if (!def.contains("=")) continue;
            String items[] = def.split("=");
            if (items.length == 2) {
                attrs.put(items[0], items[1]);
            }
        }

        int length = 0;
        String title = "";
        // Bit labels are numbered from start, or from 1 when start is absent; title defaults to
        // empty.
        int index = 1;

        String lengthStr = attrs.get("length");
        // Without a length there are no rows, and mDatas is left untouched. A non-numeric length
        // or start throws NumberFormatException.
        if (lengthStr == null || StringUtils.isTrimEmpty(lengthStr)) return;
        length = Integer.parseInt(lengthStr);

        String titleStr = attrs.get("title");
        if (titleStr != null) {
            title = titleStr;
        }

        String indexStr = attrs.get("start");
        if (indexStr != null) {
            index = Integer.parseInt(indexStr);
        }

        // An empty value is written back to the point as 0, so every bit row starts at 0.
        if (StringUtils.isTrimEmpty(mPoint.getValue())) {
            mPoint.setValue("0");
        }

        if (mDatas == null) {
            mDatas = new ArrayList<>();
        } else {
            mDatas.clear();
        }

        // Row i holds bit i of the value, least significant bit first, and the shift binds tighter
        // than the mask, so each step reads (arg >> i) & 1. With value 5 (binary 101), length 3,
        // title DI and start 1, the rows are DI1=1, DI2=0 and DI3=1.
        Long arg = Long.valueOf(mPoint.getValue());
        for (int i = 0; i < length; i++) {
            YKBlockPoint e = new YKBlockPoint();
            e.setRemark(title + (i + index));
            e.setValue("" + (arg >> i & 0x01));
            ListYKEntity l = new ListYKEntity(2, e);
            mDatas.add(l);
        }
    }

    @Override
    void saveSetting() {
        // Each row's value is shifted by its list position and summed, so rows 1, 0, 1 give 1 + 0
        // + 4 = 5. The start offset plays no part here.
        long ret = 0;
        for (int i = 0; i < mDatas.size(); i++) {
            ret += (Integer.parseInt((((YKBlockPoint) mDatas.get(i).getData()).getValue())) << i);
        }

        // The same decimal string serves as the written code, the stored value and the log text.
        requestPoint(mPoint, "" + ret, "" + ret, "" + ret);
    }

    void requestPoint(YKPoint point, String code, String avalue, String desc) {
        // A password write comes first when the point's user type equals the manufacturer role
        // value or userDefined2 is prePassword. Otherwise the value is written directly.
        if (LocalUserManager.ROLE.MANUFACTOR.getValue() == point.getUserType() ||
                "prePassword".equals(point.getUserDefined2())) {//需要先写入密码
            YKBlock b = DataMgr.getInstance().getPasswordBlock();
            // Without a password block the save stops with a failure toast and nothing is written.
            if (b == null) {
                mView.stopWaiting();
                XToast.error(Fastgo.getContext().getString(R.string.设置失败));
                return;
            }
            // The password is derived from the value of the point returned by getSnPoint and
            // written into two registers starting at the block address. Only a successful response
            // lets the real write go on.
            int pswd = (int) PasswordUtils.createPassword(31, DataMgr.getInstance().getSnPoint().getValue());
            mModel.getRemoteModel().fdbg_set(Cmd.newWriteCmd(LocalUserManager.getDeviceAddress(), (int) b.getAddr(), ((int) b.getAddr()) + 1, pswd), new Consumer<ModbusResponse>() {
                @Override
                public void accept(ModbusResponse r) throws Exception {
                    if (r.isSuccess()) {
                        saveSetttingRequest(point, code, avalue, desc);
                    } else {
                        mView.stopWaiting();
                        XToast.error(Fastgo.getContext().getString(R.string.设置失败));
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable t) throws Exception {
                    mView.stopWaiting();
                    XToast.error(Fastgo.getContext().getString(R.string.设置失败));
                }
            });
        } else {
            saveSetttingRequest(point, code, avalue, desc);
        }
    }

    void saveSetttingRequest(YKPoint point, String code, String avalue, String desc) {
        // The function code is parsed from text. Codes other than 5, 6 and 16 match no case, so
        // the save does nothing.
        switch (Integer.valueOf(Integer.parseInt(point.getFuncode()))) {//支持5（开关）、6（四遥单个寄存器）、16指令
            case 5://开关
                mView.startWaiting(Fastgo.getContext().getString(R.string.设置中));
                // Only the exact string 1 turns the coil on; a packed value such as 5 writes off.
                boolean on = "1".equals(code);
                mModel.getRemoteModel().fdbg_set(Cmd.newWriteCmd(LocalUserManager.getDeviceAddress(), (int) point.getAddr(), on), new Consumer<ModbusResponse>() {
                    @Override
                    public void accept(ModbusResponse r) throws Exception {
                        mView.stopWaiting();
                        // On success the stored value is updated and the screen closes; on failure
                        // it stays open.
                        if (r.isSuccess()) {
                            XToast.success(Fastgo.getContext().getString(R.string.设置成功));
                            point.setValue(avalue);
                            Log.d("wjw", "设置成功：" + point.getAddr() + "," + desc);
                            mView.finishView();//最好也要检测结果看下值是否设下去
                        } else {
                            XToast.error(Fastgo.getContext().getString(R.string.设置失败));
                            Log.d("wjw", "设置失败：" + point.getAddr() + "," + desc);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable t) throws Exception {
                        mView.stopWaiting();
                        XToast.error(Fastgo.getContext().getString(R.string.设置失败));
                        Log.d("wjw", "设置失败：" + point.getAddr() + "," + desc);
                    }
                });
                break;
            case 6://四遥单个寄存器
                mView.startWaiting(Fastgo.getContext().getString(R.string.设置中));
                // Writes the packed number as one register value, so code must parse as an
                // integer.
                mModel.getRemoteModel().fdbg_set(Cmd.newWriteCmd(LocalUserManager.getDeviceAddress(), (int) point.getAddr(), Integer.valueOf(code.trim())), new Consumer<ModbusResponse>() {
                    @Override
                    public void accept(ModbusResponse r) throws Exception {
                        mView.stopWaiting();
                        if (r.isSuccess()) {
                            XToast.success(Fastgo.getContext().getString(R.string.设置成功));
                            point.setValue(avalue);
                            Log.d("wjw", "设置成功：" + point.getAddr() + "," + desc);
                            mView.finishView();//最好也要检测结果看下值是否设下去
                        } else {
                            XToast.error(Fastgo.getContext().getString(R.string.设置失败));
                            Log.d("wjw", "设置失败：" + point.getAddr() + "," + desc);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable t) throws Exception {
                        mView.stopWaiting();
                        XToast.error(Fastgo.getContext().getString(R.string.设置失败));
                        Log.d("wjw", "设置失败：" + point.getAddr() + "," + desc);
                    }
                });
                break;
            case 16:
                // Register types 5 and 6 write the number over the address range from addr to addr
                // + 1. Type 9 uses the register parameter, and any other type writes nothing.
                if (point.getRegType() == 5 ||
                        point.getRegType() == 6) {//单个寄存器
                    mView.startWaiting(Fastgo.getContext().getString(R.string.设置中));
                    mModel.getRemoteModel().fdbg_set(Cmd.newWriteCmd(LocalUserManager.getDeviceAddress(), (int) point.getAddr(),
                            ((int) point.getAddr()) + 1, Integer.valueOf(code.trim())), new Consumer<ModbusResponse>() {
                        @Override
                        public void accept(ModbusResponse r) throws Exception {
                            mView.stopWaiting();
                            if (r.isSuccess()) {
                                XToast.success(Fastgo.getContext().getString(R.string.设置成功));
                                point.setValue(avalue);
                                Log.d("wjw", "设置成功：" + point.getAddr() + "," + desc);
                                mView.finishView();//最好也要检测结果看下值是否设下去
                            } else {
                                XToast.error(Fastgo.getContext().getString(R.string.设置失败));
                                Log.d("wjw", "设置失败：" + point.getAddr() + "," + desc);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable t) throws Exception {
                            mView.stopWaiting();
                            XToast.error(Fastgo.getContext().getString(R.string.设置失败));
                        }
                    });
                } else if (point.getRegType() == 9) {
                    // The register parameter must look like 'n,x' with a non-empty n. Otherwise
                    // this returns before the waiting indicator appears, with no message.
                    if (StringUtils.isTrimEmpty(point.getRegParam())) return;
                    if (!point.getRegParam().contains(",")) return;
                    String[] params = point.getRegParam().split(",");
                    if (params.length != 2) return;
                    if (StringUtils.isTrimEmpty(params[0])) return;

                    mView.startWaiting(Fastgo.getContext().getString(R.string.设置中));
                    // The end address is addr + n / 2 - 1 with integer division, so n = 8 at
                    // address 100 gives the range 100 to 103. The code string is passed as is.
                    mModel.getRemoteModel().fdbg_set(Cmd.newWriteCmd(LocalUserManager.getDeviceAddress(), (int) point.getAddr(),
                            ((int) point.getAddr()) + Integer.parseInt(params[0]) / 2 - 1, code), new Consumer<ModbusResponse>() {
                        @Override
                        public void accept(ModbusResponse r) throws Exception {
                            mView.stopWaiting();
                            if (r.isSuccess()) {
                                XToast.success(Fastgo.getContext().getString(R.string.设置成功));
                                point.setValue(avalue);
                                Log.d("wjw", "设置成功：" + point.getAddr() + "," + desc);
                                mView.finishView();//最好也要检测结果看下值是否设下去
                            } else {
                                XToast.error(Fastgo.getContext().getString(R.string.设置失败));
                                Log.d("wjw", "设置失败：" + point.getAddr() + "," + desc);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable t) throws Exception {
                            mView.stopWaiting();
                            XToast.error(Fastgo.getContext().getString(R.string.设置失败));
                        }
                    });
                }
                break;
        }
    }
}

/*
 * Loads a group of points by key from DataMgr and turns it into the flat row list the settings
 * view shows. It also turns row clicks into edit flows: a time picker, a byte editor, a confirm
 * step, a selection list or text input. Input is checked by checkInput and checkFormat and scaled
 * by the point's ratio. It is then sent through the remote model's fdbg_set as a write command
 * picked by the point's funcode; manufacturer-role or prePassword points first get a generated
 * password written to the password block. The fields groupKey, mGroup, mDatas, mEditPos, mCurPoint
 * and timeBlock carry state from one call to the next. They link each dialog result back to the
 * point that opened it, so initData must run first and each result call must follow its matching
 * to... call. attachView registers on RxBus so device-setting events rebuild the list, and
 * detachView undoes that and destroys the model.
 */
package calremex.zallavia.com.module_local.business.setting.setList;

import android.util.Log;

import com.blankj.utilcode.util.StringUtils;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import me.obmebex.fastgo.common.Fastgo;
import me.obmebex.fastgo.di.scope.FragmentScope;
import me.obmebex.fastgo.utils.XToast;

import calremex.zallavia.com.module_local.R;
import calremex.zallavia.com.module_local.model.APPModel;
import calremex.zallavia.com.module_local.model.entity.Cmd;
import calremex.zallavia.com.module_local.model.entity.IYKPoint;
import calremex.zallavia.com.module_local.model.entity.YKBlock;
import calremex.zallavia.com.module_local.model.entity.YKBlockPoint;
import calremex.zallavia.com.module_local.model.entity.YKGroup;
import calremex.zallavia.com.module_local.model.entity.YKPoint;
import calremex.zallavia.com.module_local.model.entity.listEntity.ListYKEntity;
import calremex.zallavia.com.module_local.model.local.LocalUserManager;
import calremex.zallavia.com.module_local.protocol.dataManager.DataMgr;
import calremex.zallavia.com.module_local.util.ByteUtils;
import calremex.zallavia.com.module_local.util.PasswordUtils;

/**
 * One instance per fragment scope, holding the rows and the pending edit context between opening a
 * dialog and receiving its result.
 */
@FragmentScope
public class SetParamListPresenter extends SetParamListContract.Presenter {
    @Inject
    APPModel mModel;

    /**
     * Rows handed to the view. translate rebuilds this one list in place, so stored positions such
     * as mEditPos index into it and are only valid for the rows built last.
     */
    List<ListYKEntity> mDatas;
    @Inject
    public SetParamListPresenter() {

    }

    /**
     * Set by attachView and cleared by detachView.
     */
    SetParamListContract.View mView;
    @Override
    public void attachView(SetParamListContract.View view) {
        mView = view;

        // Registering lets the @Subscribe method receive device-setting events; it is paired with
        // the unregister in detachView.
        RxBus.get().register(this);

    }

    @Override
    public void detachView() {
        // Unregistering before mView is cleared stops bus events from reaching updateData once the
        // view is gone.
        RxBus.get().unregister(this);

        mView = null;

        mModel.destroy();
    }
    /**
     * Key of the group to show; until initData sets it, updateData returns without touching the
     * view.
     */
    String groupKey;
    @Override
    void initData(String key) {
        groupKey = key;
        updateData();
    }

    @Override
    void onResume() {
        // Reloads on every resume so values changed while the screen was hidden are shown.
        updateData();

    }

    @Override
    void onPause() {

    }


    /**
     * Handler for the event_code_device_setting bus tag; the payload is ignored and the whole list
     * is rebuilt.
     */
    @Subscribe(tags = {@Tag("event_code_device_setting")})
    public void updateData(Object o) {

        updateData();
    }

    /**
     * Group last fetched by updateData; clickItem uses it to find a child row's enclosing block by
     * index.
     */
    YKGroup mGroup;

    @Override
    void updateData() {
        // A blank key means nothing to load, so the view is not updated.
        if (StringUtils.isTrimEmpty(groupKey)) return;

        // Fetched fresh on each update so values written since the last call are picked up.
        mGroup = DataMgr.getInstance().getYKGroup(groupKey);



        // If the group was not found, translate leaves mDatas as it was, so the view gets the
        // previous rows, or null if no list was ever built.
        translate();


        mView.showParamList(mDatas);
    }

    /**
     * Flattens mGroup into rows. A type 1 point gives one row, view type 2 when showType is 1 and
     * 1 otherwise. A type 2 block gives either one date-time row or a type 3 header row plus one
     * row per sub-point. Other point types are skipped.
     */
    void translate(){
        if (mGroup != null) {


            // The same list instance is reused, so the view keeps its reference and sees the new
            // rows.
            if (mDatas == null) mDatas = new ArrayList<>();
            else mDatas.clear();

            for (int i =0;i<mGroup.getPoints().size();i++) {
                IYKPoint point =  mGroup.getPoints().get(i);
                switch (point.getType()) {
                    case 1:
                        if (point.getShowType()==1){
                            mDatas.add(new ListYKEntity(2,point));
                        }else mDatas.add(new ListYKEntity(1,point));
                        break;
                    case 2:

                        YKBlock block = (YKBlock) point;
                        // A setSysDateTime block is shown as one editable date-time row rather
                        // than a header with six children.
                        if ("setSysDateTime".equals(block.getProperty())){
                            String s = "";
                            // A blank year leaves the text empty; otherwise sub-points 0 to 5 are
                            // read, so such a block needs at least six points.
                            if (!StringUtils.isTrimEmpty(block.getPointList().get(0).getValue())){
                                YKBlockPoint pointit = block.getPointList().get(0);
                                int year = Integer.parseInt(pointit.getValue());
                                // A two-digit year range means the stored year is an offset: "24"
                                // with range "0-99" becomes 2024, and the row reads like "2024-3-5
                                // 9:7:0", with parts joined as stored and not zero-padded.
                                if ("0-99".equals(pointit.getRangeData())){
                                    year = year+2000;
                                }
                                s = year +
                                        "-" + block.getPointList().get(1).getValue() +
                                        "-" + block.getPointList().get(2).getValue() +

                                        " " + block.getPointList().get(3).getValue() +
                                        ":" + block.getPointList().get(4).getValue() +
                                        ":" + block.getPointList().get(5).getValue();
                            }
                            // Remembered so selectTime can write the picked date back into this
                            // block's sub-points.
                            timeBlock = block;
                            // A synthetic point that is not part of mGroup; it carries the block's
                            // address and remark. The setSysDateTime marker makes toEditPoint open
                            // the time picker for it.
                            YKPoint point2 = new YKPoint();
                            point2.setAddr(block.getAddr());
                            point2.setRemark(block.getRemark());
                            point2.setUserDefined1("setSysDateTime");

                            point2.setValue(s);
                            mDatas.add(new ListYKEntity(1,point2));
                            // Leaves the case early so no header or child rows are added for the
                            // date-time block.
                            break;
                        }
                        mDatas.add(new ListYKEntity(3, block));

                        for (YKBlockPoint v : block.getPointList()) {
                            // Records the block's index in mGroup's point list so a click on this
                            // child row can find its block again.
                            v.setBlockPos(i);
                            // 开关机特殊处理
                            if ("switchPower".equals(v.getUserDefined2())) {
                                mDatas.add(new ListYKEntity(5, v));
                            } else {
                                mDatas.add(new ListYKEntity(4, v));
                            }
                        }
                        break;
                    default:
                        break;
                }

            }


            // Only the final row is flagged with setLast(true); an empty list flags nothing.
            if (mDatas.size()>0)mDatas.get(mDatas.size()-1).setLast(true);

        }
    }



    /**
     * Dispatches on the clicked row's point type, not its row view type. A type 1 point opens an
     * edit flow, a type 2 block opens that block, and a type 3 point is a YKBlockPoint whose
     * blockPos leads back to its block.
     */
    @Override
    void clickItem(int pos) {

        IYKPoint point = (IYKPoint) mDatas.get(pos).getData();
        switch (point.getType()){
            case 1:
                toEditPoint(pos,(YKPoint) point);
                break;
            case 2:
                YKBlock block = (YKBlock)point;
                mView.toBlock(block);

                break;
            case 3:
                YKBlockPoint intpoint = (YKBlockPoint)point;
                // Relies on blockPos having been set by translate against this same mGroup.
                block = (YKBlock)(mGroup.getPoints().get(intpoint.getBlockPos()));
                mView.toBlock(block);

                break;
            default:
                break;
        }

    }

    /**
     * Row index of the point under a selection or confirm flow; selectItem reads the point back
     * from mDatas at this index.
     */
    int mEditPos;

    /**
     * Point waiting for a dialog result; editValue, selectTime and checkInput all read it.
     */
    YKPoint mCurPoint;
    /**
     * The checks run in order: first the date-time marker, then byteSwitch, then a single
     * selection, which is only confirmed. Only after those is regType used, so a point matching an
     * earlier check never reaches the register-type routing. Nothing happens while the view is
     * inactive.
     */
    void toEditPoint(int pos, YKPoint point){
        if (!mView.isActive()) return;
        if ("setSysDateTime".equals(point.getUserDefined1())){
            mCurPoint = point;
            mView.toSelectTime();
            return;
        }
        if ("byteSwitch".equals(point.getUserDefined2())){
            mCurPoint = point;
            mView.toByteEdit(point);
            return;
        }
        // With exactly one option the user just confirms it rather than picking from a list.
        if (point.getSelections().size() == 1){
            mCurPoint = point;
            mEditPos = pos;
            mView.toResurePoint(point);

            return;
        }

        // regTypes 81 and 83 open a selection list unless showType is 1, in which case a click
        // does nothing here. regTypes 1 to 8 are numeric and 9 is text; any other value is
        // ignored.
        switch (point.getRegType()){

            case 81:
            case 83:
                if (point.getShowType()!=1){
                    toSelectItem(point,pos);
                }
                break;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                toEditYCPoint(pos,point,true);
                break;
            case 9:
                toEditYCPoint(pos,point,false);

                break;
            default:
                break;
        }

    }

    /**
     * Text points (isNum false) open a free input using mode 1. Numeric points with showType 1 do
     * nothing. Otherwise the outcome depends on the selection count: two or more open a list,
     * exactly one is written at once, and none opens a numeric input.
     */
    void toEditYCPoint(int pos, YKPoint point,boolean isNum){
        if (!isNum){
            mCurPoint = point;
            mView.toInput(point.getRemark(),point.getValue(),1,false);
        }else if (point.getShowType() != 1){
            if (point.getSelections().size()>=2){
                toSelectItem(point,pos);
            }else if (point.getSelections().size()==1){
                List<String> keys = new ArrayList<>(point.getSelections().keySet());
                String value = keys.get(0);
                requestPoint(point,value,value,point.getSelections().get(value));
            }else {
                mCurPoint = point;
                // number of decimal places allowed in the input
                int type;
                // Ratios are compared exactly to these literals to pick how many decimal places
                // the input allows. For example 0.01 gives 2, and any unlisted ratio such as 0.5
                // also falls back to 2.
                if (point.getRatio() == 1){
                    type  = 0;
                }else if (point.getRatio() == 0.1){
                    type  = 1;
                }else if (point.getRatio() == 0.01){
                    type  = 2;
                }else if (point.getRatio() == 0.001){
                    type  = 3;
                }else if (point.getRatio() == 0.0001){
                    type  = 4;
                }else {
                    type  = 2;
                }
                mView.toInput(point.getRemark(),point.getValue(),type,true);
            }
        }
    }


    /**
     * Shows the selection labels with the current value's entry preselected. The match is on the
     * key, and position 0 is used when the value is blank or not found. selectItem maps the picked
     * index back through the same key order, so both calls depend on the map iterating in the same
     * order.
     */
    void toSelectItem(YKPoint point,int pos){
        mEditPos = pos;

        List<String> keys = new ArrayList<>(point.getSelections().keySet());

        int checkPos = 0;
        if (!StringUtils.isTrimEmpty(point.getValue())&&point.getSelections().size()>0){
            for (int j = 0;j<keys.size();j++){
                if (point.getValue().equals(keys.get(j))){
                    checkPos = j;
                    break;
                }
            }
        }

        List<String> vals = new ArrayList<>(point.getSelections().values());
        mView.toSelectItem(vals,checkPos);
    }

    @Override
    void selectItem(int pos) {
        // The point is looked up again by row index, so the rows must not have been rebuilt into a
        // different order since toSelectItem.
        YKPoint point = (YKPoint) mDatas.get(mEditPos).getData();
        List<String> keys = new ArrayList<>(point.getSelections().keySet());

        String value = keys.get(pos);
        // The selection key is both the value written and the value stored on success; the label
        // is only used as the name in the log line.
        requestPoint(point,value,value,point.getSelections().get(value));
    }

    /**
     * Turns the typed display value into the raw integer to write by dividing by the ratio and
     * rounding half-up. With ratio 0.1, "12.35" becomes 123.50 and is written as 124, while
     * "12.35" is kept as the value stored on success. Text points (regType 9) are written
     * unchanged. The text must already have passed checkInput, since new BigDecimal throws on
     * non-numeric text.
     */
    @Override
    void editValue(String val) {
        if (mCurPoint == null) return;
        String v = val;
        if (mCurPoint.getRegType() != 9) {
            BigDecimal one = new BigDecimal(1.0 / mCurPoint.getRatio());
            BigDecimal value = new BigDecimal(val);
            value = value.multiply(one);
            v = value.setScale(0, BigDecimal.ROUND_HALF_UP).toString();
        }
        requestPoint(mCurPoint,v,val,val);

    }




    // 设置时间   setSysDateTime
    YKBlock timeBlock;
    /**
     * Acts only when the pending point is the date-time row and the remembered block has exactly
     * six sub-points. The block then gets year, month, day, hour, minute and second, and is
     * written in one command. Month gets 1 added because Calendar months start at 0. The year is
     * stored minus 2000 only when its range is exactly "0-99", so 5 March 2024 stores "24", "3",
     * "5".
     */
    @Override
    void selectTime(Date date) {
        if (mCurPoint != null&&
                "setSysDateTime".equals(mCurPoint.getUserDefined1())){
            if (timeBlock != null && timeBlock.getPointList().size() == 6) {
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                if (StringUtils.isTrimEmpty(timeBlock.getPointList().get(0).getRangeData())
                        ||!"0-99".equals(timeBlock.getPointList().get(0).getRangeData())){
                    timeBlock.getPointList().get(0).setValue(cal.get(Calendar.YEAR) + "");
                }else {
                    timeBlock.getPointList().get(0).setValue((cal.get(Calendar.YEAR)-2000) + "");
                }
                timeBlock.getPointList().get(1).setValue((cal.get(Calendar.MONTH) + 1) + "");
                timeBlock.getPointList().get(2).setValue(cal.get(Calendar.DAY_OF_MONTH) + "");
                timeBlock.getPointList().get(3).setValue(cal.get(Calendar.HOUR_OF_DAY) + "");
                timeBlock.getPointList().get(4).setValue(cal.get(Calendar.MINUTE) + "");
                timeBlock.getPointList().get(5).setValue(cal.get(Calendar.SECOND) + "");
                saveBlockSetting(timeBlock);

            }

            return;
        }
    }

    /**
     * Returns an error message, or null when the text is accepted. Blank text is always rejected.
     * regTypes 1 to 6 allow at most 3, 4, 5, 6, 10 and 11 integer-part characters. Other types, or
     * no pending point, accept anything that is not blank.
     */
    @Override
    String checkInput(String val) {
        if (StringUtils.isTrimEmpty(val)){
            return Fastgo.getContext().getString(R.string.不为空);
        }
        if (mCurPoint != null){
            switch (mCurPoint.getRegType()){

                case 1:
                    return checkFormat(val,3);

                case 2:
                    return checkFormat(val,4);

                case 3:
                    return checkFormat(val,5);

                case 4:
                    return checkFormat(val,6);

                case 5:
                    return checkFormat(val,10);
                case 6:
                    return checkFormat(val,11);

                default:
                    break;
            }
        }

        return null;
    }

    /**
     * Three checks run in turn. The regex accepts an optional minus sign followed by an integer, a
     * decimal, or a lone 0. Next the part before the dot is length-checked, minus sign included,
     * so "-12.5" counts as 3 characters. Last, rangeData is applied if it can be parsed.
     */
    String checkFormat(String str,int length){
        // 检验 数字为负数 且含有小数
        String regex = "^([-]?+(([0-9]+\\.[0-9]*[1-9][0-9]*)|([0-9]*[1-9][0-9]*\\.[0-9]+)|([0-9]*[1-9][0-9]*)|([0-9]+\\.[0-9]*))|[0])$";
        if (!str.trim().matches(regex)){
            return Fastgo.getContext().getString(R.string.格式错误);
        }

        String strz =str;
        if (strz.contains(".")){
            strz = strz.split("\\.")[0];
        }
        if (strz.length()>length) {
            return Fastgo.getContext().getString(R.string.超出设置范围)+", "+
                    Fastgo.getContext().getString(R.string.有效范围是)+ mCurPoint.getRangeData();
        }

        if (StringUtils.isTrimEmpty(mCurPoint.getRangeData()))return null;

        if (!mCurPoint.getRangeData().contains("-"))return null;
        String val1 = null,val2 = null;
        // Range text is split on "-". Two parts "a-b" give a to b, three parts "-a-b" give -a to
        // b, and four parts "-a--b" give -a to -b. For example "-10-50" splits into "", "10",
        // "50", so 60 is rejected. Any other shape, or bounds that fail the regex, skip the range
        // check.
        String[] range = mCurPoint.getRangeData().split("-");
        switch (range.length){
            case 4:
                if (StringUtils.isTrimEmpty(range[0])&&StringUtils.isTrimEmpty(range[2])) {
                    val1 = "-"+range[1];
                    val2 = "-" + range[3];
                }
                break;
            case 3:
                if (StringUtils.isTrimEmpty(range[0])) {
                    val1 = "-"+range[1];
                    val2 = range[2];
                }

                break;
            case 2:
                val1 = range[0];
                val2 = range[1];
                break;
            default:

                break;
        }
        if (!StringUtils.isTrimEmpty(val1)&&val1.matches(regex)&&!StringUtils.isTrimEmpty(val2)&&val2.matches(regex)) {
            double value = Double.valueOf(str.trim());

            if (value < Double.valueOf(val1) || value > Double.valueOf(val2)) {
                return Fastgo.getContext().getString(R.string.超出设置范围)+", "+
                        Fastgo.getContext().getString(R.string.有效范围是)+ mCurPoint.getRangeData();
            }
        }

        return null;
    }

    /**
     * On and off are written as "1" and "0", with no name for the log.
     */
    @Override
    void switchPoint(YKPoint point,boolean isOn) {
        String str = "0";
        if (isOn) str = "1";
        requestPoint(point,str,str,"");
    }


    /**
     * Manufacturer-role points, and points marked prePassword, first need a generated password. It
     * is built from the SN point's value, and the write must succeed before the real setting is
     * sent. A missing password block, a failed write or an error stops with a failure toast and
     * the setting is never sent.
     */
    void requestPoint(YKPoint point,String value,String valueStr,String valueName){
        if (LocalUserManager.ROLE.MANUFACTOR.getValue() == point.getUserType()||
                "prePassword".equals(point.getUserDefined2())){
            YKBlock block = DataMgr.getInstance().getPasswordBlock();
            if (block == null) {
                mView.stopWaiting();
                XToast.error(Fastgo.getContext().getString(R.string.设置失败));
                return;
            }
            int password = (int)PasswordUtils.createPassword(31, DataMgr.getInstance().getSnPoint().getValue());

            // The password is written to two registers, from the block's address to address + 1.
            String cmd = Cmd.newWriteCmd(LocalUserManager.getDeviceAddress(),(int)(block.getAddr()),(int)block.getAddr()+1,password);

            mModel.getRemoteModel().fdbg_set(cmd,res->{
                if (res.isSuccess()){
                    saveSetttingRequest(point,value,valueStr,valueName);
                }else {
                    mView.stopWaiting();
                    XToast.error(Fastgo.getContext().getString(R.string.设置失败));
                    return;
                }
            },err->{
                mView.stopWaiting();
                XToast.error(Fastgo.getContext().getString(R.string.设置失败));
            });
        }else {
            saveSetttingRequest(point,value,valueStr,valueName);
        }

    }
    /**
     * Chooses the write command by funcode, which is parsed as a decimal string, so "16" matches
     * case 0x10 and "6" matches 0x06. On success the display form valueStr is stored on the point
     * and the list is rebuilt. Funcodes other than 5, 6 and 16 send nothing and show no waiting
     * dialog.
     */
    void saveSetttingRequest(YKPoint point,String value,String valueStr,String valueName){
        int regType = point.getRegType();
        switch (Integer.valueOf(Integer.parseInt(point.getFuncode()))) {
            case 0x06:
                mView.startWaiting(Fastgo.getContext().getString(R.string.设置中));

                // Single-register write; value must be an integer string here, otherwise
                // Integer.valueOf throws before anything is sent.
                mModel.getRemoteModel().fdbg_set(Cmd.newWriteCmd(LocalUserManager.getDeviceAddress(),(int)(point.getAddr()),Integer.valueOf(value.trim()).intValue()),
                        res->{
                            mView.stopWaiting();
                            if (res.isSuccess()) {
                                XToast.success(Fastgo.getContext().getString(R.string.设置成功));
                                point.setValue(valueStr);
                                Log.d("wjw", "设置成功：" + point.getAddr() + "," + valueName);
                            }else {
                                XToast.error(Fastgo.getContext().getString(R.string.设置失败));
                                Log.d("wjw", "设置失败：" + point.getAddr() + "," + valueName);

                            }
                            updateData();
                        },
                        err->{
                            mView.stopWaiting();
                            XToast.error(Fastgo.getContext().getString(R.string.设置失败));
                            Log.d("wjw", "设置失败：" + point.getAddr() + "," + valueName);
                            updateData();
                        });
                break;

            case 0x10:
                // regTypes 5 and 6 take two registers, from addr to addr + 1, written from one
                // integer.
                if (point.getRegType() == 5||
                        point.getRegType()== 6){
                    mView.startWaiting(Fastgo.getContext().getString(R.string.设置中));

                    mModel.getRemoteModel().fdbg_set(Cmd.newWriteCmd(LocalUserManager.getDeviceAddress(),(int)(point.getAddr()),(int)point.getAddr()+1,Integer.valueOf(value.trim()).intValue()),
                            res->{
                                mView.stopWaiting();
                                if (res.isSuccess()) {
                                    XToast.success(Fastgo.getContext().getString(R.string.设置成功));
                                    point.setValue(valueStr);
                                    Log.d("wjw", "设置成功：" + point.getAddr() + "," + valueName);
                                }else {
                                    XToast.error(Fastgo.getContext().getString(R.string.设置失败));
                                    Log.d("wjw", "设置失败：" + point.getAddr() + "," + valueName);

                                }
                                updateData();
                            },
                            err->{
                                mView.stopWaiting();
                                XToast.error(Fastgo.getContext().getString(R.string.设置失败));
                            });

                    return;
                }
                if (regType == 9){
                    // regParam must be exactly two comma-separated parts with a non-blank first
                    // part. Otherwise nothing is sent and no waiting dialog appears.
                    if (StringUtils.isTrimEmpty(point.getRegParam())) return;

                    if (!point.getRegParam().contains(",")) return;

                    String[] strings = point.getRegParam().split(",");
                    if (strings.length != 2) return;

                    if (StringUtils.isTrimEmpty(strings[0])) return;
                    mView.startWaiting(Fastgo.getContext().getString(R.string.设置中));

                    // The first regParam part is a byte count, and each register holds two bytes.
                    // A first part of "16" therefore writes the text to addr through addr + 7.
                    mModel.getRemoteModel().fdbg_set(Cmd.newWriteCmd(LocalUserManager.getDeviceAddress(),(int)(point.getAddr()),(int)point.getAddr()+(Integer.parseInt(strings[0])/2)-1,value),
                            res->{
                                mView.stopWaiting();
                                if (res.isSuccess()) {
                                    XToast.success(Fastgo.getContext().getString(R.string.设置成功));
                                    point.setValue(valueStr);
                                    Log.d("wjw", "设置成功：" + point.getAddr() + "," + valueName);
                                }else {
                                    XToast.error(Fastgo.getContext().getString(R.string.设置失败));
                                    Log.d("wjw", "设置失败：" + point.getAddr() + "," + valueName);

                                }
                                updateData();
                            },
                            err->{
                                mView.stopWaiting();
                                XToast.error(Fastgo.getContext().getString(R.string.设置失败));
                            });
                }

                break;

            case 0x05:
                mView.startWaiting(Fastgo.getContext().getString(R.string.设置中));
                // Only the exact string "1" counts as on; anything else writes off.
                boolean checked = "1".equals(value);
                mModel.getRemoteModel().fdbg_set(Cmd.newWriteCmd(LocalUserManager.getDeviceAddress(),(int)(point.getAddr()),checked),
                        res->{
                            mView.stopWaiting();
                            if (res.isSuccess()) {
                                XToast.success(Fastgo.getContext().getString(R.string.设置成功));
                                point.setValue(valueStr);
                                Log.d("wjw", "设置成功：" + point.getAddr() + "," + valueName);
                            }else {
                                XToast.error(Fastgo.getContext().getString(R.string.设置失败));
                                Log.d("wjw", "设置失败：" + point.getAddr() + "," + valueName);

                            }
                            updateData();
                        },
                        err->{
                            mView.stopWaiting();
                            XToast.error(Fastgo.getContext().getString(R.string.设置失败));
                            Log.d("wjw", "设置失败：" + point.getAddr() + "," + valueName);
                            updateData();
                        });
                break;
        }
    }


    /**
     * Packs the block's sub-point values into regCount integers and writes them in one command
     * covering addr to addr + regCount - 1. Filling stops once every register slot is used, and
     * sub-points of types other than 9 and 3 to 6 take no slot.
     */
    private void saveBlockSetting(YKBlock block) {
        if (block == null) return;
        mView.startWaiting(Fastgo.getContext().getString(R.string.设置中));

        int[] values = new int[block.getRegCount()];
        int k = 0;

        for (int j = 0; j < block.getPointList().size(); j++) {

            int regCount = block.getRegCount();
            if (k >= regCount) {
                break;
            }

            YKBlockPoint point = block.getPointList().get(j);

            if (point.getRegType() == 9){
                // The text's hex form is split on spaces, and each pair of tokens is joined into
                // one 16-bit register, so "4A" and "0B" become 0x4A0B. regParamLength / 2
                // registers are filled, and those past the end of the text are set to 0.
                String val = ByteUtils.str2HexStr(point.getValue());
                int num = point.getRegParamLength()/2;
                String[] vss = val.split(" ");
                for (int i = 0; i < num; i++) {
                    if (i < vss.length/2){
                        values[k++] = Integer.parseInt(vss[2*i]+vss[2*i+1],16);
                    }else {
                        values[k++] = 0;
                    }
                }
            }else if (point.getRegType() == 3||
                    point.getRegType() == 4||
                    point.getRegType() == 5||
                    point.getRegType() == 6){
                // regTypes 3 to 6 take one register each, parsed from the stored decimal value.
                values[k++] = Integer.parseInt(point.getValue());
            }

        }

        String cmd = Cmd.newWriteCmd(LocalUserManager.getDeviceAddress(),(int)(block.getAddr()),(int)block.getAddr()+block.getRegCount()-1,values);
        mModel.getRemoteModel().fdbg_set(cmd,
                res->{
                    mView.stopWaiting();
                    if (res.isSuccess()) {
                        XToast.success(Fastgo.getContext().getString(R.string.设置成功));
                        // The sub-points were already updated in place inside mGroup, so
                        // rebuilding from it without fetching again shows the new values.
                        translate();
                        mView.showParamList(mDatas);
                    }else {
                        XToast.error(Fastgo.getContext().getString(R.string.设置失败));
                    }
                },
                err->{
                    mView.stopWaiting();
                    XToast.error(Fastgo.getContext().getString(R.string.设置失败));
                });
    }

}

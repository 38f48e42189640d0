/*
 * Drives a self-continuing chain of Modbus reads over the modules that RequestService builds. The
 * success and error callbacks of each read both call coreExecute, which sends the next read, so
 * each chain has one read in flight at a time. setModel must come before setup or initRequest;
 * those methods load the monitor, alarm and setting modules on a new thread and start the chain. A
 * module chosen with setModuleId is polled out of turn: one full pass of it, then one pass each of
 * two other modules, and repeat.
 */
package calremex.zallavia.com.module_local.protocol.requestManager;

import android.util.Log;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import calremex.zallavia.com.module_local.model.APPModel;
import calremex.zallavia.com.module_local.model.entity.Cmd;
import calremex.zallavia.com.module_local.model.entity.ModbusResponse;
import calremex.zallavia.com.module_local.model.entity.ModuleRequest;
import calremex.zallavia.com.module_local.model.entity.RequestPoint;
import calremex.zallavia.com.module_local.model.entity.YKBlock;
import calremex.zallavia.com.module_local.model.local.LocalUserManager;
import calremex.zallavia.com.module_local.protocol.dataManager.DataMgr;
import calremex.zallavia.com.module_local.util.PasswordUtils;

public class RequestMgr {
    private static RequestMgr mMgr;

    /**
     * Pass counter running from 0 to MAX_FREQUENCY - 1. The selected module is polled only when it
     * is 0, and each finished pass advances it.
     */
    private int current = 0;

    private int MAX_FREQUENCY = 3;

    private int mModuleIndex;
    /**
     * Next point index in whichever module is being polled. It is shared by selected and
     * background passes and reset to 0 when a pass ends.
     */
    private int mCurrentIndex;
    private int mModuleId = 0;

    private RequestService mService;

    APPModel mModel;
    private List<ModuleRequest> mRequestList;
    /**
     * When set, coreExecute returns at once, so the chain ends after the read already in flight
     * answers.
     */
    private boolean pause;
    /**
     * two request time span
     */
    private int dispathTime = 100;

    /**
     * Requests of the module chosen via setModuleId. While null, every pass goes to the background
     * rotation.
     */
    private ModuleRequest mCurrentModule;

    public static RequestMgr getInstance(){
        if (mMgr == null){
            synchronized (RequestMgr.class){
                mMgr = new RequestMgr();
            }
        }

        return mMgr;
    }

    public RequestMgr(){
        mRequestList = new ArrayList<>();
        mService = new RequestService();
        MAX_FREQUENCY = 3;
    }

    public void setModel(APPModel mModel){
        this.mModel = mModel;
    }

    public void setup(List<RequestPoint> requestPoints){
        mService.setup(requestPoints);
        initRequest();
    }

    /**
     * After this reset, a pending response still calls coreExecute, which finds the list empty and
     * ends the chain.
     */
    public void stop(){
        mRequestList.clear();
        mCurrentModule = null;
        current = 0;
        mCurrentIndex = 0;
        mModuleIndex = 0;
        mModuleId = 0;
    }



    public void initRequest(){
        // Loading and the first read, which sleeps dispathTime ms in makeRequest, run on a new
        // thread rather than the caller's.
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadAllModule();
                mCurrentIndex = 0;
                current = 0;
            }
        }).start();
        // mModel is used here without a null check, so setModel must already have been called.
        mModel.getRemoteModel().inProtocolRequest(true);
    }

    public void pauseRequest(){
        pause = true;
    }

    /**
     * Starts a new chain, since the previous one ended when it saw pause set.
     */
    public void resumeWork(){
        pause = false;
        coreExecute();
    }

    /**
     * If current is 0 and a module is selected, sends that module's next point. Otherwise walks
     * mRequestList from mModuleIndex, recursing past the selected module and past modules whose
     * points are used up, and wraps to the first module after the last.
     */
    private void coreExecute(){

        if (pause) return;

        if (mCurrentModule != null){
            Log.v("wjw_core", "size:  " + mCurrentModule.getRequestPoints().size());
        }
        if (mRequestList.size() == 0){
            return;
        }
        if (current == 0 && mCurrentModule != null && mCurrentIndex < mCurrentModule.getRequestPoints().size()){
            RequestPoint point = mCurrentModule.getRequestPoints().get(mCurrentIndex);
            makeRequest(point);

            mCurrentIndex++;
            // After the selected module's last point, current becomes 1, which hands the next
            // passes to background modules.
            if (mCurrentIndex == mCurrentModule.getRequestPoints().size()){
                ++current;
                mCurrentIndex = 0;
            }

        } else {

            if (mModuleIndex < mRequestList.size()){
                ModuleRequest moduleRequest = mRequestList.get(mModuleIndex);
                // The selected module is skipped here, since it is polled on its own.
                if (mCurrentModule != null && moduleRequest.getModuleId() == mModuleId){
                    mModuleIndex++;
                    coreExecute();
                } else if (mCurrentIndex < moduleRequest.getRequestPoints().size()){
                    if (mCurrentIndex == 0){ // every module run first

                        // Once the serial-number point is known, a password derived from its value
                        // is written to the registers from the password block address to that
                        // address plus one, before the module's first read. The chain continues
                        // from the read below, whatever the write returns.
                        if (DataMgr.getInstance().getSnPoint() != null){

                            YKBlock passwordBlock = DataMgr.getInstance().getPasswordBlock();

                            int password = (int)PasswordUtils.createPassword(
                                    31,
                                    DataMgr.getInstance().getSnPoint().getValue()
                            );

                            mModel.getRemoteModel().fdbg_set(
                                    Cmd.newWriteCmd(
                                            LocalUserManager.getDeviceAddress(),
                                            (int)passwordBlock.getAddr(),
                                            (int)passwordBlock.getAddr() + 1,
                                            password
                                    ),
                                    new Consumer<ModbusResponse>() {
                                        @Override
                                        public void accept(ModbusResponse modbusResponse) throws Exception {

                                            modbusResponse.isSuccess();

                                        }
                                    },
                                    new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) throws Exception {
                                        }
                                    }
                            );
                        }
                    }
                    RequestPoint point = moduleRequest.getRequestPoints().get(mCurrentIndex);
                    makeRequest(point);

                    mCurrentIndex++;
                    // At the end of a background pass, current advances and wraps at
                    // MAX_FREQUENCY, and mModuleIndex moves to the next module. With 3: current
                    // goes from 1 to 2, then from 2 to 3, which resets it to 0 and returns the
                    // next pass to the selected module.
                    if (mCurrentIndex == moduleRequest.getRequestPoints().size()){
                        ++current;
                        if (current == MAX_FREQUENCY){
                            current = 0;
                        }
                        mModuleIndex++;
                        if (mModuleIndex >= mRequestList.size()){
                            mModuleIndex = 0;
                        }
                        mCurrentIndex = 0;
                    }
                } else {
                    // This module has no point at mCurrentIndex, so move on to the next module
                    // from its first point.
                    mModuleIndex++;
                    mCurrentIndex = 0;
                    coreExecute();
                }
            } else {
                mModuleIndex = 0;
                mCurrentIndex = 0;
                coreExecute();
            }
        }

    }

    /**
     * Sleeps dispathTime ms on the calling thread, then reads the point's register range at the
     * device address. Both callbacks continue the chain, so a failed read does not stop polling.
     * If there is no model, it returns without sending, and no callback runs.
     */
    private void makeRequest(final RequestPoint point){

        if (mModel == null){
            return;
        }

        if (dispathTime > 0) {
            try {
                Thread.sleep(dispathTime);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        Log.d("wjw", ""+point.getAddr());
        mModel.getRemoteModel().fdbg(
                Cmd.newReadCmd(LocalUserManager.getDeviceAddress(), point.getFuncode(), point.getAddr(), point.getRegCount()),
                new Consumer<ModbusResponse>() {
                    @Override
                    public void accept(ModbusResponse modbusResponse) throws Exception {
                        // The point address as text tells DataMgr which request this response
                        // answers.
                        DataMgr.getInstance().parseData(modbusResponse, "" + point.getAddr());
                        coreExecute();
                    }
                },
                new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.v("wjw", String.valueOf(throwable.getLocalizedMessage()));
                        coreExecute();
                    }
                }
        );


    }

    /**
     * These getters return the single points that RequestService keeps for module numbers 401 to
     * 412. Each is null if no such point passed the role filter.
     */
    public RequestPoint getGridCountPoint(){
        return mService.getGridCountPoint();
    }

    public RequestPoint getAlarmCountPoint(){
        return mService.getAlarmCountPoint();
    }

    public RequestPoint getUserLogCountPoint(){
        return mService.getUserlogCountPoint();
    }

    public RequestPoint getPowerCountPoint(){
        return mService.getPowerCountPoint();
    }

    public RequestPoint getRecordConfigPoint(){
        return mService.getRecordConfigPoint();
    }

    public RequestPoint getRecordDataPoint(){
        return mService.getRecordDataPoint();
    }

    /**
     * 获取年充放电写
     */
    public RequestPoint getChargeDischargeYearWrite(){
        return mService.getChargeDischargeYearWrite();
    }

    /**
     * 获取年充放电校验
     */
    public RequestPoint getChargeDischargeYearCheck(){
        return mService.getChargeDischargeYearCheck();

    }

    /**
     * 获取年充放电读取
     */
    public RequestPoint getChargeDischargeYearRead(){
        return mService.getChargeDischargeYearRead();
    }

    /**
     * 获取日充放电写
     */
    public RequestPoint getChargeDischargeDayWrite(){

        return mService.getChargeDischargeDayWrite();
    }

    /**
     * 获取日充放电校验
     */
    public RequestPoint getChargeDischargeDayCheck(){

        return mService.getChargeDischargeDayCheck();
    }

    /**
     * 获取日充放电读取
     */
    public RequestPoint getChargeDischargeDayRead(){
        return mService.getChargeDischargeDayRead();
    }

    /**
     * Orders the list as monitor modules, then the one alarm module, then setting modules, and
     * starts the chain.
     */
    private void loadAllModule(){

        mRequestList.clear();
        mRequestList.addAll(mService.getMonitorModule());

        mRequestList.addAll(mService.getAlarmModule());

        mRequestList.addAll(mService.getSettingModule());

        mCurrentIndex = 0;
        current = 0;

        coreExecute();

    }

    /**
     * An id missing from the service's module map yields a ModuleRequest built with a null list.
     */
    public void setModuleId(int moduleId){
        this.mModuleId = moduleId;
        mCurrentModule = mService.getModuleReqeust(moduleId);
    }

    public void updateUserRole(){
        mService.updateUserType();
    }
}

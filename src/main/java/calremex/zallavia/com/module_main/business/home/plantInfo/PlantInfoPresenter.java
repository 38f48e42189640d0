/*
 * Loads one plant's details, shows them as an ordered list of rows, and sends each edit back to
 * the server. loadInfo fetches a PlantInfo, and translate turns it into rows, storing the position
 * of each editable row in the index fields. Clicks, text input, menu picks and image paths come
 * back as a row position, which is matched against those index fields to pick the field to change.
 * Every edit goes through updatePlantInfo with exactly one non-null value, and a successful save
 * calls loadInfo again so the rows are rebuilt from the server. Every network callback checks
 * mView first, because detachView sets it to null.
 */
package calremex.zallavia.com.module_main.business.home.plantInfo;

import com.blankj.utilcode.util.StringUtils;

import java.io.File;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import javax.inject.Inject;

import me.obmebex.fastgo.common.Fastgo;
import me.obmebex.fastgo.di.scope.ActivityScope;
import me.obmebex.fastgo.utils.XToast;

import retrofit2.HttpException;

import calremex.zallavia.com.module_common.model.remote.response.CommonSubscriber;
import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.application.LocalUserManager;
import calremex.zallavia.com.module_main.model.APPModel;
import calremex.zallavia.com.module_main.model.entity.CommonItemEntity;
import calremex.zallavia.com.module_main.model.entity.ImageResponse;
import calremex.zallavia.com.module_main.model.entity.PlantInfo;
import calremex.zallavia.com.module_main.model.entity.PlantInfoEntity;
import calremex.zallavia.com.module_main.utils.PlantUtils;

@ActivityScope
public class PlantInfoPresenter extends PlantInfoContract.Presenter {


    @Inject
    APPModel mModel;

    /**
     * Set by attachView and cleared by detachView, so anything running after a response must test
     * it for null before using it.
     */
    PlantInfoContract.View mView;
    /**
     * Saved by loadInfo and reused by the update, delete and clear-statistics requests, so
     * loadInfo must run before any of them.
     */
    private long plantId;
    /**
     * One list instance, cleared and refilled by translate and handed to showData each time, so
     * the view always gets the same reference.
     */
    private List<PlantInfoEntity> mItems = new ArrayList<>();
    //电站类型
    List<CommonItemEntity> mPlantTypes;
    //并网类型
    List<CommonItemEntity> mGridTypes;

    /**
     * Latest plant from the server; menu picks and uploads write into it before the save request,
     * and the reload after a successful save replaces it.
     */
    private PlantInfo mPlantInfo;


    /**
     * Row positions set in translate; until the first load finishes every index is 0, so position
     * 0 matches several of them at once.
     */
    private int mNameIndex;

    private int mCapacityIndex;
    private int mGridIndex;

    private int mPlantIndex;
    private int mAngleIndex;
    private int mSlopeIndex;

    private int mImageIndex;

    private int mTimeIndex;

    @Inject
    public PlantInfoPresenter() {

    }

    @Override
    public void attachView(PlantInfoContract.View view) {
        mView = view;
    }

    @Override
    public void detachView() {

        mView = null;
        // Releases the model together with the view, so a presenter is not reused after detach.
        mModel.destroy();

    }


    @Override
    void loadInfo(long id) {
        plantId = id;
        mModel.getHttpModel().loadPlantInfo(id, new CommonSubscriber<PlantInfo>() {
            @Override
            public void onNext(PlantInfo plantInfo) {
                mPlantInfo = plantInfo;
                // Rows are rebuilt before the null check, so the data stays current even if the
                // view has already gone.
                translate();
                if (mView != null) {
                    mView.showData(mItems);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (mView != null) {
                    mView.statusError();
                }

            }
        });
    }

    //创建数据
    private void translate() {
        // Clearing first keeps repeated loads, such as the reload after each save, from appending
        // a second set of rows.
        mItems.clear();
        mNameIndex = 0;
        // Rows are added in a fixed order, and each index field must equal the row's real
        // position; address (4) and area (5) get no index, so clicks on them do nothing.
        mItems.add(new PlantInfoEntity(4, Fastgo.getContext().getString(R.string.电站名称), mPlantInfo.getStationName(), false, false));
        mCapacityIndex = 1;
        mItems.add(new PlantInfoEntity(5, Fastgo.getContext().getString(R.string.装机容量) + "(kWp)", mPlantInfo.getCapacity(), true, false));

        mGridIndex = 2;
        // A blank grid type shows the "please select" string instead of the name that goes with
        // the code.
        mItems.add(new PlantInfoEntity(5, Fastgo.getContext().getString(R.string.并网类型), StringUtils.isTrimEmpty(mPlantInfo.getGridType()) ? Fastgo.getContext().getString(R.string.请选择) : mPlantInfo.getGridTypeName(), true));
        mPlantIndex = 3;
        mItems.add(new PlantInfoEntity(5, Fastgo.getContext().getString(R.string.电站类型), StringUtils.isTrimEmpty(mPlantInfo.getStationType()) ? Fastgo.getContext().getString(R.string.请选择) : mPlantInfo.getStationTypeName(), true));

        mItems.add(new PlantInfoEntity(5, Fastgo.getContext().getString(R.string.地址), mPlantInfo.getAddress(), false));
        mItems.add(new PlantInfoEntity<String>(5, Fastgo.getContext().getString(R.string.区域), StringUtils.isTrimEmpty(mPlantInfo.getAreaCode()) ? Fastgo.getContext().getString(R.string.请选择) : mPlantInfo.getAreaCodeName(), false, false));

        mTimeIndex = 6;
        mItems.add(new PlantInfoEntity<String>(6, Fastgo.getContext().getString(R.string.时区), StringUtils.isTrimEmpty(mPlantInfo.getTimeZone()) ? Fastgo.getContext().getString(R.string.请选择) : PlantUtils.getTimeZoneDesc(mPlantInfo.getTimeZone()), true, false));
        // This single-argument row takes position 7, which is why the image row is at 8.
        mItems.add(new PlantInfoEntity<String>(Fastgo.getContext().getString(R.string.其他)));
        mImageIndex = 8;
        mItems.add(new PlantInfoEntity<Object>(3, Fastgo.getContext().getString(R.string.电站图片), mPlantInfo.getImgUrl(), true));

        mSlopeIndex = 9;
        mItems.add(new PlantInfoEntity(5, Fastgo.getContext().getString(R.string.倾斜角度_带单位), mPlantInfo.getSlope(), true));
        mAngleIndex = 10;
        mItems.add(new PlantInfoEntity(5, Fastgo.getContext().getString(R.string.方向角_带单位), mPlantInfo.getAngle(), true));

        mItems.add(new PlantInfoEntity(6, Fastgo.getContext().getString(R.string.创建者), mPlantInfo.getCreator(), false));

        // The last row (position 12) has type 8 and no value.
        mItems.add(new PlantInfoEntity<>(8, null));


    }


    @Override
    void itemOnClick(int pos) {
        // Taps are ignored while the view reports it is inactive; the menu loaders switch it off
        // during their requests.
        if (!mView.isActive()) {
            return;
        }

        // Capacity, slope and angle open text input; the name row is not listed here, so no name
        // edit starts from a tap.
        if (pos == mCapacityIndex || pos == mSlopeIndex || pos == mAngleIndex) {
            //跳转编辑页面
            mView.toInput(pos);
        } else if (pos == mGridIndex) {
            //并网类型
            selectGridType(pos);
        } else if (pos == mPlantIndex) {
            //电站类型
            selectPlantType(pos);
        } else if (pos == mImageIndex) {
            //编辑图像
            mView.selectImage();
        } else if (pos == mTimeIndex) {
            //打开时区
            mView.openMenuV(mTimeIndex, PlantUtils.getTimeZoneDescList());

        }
    }

    //加载并网类型数据
    private void selectGridType(int pos) {
        // Marks the view inactive and shows a waiting state before the request; both callbacks
        // reverse this.
        mView.updateActice(false);
        mView.startWaiting(Fastgo.getContext().getString(R.string.加载中));
        mModel.getHttpModel().listGridType(new CommonSubscriber<List<CommonItemEntity>>() {
            @Override
            public void onNext(List<CommonItemEntity> stationBeans) {
                if (mView == null) {
                    return;
                }
                mView.updateActice(true);
                mView.stopWaiting();
                // The list is kept so that itemMenuSelect can turn the chosen menu position back
                // into its entity.
                mGridTypes = stationBeans;
                mView.openMenuV(pos, mGridTypes);
            }

            @Override
            public void onError(Throwable e) {
                if (mView == null) {
                    return;
                }
                mView.updateActice(true);
                super.onError(e);
                mView.stopWaiting();
                menuHttpErrorDeal(e);
            }
        });
    }

    //加载电站类型
    private void selectPlantType(int pos) {
        mView.updateActice(false);
        mView.startWaiting(Fastgo.getContext().getString(R.string.加载中));
        mModel.getHttpModel().listStationType(new CommonSubscriber<List<CommonItemEntity>>() {
            @Override
            public void onNext(List<CommonItemEntity> stationBeans) {
                if (mView == null) {
                    return;
                }
                mView.updateActice(true);
                mView.stopWaiting();
                mPlantTypes = stationBeans;
                mView.openMenuV(pos, mPlantTypes);
            }

            @Override
            public void onError(Throwable e) {
                if (mView == null) {
                    return;
                }
                mView.updateActice(true);
                super.onError(e);
                mView.stopWaiting();
                menuHttpErrorDeal(e);
            }
        });
    }


    @Override
    void confirmSelectTimeZone(String timezone) {
        // Picking the current zone is a no-op; otherwise only the time zone argument is sent.
        if (timezone.equals(mPlantInfo.getTimeZone())) {
            return;
        }
        updatePlantInfo(null, null, null, null, null, null, null, timezone);
    }

    @Override
    void confirmSelectTimeZoneWithClearData(String timezone) {
        //用户确定提交，需要请求清空数据
        clearStationData(timezone);


    }

    @Override
    void itemMenuSelect(int pos, int menuPos) {
        if (pos == mGridIndex) {
            // menuPos indexes the list saved by the last selectGridType, so that list must have
            // loaded first.
            CommonItemEntity commonItemEntity = mGridTypes.get(menuPos);
            // The local copy changes before the request; if the save fails it keeps the new value
            // until the next load.
            mPlantInfo.setGridTypeName(commonItemEntity.getName());
            mPlantInfo.setGridType(commonItemEntity.getVal());
            updatePlantInfo(null, null, commonItemEntity.getVal(), null, null, null, null, null);
        } else if (pos == mPlantIndex) {
            CommonItemEntity commonItemEntity = mPlantTypes.get(menuPos);
            mPlantInfo.setStationTypeName(commonItemEntity.getName());
            mPlantInfo.setStationType(commonItemEntity.getVal());
            updatePlantInfo(null, null, null, commonItemEntity.getVal(), null, null, null, null);


        } else if (pos == mTimeIndex) {
            //时区
            String timeZone = PlantUtils.getTimezoneCode(menuPos);

            if (timeZone.equals(mPlantInfo.getTimeZone())) {

            } else {
                mView.checkSelectTimeZone(timeZone);
            }

        }

    }

    //保存图片
    @Override
    void saveImagePath(String path) {
        uploadImage(path);
    }

    //判断输入内容是否合法
    @Override
    String checkInput(int pos, String str) {
        // A blank or whitespace-only input is rejected for every row before any row-specific rule
        // runs.
        if (StringUtils.isTrimEmpty(str)) {
            return Fastgo.getContext().getString(R.string.不可空);
        }
        if (pos == mNameIndex) {
            // The limit uses the trimmed length, so "  abcd  " counts as 4.
            if (str.trim().length() > 15) {
                return Fastgo.getContext().getString(R.string.超长);
            }

        } else if (pos == mCapacityIndex) {

            // The whole string must be 0 or an integer with no leading zero, then an optional dot
            // with up to two digits: "12.34" and "5." pass, while "012" and "1.234" fail.
            if (!Pattern.compile("(([1-9]{1}\\d*)|([0]{1}))(\\.(\\d){0,2})?$").matcher(str).matches()) {
                return Fastgo.getContext().getString(R.string.只能输入浮点数) + "2" + Fastgo.getContext().getString(R.string.位);
            }

            // The value must be above 0 and below 100000: "0.00" passes the pattern but is
            // rejected here, and "99999.99" is accepted.
            double value = Double.parseDouble(str);
            if (value >= 100000) {
                return Fastgo.getContext().getString(R.string.装机容量超限);
            }
            if (value <= 0) {
                return Fastgo.getContext().getString(R.string.装机容量是大于0的浮点数);
            }
        } else if (pos == mSlopeIndex || pos == mAngleIndex) {
            if (!Pattern.compile("(([1-9]{1}\\d*)|([0]{1}))(\\.(\\d){0,2})?$").matcher(str).matches()) {
                return Fastgo.getContext().getString(R.string.角度输入格式错误);
            }
            // The length cap rejects forms such as "1234.5" before parsing; "360.00" is exactly 6
            // characters and passes.
            if (str.length() > 6) {
                return Fastgo.getContext().getString(R.string.角度超限);
            }
            // Only values above 360 fail, so "360" is accepted and "360.01" is not.
            if (Float.parseFloat(str) > 360) {
                return Fastgo.getContext().getString(R.string.角度超限);
            }
        }
        // Null means the input is valid; any other value is the message to show.
        return null;
    }

    private boolean checkTextTypeCEN(String str) {
        // Letters, digits and the basic CJK ideograph range only, and at least one character is
        // required.
        String ReString = "^[a-zA-Z0-9\u4E00-\u9FA5]+$";

        if (!Pattern.compile(ReString).matcher(str).matches()) {

            return false;
        }
        return true;
    }

    private boolean checkTextNumber(String str) {


        // Because of the star, an empty string also matches.
        String ReString = "[0-9]*";

        if (!Pattern.compile(ReString).matcher(str).matches()) {

            return false;
        }
        return true;
    }

    @Override
    String getOldStr(int pos) {
        //获取原始输入的信息
        String oldStr = "";
        // Rows without an editable text field return an empty string.
        if (pos == mNameIndex) {
            oldStr = mPlantInfo.getStationName();

        } else if (pos == mCapacityIndex) {

            oldStr = mPlantInfo.getCapacity();
        } else if (pos == mSlopeIndex) {

            oldStr = mPlantInfo.getSlope();
        } else if (pos == mAngleIndex) {

            oldStr = mPlantInfo.getAngle();
        }
        return oldStr;
    }


    @Override
    void saveStr(int pos, String str) {
        // Each row fills one parameter of updatePlantInfo: name first, capacity second, slope
        // fifth, angle sixth.
        if (pos == mNameIndex) {
            updatePlantInfo(str, null, null, null, null, null, null, null);
        } else if (pos == mCapacityIndex) {
            updatePlantInfo(null, str, null, null, null, null, null, null);
        } else if (pos == mSlopeIndex) {
            updatePlantInfo(null, null, null, null, str, null, null, null);
        } else if (pos == mAngleIndex) {
            updatePlantInfo(null, null, null, null, null, str, null, null);
        }
    }


    //上传图片
    private void uploadImage(String path) {
        // The example plant is read-only, so the upload is refused before any file is touched.
        if (LocalUserManager.isForExample()){
            XToast.error(Fastgo.getContext().getString(R.string.示例电站暂不支持该操作));
            return;
        }

        File picImage = new File(path);
        // If the file does not exist, nothing happens at all: no waiting state and no message.
        if (picImage.exists()) {
            mView.startWaiting(Fastgo.getContext().getString(R.string.上传中));
            mModel.getHttpModel().uploadImage(picImage, new CommonSubscriber<ImageResponse>() {
                @Override
                public void onNext(ImageResponse imageUrlResponse) {
                    if (mView == null) {
                        return;
                    }
                    mView.stopWaiting();
                    mPlantInfo.setImgUrl(imageUrlResponse.getUrl());
                    // The returned URL is stored locally and then saved to the plant as the image
                    // argument.
                    updatePlantInfo(null, null, null, null, null, null, imageUrlResponse.getUrl(), null);
                }

                @Override
                public void onError(Throwable e) {
                    if (mView == null) {
                        return;
                    }
                    super.onError(e);
                    mView.stopWaiting();
                    XToast.error(Fastgo.getContext().getString(R.string.上传失败));
                }
            });
        }
    }
    //修改电站的内容

    private void updatePlantInfo(String name, String capacity, String gridType, String stationTypeId, String slope, String angle, String imgUrl, String timeZone) {

        if (LocalUserManager.isForExample()){
            XToast.error(Fastgo.getContext().getString(R.string.示例电站暂不支持该操作));
            return;
        }
        mView.startWaiting(Fastgo.getContext().getString(R.string.设置中));
        // The request takes the time zone before slope and angle, which is not the order of this
        // method's own parameters.
        mModel.getHttpModel().updatePlantInfo(plantId, name, capacity, gridType, stationTypeId, timeZone, slope, angle, imgUrl, new CommonSubscriber<Object>() {
            @Override
            public void onNext(Object o) {
                if (mView == null) {
                    return;
                }
                mView.stopWaiting();
                XToast.success(Fastgo.getContext().getString(R.string.设置成功));
                // Reloading replaces the local edits with what the server saved and rebuilds the
                // rows.
                loadInfo(plantId);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (mView == null) {
                    return;
                }
                mView.stopWaiting();
                mView.showTipDialog(Fastgo.getContext().getString(R.string.设置失败));


            }
        });
    }

    //菜单栏网络异常处理
    private void menuHttpErrorDeal(Throwable e) {
        if (mView == null) {
            return;
        }
        mView.stopWaiting();

        // A refused connection or an HTTP 404 shows the generic server-not-found text; any other
        // error shows its own message, for example a timeout's text.
        boolean hasError = e instanceof ConnectException || (e instanceof HttpException && ((HttpException) e).code() == 404);

        if (hasError) {
            mView.errorTip(Fastgo.getContext().getString(R.string.找不到服务器));
        } else {
            mView.errorTip(e.getMessage());
        }
    }


    //删除当前电站
    @Override
    void deletePlant() {
        mView.startWaiting("");
        mModel.getHttpModel().deletePlant(plantId, new CommonSubscriber<Object>(true) {
            @Override
            public void onNext(Object o) {
                // The success toast appears before the null check, so it shows even after the view
                // has detached.
                XToast.success(Fastgo.getContext().getString(R.string.删除成功));

                if (mView == null) {
                    return;
                }
                mView.stopWaiting();
                mView.toFinish();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (mView == null) {
                    return;
                }
                mView.stopWaiting();
            }
        });
    }


    void clearStationData(final String timezone) {
        mView.startWaiting(Fastgo.getContext().getString(R.string.设置中));
        mModel.getHttpModel().clearPlantStatisticData(plantId, new CommonSubscriber<Object>() {
            @Override
            public void onNext(Object o) {
                if (mView == null){
                    return;
                }
                // Goes on to save the zone; if that zone equals the current one,
                // confirmSelectTimeZone returns without sending anything.
                confirmSelectTimeZone(timezone);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // The failure toast appears even when the view is gone; only stopWaiting needs the
                // view.
                XToast.error(Fastgo.getContext().getString(R.string.设置失败));

                if (mView == null){
                    return;
                }
                mView.stopWaiting();

            }
        });
    }

}

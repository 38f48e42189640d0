/*
 * Drives a form for creating a plant: a PlantInfo draft holds the data, and translate() lays it
 * out as an ordered list of PlantInfoEntity rows whose positions are stored in the index fields.
 * The view reports taps, menu choices and typed text by row position, and the presenter validates
 * input, copies row values into the draft and fetches grid-type, plant-type and area menus from
 * the HTTP model. Submitting runs a chain: createStation, then an optional image upload and
 * image-URL update, then either binding a collector serial number or asking the user to.
 * attachView and oriData must run before any position-based call, because the row list is empty
 * and every index field is 0 until translate() runs.
 */
package calremex.zallavia.com.module_main.business.home.plantBuild;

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
import calremex.zallavia.com.module_common.utils.LanUtils;
import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.application.LocalUserManager;
import calremex.zallavia.com.module_main.configuration.Config;
import calremex.zallavia.com.module_main.model.APPModel;
import calremex.zallavia.com.module_main.model.entity.CommonItemEntity;
import calremex.zallavia.com.module_main.model.entity.ImageResponse;
import calremex.zallavia.com.module_main.model.entity.PlantInfo;
import calremex.zallavia.com.module_main.model.entity.PlantInfoEntity;
import calremex.zallavia.com.module_main.model.local.LocalModel;
import calremex.zallavia.com.module_main.utils.PlantUtils;

@ActivityScope
public class PlantBuildPresenter extends PlantBuildContract.Presenter {

    @Inject
    APPModel mModel;
    /**
     * Menu lists from the last fetch. Each click on the matching row replaces the list, and the
     * mSelected*Index fields index into whichever list is current.
     */
    List<CommonItemEntity> mGridTypes;
    List<CommonItemEntity> mPlantTypes;
    List<CommonItemEntity> mAreas;
    /**
     * Row positions assigned by translate(). Every position-based method compares against these,
     * so they match the rows only while the row order in translate() is unchanged.
     */
    private int mImageIndex;
    private int mGridIndex;
    private int mPlantIndex;
    private int mAreaIndex;
    private int mAddressIndex;
    private int mCapacityIndex;
    private int mSlopeIndex;
    private int mAngleIndex;
    private int mNameIndex;
    private int mTimeZoneIndex;
    private int mCreatorIndex;
    /**
     * -1 means nothing picked yet. itemMenuSelect sets these, and translate() reads them only when
     * the matching draft field is non-blank.
     */
    private int mSelectedGridTypeIndex = -1;
    private int mSelectedPlantTypeIndex = -1;
    private int mSelectedAreaIndex = -1;
    /**
     * Draft sent to the server. Typed values reach it only through saveStr or putValueToStation,
     * and menu choices through itemMenuSelect.
     */
    private PlantInfo mPlant = new PlantInfo();
    /**
     * Rows shown by the view. Their values, not the draft, are what submit validates and what
     * saveStr and putValueToStation copy from.
     */
    ArrayList<PlantInfoEntity> mItems = new ArrayList<>();
    /**
     * Collector serial number. It is null unless loadSn received a non-blank value, and
     * buildSuccess uses it to choose between binding the collector directly and asking the user.
     */
    private String sn;

    @Inject
    public PlantBuildPresenter() {
    }

    @Override
    public void attachView(PlantBuildContract.View mView) {
        this.mView = mView;
        // Takes the logged-in user's timezone for both code and description, and falls back to
        // GMT+8 when no user is stored.
        if(LocalUserManager.getUser()!=null){
            mPlant.setTimeZone(LocalUserManager.getUser().getTimeZone());
            mPlant.setTimeZoneDesc(LocalUserManager.getUser().getTimeZone());
        }else{
            mPlant.setTimeZone("GMT+8");
            mPlant.setTimeZoneDesc("GMT+8");
        }
    }

    @Override
    public void detachView() {
        this.mView = null;
        // After this, every async callback below sees a null view and returns early.
        mModel.destroy();
    }

    @Override
    void loadSn(String sn) {
        // Blank input is ignored and the earlier value is kept, so sn is always either null or
        // non-blank.
        if (!StringUtils.isTrimEmpty(sn)) {
            this.sn = sn;
        }
    }

    @Override
    void oriData() {
        // Resets the draft to defaults before the rows are built. Slope 45 and angle 60 therefore
        // appear prefilled in their rows.
        mPlant.setLatitude(0);
        mPlant.setLongitude(0);
        mPlant.setAdCode("0000");
        mPlant.setSlope("45");
        mPlant.setAngle("60");
        if(LocalUserManager.getUser()!=null){
            mPlant.setTimeZone(LocalUserManager.getUser().getTimeZone());
            mPlant.setTimeZoneDesc(LocalUserManager.getUser().getTimeZone());
        }else{
            mPlant.setTimeZone("GMT+8");
            mPlant.setTimeZoneDesc("GMT+8");
        }
        translate();
        mView.showData(mItems);
    }

    @Override
    void saveAddress(double latitude, double longitude, String address, String adCode) {
        mPlant.setLongitude(longitude);
        mPlant.setLatitude(latitude);
        mPlant.setAdCode(adCode);
        mPlant.setAddress(address);
        // Only the address row is refreshed, since coordinates and area code have no row of their
        // own.
        mItems.get(mAddressIndex).setValue(mPlant.getAddress());
        mView.updateItem(mAddressIndex);
    }

    /**
     * Rebuilds every row from the draft. Any typed value not yet copied into mPlant is replaced by
     * the draft's older value, which is why the image branch of itemOnClick calls
     * putValueToStation before a rebuild can happen.
     */
    private void translate() {
        mItems.clear();
        mNameIndex = 0;
        mItems.add(new PlantInfoEntity(4, Fastgo.getContext().getString(R.string.电站名称), mPlant.getStationName(), true, true));
        mCapacityIndex = 1;
        mItems.add(new PlantInfoEntity(5, Fastgo.getContext().getString(R.string.装机容量)+"(kWp)", mPlant.getCapacity(), true, true));
        mGridIndex = 2;
        // A selector row shows the placeholder while its draft field is blank. Otherwise its label
        // comes from the cached list at the selected index, so that list must have been fetched
        // and an item picked first.
        mItems.add(new PlantInfoEntity(5, Fastgo.getContext().getString(R.string.并网类型),
                StringUtils.isTrimEmpty(mPlant.getOnNetType()) ?
                        Fastgo.getContext().getString(R.string.请选择)
                        :
                        mGridTypes.get(mSelectedGridTypeIndex).getName(), true));
        mPlantIndex = 3;
        mItems.add(new PlantInfoEntity(5, Fastgo.getContext().getString(R.string.电站类型), StringUtils.isTrimEmpty(mPlant.getStationType()) ?
                Fastgo.getContext().getString(R.string.请选择)
                :
                mPlantTypes.get(mSelectedPlantTypeIndex).getName(), true, true));
        mAddressIndex = 4;
        mItems.add(new PlantInfoEntity(5, Fastgo.getContext().getString(R.string.地址),
                mPlant.getAddress(), true, true));
        mAreaIndex = 5;
        mItems.add(new PlantInfoEntity(5, Fastgo.getContext().getString(R.string.区域), StringUtils.isTrimEmpty(mPlant.getAreaCode()) ?
                Fastgo.getContext().getString(R.string.请选择) :
                mAreas.get(mSelectedAreaIndex).getName(), true, true));
        mTimeZoneIndex = 6;
        mItems.add(new PlantInfoEntity(6, Fastgo.getContext().getString(R.string.时区), mPlant.getTimeZone()==null?"":mPlant.getTimeZone(), true, true));
        // Section header at position 7. It has no index field and no click branch below.
        mItems.add(new PlantInfoEntity(Fastgo.getContext().getString(R.string.其他)));
        mImageIndex = 8;
        mItems.add(new PlantInfoEntity(3, Fastgo.getContext().getString(R.string.电站图片),
                mPlant.getImgUrl(), true));
        mSlopeIndex = 9;
        mItems.add(new PlantInfoEntity(5, Fastgo.getContext().getString(R.string.倾斜角度_带单位), mPlant.getSlope(), true));
        mAngleIndex = 10;
        mItems.add(new PlantInfoEntity(5, Fastgo.getContext().getString(R.string.方向角_带单位), mPlant.getAngle(), true));
        mCreatorIndex = 11;
        mItems.add(new PlantInfoEntity(6, Fastgo.getContext().getString(R.string.创建者), mPlant.getCreator(), true));
        // Positions 12 and 13. A tap on the type-7 row is treated as submit in itemOnClick.
        mItems.add(new PlantInfoEntity(7, null));
        mItems.add(new PlantInfoEntity(8, null));
    }

    @Override
    void itemOnClick(final int position) {
        // Taps are dropped while the view reports itself inactive.
        if (!mView.isActive()) return;

        if(Fastgo.getContext().getString(R.string.其他).equals(mItems.get(position))){
            return;
        }
        if (mItems.get(position).getItemType() == 7) {
            submit();
        } else if (position == mNameIndex
                || position == mCapacityIndex
                || position == mAddressIndex
                || position == mSlopeIndex
                || position == mAngleIndex
                || position == mCreatorIndex) {
            // Free-text rows open input. getOldStr, checkInput and saveStr use these same
            // positions.
            mView.toInput(position);
        } else if (position == mImageIndex) {
            if(LocalUserManager.isForExample()){
                mView.dialogTip(Fastgo.getContext().getString(R.string.示例电站暂不支持更改电站图片));
            }else{
                // Copies the typed values into the draft first, because saveImagePath rebuilds the
                // rows from the draft and would otherwise discard them.
                putValueToStation();
                mView.selectImage();
            }

        } else if (position == mGridIndex) {
            mView.startWaiting(Fastgo.getContext().getString(R.string.加载中));
            // Disables the view during the request. Both callbacks re-enable it and stop the
            // spinner, so neither success nor failure leaves the form locked.
            mView.updateActice(false);
            mModel.getHttpModel().listGridType(new CommonSubscriber<List<CommonItemEntity>>(true) {
                @Override
                public void onNext(List<CommonItemEntity> mGridTypes) {
                    if (mView == null) return;
                    mView.updateActice(true);
                    mView.stopWaiting();
                    // Replaces the cache with the list being shown, so the index passed to
                    // itemMenuSelect refers to this exact list.
                    PlantBuildPresenter.this.mGridTypes = mGridTypes;
                    mView.openMenuV(position, PlantBuildPresenter.this.mGridTypes);
                }

                @Override
                public void onError(Throwable e) {
                    if (mView == null) return;
                    mView.updateActice(true);
                    mView.stopWaiting();
                    super.onError(e);
                }
            });
        } else if (position == mPlantIndex) {
            mView.startWaiting(Fastgo.getContext().getString(R.string.加载中));
            mView.updateActice(false);
            mModel.getHttpModel().listStationType(new CommonSubscriber<List<CommonItemEntity>>(true) {
                @Override
                public void onNext(List<CommonItemEntity> mPlantTypes) {
                    if (mView == null) return;
                    mView.updateActice(true);
                    mView.stopWaiting();
                    PlantBuildPresenter.this.mPlantTypes = mPlantTypes;
                    mView.openMenuV(position, PlantBuildPresenter.this.mPlantTypes);
                }

                @Override
                public void onError(Throwable e) {
                    if (mView == null) return;
                    mView.updateActice(true);
                    mView.stopWaiting();
                    super.onError(e);
                }
            });
        } else if (position == mAreaIndex) {
            mView.startWaiting(Fastgo.getContext().getString(R.string.加载中));
            mView.updateActice(false);
            mModel.getHttpModel().listCompanyAreaCode(new CommonSubscriber<List<CommonItemEntity>>(true) {
                @Override
                public void onNext(List<CommonItemEntity> areas) {
                    if (mView == null) return;
                    mView.updateActice(true);
                    mView.stopWaiting();
                    PlantBuildPresenter.this.mAreas = areas;
                    mView.openMenuV(position, PlantBuildPresenter.this.mAreas);
                }

                @Override
                public void onError(Throwable e) {
                    if (mView == null) return;
                    mView.updateActice(true);
                    mView.stopWaiting();
                    super.onError(e);
                }
            });
        } else if (position == mTimeZoneIndex) {
            // Timezones come from a local list, so no request or waiting state is needed.
            mView.openMenuV(position, PlantUtils.getTimeZoneDescList());
        }
    }

    /**
     * Maps a ConnectException or an HTTP 404 to the "server not found" message. Any other error
     * shows its own message; for example, an HttpException with code 500 shows e.getMessage().
     */
    private void menuHttpErrorDeal(Throwable e) {
        if (mView == null) return;

        mView.stopWaiting();

        boolean isNotFound = e instanceof ConnectException

                || e instanceof HttpException &&

                ((HttpException) e).code() == 404;

        if (isNotFound) {
            mView.errorTip(Fastgo.getContext().getString(R.string.找不到服务器));
        } else {
            mView.errorTip(e.getMessage());
        }
    }

    @Override
    void itemMenuSelect(int position, int index) {
        // Fallback label kept when the position matches none of the menu rows.
        String type = Fastgo.getContext().getString(R.string.未知类型);
        if (position == mGridIndex) {
            // The index must come from the list most recently shown for this row, because it is
            // stored and reused by translate().
            mSelectedGridTypeIndex = index;
            CommonItemEntity bean = mGridTypes.get(index);
            type = bean.getName();
            mPlant.setOnNetType(bean.getVal());
        } else if (position == mPlantIndex) {
            mSelectedPlantTypeIndex = index;
            CommonItemEntity bean = mPlantTypes.get(index);
            type = bean.getName();
            mPlant.setStationType(bean.getVal());
        } else if (position == mAreaIndex) {
            mSelectedAreaIndex = index;
            CommonItemEntity bean = mAreas.get(index);
            type = bean.getName();
            mPlant.setAreaCode(bean.getVal());
        }else if(position==mTimeZoneIndex){
            // For timezones, both the code and the description are set to the code at the chosen
            // index.
            type=PlantUtils.getTimezoneCode(index);
            mPlant.setTimeZone(PlantUtils.getTimezoneCode(index));
            mPlant.setTimeZoneDesc(type);
        }
        // Only the row value changes here, and this method asks the view for no refresh.
        mItems.get(position).setValue(type);
    }

    @Override
    void saveImagePath(String filePath) {
        // Stores the local file path and rebuilds the rows so the image row shows it. After a
        // successful upload, updateImage replaces this path with the server URL.
        mPlant.setImgUrl(filePath);
        translate();
        mView.showData(mItems);
    }

    @Override
    void submit() {

        // Checks run in a fixed order: name, capacity, plant type, area, address, timezone. The
        // first failure is shown and stops the submit. Row values are checked because typed text
        // is copied into the draft only afterwards.
        if (StringUtils.isTrimEmpty(mItems.get(mNameIndex).getValue())) {
            mView.errorTip(Fastgo.getContext().getString(R.string.电站名称空提示));
            return;
        }
        if (StringUtils.isTrimEmpty(mItems.get(mCapacityIndex).getValue())) {
            mView.errorTip(Fastgo.getContext().getString(R.string.装机容量空提示));
            return;
        }
        // Selector rows are checked against the placeholder text that translate() puts in while
        // nothing is chosen.
        if (mItems.get(mPlantIndex).getValue().equals(Fastgo.getContext().getString(R.string.请选择))) {
            mView.errorTip(Fastgo.getContext().getString(R.string.电站类型空提示));
            return;
        }
        if (mItems.get(mAreaIndex).getValue().equals(Fastgo.getContext().getString(R.string.请选择))) {
            mView.errorTip(Fastgo.getContext().getString(R.string.区域空提示));
            return;
        }
        if (StringUtils.isTrimEmpty(mItems.get(mAddressIndex).getValue())) {
            mView.errorTip(Fastgo.getContext().getString(R.string.地址空提示));
            return;
        }
        if (StringUtils.isTrimEmpty(mItems.get(mTimeZoneIndex).getValue())) {
            mView.errorTip(Fastgo.getContext().getString(R.string.时区空提示));
            return;
        }

        // Copies name, capacity, slope and angle from the rows so the draft sent below matches
        // what the user sees.
        putValueToStation();

        // Example-mode users get an error toast and no request is made.
        if(!LocalUserManager.isForExample()){

            mView.startWaiting(Fastgo.getContext().getString(R.string.创建中));

            mModel.getHttpModel().createStation(mPlant, new CommonSubscriber<PlantInfo>(true) {
                @Override
                public void onNext(PlantInfo plant) {
                    if (mView == null) return;
                    // The station id from the server is kept because addCollector needs it later
                    // in the chain.
                    mPlant.setStationId(plant.getStationId());
                    updateImage();
                }

                @Override
                public void onError(Throwable e) {
                    if (mView == null) return;
                    super.onError(e);
                    // On failure the chain stops here and the user stays on the form with the data
                    // intact.
                    mView.stopWaiting();
                }
            });
        }else{
            XToast.error(Fastgo.getContext().getString(R.string.示例电站暂不支持该操作));
        }

    }

    @Override
    String checkInput(int position, String data) {
        // An empty value is an error only for name, capacity and address. Every other row accepts
        // blank, and an empty return string means the input passed.
        if (StringUtils.isTrimEmpty(data)) {
            if (position == mNameIndex
                    || position == mCapacityIndex
                    || position == mAddressIndex) {
                return Fastgo.getContext().getString(R.string.不可空);
            } else {
                return "";
            }
        }

        if (!StringUtils.isTrimEmpty(data)) {
            if (position == mAddressIndex) {
                // Address length is bounded by Config.ADDRESS_INPUT_LENGHT and name length by 15
                // characters.
                if (data.length() > Config.ADDRESS_INPUT_LENGHT) {
                    return Fastgo.getContext().getString(R.string.地址超长);
                }
            } else if (position == mNameIndex) {
                if (data.length() > 15) {
                    return Fastgo.getContext().getString(R.string.超长);
                }
            } else {
                // Capacity, slope and angle are exempt from the 15-character limit because the
                // numeric checks below bound them.
                if (data.length() > 15
                        && position != mCapacityIndex
                        && position != mAngleIndex
                        && position != mSlopeIndex) {
                    return Fastgo.getContext().getString(R.string.超长);
                }
            }
        }

        if (position == mCapacityIndex) {
            // Accepts a whole number without a leading zero, or a single 0, followed by an
            // optional dot and at most two decimals. matches() needs the whole string to fit:
            // "12.5" and "0.75" pass, while "012" and "1.234" fail.
            String regex = "(([1-9]{1}\\d*)|([0]{1}))(\\.(\\d){0,2})?$";
            Pattern mPattern = Pattern.compile(regex);
            boolean isPass = mPattern.matcher(data).matches();
            if (!isPass) {
                return Fastgo.getContext().getString(R.string.只能输入浮点数) + " 2 " + Fastgo.getContext().getString(R.string.位);
            } else {
                double tmp = Double.parseDouble(data);
                // Capacity must satisfy 0 < value < 100000. For example, "0.00" matches the
                // pattern but is rejected here, and "99999.99" is accepted.
                if (tmp >= 100000) {
                    return Fastgo.getContext().getString(R.string.装机容量超限);
                } else if (tmp <= 0) {
                    return Fastgo.getContext().getString(R.string.装机容量是大于0的浮点数);
                }
            }
        }

        if (position == mSlopeIndex || position == mAngleIndex) {
            String regex = "(([1-9]{1}\\d*)|([0]{1}))(\\.(\\d){0,2})?$";
            Pattern mPattern = Pattern.compile(regex);
            boolean isPass = mPattern.matcher(data).matches();
            if (!isPass) {
                return Fastgo.getContext().getString(R.string.角度输入格式错误);
            } else {
                // With at most two decimals, 6 characters allow values like "360.00". "12345.6" is
                // cut by this length check, and "1000.5" passes it but then fails the 360 limit.
                if (data.length() > 6) {
                    return Fastgo.getContext().getString(R.string.角度超限);
                }
                float sAngle = Float.parseFloat(data);
                /**
                 * 角度范围为0～360
                 */
                if (sAngle > 360) {
                    return Fastgo.getContext().getString(R.string.角度超限);
                }
            }
        }

        return "";
    }

    @Override
    String getOldStr(int position) {
        // Returns the draft's saved value for a free-text row, or an empty string when that value
        // is blank or the position is not a text row.
        String oldStr = "";
        if (position == mNameIndex) {
            if (!StringUtils.isTrimEmpty(mPlant.getStationName())) {
                oldStr = mPlant.getStationName();
            }
        } else if (position == mCapacityIndex) {
            if (!StringUtils.isTrimEmpty(mPlant.getCapacity())) {
                oldStr = mPlant.getCapacity();
            }
        } else if (position == mAddressIndex) {
            if (!StringUtils.isTrimEmpty(mPlant.getAddress())) {
                oldStr = mPlant.getAddress();
            }
        } else if (position == mSlopeIndex) {
            if (!StringUtils.isTrimEmpty(mPlant.getSlope())) {
                oldStr = mPlant.getSlope();
            }
        } else if (position == mAngleIndex) {
            if (!StringUtils.isTrimEmpty(mPlant.getAngle())) {
                oldStr = mPlant.getAngle();
            }
        } else if (position == mCreatorIndex) {
            if (!StringUtils.isTrimEmpty(mPlant.getCreator())) {
                oldStr = mPlant.getCreator();
            }
        }

        return oldStr;
    }

    @Override
    void saveStr(int position) {
        // Copies the row value the view has just edited into the matching draft field. Positions
        // that are not text rows are ignored.
        if (position == mNameIndex) {
            mPlant.setStationName(mItems.get(mNameIndex).getValue());
        } else if (position == mCapacityIndex) {
            mPlant.setCapacity(mItems.get(mCapacityIndex).getValue());
        } else if (position == mAddressIndex) {
            mPlant.setAddress(mItems.get(mAddressIndex).getValue());
        } else if (position == mSlopeIndex) {
            mPlant.setSlope(mItems.get(mSlopeIndex).getValue());
        } else if (position == mAngleIndex) {
            mPlant.setAngle(mItems.get(mAngleIndex).getValue());
        } else if (position == mCreatorIndex) {
            mPlant.setCreator(mItems.get(mCreatorIndex).getValue());
        }
    }

    @Override
    void updateLocationMsg(double longitude, double latitude, String address, String adCode) {
        // Coordinates are kept unless at least one is non-zero, and blank address or area code
        // values leave the existing ones in place. The rows are then rebuilt from the draft.
        if (longitude != 0 || latitude != 0) {
            mPlant.setLongitude(longitude);
            mPlant.setLatitude(latitude);
        }
        if (!StringUtils.isTrimEmpty(address)) {
            mPlant.setAddress(address);
        }
        if (!StringUtils.isTrimEmpty(adCode)) {
            mPlant.setAdCode(adCode);
        }

        translate();
        mView.showData(mItems);
    }

    @Override
    void addCollector(String sn) {
        mView.startWaiting(Fastgo.getContext().getString(R.string.设置中));
        // Binds the serial number to the station id stored from createStation, so this must run
        // only after creation has succeeded.
        mModel.getHttpModel().addCollector(sn, mPlant.getStationId(),new CommonSubscriber<Object>() {
            @Override
            public void onNext(Object s) {
                // The toast is shown even if the view is already gone.
                XToast.success(Fastgo.getContext().getString(R.string.设置成功));
                if (mView == null) return;
                mView.stopWaiting();
                mView.toFinish();
            }

            @Override
            public void onError(Throwable e) {
                XToast.error(Fastgo.getContext().getString(R.string.绑定失败));
                if (mView == null) return;
                super.onError(e);
                mView.stopWaiting();
                // The form closes on failure as well, because the station has already been created
                // by this point.
                mView.toFinish();
            }
        });
    }

    /**
     * 提交电站信息前的数据设置
     */
    private void putValueToStation() {
        // Address and creator are not copied here; they reach the draft only through saveStr or
        // saveAddress.
        mPlant.setStationName(mItems.get(mNameIndex).getValue());
        mPlant.setCapacity(mItems.get(mCapacityIndex).getValue());
        mPlant.setSlope(mItems.get(mSlopeIndex).getValue());
        mPlant.setAngle(mItems.get(mAngleIndex).getValue());
    }

    /**
     * Step after creation. With no image it goes straight to buildSuccess. Otherwise it uploads
     * the local file, and on success saves the returned URL to the station, so the full chain is
     * createStation, uploadImage, updateStationImageUrl, buildSuccess.
     */
    void updateImage() {
        if (mPlant == null || StringUtils.isTrimEmpty(mPlant.getImgUrl())) {
            buildSuccess(Fastgo.getContext().getString(R.string.创建成功));
        } else {
            File f = new File(mPlant.getImgUrl());
            // If the local file no longer exists, the upload is skipped and the plant is reported
            // as created without its image.
            if (!f.exists()) {
                buildSuccess(Fastgo.getContext().getString(R.string.创建成功但图片上传失败));
                return;
            }
            mView.startWaiting(Fastgo.getContext().getString(R.string.上传中));
            mModel.getHttpModel().uploadImage(f, new CommonSubscriber<ImageResponse>() {
                @Override
                public void onNext(ImageResponse entity) {
                    if (mView == null) return;
                    mView.stopWaiting();
                    // The server URL replaces the local path before updatePlantImageUrl sends the
                    // draft.
                    mPlant.setImgUrl(entity.getUrl());
                    updatePlantImageUrl();
                }

                @Override
                public void onError(Throwable e) {
                    if (mView == null) return;
                    super.onError(e);
                    mView.stopWaiting();

                    // An upload failure still counts as a created plant, reported with the
                    // partial-success message.
                    buildSuccess(Fastgo.getContext().getString(R.string.创建成功但图片上传失败));
                }
            });
        }
    }

    private void buildSuccess(String message) {
        // With a serial number already loaded, the collector is bound right away. Without one, the
        // spinner stops and the view asks the user whether to add a collector.
        if (sn != null) {
            XToast.success(message);
            addCollector(sn);
        } else {
            if (mView == null) return;
            mView.stopWaiting();
            mView.askToAddCollector(message);
        }
    }

    void updatePlantImageUrl() {
        // Sends the whole draft again with the uploaded image URL. Either outcome ends in
        // buildSuccess, with a different message.
        mView.startWaiting(Fastgo.getContext().getString(R.string.更新中));
        mModel.getHttpModel().updateStationImageUrl(mPlant, new CommonSubscriber<Object>() {
            @Override
            public void onNext(Object o) {
                if (mView == null) return;
                mView.stopWaiting();
                buildSuccess(Fastgo.getContext().getString(R.string.创建成功));
            }

            @Override
            public void onError(Throwable e) {
                if (mView == null) return;
                super.onError(e);
                mView.stopWaiting();
                buildSuccess(Fastgo.getContext().getString(R.string.创建成功但图片上传失败));
            }
        });
    }

    @Override
    void updateLanguage() {
        // Reapplies the stored language choice through LanUtils, passing false as the second
        // argument.
        LanUtils.languageSelect(LocalModel.getLanguageSelect(), false);
    }
}

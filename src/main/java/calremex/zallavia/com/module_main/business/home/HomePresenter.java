/*
 * Drives the home screen by combining three separate network loads into one flat list of typed
 * HomeEntity rows for the view: an overview HomeInfo, up to five plants, and up to five followed
 * devices. Each load stores its result in its own field and then rebuilds the whole list through
 * translateData, so rows appear as soon as any response arrives. attachView must run before resume
 * or pause, because it creates the Handler behind the 30-second repeating refresh. detachView
 * removes that callback, drops the view and destroys the model. translateData also records where
 * the two section headers sit, and clickMore compares taps against those positions.
 */
package calremex.zallavia.com.module_main.business.home;

import android.os.Handler;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.StringUtils;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.obmebex.fastgo.common.Fastgo;
import me.obmebex.fastgo.di.scope.FragmentScope;
import me.obmebex.fastgo.utils.XToast;

import calremex.zallavia.com.module_common.model.remote.response.ApiException;
import calremex.zallavia.com.module_common.model.remote.response.CommonSubscriber;
import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.application.LocalUserManager;
import calremex.zallavia.com.module_main.model.APPModel;
import calremex.zallavia.com.module_main.model.entity.HomeEntity;
import calremex.zallavia.com.module_main.model.entity.HomeInfo;
import calremex.zallavia.com.module_main.model.entity.ListDevice;
import calremex.zallavia.com.module_main.model.entity.ListPlant;
import calremex.zallavia.com.module_main.model.entity.PlantListInfo;
import calremex.zallavia.com.module_main.model.entity.User;
import calremex.zallavia.com.module_main.model.entity.UserPlantStatus;
import calremex.zallavia.com.module_main.model.entity.device.DeviceListInfo;

@FragmentScope
public class HomePresenter extends HomeContract.Presenter {
    /**
     * Set in attachView and cleared in detachView; callbacks check it for null because responses
     * can arrive after detach.
     */
    HomeContract.View mView;

    @Inject
    APPModel mModel;
    /**
     * The list last built by translateData; itemClick reads it by position, so it must match what
     * the view was last given.
     */
    private List<HomeEntity> mShowData = new ArrayList<HomeEntity>();
    /**
     * Latest results of the three loads, each null until its first response; translateData returns
     * an empty list while mHomeInfo is null and leaves out the plant rows or followed rows while
     * their source is null.
     */
    private HomeInfo mHomeInfo;
    private PlantListInfo mPlantListInfo;
    private DeviceListInfo mFollowListInfo;

    /**
     * Indexes of the plant and followed header rows in the current list, reset to -1 at the start
     * of every translateData run.
     */
    private int mPlantTitlePos;
    private int mFollowTitlePos;
    private Handler handler;
    private Runnable runnable;

    @Inject
    public HomePresenter() {

    }

    @Override
    public void attachView(HomeContract.View view) {
        this.mView = view;
        // Handler and runnable are created at most once per attach; the runnable reloads the home
        // data and reposts itself every 30 seconds, but it is first posted only in resume.
        if (handler == null) {
            handler = new Handler();
        }
        if (runnable == null) {
            runnable = new Runnable() {
                @Override
                public void run() {
                    oriHomeInfo();
                    handler.postDelayed(this, 30 * 1000);
                }
            };
        }
        checkUser();
    }

    @Override
    void initData() {
        loadPersonInfo();
    }

    @Override
    public void detachView() {
        // The pending callback is removed before the handler is dropped, so the repeating refresh
        // cannot fire into a detached presenter.
        mView = null;
        if (handler != null) {
            handler.removeCallbacks(runnable);
            runnable = null;
            handler = null;
        }
        mModel.destroy();
    }

    @Override
    void refresh() {
        oriHomeInfo();
    }

    /**
     * Asks the server about the user's stations; when getIsHasStation is 0 and the device serial
     * is not blank after trimming, the view is given that serial. Errors are ignored.
     */
    private void checkUser() {
        mModel.getHttpModel().checkUserForStation(new CommonSubscriber<UserPlantStatus>() {

            @Override
            public void onNext(UserPlantStatus status) {
                if (status.getIsHasStation() == 0 && !StringUtils.isTrimEmpty(status.getDeviceSn())) {
                    if (mView != null) {
                        mView.showNeCollector(status.getDeviceSn());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    @Override
    void oriHomeInfo() {
        // Runs before the connectivity check so placeholder rows are shown even when offline.
        onOriDeal();
        // Offline, nothing is requested and only an error toast appears; the rows already on
        // screen stay.
        if (NetworkUtils.isConnected()) {
            loadHomeInfo();
        } else {
            XToast.error(Fastgo.getContext().getString(R.string.网络异常));
        }
    }

    @Override
    void loadHomeInfo() {
        // The three requests are independent and each success rebuilds the full list, so one
        // refresh can update the view up to three times, in any order.
        loadHomeOverviewInfo();
        loadPlantInfo();
        loadAttentionInfo();
    }

    void loadHomeOverviewInfo() {
        mModel.getHttpModel().loadHomeInfo(new CommonSubscriber<HomeInfo>(true) {
            @Override
            public void onNext(HomeInfo homeInfo) {
                mHomeInfo = homeInfo;
                mShowData = translateData(false, null);
                // The overview is stored even after detach, while the two list loads below drop
                // their result when the view is gone.
                if (mView == null) {
                    return;
                }
                mView.showHomeInfo(mShowData);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (mView == null) {
                    return;
                }
            }
        });
    }

    void loadPlantInfo() {
        // Page 1 with 5 items, matching the cap of five plant rows in translateData.
        mModel.getHttpModel().loadPlantListInfo(1, 5, null, null, new CommonSubscriber<PlantListInfo>() {
            @Override
            public void onNext(PlantListInfo plantInfo) {
                if (mView == null) {
                    return;
                }
                mPlantListInfo = plantInfo;
                mShowData = translateData(false, null);
                mView.showHomeInfo(mShowData);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    void loadAttentionInfo() {
        mModel.getHttpModel().loadFollowListInfo(1, 5, null, null, null, new CommonSubscriber<DeviceListInfo>() {

            @Override
            public void onNext(DeviceListInfo DeviceInfo) {
                if (mView == null) {
                    return;
                }
                mFollowListInfo = DeviceInfo;
                mShowData = translateData(false, null);
                mView.showHomeInfo(mShowData);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    void loadPersonInfo() {
        mModel.getHttpModel().loadPersonInfo(new CommonSubscriber<User>(true) {
            @Override
            public void onNext(User user) {
                // The user is kept in LocalUserManager for other screens; errors are ignored.
                LocalUserManager.setUser(user);
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    @Override
    void resume() {
        // When a runnable exists it is replaced by one that skips the reload while offline but
        // still reposts itself, so the cycle keeps going; the first run comes 30 seconds after
        // resume, not at once.
        if (runnable != null) {
            runnable = new Runnable() {
                @Override
                public void run() {
                    if (NetworkUtils.isConnected()) {
                        oriHomeInfo();
                    }
                    handler.postDelayed(this, 30 * 1000);
                }
            };
        }
        handler.postDelayed(runnable, 30 * 1000);
    }

    @Override
    void pause() {
        // Only the pending callback is removed; handler and runnable stay so resume can post
        // again.
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }
    }

    @Override
    void itemClick(int position) {
        // Ignores a position beyond the current list.
        if (position >= mShowData.size()) {
            return;
        }
        HomeEntity entity = mShowData.get(position);
        //电站
        if (entity.getItemType() == 4 || entity.getItemType() == 5 || entity.getItemType() == 6 || entity.getItemType() == 7) {
            // Rows of types 4 to 7 are built from plant results in translateData, so this cast
            // matches them.
            ListPlant plant = (ListPlant) entity.getData();
            mView.toPlantDetail(plant.getStationId());
            //关注设备
        } else if (entity.getItemType() == 9 || entity.getItemType() == 10 || entity.getItemType() == 11 || entity.getItemType() == 12) {
            // Rows of types 9 to 12 are built from followed device results.
            ListDevice device = (ListDevice) entity.getData();
            mView.toDeviceDetail(device.getDeviceId());
            //新建电站
        } else if (entity.getItemType() == 8) {
            mView.toBuildPlant(null);
        }
    }

    @Override
    void clickMore(int position) {
        // Offline, a tap on "more" does nothing.
        if (!NetworkUtils.isConnected()) {
            return;
        }
        if (position == mPlantTitlePos) {
            mView.toPlantList();
        } else if (position == mFollowTitlePos) {
            mView.toFollowList();
        }
    }

    @Override
    void cancleAttention(final int type, ListDevice device) {
        // startWaiting is paired with stopWaiting in both callbacks below.
        mView.startWaiting(Fastgo.getContext().getString(R.string.取消关注));

        mModel.getHttpModel().cancelAttention(device.getDeviceId(), new CommonSubscriber<Object>(true) {
            @Override
            public void onNext(Object o) {
                if (mView == null) {
                    return;
                }

                mView.stopWaiting();
                XToast.success(Fastgo.getContext().getString(R.string.取消关注成功));
                // Success and error both end in onComplete, which reloads the home data so the
                // unfollowed device drops out of the list.
                onComplete();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (mView == null) {
                    return;
                }
                mView.stopWaiting();
                // The failure toast appears only for API code 50404 or a ConnectException; other
                // errors get no toast here.
                if ((e instanceof ApiException && ((ApiException) e).getCode() == 50404) ||
                        e instanceof ConnectException) {
                    XToast.error(Fastgo.getContext().getString(R.string.取消关注失败));
                }
                onComplete();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                loadHomeInfo();
            }
        });

    }

    private void onErrorDeal(String message) {
        mHomeInfo = new HomeInfo();
        mHomeInfo.setActivePower("--");
        mHomeInfo.setTotalCapacity("--");
        mHomeInfo.setDayElec("--");
        mHomeInfo.setTotalElec("--");
        mHomeInfo.setTotalRevenue("--");
        if (mView == null) {
            return;
        }
        mView.showHomeInfo(translateData(true, message));
    }

    /**
     * Before the first overview arrives, fills mHomeInfo with "--" placeholders and shows the list
     * at once; later calls do nothing because mHomeInfo stays non-null.
     */
    private void onOriDeal() {
        if (mHomeInfo == null) {
            mHomeInfo = new HomeInfo();
            mHomeInfo.setActivePower("--");
            mHomeInfo.setTotalCapacity("--");
            mHomeInfo.setDayElec("--");
            mHomeInfo.setTotalElec("--");
            mHomeInfo.setTotalRevenue("--");
            mView.showHomeInfo(translateData(false, ""));
        }
    }

    /**
     * Builds the rows in fixed order: overview (1), plant header (2), optional status row (3) and
     * plant rows, a build-plant row (8), an optional followed header (2) with its rows, and a
     * closing footer row (15).
     */
    private List<HomeEntity> translateData(boolean isError, String message) {
        List<HomeEntity> temp = new ArrayList<>();
        mPlantTitlePos = -1;
        mFollowTitlePos = -1;

        if (mHomeInfo == null) {
            return temp;
        }
        //0.首页信息
        temp.add(new HomeEntity(1, mHomeInfo));

        //1、 我的电站
        mPlantTitlePos = temp.size();

        Map<String, String> plantMap = new HashMap<>();
        plantMap.put("title", Fastgo.getContext().getString(R.string.我的电站));
        plantMap.put("more", Fastgo.getContext().getString(R.string.更多电站));

        if (mPlantListInfo == null) {
            temp.add(new HomeEntity(2, plantMap));
        } else {

            // size is the number of results received, cut to 5 when the total is above 5.
            int size = mPlantListInfo.getResult().size();
            if (mPlantListInfo.getTotal() > 5) {
                plantMap.put("more", Fastgo.getContext().getString(R.string.更多电站));
                size = 5;
            }
            // Rows are chosen by case: if any plant is abnormal or offline, a status row (3) comes
            // first and the plants follow as 6 with the last as 7; a lone healthy plant is one row
            // of type 4; otherwise the first is 5, middle ones 6 and the last 7. Example: three
            // healthy plants give 5, 6, 7; with one offline they give 3, 6, 6, 7.
            temp.add(new HomeEntity(2, plantMap));

            //无数据 不判断
            //电站情况
            if (size > 0) {
                //1.1 有异常或离线电站
                if (mPlantListInfo.getStationStatus().getAbNormal() + mPlantListInfo.getStationStatus().getOffline() > 0) {
                    temp.add(new HomeEntity(3, mPlantListInfo.getStationStatus()));
                    for (int i = 0; i < size; i++) {
                        if (i == size - 1) {
                            temp.add(new HomeEntity(7, mPlantListInfo.getResult().get(i)));
                        } else {
                            temp.add(new HomeEntity(6, mPlantListInfo.getResult().get(i)));
                        }
                    }
                    //1.2 单个电站
                } else if (size == 1) {
                    temp.add(new HomeEntity(4, mPlantListInfo.getResult().get(0)));
                    //1.3 没有故障
                } else {
                    for (int i = 0; i < size; i++) {
                        if (i == 0) {
                            temp.add(new HomeEntity(5, mPlantListInfo.getResult().get(i)));
                        } else if (i == size - 1) {
                            temp.add(new HomeEntity(7, mPlantListInfo.getResult().get(i)));
                        } else {
                            temp.add(new HomeEntity(6, mPlantListInfo.getResult().get(i)));
                        }
                    }
                }
            }
        }

        //2. 新建电站
        temp.add(new HomeEntity(8, "+" + Fastgo.getContext().getResources().getString(R.string.新建电站)));


        //3.我的关注
        mFollowTitlePos = temp.size();
        Map<String, String> followMap = new HashMap<>();
        followMap.put("title", Fastgo.getContext().getString(R.string.我的关注));
        followMap.put("more", Fastgo.getContext().getString(R.string.更多关注));
        // The followed section, header included, is added only when the total is above zero; one
        // device is a single type 9 row, otherwise the first is 10, middle ones 11 and the last
        // 12, so two devices give 10, 12.
        if (mFollowListInfo != null && mFollowListInfo.getTotal() > 0) {
            int size = mFollowListInfo.getResult().size();
            if (mFollowListInfo.getTotal() > 5) {
                followMap.put("more", Fastgo.getContext().getString(R.string.更多关注));
                size = 5;
            }
            temp.add(new HomeEntity(2, followMap));
            //只有一个关注数据
            if (size == 1) {
                temp.add(new HomeEntity(9, mFollowListInfo.getResult().get(0)));
            } else {
                for (int i = 0; i < size; i++) {
                    if (i == 0) {
                        temp.add(new HomeEntity(10, mFollowListInfo.getResult().get(i)));
                    } else if (i == size - 1) {
                        temp.add(new HomeEntity(12, mFollowListInfo.getResult().get(i)));
                    } else {
                        temp.add(new HomeEntity(11, mFollowListInfo.getResult().get(i)));
                    }
                }
            }
        }
        //4.底部
        temp.add(new HomeEntity(15, null));
        return temp;
    }
}

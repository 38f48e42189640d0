/*
 * Drives the personal-info screen: it fetches the user's profile into mPersonalInfo, then turns
 * each row tap into either a view action or a remote update. A tap reaches itemSelected, which
 * matches the row position against the index fields. Rows that need a choice open a menu tagged
 * with that same index, and the pick comes back through selectedValue to the matching update
 * method. Each update calls the HTTP model and, on success or on API error code 50404, patches
 * mPersonalInfo and asks the view to redraw it. Most callbacks return early once detachView has
 * cleared mView, and loadPersonalInfo must succeed before the update methods, which dereference
 * the profile.
 */
package calremex.zallavia.com.module_main.business.mine.personalInfo;

import android.util.Log;

import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import me.obmebex.fastgo.common.Fastgo;
import me.obmebex.fastgo.di.scope.ActivityScope;
import me.obmebex.fastgo.utils.XToast;

import calremex.zallavia.com.module_common.model.remote.response.ApiException;
import calremex.zallavia.com.module_common.model.remote.response.CommonSubscriber;
import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.application.LocalUserManager;
import calremex.zallavia.com.module_main.configuration.Config;
import calremex.zallavia.com.module_main.model.APPModel;
import calremex.zallavia.com.module_main.model.entity.CommonItemEntity;
import calremex.zallavia.com.module_main.model.entity.ImageResponse;
import calremex.zallavia.com.module_main.model.entity.MessageItemEntity;
import calremex.zallavia.com.module_main.model.entity.PersonInfoEntity;
import calremex.zallavia.com.module_main.model.entity.User;
import calremex.zallavia.com.module_main.utils.PlantUtils;

@ActivityScope
public class PersonInfoPresenter extends PersonInfoContract.Presenter{

    /**
     * Set by field injection after the constructor runs, so it is still null inside the
     * constructor; detachView destroys it.
     */
    @Inject
    APPModel mModel;
    /**
     * Filled by loadPersonalInfo and patched in place by each accepted update; most methods below
     * use it without a null check.
     */
    User mPersonalInfo;
    PersonInfoContract.View mView;
    /**
     * Last date passed to selectedDate, kept even when that date is rejected for lying in the
     * future.
     */
    Date mSelectedDate;

    /**
     * Sex menu options, built once on the first changeSex call; selectedValue reads this list by
     * position, so that menu must have been opened first.
     */
    List<CommonItemEntity> mSexs;
    /**
     * Currency list from the latest successful listCurrencyType call, replaced on each fetch and
     * read by position in selectedCurrencyType.
     */
    List<CommonItemEntity> mMoneyTypes;

    @Inject
    public PersonInfoPresenter() { }

    @Override
    public void attachView(PersonInfoContract.View view) {
        mView = view;
    }

    @Override
    public void detachView() {
        // Clearing the view first makes pending callbacks return early instead of calling into a
        // view that is gone.
        mView = null;
        mModel.destroy();
    }

    /**
     * Row positions in the profile list; for example, tapping row 3 reaches toEditMobile. They
     * also serve as menu ids given to openMenuV and handed back to selectedValue, so each must be
     * distinct.
     */
    private int mImageIndex = 0;
    private int mNameIndex = 1;
    private int mSexIndex = 2;
    private int mMobileIndex = 3;
    private int mEmailIndex = 4;
    private int mBirthdayIndex = 5;
    private int mCurrencyIndex = 6;
    private int mTimeZoneIndex = 7;
    private int mPasswordIndex = 8;

    /**
     * Birthday wire format (year, month and day, zero padded), used only by selectedDate; this
     * constructor formats with the device's default locale.
     */
    final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    void loadPersonalInfo() {
        mView.startWaiting(Fastgo.getContext().getString(R.string.加载中));
        // On success the profile is stored and shown with status 0; on failure the view gets null
        // with status 2 for API error code 50404, or status 1 for any other error.
        mModel.getHttpModel().loadPersonInfo(new CommonSubscriber<User>(true) {
            @Override
            public void onNext(User personalInfo) {
                // Logging happens before the detach check, so a result is logged even when it is
                // then discarded.
                Log.d("personInfo", new Gson().toJson(personalInfo));
                if (mView == null)
                    return;
                mPersonalInfo = personalInfo;
                mView.stopWaiting();
                mView.showPersonInfo(mPersonalInfo, 0);
                mView.statusNormal();
            }

            @Override
            public void onError(Throwable e) {
                if (mView == null)
                    return;
                // The base error handler runs only while a view is attached, so it is skipped for
                // results that arrive after detach.
                super.onError(e);
                mView.stopWaiting();
                if(e instanceof ApiException && ((ApiException) e).getCode() == 50404)
                    mView.showPersonInfo(null, 2);
                else
                    mView.showPersonInfo(null, 1);
            }
        });
    }

    private List<PersonInfoEntity> translateData() {
        List<PersonInfoEntity> data = new ArrayList<>();

        User user = LocalUserManager.getUser();
        user.setUserName(mPersonalInfo.getUserName());
        user.setMobile(mPersonalInfo.getMobile());
        user.setBirthday(mPersonalInfo.getBirthday());
        user.setEmail(mPersonalInfo.getEmail());
        user.setHeaderImgUrl(mPersonalInfo.getHeaderImgUrl());
        user.setCurrencyType(mPersonalInfo.getCurrencyType());
        user.setTimeZone(mPersonalInfo.getTimeZone());

        mImageIndex = 0;
        data.add(new PersonInfoEntity(1, mPersonalInfo));
        mNameIndex = 1;
        data.add(new PersonInfoEntity(5, new MessageItemEntity(Fastgo.getContext().getString(R.string.名字), mPersonalInfo.getUserName())));
        mSexIndex = 2;
        switch (mPersonalInfo.getSex()) {
            case 1:
                data.add(new PersonInfoEntity(6, new MessageItemEntity(Fastgo.getContext().getString(R.string.性别), Fastgo.getContext().getString(R.string.男))));
                break;
            case 2:
                data.add(new PersonInfoEntity(6, new MessageItemEntity(Fastgo.getContext().getString(R.string.性别), Fastgo.getContext().getString(R.string.女))));
                break;
            default:
                data.add(new PersonInfoEntity(6, new MessageItemEntity(Fastgo.getContext().getString(R.string.性别), "")));
                break;
        }
        mMobileIndex = 3;
        data.add(new PersonInfoEntity(6, new MessageItemEntity(Fastgo.getContext().getString(R.string.手机号码), mPersonalInfo.getMobile())));
        mEmailIndex = 4;
        data.add(new PersonInfoEntity(6, new MessageItemEntity(Fastgo.getContext().getString(R.string.邮箱), mPersonalInfo.getEmail(), false, false)));
        mBirthdayIndex = 5;
        data.add(new PersonInfoEntity(6, new MessageItemEntity(Fastgo.getContext().getString(R.string.出生日期), mPersonalInfo.getBirthday())));
        mCurrencyIndex = 6;
        data.add(new PersonInfoEntity(6, new MessageItemEntity(Fastgo.getContext().getString(R.string.币种), mPersonalInfo.getCurrencyType())));
        mTimeZoneIndex = 7;
        data.add(new PersonInfoEntity(7, new MessageItemEntity(Fastgo.getContext().getString(R.string.时区), mPersonalInfo.getTimeZone())));
        mPasswordIndex = 8;
        data.add(new PersonInfoEntity(8, new MessageItemEntity(Fastgo.getContext().getResources().getString(R.string.修改密码), "")));

        return data;
    }

    @Override
    void itemSelected(int itemIndex){
        // Compares the tapped position with the index fields in order; a position that matches
        // none of them, or the email row, does nothing.
        if (itemIndex == mImageIndex) {
            mView.openImage();
        } else if (itemIndex == mNameIndex) {
            // Reads mPersonalInfo directly, so the profile must already be loaded, and hands the
            // current name to the view.
            mView.editName(mPersonalInfo.getUserName());
        } else if (itemIndex == mSexIndex) {
            changeSex();
        } else if (itemIndex == mMobileIndex) {
            mView.toEditMobile();
        } else if (itemIndex == mEmailIndex) {
            // email is not editable
        } else if (itemIndex == mBirthdayIndex) {
            mView.selectDate();
        } else if (itemIndex == mCurrencyIndex) {
            changeCurrencyType();
        } else if (itemIndex == mTimeZoneIndex) {
            mView.checkSelectTimeZone();
        } else if (itemIndex == mPasswordIndex) {
            mView.toEditPassword();
        }
    }

    @Override
    void selectedValue(int menuIndex, int position){
        // menuIndex is the id given to openMenuV and position indexes that menu's list; for
        // example, menu 2 with position 1 reads mSexs entry 1, whose value "2" goes to updateSex.
        if(menuIndex == mSexIndex){
            updateSex(mSexs.get(position).getVal());
        } else if(menuIndex == mTimeZoneIndex){
            // For time zones the raw position is passed on; updateTimeZone turns it into a code
            // with PlantUtils.getTimezoneCode.
            updateTimeZone(position);
        } else if(menuIndex == mCurrencyIndex){
            // Relies on mMoneyTypes from an earlier changeCurrencyType, or the lookup fails.
            selectedCurrencyType(position);
        }
    }

    @Override
    void confirmSelectTimeZone(){
        // Only opens the time zone menu; the change is sent once the user picks an entry, which
        // arrives through selectedValue.
        changeTimeZone();
    }

    /**
     * 修改头像Url
     * @param headImgUrl
     */
    @Override
    void updateHeadImg(String headImgUrl) {
        // The value stored here is treated as a local file path; updatePersonalInfo uploads that
        // file and swaps in the URL the server returns.
        mPersonalInfo.setHeaderImgUrl(headImgUrl);
        updatePersonalInfo();
    }

    @Override
    void updatePersonalInfo() {
        // When no profile is loaded or the image path is blank, nothing happens, not even a
        // waiting indicator.
        if (mPersonalInfo == null || StringUtils.isTrimEmpty(mPersonalInfo.getHeaderImgUrl()))
            return;
        // The header image field is read as a local path; if no file exists there, the call ends
        // without a request or any message.
        File file = new File(mPersonalInfo.getHeaderImgUrl());
        if(file.exists()) {
            mView.startWaiting(Fastgo.getContext().getString(R.string.上传中));
            mModel.getHttpModel().uploadImage(file,
                    new CommonSubscriber<ImageResponse>() {
                        @Override
                        public void onNext(ImageResponse response) {
                            if (mView == null)
                                return;
                            mView.stopWaiting();
                            // Replaces the local path with the uploaded URL, and only then does
                            // the second request store that URL on the profile, so a failed upload
                            // never reaches updateHeaderImgUrl.
                            mPersonalInfo.setHeaderImgUrl(response.getUrl());
                            updateHeaderImgUrl();
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (mView == null)
                                return;
                            // After a failed upload, mPersonalInfo still holds the local path set
                            // by updateHeadImg.
                            super.onError(e);
                            mView.stopWaiting();
                            XToast.error(Fastgo.getContext().getString(R.string.上传失败));
                        }
                    });
        }
    }

    @Override
    void updateHeaderImgUrl(){
        mView.startWaiting(Fastgo.getContext().getString(R.string.设置中));
        // Sends whatever URL mPersonalInfo holds now, which the upload path above has just set.
        mModel.getHttpModel().updateCustomerHeaderImgUrl(mPersonalInfo.getHeaderImgUrl(), new CommonSubscriber<Object>(true) {
            @Override
            public void onNext(Object o) {
                if (mView == null)
                    return;
                mView.stopWaiting();
                XToast.success(Fastgo.getContext().getString(R.string.头像) + " " + Fastgo.getContext().getString(R.string.设置成功小写));
                mView.showPersonInfo(mPersonalInfo, 0);
            }

            @Override
            public void onError(Throwable e) {
                if (mView == null)
                    return;
                super.onError(e);
                mView.stopWaiting();
                // API error code 50404 is handled exactly like success; any other error only runs
                // the base handler and stops the waiting indicator.
                if(e instanceof ApiException && ((ApiException) e).getCode() == 50404) {
                    XToast.success(Fastgo.getContext().getString(R.string.头像) + " " + Fastgo.getContext().getString(R.string.设置成功小写));
                    mView.showPersonInfo(mPersonalInfo, 0);
                }
            }
        });
    }

    @Override
    String checkNameInput(String name) {
        // Returns an error message, or null when the name is acceptable. Whitespace-only counts as
        // empty, but the length limit counts untrimmed characters, so a name of NAME_LENGTH_MAX
        // characters plus one trailing space is rejected as too long.
        if (StringUtils.isTrimEmpty(name))
            return Fastgo.getContext().getString(R.string.名字) + " " + Fastgo.getContext().getString(R.string.不能为空小写);
        else if (!StringUtils.isTrimEmpty(name) && name.length() > Config.NAME_LENGTH_MAX)
            return Fastgo.getContext().getString(R.string.昵称超长);
        else return null;
    }

    @Override
    void updateUserName(String userName) {
        mView.startWaiting(Fastgo.getContext().getString(R.string.设置中));
        mModel.getHttpModel().updateCustomerUserName(userName, new CommonSubscriber<Object>(true) {
            @Override
            public void onNext(Object o) {
                if (mView == null)
                    return;
                // The local copy changes only after the server accepts, so a failed request leaves
                // the shown name as it was.
                mPersonalInfo.setUserName(userName);
                mView.stopWaiting();
                XToast.success(Fastgo.getContext().getString(R.string.名字) + " " + Fastgo.getContext().getString(R.string.设置成功小写));
                mView.showPersonInfo(mPersonalInfo, 0);
            }

            @Override
            public void onError(Throwable e) {
                if (mView == null)
                    return;
                super.onError(e);
                mView.stopWaiting();
                // Same 50404 rule as the header image update: the new name is stored and reported
                // as set.
                if(e instanceof ApiException && ((ApiException) e).getCode() == 50404) {
                    mPersonalInfo.setUserName(userName);
                    XToast.success(Fastgo.getContext().getString(R.string.名字) + " " + Fastgo.getContext().getString(R.string.设置成功小写));
                    mView.showPersonInfo(mPersonalInfo, 0);
                }
            }
        });
    }

    @Override
    void changeSex() {
        // Built lazily and reused; the values "1" and "2" are what updateSex sends and what it
        // maps back to numeric sex codes.
        if (mSexs == null) {
            mSexs = new ArrayList<>();
            mSexs.add(new CommonItemEntity(Fastgo.getContext().getString(R.string.男), "1"));
            mSexs.add(new CommonItemEntity(Fastgo.getContext().getString(R.string.女), "2"));
        }
        // Tagged with mSexIndex so the pick returns through selectedValue to updateSex.
        mView.openMenuV(mSexIndex, mSexs);
    }

    @Override
    void updateSex(String sex) {
        mView.startWaiting(Fastgo.getContext().getString(R.string.设置中));
        mModel.getHttpModel().updateCustomerSex(sex, new CommonSubscriber<Object>(true) {
            @Override
            public void onNext(Object o) {
                if (mView == null)
                    return;
                // Only "1" and "2" change the stored sex and its label; any other value is still
                // sent and reported as set, but leaves the profile unchanged.
                if(sex.equals("1")) {
                    mPersonalInfo.setSex(1);
                    mPersonalInfo.setSexRemark(Fastgo.getContext().getString(R.string.男));
                } else if(sex.equals("2")){
                    mPersonalInfo.setSex(2);
                    mPersonalInfo.setSexRemark(Fastgo.getContext().getString(R.string.女));
                }
                mView.stopWaiting();
                XToast.success(Fastgo.getContext().getString(R.string.性别) + " " + Fastgo.getContext().getString(R.string.设置成功小写));
                mView.showPersonInfo(mPersonalInfo, 0);
            }

            @Override
            public void onError(Throwable e) {
                if (mView == null)
                    return;
                super.onError(e);
                mView.stopWaiting();
                if(e instanceof ApiException && ((ApiException) e).getCode() == 50404) {
                    if(sex.equals("1")) {
                        mPersonalInfo.setSex(1);
                        mPersonalInfo.setSexRemark(Fastgo.getContext().getString(R.string.男));
                    } else if(sex.equals("2")){
                        mPersonalInfo.setSex(2);
                        mPersonalInfo.setSexRemark(Fastgo.getContext().getString(R.string.女));
                    }
                    XToast.success(Fastgo.getContext().getString(R.string.性别) + " " + Fastgo.getContext().getString(R.string.设置成功小写));
                    mView.showPersonInfo(mPersonalInfo, 0);
                }
            }
        });
    }

    @Override
    void updateMobile(String mobile, String countryCode, String verifyCode) {
        // Updates only the local copy and the view; no request is made in this method.
        mPersonalInfo.setMobile(mobile);
        XToast.success(Fastgo.getContext().getString(R.string.手机号码) + " " + Fastgo.getContext().getString(R.string.设置成功小写));
        mView.showPersonInfo(mPersonalInfo, 0);
    }

    @Override
    void selectedDate(Date selectedDate) {
        mSelectedDate = selectedDate;
        // Compares against the current instant: a date later than now gets an error toast and no
        // request, while any earlier moment passes.
        Date expireTime = new Date(System.currentTimeMillis());
        if (mSelectedDate.getTime() > expireTime.getTime()) {
            XToast.error(Fastgo.getContext().getString(R.string.出生日期不可超过当天));
            return;
        }
        // Formatting with sdf means only the calendar day, not the time of day, reaches the
        // server.
        updateBirthday(sdf.format(mSelectedDate));
    }

    /**
     * Stores the formatted string, not the Date, on the profile once the server accepts it or
     * answers 50404.
     */
    void updateBirthday(String birthday) {
        mView.startWaiting(Fastgo.getContext().getString(R.string.设置中));
        mModel.getHttpModel().updateCustomerBirthday(birthday, new CommonSubscriber<Object>(true) {
            @Override
            public void onNext(Object o) {
                if (mView == null)
                    return;
                mPersonalInfo.setBirthday(birthday);
                mView.stopWaiting();
                XToast.success(Fastgo.getContext().getString(R.string.出生日期) + " " + Fastgo.getContext().getString(R.string.设置成功小写));
                mView.showPersonInfo(mPersonalInfo, 0);
            }

            @Override
            public void onError(Throwable e) {
                if (mView == null)
                    return;
                super.onError(e);
                mView.stopWaiting();
                if(e instanceof ApiException && ((ApiException) e).getCode() == 50404) {
                    mPersonalInfo.setBirthday(birthday);
                    XToast.success(Fastgo.getContext().getString(R.string.出生日期) + " " + Fastgo.getContext().getString(R.string.设置成功小写));
                    mView.showPersonInfo(mPersonalInfo, 0);
                }
            }
        });
    }

    /**
     * 修改TimeZone
     */
    void changeTimeZone() {
        // The position picked in this menu is the one later passed to PlantUtils.getTimezoneCode
        // in updateTimeZone.
        mView.openMenuV(mTimeZoneIndex, PlantUtils.getTimeZoneDescList());
    }

    void updateTimeZone(final int pos) {
        mView.startWaiting(Fastgo.getContext().getString(R.string.设置中));
        mModel.getHttpModel().updateUserTimeZone(PlantUtils.getTimezoneCode(pos), new CommonSubscriber<Object>(true) {
            @Override
            public void onNext(Object o) {
                if (mView == null)
                    return;
                // The code is looked up again from the captured position rather than taken from
                // the request.
                mPersonalInfo.setTimeZone(PlantUtils.getTimezoneCode(pos));
                mView.stopWaiting();
                XToast.success(Fastgo.getContext().getString(R.string.时区) + " " + Fastgo.getContext().getString(R.string.设置成功小写));
                mView.showPersonInfo(mPersonalInfo, 0);
            }

            @Override
            public void onError(Throwable e) {
                if (mView == null)
                    return;
                super.onError(e);
                mView.stopWaiting();
                // On 50404 the zone is stored and redrawn, but without the success toast the other
                // updates show.
                if (e instanceof ApiException && ((ApiException) e).getCode() == 50404) {
                    mPersonalInfo.setTimeZone(PlantUtils.getTimezoneCode(pos));
                    mView.showPersonInfo(mPersonalInfo, 0);
                }
            }
        });
    }

    /**
     * 修改币种
     */
    @Override
    void changeCurrencyType(){
        // Fetches the currency list on every tap and opens the menu only after the list arrives.
        mView.startWaiting(Fastgo.getContext().getString(R.string.加载中));
        mModel.getHttpModel().listCurrencyType(new CommonSubscriber<List<CommonItemEntity>>() {
            @Override
            public void onNext(List<CommonItemEntity> moneyTypes) {
                if (mView == null)
                    return;
                mView.stopWaiting();
                mMoneyTypes = moneyTypes;
                mView.openMenuV(mCurrencyIndex, mMoneyTypes);
            }

            @Override
            public void onError(Throwable t) {
                // Here the base error handling runs before the detach check, so it still runs
                // after detachView; only stopWaiting is guarded.
                super.onError(t);
                super.errorDeal(t);
                if (mView != null)
                    mView.stopWaiting();
            }
        });
    }

    void selectedCurrencyType(int i){
        // The position comes from the currency menu; the entity's val is sent to the server, while
        // its name is what gets stored on the profile.
        final CommonItemEntity entity = mMoneyTypes.get(i);
        mModel.getHttpModel().updateCurrencyType(entity.getVal(), new CommonSubscriber<Object>(true) {
            @Override
            public void onNext(Object o) {
                if (mView == null)
                    return;
                mPersonalInfo.setCurrencyType(entity.getName());
                mView.stopWaiting();

                XToast.success(Fastgo.getContext().getString(R.string.币种) + " " + Fastgo.getContext().getString(R.string.设置成功小写));
                mView.showPersonInfo(mPersonalInfo, 0);
            }

            @Override
            public void onError(Throwable e) {
                if (mView == null)
                    return;
                super.onError(e);
                mView.stopWaiting();
                if(e instanceof ApiException && ((ApiException) e).getCode() == 50404) {
                    mPersonalInfo.setCurrencyType(entity.getName());
                    XToast.success(Fastgo.getContext().getString(R.string.币种) + " " + Fastgo.getContext().getString(R.string.设置成功小写));
                    mView.showPersonInfo(mPersonalInfo, 0);
                }
            }
        });
    }

    @Override
    void exitLogin() {
        // Clears the stored authorization and resets the LocalUserManager flag; this method does
        // not touch the view.
        LocalUserManager.clearAuthorization();
        LocalUserManager.setForExample(false);
    }
}

/*
 * Lets the signed-in user view and edit a profile that arrives as JSON in the launching intent:
 * avatar, nickname, gender, email, phone, birthday, currency and time zone, plus a password reset
 * and closing the account. Each click handler opens a dialog, sends the chosen value through
 * SetUserInfoVm and writes it into mUser straight away. Updates to the screen mostly wait until
 * the view model posts a named action, which initObserveData turns into a refresh from mUser.
 * Email and phone changes need a code sent through RegisterVm first, tracked by hasSendCode.
 * Avatar changes run through permission, image picking, cropping, path lookup and upload.
 */
package com.zallavia.main.ui.home.mine

import android.Manifest
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.view.Gravity
import android.view.View
import android.widget.ImageView

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.hjq.base.BaseDialog
import com.hjq.base.RouteMrg
import com.hjq.base.action.AnimAction
import com.hjq.base.util.TimeZoneUtil
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.demo.http.glide.GlideApp
import com.hjq.demo.other.PermissionCallback
import com.hjq.demo.ui.activity.ImageCropActivity
import com.hjq.demo.ui.activity.ImageSelectActivity
import com.hjq.demo.ui.dialog.DateDialog
import com.hjq.demo.ui.dialog.InputDialog
import com.hjq.demo.ui.dialog.InputVercodeDialog
import com.hjq.demo.ui.dialog.MenuDialog
import com.hjq.demo.ui.dialog.MessageDialog
import com.hjq.demo.ui.dialog.PasswordInputDialog
import com.hjq.http.model.FileContentResolver
import com.hjq.permissions.XXPermissions
import com.hjq.widget.layout.SettingBar
import com.zallavia.main.common.bean.CommonItemEntity
import com.zallavia.main.common.bean.LocalUserManager
import com.zallavia.main.common.bean.User
import com.zallavia.main.ui.login.LoginActivity
import com.zallavia.main.ui.register.RegisterVm
import com.zallavia.main.util.ClickUtil

import java.io.File
import java.net.URI
import java.net.URISyntaxException
import java.util.ArrayList
import java.util.Calendar

class SetUserInfoActivity : AppVmActivity<SetUserInfoVm>() {
    /**
     * Filled from JSON in initData. Listeners write accepted edits into it, and the observer reads
     * it back to redraw rows, so it must hold the new value before the matching action arrives.
     */
    lateinit var mUser: User

    /**
     * Request code for the time zone picker; onActivityResult only acts on results carrying this
     * code.
     */
    var REQUEST_TIME_ZONE_SELECT_CODE = 21

    /**
     * Used here only to send verification codes; its action stream sets hasSendCode and tells the
     * code dialog whether sending worked.
     */
    val mRegisterVm: RegisterVm by lazy { getVM(RegisterVm::class.java) }


    /**
     * Each view lookup is lazy, so it runs findViewById on first access and must not be touched
     * before the layout is set.
     */
    val sbAvatar: SettingBar by lazy { findViewById(R.id.sb_user_info_avatar) }

    val ivAvatar: ImageView by lazy { findViewById(R.id.iv_person_data_avatar) }

    val sbUserName: SettingBar by lazy { findViewById(R.id.sb_user_name) }

    val sbGender: SettingBar by lazy { findViewById(R.id.sb_user_info_gender) }

    val sbPhone: SettingBar by lazy { findViewById(R.id.sb_user_info_phone) }

    val sbEmail: SettingBar by lazy { findViewById(R.id.sb_user_info_email) }

    val sbBirthDay: SettingBar by lazy { findViewById(R.id.sb_user_info_birth_day) }

    val sbCurrency: SettingBar by lazy { findViewById(R.id.sb_user_info_currency) }

    val sbTimeZone: SettingBar by lazy { findViewById(R.id.sb_user_info_time_zome) }

    val sbResetPassword: SettingBar by lazy { findViewById(R.id.sb_user_info_reset_password) }

    val sbCancelAccount: SettingBar by lazy { findViewById(R.id.sb_user_info_cancel_account) }

    /**
     * Shared by the email and phone flows, so it always points at the dialog opened last; the
     * observers dismiss it and update its send state.
     */
    lateinit var mVerCodeDialog: InputVercodeDialog.Builder


    /**
     * Six-digit string: random in [0,1) times 9 plus 1 lies in [1,10), times 100000 gives
     * [100000,1000000). For example, 0.5 gives 5.5 and then "550000". The same value goes to
     * sendVerCode and to the later update call.
     */
    private var mRandomNumber = (Math.random() * 9.0f + 1.0f).times(100000).toInt().toString()

    /**
     * True only after RegisterVm reports "ver_code_send"; reset whenever a code dialog is
     * dismissed, so each dialog needs its own code request before confirm is accepted.
     */
    private var hasSendCode = false

    /**
     * Uri of the last cropped image; the avatar success action loads it into ivAvatar, so it must
     * be set before the upload starts.
     */
    private var avatarUrl: Uri? = null

    /**
     * Time zone currently shown; rebuilt in initData and onActivityResult and read by
     * changeTimeZone.
     */
    var mSelectTimeZone: TimeZoneUtil.TimeZoneBean? = null
    var mTempTimeZone = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_set_user_info
    }

    /**
     * Hides the close-account row for every role other than CUSTOMER, so only that role can reach
     * that flow.
     */
    override fun initView() {
        initListener()
        if (LocalUserManager.getmRole() != LocalUserManager.ROLE.CUSTOMER) {
            sbCancelAccount?.setVisibility(View.GONE)
        }
    }

    private fun initListener() {
        // Picks the storage permission set for the running API level, then goes straight to the
        // request if it is already granted, or shows an explanation dialog first.
        ClickUtil.applySingleDebouncing(sbAvatar) {
            var permissions = arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            // From API 33 (TIRAMISU) the media read permissions replace the older storage pair.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                permissions = arrayOf(
                    Manifest.permission.READ_MEDIA_AUDIO,
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO
                )
            }

            if (XXPermissions.isGranted(mContext, permissions)) {
                applyPermission()
            } else {
                showStoragePermissionTipDialog()
            }
        }

        ClickUtil.applySingleDebouncing(sbUserName) {
            // Auto-dismiss is off, so the dialog stays open when validation fails and closes only
            // after a valid confirm or a cancel.
            InputDialog.Builder(this)
                .setAutoDismiss(false).setMaxLength(60)
                .setHint(getString(R.string.个人信息_昵称不能为空))
                .setContent(mUser.userName).setHint("")
                .setConfirm(getString(R.string.弹窗_确定)).setCancel(getString(R.string.弹窗_取消))
                .setListener(object : InputDialog.OnListener {

                    override fun onConfirm(dialog: BaseDialog?, content: String) {
                        // Empty input and input longer than 60 characters are refused with a
                        // toast, and nothing is sent or stored.
                        if (content.isEmpty()) {
                            ToastUtils.showShort(getString(R.string.个人信息_昵称不能为空))
                            return
                        }
                        if (content.length > 60) {
                            ToastUtils.showShort(getString(R.string.个人信息_昵称超长))
                            return
                        }
                        // Sends the name first, then stores it in mUser so that
                        // "ACTION_SET_USER_SUCCESS" redraws the row from the new value.
                        mCurrentVM.updateUserName(lifecycleOwner, mContext, content)
                        mUser.userName = content
                        dialog?.dismiss()
                    }

                    override fun onCancel(dialog: BaseDialog?) {
                        dialog?.dismiss()
                    }

                }).show()

        }

        //1男2女
        ClickUtil.applySingleDebouncing(sbGender) {
            MenuDialog.Builder(this)
                .setList(R.string.性别_男, R.string.性别_女)
                .setListener(object : MenuDialog.OnListener<String> {

                    override fun onSelected(dialog: BaseDialog?, position: Int, data: String) {
                        // Menu position 0 maps to "1" and position 1 maps to "2"; any other
                        // position would keep the default "1". The label text is stored as
                        // sexRemark for the row.
                        var gender = "1"
                        when (position) {
                            0 -> gender = "1"
                            1 -> gender = "2"
                        }
                        mCurrentVM.updateGender(lifecycleOwner, mContext, gender)
                        mUser.sex = gender.toInt()
                        mUser.sexRemark = data

                    }
                })
                .setGravity(Gravity.BOTTOM)
                .setAnimStyle(AnimAction.ANIM_BOTTOM)
                .show()
        }

        ClickUtil.applySingleDebouncing(sbEmail) {
            // Prefills the dialog with the email text currently shown. Confirm is refused until a
            // code has been sent for this dialog.
            mVerCodeDialog = InputVercodeDialog.Builder(this).setType(1)
                .setInputContent(sbEmail.getRightText().toString())
                .addOnDismissListener {
                    // Clears the sent-code flag so a code requested in an earlier dialog cannot be
                    // reused.
                    hasSendCode = false
                }
                .setListener(object : InputVercodeDialog.OnListener {

                    override fun onConfirm(
                        dialog: BaseDialog?,
                        content: String,
                        code: String,
                        countryCode: String
                    ) {
                        // mUser.email is set only after the update call; the row is redrawn when
                        // "ACTION_SET_USER_EMAIL" arrives.
                        if (hasSendCode) {
                            mCurrentVM.updateEmail(lifecycleOwner, mContext, content, code, mRandomNumber)
                            mUser.email = content
                        } else {
                            ToastUtils.showShort(getString(R.string.公共_请先获取验证码))
                        }

                    }

                    override fun onCancel(dialog: BaseDialog?) {
                        dialog?.dismiss()
                    }

                    override fun onClickSendVerCode(content: String, cc: String) {
                        // The email from the dialog goes in the fourth argument slot, with
                        // mRandomNumber passed alongside; the result arrives as "ver_code_send" or
                        // "ver_code_send_fail".
                        mRegisterVm.sendVerCode(
                            lifecycleOwner,
                            mContext,
                            "",
                            "",
                            "",
                            content,
                            1,
                            5,
                            mRandomNumber,
                            ""
                        )
                    }
                })

            mVerCodeDialog.show()
        }

        ClickUtil.applySingleDebouncing(sbPhone) {
            // Prefills the stored country code and the mobile number, using an empty string when
            // the mobile is null.
            mVerCodeDialog = InputVercodeDialog.Builder(this).setType(0).setCountryCode(mUser.countryCode)
                .setInputContent(mUser.mobile ?: "")
                .addOnDismissListener {
                    hasSendCode = false
                }
                .setListener(object : InputVercodeDialog.OnListener {

                    override fun onConfirm(
                        dialog: BaseDialog?,
                        phone: String,
                        code: String,
                        countryCode: String
                    ) {
                        if (hasSendCode) {
                            // The mobile is written into mUser before the request, so
                            // "ACTION_SET_USER_PHONE" can show it; the country code shown there is
                            // read from mUser.
                            mUser.mobile = phone
                            mCurrentVM.updatePhone(
                                lifecycleOwner,
                                mContext,
                                phone,
                                code,
                                countryCode,
                                mRandomNumber
                            )
                        } else {
                            ToastUtils.showShort(getString(R.string.公共_请先获取验证码))
                        }
                    }

                    override fun onCancel(dialog: BaseDialog?) {
                        dialog?.dismiss()
                    }

                    override fun onClickSendVerCode(content: String, cc: String) {
                        // Unlike the email case, the country code goes in the first slot and the
                        // phone number in the third.
                        mRegisterVm.sendVerCode(
                            lifecycleOwner,
                            mContext,
                            cc,
                            "",
                            content,
                            "",
                            0,
                            3,
                            mRandomNumber,
                            ""
                        )
                    }
                })

            mVerCodeDialog.show()
        }

        ClickUtil.applySingleDebouncing(sbBirthDay) {
            // The dialog is built with 1900 and starts on the date shown in the row.
            DateDialog.Builder(this, 1900)
                .setTitle(getString(R.string.个人信息_出生日期))
                .setConfirm(getString(R.string.弹窗_确定))
                .setCancel(getString(R.string.弹窗_取消))
                .setDate(sbBirthDay.getRightText().toString())
                .setListener(object : DateDialog.OnListener {
                    override fun onSelected(dialog: BaseDialog?, year: Int, month: Int, day: Int) {
                        // Not zero-padded: year 1990, month 3, day 7 gives "1990-3-7". The
                        // dialog's month is 1-based here, so Calendar gets month - 1.
                        val birthDay = "$year-$month-$day"
                        val birthdayCalendar = Calendar.getInstance()
                        birthdayCalendar.set(Calendar.YEAR, year)
                        birthdayCalendar.set(Calendar.MONTH, month - 1)
                        birthdayCalendar.set(Calendar.DAY_OF_MONTH, day)

                        val currentTimeMillis = System.currentTimeMillis()
                        // Rejects future dates. Calendar.getInstance keeps the current time of
                        // day, read just before currentTimeMillis, so today's date passes.
                        if (birthdayCalendar.timeInMillis > currentTimeMillis) {
                            ToastUtils.showShort(getString(R.string.个人信息_出生日期不得晚于当前日期))
                            return
                        }
                        // Unlike the other fields, the row is set at once here, and the birthday
                        // action sets it again later.
                        mUser.birthday = birthDay
                        mCurrentVM.updateBirthday(lifecycleOwner, mContext, birthDay)
                        sbBirthDay.setRightText(birthDay)
                        dialog?.dismiss()
                    }

                    override fun onCancel(dialog: BaseDialog?) {
                        dialog?.dismiss()
                    }
                }).show()
        }

        ClickUtil.applySingleDebouncing(sbCurrency) {
            var currencyData: ArrayList<CommonItemEntity> = ArrayList()
            // The list comes from getCurrencyType in initData; if it has not loaded or is empty, a
            // toast is shown and no menu opens.
            if (mCurrentVM.currencyTypeList.value == null || mCurrentVM.currencyTypeList.value!!.isEmpty()) {
                ToastUtils.showShort(getString(R.string.个人信息_币种) + getString(R.string.获取失败))
                return@applySingleDebouncing
            }
            // Names are added in list order, so the menu position indexes currencyData directly.
            currencyData = mCurrentVM.currencyTypeList.value as ArrayList<CommonItemEntity>
            val deviceListStr: MutableList<String> = java.util.ArrayList()
            for (item in currencyData) {
                deviceListStr.add(item.name)
            }
            MenuDialog.Builder(this)
                .setList(deviceListStr)
                .setListener(object : MenuDialog.OnListener<String> {
                    override fun onSelected(dialog: BaseDialog?, position: Int, data: String) {
                        // The server gets the item's val, while mUser keeps the display name that
                        // the currency action shows.
                        val currency = currencyData[position].`val`
                        mCurrentVM.updateCurrency(lifecycleOwner, mContext, currency)
                        mUser.currencyType = currencyData[position].name
                        dialog?.dismiss()
                    }

                    override fun onCancel(dialog: BaseDialog?) {
                        dialog?.dismiss()
                    }
                })
                .show()

        }

        ClickUtil.applySingleDebouncing(sbTimeZone) {
            // A notice comes first; only confirm opens the time zone picker, whose result comes
            // back through onActivityResult.
            MessageDialog.Builder(mContext)
                .setTitle(getString(R.string.公共_温馨提示))
                .setMessage(getString(R.string.个人信息_更改时区提示))
                .setConfirm(getString(R.string.弹窗_确定))
                .setCancel(getString(R.string.弹窗_取消))
                .setListener(
                    object : MessageDialog.OnListener {
                        override fun onConfirm(dialog: BaseDialog?) {
                            dialog?.let {
                                dialog.dismiss()
                            }
                            RouteMrg.toSelectTimeZone(
                                this@SetUserInfoActivity,
                                REQUEST_TIME_ZONE_SELECT_CODE
                            )
                        }

                    })
                .create()
                .show()
        }
        ClickUtil.applySingleDebouncing(sbResetPassword) {
            // Password reset is handled entirely by ResetPasswordActivity.
            startActivity(Intent(mContext, ResetPasswordActivity::class.java))
        }
        ClickUtil.applySingleDebouncing(sbCancelAccount) {
            // Closing the account takes two steps: a warning, then a password dialog whose text is
            // sent to cancelAccount.
            MessageDialog.Builder(this)
                .setTitle(getString(R.string.公共_温馨提示))
                .setMessage(getString(R.string.个人中心_账号注销提示))
                .setConfirm(getString(R.string.弹窗_确定))
                .setCancel(getString(R.string.弹窗_取消))
                .setListener(object : MessageDialog.OnListener {
                    override fun onConfirm(dialog: BaseDialog?) {
                        // 密码输入
                        PasswordInputDialog.Builder(mContext).setTitle(getString(R.string.网络配置_请输入密码))
                            .setHint(getString(R.string.网络配置_请输入密码))
                            .setConfirm(getString(R.string.弹窗_确定))
                            .setCancel(getString(R.string.弹窗_取消))
                            .setListener(object : PasswordInputDialog.OnListener {
                                override fun onConfirm(dialog: BaseDialog?, content: String) {
                                    // The password dialog stays open here; the success action then
                                    // moves to login and finishes this screen.
                                    mCurrentVM.cancelAccount(lifecycleOwner, mContext, content)
                                }

                                override fun onCancel(dialog: BaseDialog?) {
                                    dialog?.dismiss()
                                }

                            }).show()
                    }

                    override fun onCancel(dialog: BaseDialog?) {

                    }

                }).show()
        }
    }

    /**
     * Loads the profile and fills every row, then fetches currencies and starts observing.
     */
    override fun initData() {
        // When the "user" extra is missing, the screen toasts and finishes. The return keeps the
        // lateinit mUser from being read while uninitialized.
        intent.getStringExtra("user")?.let {
            mUser = GsonUtils.fromJson(it, User::class.java)
        } ?: run {
            ToastUtils.showShort(getString(R.string.公共_数据加载失败))
            finish()
            return
        }
        // Avatar with rounded corners of dp_8; the same placeholder is used while loading and on
        // error.
        GlideApp.with(this).load(mUser.headerImgUrl)
            .placeholder(R.drawable.img_syq_zhanweilan)
            .error(R.drawable.img_syq_zhanweilan)
            .transform(MultiTransformation(RoundedCorners(context.resources.getDimension(R.dimen.dp_8).toInt())))
            .into(ivAvatar)
        sbUserName.setRightText(mUser.userName)
        sbEmail.setRightText(mUser.email)
        // Null mobile shows as empty. A non-empty country code is prefixed in brackets, for
        // example "44" and "7000" give "(44)7000".
        var phone = if (mUser.mobile != null) mUser.mobile else ""
        if (mUser.countryCode?.isNotEmpty() == true) {
            phone = "(${mUser.countryCode})$phone"
        }
        sbPhone.setRightText(phone)
        sbGender.setRightText(mUser.sexRemark)
        sbBirthDay.setRightText(mUser.birthday)
        sbCurrency.setRightText(mUser.currencyType)
        mTempTimeZone = mUser.timeZone ?: ""
        // No stored zone means the device default, shown as description and offset on two lines.
        if (mUser.timeZone == null) {
            mSelectTimeZone = TimeZoneUtil.getDefaultTimeZone()
            sbTimeZone.setRightText(mSelectTimeZone?.desc + "\n" + mSelectTimeZone?.offset)
        } else {
            mSelectTimeZone = TimeZoneUtil.getTimeZoneBeanByTimeZone(mUser.timeZone ?: "")
            // A stored zone that TimeZoneUtil cannot match falls back to the default bean with its
            // description replaced by the raw string, and only that string is shown.
            if (mSelectTimeZone == null) {
                mSelectTimeZone = TimeZoneUtil.getDefaultTimeZone()
                mSelectTimeZone?.desc = mUser.timeZone ?: ""
                sbTimeZone.setRightText(mUser.timeZone ?: "")
            } else {
                sbTimeZone.setRightText(mSelectTimeZone?.desc + "\n" + mSelectTimeZone?.offset)
            }
        }
        // Fills currencyTypeList, which the currency picker requires.
        mCurrentVM.getCurrencyType(lifecycleOwner, mContext)
        initObserveData()
    }

    /**
     * Both view models report results as named actions; any action not listed here is ignored.
     */
    private fun initObserveData() {
        mCurrentVM.action.observe(this, DataObserver { action ->
            when (action.action) {
                "ACTION_SET_USER_TIMEZONE" -> {
                }

                "ACTION_SET_USER_AVATAR" -> {
                    // Loads avatarUrl, set in updateCropImage before the upload.
                    GlideApp.with(this).load(avatarUrl).placeholder(R.drawable.img_syq_zhanweilan)
                        .error(R.drawable.img_syq_zhanweilan)
                        .transform(MultiTransformation(RoundedCorners(context.resources.getDimension(R.dimen.dp_8).toInt())))
                        .into(ivAvatar)
                }

                "ACTION_SET_USER_EMAIL" -> {
                    // Redraws from mUser and closes the code dialog after the server accepted the
                    // email.
                    sbEmail.setRightText(mUser.email)
                    mVerCodeDialog.dismiss()
                }

                "ACTION_SET_USER_PHONE" -> {
                    // Redraws the phone row from mUser in the "(code)number" form and closes the
                    // code dialog.
                    sbPhone.setRightText("(${mUser.countryCode})${mUser.mobile}")
                    mVerCodeDialog.dismiss()
                }

                "ACTION_SET_USER_GENDER" -> {
                    sbGender.setRightText(mUser.sexRemark)
                }

                "ACTION_SET_USER_BIRTHDAY" -> {
                    sbBirthDay.setRightText(mUser.birthday)
                }

                "ACTION_SET_USER_CURRENCY" -> {
                    sbCurrency.setRightText(mUser.currencyType)
                }

                "ACTION_SET_USER_SUCCESS" -> {
                    // Success for the nickname update; the row reads mUser.userName set in the
                    // name dialog.
                    sbUserName.setRightText(mUser.userName)
                }
                "ACTION_SET_USER_CANCEL_ACCOUNT_SUCCESS" -> {
                    // Opens login before clearing the local login state, then closes this screen.
                    startActivity(Intent(mContext, LoginActivity::class.java))
                    LocalUserManager.exitLogin()
                    finish()
                }

                "showToast" -> {
                    // msg is cast to String here and for "startWaiting" is taken only when it is a
                    // String.
                    ToastUtils.showShort(action.msg as String)
                }

                "startWaiting" -> {
                    showDialog(action.msg as? String)
                }
                "stopWaiting" -> {
                    hideDialog()
                }
            }
        })
        // Code-send results from RegisterVm drive the shared dialog.
        mRegisterVm.action.observe(this, DataObserver { action ->
            when (action.action) {
                "ver_code_send" -> {
                    // Lets the dialog show that a code was sent, and unlocks confirm via
                    // hasSendCode.
                    mVerCodeDialog.afterSendCode(true)
                    hasSendCode = true
                }

                "ver_code_send_fail" -> {
                    ToastUtils.showShort(action.msg as String)
                    // A failed send leaves hasSendCode unchanged and tells the dialog the send
                    // failed.
                    mVerCodeDialog.afterSendCode(false)
                }


                "showToast" -> {
                    ToastUtils.showShort(action.msg as String)
                }
            }
        })
    }

    /**
     * Builds the same API-dependent permission list as the avatar click, requests it, and opens
     * the image picker once it is granted.
     */
    private fun applyPermission() {
        var permissions = arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = arrayOf(
                Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO
            )
        }
        XXPermissions.with(this)
            .permission(permissions)
            .request(object : PermissionCallback() {
                override fun onGranted(permissions: List<String>, all: Boolean) {
                    ImageSelectActivity.start(this@SetUserInfoActivity,
                        object : ImageSelectActivity.OnPhotoSelectListener {
                            override fun onSelected(data: MutableList<String>) {
                                // Only the first selected path is used.
                                val selectFile: File = File(data[0])
                                cropImageFile(selectFile)
                            }

                        })
                }
            })
    }

    /**
     * Explains storage use before asking; confirm starts the permission request, cancel does
     * nothing more.
     */
    private fun showStoragePermissionTipDialog() {
        MessageDialog.Builder(mContext)
            .setTitle(getString(R.string.存储权限使用说明))
            .setMessage(getString(R.string.用于选择头像选择文件等场景))
            .setConfirm(getString(R.string.弹窗_确定))
            .setCancel(getString(R.string.弹窗_取消))
            .setListener(object : MessageDialog.OnListener {

                override fun onConfirm(dialog: BaseDialog?) {
                    applyPermission()
                }
            })
            .show()
    }

    /**
     * Starts cropping with 1 and 1. Success passes the cropped file on; an error falls back to the
     * uncropped source.
     */
    internal fun cropImageFile(sourceFile: File) {

        ImageCropActivity.start(
            this,
            sourceFile,
            1,
            1,
            object : ImageCropActivity.OnCropListener {

                override fun onSucceed(fileUri: Uri, fileName: String) {
                    // From API 29 (Q) the result is wrapped as FileContentResolver around the
                    // content Uri; earlier versions turn the Uri into a plain File.
                    val file = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                        FileContentResolver(activity, fileUri, fileName)
                    else {
                        try {
                            // Parses the Uri as a java.net.URI; if that fails, the Uri string
                            // itself is used as a path.
                            File(URI(fileUri.toString()))
                        } catch (e: URISyntaxException) {
                            e.printStackTrace()
                            File(fileUri.toString())
                        }
                    }
                    updateCropImage(file, true)
                }

                override fun onError(details: String) {
                    // On crop failure the original picked file is uploaded instead.
                    updateCropImage(sourceFile, false)
                }
            })
    }

    private fun updateCropImage(file: File, deleteFile: Boolean) {
        // Keeps the content Uri for wrapped files, or builds a file Uri, so getRealFilePath can
        // resolve either form.
        avatarUrl = if (file is FileContentResolver) {
            file.contentUri

        } else {
            Uri.fromFile(file)
        }

        avatarUrl?.let {
            // Upload happens only when a filesystem path can be found; otherwise nothing is
            // uploaded and no action follows.
            val realFilePath = getRealFilePath(mContext, it)
            if (realFilePath != null) {
                mCurrentVM.uploadAvatar(lifecycleOwner, mContext, File(realFilePath))
            }
        }
    }

    /**
     * Turns a Uri into a filesystem path, returning null for a null Uri or scheme and for schemes
     * other than file or content.
     */
    private fun getRealFilePath(context: Context, uri: Uri?): String? {
        if (null == uri) {
            return null
        }
        val scheme = uri.scheme
        var data: String? = null
        if (scheme == null) {
            return null
        } else if (ContentResolver.SCHEME_FILE == scheme) {
            // File Uris already carry the path.
            data = uri.path
        } else if (ContentResolver.SCHEME_CONTENT == scheme) {
            // Content Uris are queried for the MediaStore DATA column, and the first row is used.
            val cursor: Cursor? =
                context.contentResolver.query(uri, arrayOf(MediaStore.Images.ImageColumns.DATA), null, null, null)
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    val index: Int = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
                    // getColumnIndex returns -1 when the column is absent; the result then stays
                    // null.
                    if (index > -1) {
                        data = cursor.getString(index)
                    }
                }
                // Closed whenever the query returned a cursor, whether or not a row was read.
                cursor.close()
            }
        }
        return data
    }

        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            super.onActivityResult(requestCode, resultCode, data)
            // Acts only on an OK result from the time zone picker that carries data.
            if (requestCode == REQUEST_TIME_ZONE_SELECT_CODE && resultCode == RESULT_OK && data != null) {
                val timeZone = data.getStringExtra("timeZone")
                val timeOffset = data.getStringExtra("timeOffset")
                val timeDesc = data.getStringExtra("timeDesc")
                // Builds a new bean from the result extras, using an empty string for any missing
                // extra.
                mSelectTimeZone = TimeZoneUtil.TimeZoneBean()
                mSelectTimeZone!!.timezone = timeZone ?: ""
                mSelectTimeZone!!.desc = timeDesc ?: ""
                mSelectTimeZone!!.offset = timeOffset ?: ""
                changeTimeZone()

            }
        }

        /**
         * Shows the selected zone at once. The server update and the change to mUser happen only
         * when the zone id is non-empty, since the time zone action does nothing in the observer.
         */
        fun changeTimeZone() {
            if (mSelectTimeZone != null) {
                sbTimeZone?.let {
                    sbTimeZone.setRightText(mSelectTimeZone?.desc + "\n" + mSelectTimeZone?.offset)
                }
                if (!mSelectTimeZone?.timezone.isNullOrEmpty()) {
                    val timeZone = mSelectTimeZone?.timezone ?: ""
                    mCurrentVM.updateTimeZone(lifecycleOwner, mContext, timeZone)
                    mUser.timeZone = timeZone
                }
            }
        }
}

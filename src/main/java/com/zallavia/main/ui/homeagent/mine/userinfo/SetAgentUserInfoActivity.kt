/*
 * Lets an agent view and edit their own profile: avatar, nickname, gender, phone, email, birthday
 * and password. Each settings row opens a dialog. The dialog's confirm handler validates the input
 * and calls an update method on the view model. The view model answers through its action stream.
 * Most success handlers then re-request user info, so the employBean observer repaints every row.
 * The avatar takes a longer path: storage permission, image picker, square crop, Uri-to-path
 * conversion and upload, with the cropped Uri kept so the success action can show the new image.
 */
package com.zallavia.main.ui.homeagent.mine.userinfo

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.text.TextUtils
import android.view.Gravity
import android.widget.ImageView
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.ToastUtils
import com.hjq.base.BaseDialog
import com.hjq.base.action.AnimAction
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.demo.http.glide.GlideApp
import com.hjq.demo.other.PermissionCallback
import com.hjq.demo.ui.activity.ImageCropActivity
import com.hjq.demo.ui.activity.ImageSelectActivity
import com.hjq.demo.ui.dialog.DateDialog
import com.hjq.demo.ui.dialog.InputDialog
import com.hjq.demo.ui.dialog.InputPhoneDialog
import com.hjq.demo.ui.dialog.MenuDialog
import com.hjq.demo.ui.dialog.MessageDialog
import com.hjq.http.model.FileContentResolver
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.hjq.widget.layout.SettingBar
import com.zallavia.main.common.bean.LocalUserManager
import com.zallavia.main.ui.home.mine.ResetPasswordActivity
import com.zallavia.main.ui.homeagent.agentmanager.detail.bean.CountryCodeBean
import com.zallavia.main.ui.homeagent.mine.userinfo.module.SetAgentUserInfoVm
import com.zallavia.main.ui.login.LoginActivity
import com.zallavia.main.util.ClickUtil
import java.io.File
import java.net.URI
import java.net.URISyntaxException
import java.util.Calendar

/**
 * Bound to SetAgentUserInfoVm through mCurrentVM. The views are looked up lazily on first use, so
 * they must not be touched before the layout is set.
 */
class SetAgentUserInfoActivity : AppVmActivity<SetAgentUserInfoVm>() {

    val sbAvatar: SettingBar by lazy { findViewById(R.id.sb_user_info_avatar) }
    val ivAvatar: ImageView by lazy { findViewById(R.id.iv_person_data_avatar) }
    val sbUserName: SettingBar by lazy { findViewById(R.id.sb_user_name) }
    val sbGender: SettingBar by lazy { findViewById(R.id.sb_user_info_gender) }
    val sbPhone: SettingBar by lazy { findViewById(R.id.sb_user_info_phone) }
    val sbEmail: SettingBar by lazy { findViewById(R.id.sb_user_info_email) }
    val sbBirthDay: SettingBar by lazy { findViewById(R.id.sb_user_info_birth_day) }
    val sbPosition: SettingBar by lazy { findViewById(R.id.sb_user_info_position) }
    val sbResetPassword: SettingBar by lazy { findViewById(R.id.sb_user_info_reset_password) }

    /**
     * Uri of the last cropped avatar. It is set in updateCropImage before the upload and read by
     * the ACTION_SET_USER_AVATAR handler to show the new image without refetching.
     */
    private var avatarUrl: Uri? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_agent_set_user_info
    }

    /**
     * Only wires click listeners here; data loading happens in initData.
     */
    override fun initView() {
        initListener()
    }

    private fun initListener() {
        // If the permission is already held, this goes straight to the request and picker;
        // otherwise an explanation dialog comes first.
        ClickUtil.applySingleDebouncing(sbAvatar) {
            val permissions = arrayOf(
                Permission.READ_EXTERNAL_STORAGE,
                Permission.WRITE_EXTERNAL_STORAGE
            )

            // Below API 33 the legacy storage pair is checked; from API 33 the granular media
            // permissions replace it. applyPermission repeats the same choice, so the two must
            // stay in step.
            val permission = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                permissions
            } else {
                arrayOf(
                    Permission.READ_MEDIA_AUDIO,
                    Permission.READ_MEDIA_IMAGES,
                    Permission.READ_MEDIA_VIDEO
                )
            }

            if (XXPermissions.isGranted(mContext, permission)) {
                applyPermission()
            } else {
                showStoragePermissionTipDialog()
            }
        }

        ClickUtil.applySingleDebouncing(sbUserName) {
            // setAutoDismiss(false) keeps the dialog open when onConfirm returns early, so the
            // user can correct the name. The regex limits input to CJK ideographs, Latin letters,
            // digits and underscore.
            InputDialog.Builder(this)
                .setAutoDismiss(false)
                .setInputRegex("^[\\u4E00-\\u9FA5A-Za-z0-9_]+\$")
                .setTitle(getString(R.string.个人信息_个人昵称))
                .setContent(sbUserName.getRightText())
                .setHint("")
                .setConfirm(getString(R.string.弹窗_确定))
                .setCancel(getString(R.string.弹窗_取消))
                .setListener(object : InputDialog.OnListener{
                    override fun onCancel(dialog: BaseDialog?) {
                        dialog?.dismiss()
                    }

                    override fun onConfirm(dialog: BaseDialog?, content: String) {
                        val msg = content
                        // Empty names and names over 100 characters are rejected with a toast, and
                        // the dialog stays open.
                        if(msg.isEmpty()){
                            ToastUtils.showShort(getString(R.string.个人信息_昵称不能为空))
                            return
                        }
                        if(msg.length > 100){
                            ToastUtils.showShort(getString(R.string.个人信息_昵称超长))
                            return
                        }
                        // The row is not updated here. It refreshes when the view model reports
                        // ACTION_SET_USER_SUCCESS and user info is reloaded.
                        mCurrentVM.updateUserName(lifecycleOwner, mContext, content)
                        dialog?.dismiss()
                    }

                }).show()
        }

        ClickUtil.applySingleDebouncing(sbGender) {
            MenuDialog.Builder(this).setList(
                R.string.性别_男,
                R.string.性别_女
            )
                .setListener(object : MenuDialog.OnListener<String> {
                    override fun onSelected(dialog: BaseDialog?, position: Int, data: String) {
                        // Position 0 is the first item (male) and maps to "1"; any other position
                        // maps to "2". This matches how the employBean observer reads sex.
                        val gender = if(position == 1) "2" else "1"
                        mCurrentVM.updateGender(lifecycleOwner, mContext, gender)
                    }

                })
                .setGravity(Gravity.BOTTOM)
                .setAnimStyle(AnimAction.ANIM_BOTTOM).show()
        }

        ClickUtil.applySingleDebouncing(sbEmail) {
            // 创建构造器
            InputDialog.Builder(this)
                .setAutoDismiss(false)
                .setTitle(getString(R.string.邮箱))
                .setContent(sbEmail.getRightText())
                .setHint("")
                .setMaxLength(100)
                .setConfirm(getString(R.string.弹窗_确定))
                .setCancel(getString(R.string.弹窗_取消))
                .setListener(object : InputDialog.OnListener{
                    override fun onCancel(dialog: BaseDialog?) {
                        dialog?.dismiss()
                    }

                    override fun onConfirm(dialog: BaseDialog?, content: String) {
                        // An empty email passes this check; a non-empty one must pass
                        // RegexUtils.isEmail.
                        if(!TextUtils.isEmpty(content) && !RegexUtils.isEmail(content)){
                            ToastUtils.showShort(this@SetAgentUserInfoActivity.context.getString(
                                R.string.邮箱格式错误))
                            return
                        }
                        // Clearing the email is refused when the stored telephone is also empty,
                        // so at least one contact stays set.
                        if(TextUtils.isEmpty(content) && TextUtils.isEmpty((mCurrentVM.employBean.value)?.telephone)){
                            toast(R.string.用户详情_邮箱与手机不能同时为空)
                            return
                        }
                        mCurrentVM.updateEmail(lifecycleOwner, mContext, content)
                        dialog?.dismiss()
                    }

                }).show()
        }

        ClickUtil.applySingleDebouncing(sbPhone) {
            // Prefills the dialog: a stored code such as "44" is shown as "+44", and an empty or
            // missing code stays empty.
            val countryCode = if(TextUtils.isEmpty((mCurrentVM.employBean.value)?.countryCode)) "" else "+${(mCurrentVM.employBean.value)?.countryCode}"
            val phone = (mCurrentVM.employBean.value)?.telephone ?: ""
            // Kept in a field so showUpdateCurrencyDialog can set the chosen code and the
            // ACTION_SET_USER_PHONE handler can dismiss the dialog once the update succeeds.
            mVerCodeDialog = InputPhoneDialog.Builder(this)
                .setInputContent(countryCode, phone)
                .let {
                    // 设置输入框最大长度
                    it.setMaxLength(30)
                    // 设置点击监听
                    it.setListener(object : InputPhoneDialog.OnListener {
                        override fun onCancel(dialog: BaseDialog?) {

                        }

                        override fun onConfirm(
                            dialog: BaseDialog?,
                            countryCode: String,
                            phone: String
                        ) {
                            // Mirror of the email rule: an empty phone is refused when the stored
                            // email is also empty.
                            if(TextUtils.isEmpty(phone) && TextUtils.isEmpty((mCurrentVM.employBean.value)?.email)){
                                toast(R.string.用户详情_邮箱与手机不能同时为空)
                                return
                            }
                            // The dialog carries the code with a plus sign, which is stripped
                            // before sending, so "+44" goes out as "44".
                            val newCountryCode = countryCode.replace("+","")
                            mCurrentVM.updatePhone(lifecycleOwner,mContext,newCountryCode,phone)
                        }

                        override fun onClickCountryCode(content: String) {
                            // Country codes are preloaded in initObserveData. If they have not
                            // arrived or came back empty, this requests them again with true
                            // instead of opening the menu.
                            val list = mCurrentVM.countryCodes.value
                            if (null == list || list.isEmpty()) {
                                mCurrentVM.listCountryCode(lifecycleOwner, mContext, true)
                            } else {
                                showUpdateCurrencyDialog(list)
                            }
                        }
                    })
                    it
                }
            mVerCodeDialog?.show()
        }

        ClickUtil.applySingleDebouncing(sbBirthDay) {
            // 日期选择对话框
            DateDialog.Builder(this, 1900)
                .setTitle(getString(R.string.个人信息_出生日期))
                .setConfirm(getString(R.string.弹窗_确定))
                .setCancel(getString(R.string.弹窗_取消))
                .setDate(sbBirthDay.getRightText().toString())
                .setListener(object : DateDialog.OnListener{
                    override fun onCancel(dialog: BaseDialog?) {
                        dialog?.dismiss()
                    }

                    override fun onSelected(dialog: BaseDialog?, year: Int, month: Int, day: Int) {
                        // The string is not zero-padded: month 3 and day 5 give year-3-5.
                        val selectedDate = "$year-$month-$day"
                        val calendar = Calendar.getInstance()
                        calendar.set(Calendar.YEAR, year)
                        // Calendar months are zero-based, so the dialog's month 3 is stored as 2.
                        // Hour and minute keep the time taken at getInstance, so picking today
                        // passes the check below.
                        calendar.set(Calendar.MONTH, month - 1)
                        calendar.set(Calendar.DAY_OF_MONTH, day)
                        if(calendar.timeInMillis > System.currentTimeMillis()){
                            ToastUtils.showShort(getString(R.string.个人信息_出生日期不得晚于当前日期))
                            return
                        }
                        mCurrentVM.updateBirthday(lifecycleOwner,mContext,selectedDate)
                        // Unlike the other fields, this row is set right away rather than after a
                        // reload.
                        sbBirthDay.setRightText(selectedDate)
                        dialog?.dismiss()
                    }

                }).show()
        }

        ClickUtil.applySingleDebouncing(sbResetPassword) {
            startActivity(
                Intent(
                    mContext,
                    ResetPasswordActivity::class.java
                )
            )
        }
    }

    /**
     * Stays null until the phone dialog is first opened.
     */
    var mVerCodeDialog: InputPhoneDialog.Builder? = null

    /**
     * Requests the version-appropriate storage permissions, then opens the image picker.
     */
    private fun applyPermission() {
        val permissions = arrayOf(
            Permission.READ_EXTERNAL_STORAGE,
            Permission.WRITE_EXTERNAL_STORAGE
        )

        val permission = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            permissions
        } else {
            arrayOf(
                Permission.READ_MEDIA_AUDIO,
                Permission.READ_MEDIA_IMAGES,
                Permission.READ_MEDIA_VIDEO
            )
        }

        // Only onGranted is overridden, so a denial simply ends the avatar flow here.
        XXPermissions.with(this)
            .permission(permission)
            .request(object : PermissionCallback() {
                override fun onGranted(permissions: List<String>, all: Boolean) {
                    ImageSelectActivity.start(this@SetAgentUserInfoActivity,
                        object : ImageSelectActivity.OnPhotoSelectListener {
                            override fun onSelected(data: MutableList<String>) {
                                // Only data[0] is cropped; any further selections are ignored.
                                cropImageFile(File(data[0]))
                            }
                        })
                }
            })
    }

    /**
     * Shown when the permission is not yet held. Confirming starts the actual request; cancelling
     * ends the avatar flow.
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
            }).show()
    }

    override fun initData() {
        //观察数据
        initObserveData()
    }

    private fun initObserveData() {
        // Single dispatcher for view-model results, keyed by action string. Most success branches
        // show a toast and reload user info with false, letting the employBean observer repaint
        // the rows.
        mCurrentVM.action.observe(this, DataObserver{
            when(it.action){
                "ACTION_SET_USER_SUCCESS"-> {
                    toast(R.string.公共_修改成功)
                    mCurrentVM.requestUserInfo(lifecycleOwner, mContext, false)
                }
                "ACTION_SET_USER_AVATAR"->{
                    toast(R.string.公共_修改成功)
                    // Loads avatarUrl, the local cropped image, rather than a server URL. This
                    // relies on updateCropImage having set it before the upload.
                    ivAvatar.apply {
                        GlideApp.with(this@SetAgentUserInfoActivity)
                            .load(avatarUrl)
                            .placeholder(R.drawable.img_syq_zhanweilan)
                            .error(R.drawable.img_syq_zhanweilan)
                            .transform(MultiTransformation(RoundedCorners((this@SetAgentUserInfoActivity.context.resources.getDimension(R.dimen.dp_8)).toInt())))
                            .into(ivAvatar)
                    }
                }
                "ACTION_SET_USER_GENDER"->{
                    toast(R.string.公共_修改成功)
                    mCurrentVM.requestUserInfo(lifecycleOwner, mContext, false)
                }
                "ACTION_SET_USER_EMAIL"->{
                    toast(R.string.公共_修改成功)
                    mCurrentVM.requestUserInfo(lifecycleOwner, mContext, false)
                }
                "ACTION_SET_USER_PHONE"->{
                    toast(R.string.公共_修改成功)
                    // The phone dialog is closed only on success, so a failed update leaves it
                    // open with the entered number.
                    mVerCodeDialog?.dismiss()
                    mCurrentVM.requestUserInfo(lifecycleOwner, mContext, false)
                }
                "ACTION_SET_USER_CANCEL_ACCOUNT_SUCCESS"->{
                    // Login is launched before the local user is cleared and this screen finishes.
                    startActivity(Intent(mContext, LoginActivity::class.java))
                    LocalUserManager.exitLogin()
                    finish()
                }
                "startWaiting"->{
                    // msg is cast with as?, so a payload that is not a String becomes null.
                    showDialog(it.msg as? String)
                }
                "stopWaiting"->{
                    hideDialog()
                }
                "showToast"->{
                    toast(it.msg as? String)
                }
                else->{}
            }
        })

        // Repaints every row whenever user info arrives; a null value leaves the rows unchanged.
        mCurrentVM.employBean.observe(this, DataObserver{
            if(null != it){
                ivAvatar.apply {
                    GlideApp.with(mContext)
                        .load(it.headPortraitUrl)
                        .placeholder(R.drawable.img_syq_zhanweilan)
                        .error(R.drawable.img_syq_zhanweilan)
                        .transform(MultiTransformation(RoundedCorners((this@SetAgentUserInfoActivity.context.resources.getDimension(R.dimen.dp_8)).toInt())))
                        .into(ivAvatar)
                }
                sbUserName.setRightText(it.employeeName)
                sbEmail.setRightText(it.email)
                if(!TextUtils.isEmpty(it.telephone)){
                    // Shown as "(+44)" followed by the number. Without a telephone the row is
                    // cleared, even if a code is stored.
                    sbPhone.setRightText("(+" + it.countryCode + ")" + it.telephone)
                }else{
                    sbPhone.setRightText("")
                }
                // A sex value other than "1" or "2" leaves the gender row's previous text in
                // place.
                if("1" == it.sex)
                    sbGender.setRightText(getString(R.string.性别_男))
                if("2" == it.sex)
                    sbGender.setRightText(getString(R.string.性别_女))
                sbBirthDay.setRightText(it.birthday ?: "")
                sbPosition.setRightText(it.positionName ?: "")
            }
        })

        // Both requests are issued after the observers are registered. listCountryCode with false
        // preloads the codes that the phone dialog's country picker reads.
        mCurrentVM.requestUserInfo(this, mContext)
        mCurrentVM.listCountryCode(this, mContext, false)
    }

    /**
     * Labels are built as name(tel) in the same order as countryCodes, so the selected position
     * indexes straight back into the list. A blank tel leaves the phone dialog's code unchanged.
     */
    private fun showUpdateCurrencyDialog(countryCodes: List<CountryCodeBean>) {
        val dataList: MutableList<String> = ArrayList()
        for (countryCode in countryCodes) {
            dataList.add(countryCode.name + "(" + countryCode.tel + ")")
        }

        MenuDialog.Builder(mContext)
            .setList(dataList)
            .setListener(object : MenuDialog.OnListener<String> {
                override fun onSelected(dialog: BaseDialog?, position: Int, data: String) {
                    dialog?.dismiss()
                    if (!TextUtils.isEmpty(countryCodes[position].tel))
                        mVerCodeDialog?.setCountryCode("+" + countryCodes[position].tel)
                }
            })
            .setGravity(Gravity.BOTTOM)
            .setAnimStyle(AnimAction.ANIM_BOTTOM)
            .show()
    }

    private fun cropImageFile(sourceFile: File) {
        // Crops with a 1:1 aspect ratio. On success the result Uri becomes a File for
        // updateCropImage; on error the uncropped source file is uploaded instead.
        ImageCropActivity.start(this@SetAgentUserInfoActivity, sourceFile, 1, 1,
            object : ImageCropActivity.OnCropListener {
                override fun onSucceed(fileUri: Uri, fileName: String) {
                    var file: File
                    // From Android 10 the crop result is wrapped in FileContentResolver. Earlier
                    // versions parse it as a file URI and, if parsing fails, treat the whole Uri
                    // string as a path.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        file = FileContentResolver(activity, fileUri, fileName)
                    } else {
                        try {
                            file = File(URI(fileUri.toString()))
                        } catch (e: URISyntaxException) {
                            e.printStackTrace()
                            file = File(fileUri.toString())
                        }
                    }
                    updateCropImage(file, true)
                }

                override fun onError(details: String) {
                    updateCropImage(sourceFile, false)
                }
            })
    }

    private fun updateCropImage(file: File, deleteFile: Boolean) {
        avatarUrl =
            if (file is FileContentResolver) file.contentUri else Uri.fromFile(file)

        // The upload needs a real path. If none can be resolved, nothing is uploaded and no
        // message is shown.
        val updateFile = getRealFilePath(mContext, avatarUrl!!)

        if (updateFile != null) {
            mCurrentVM.uploadAvatar(lifecycleOwner, mContext, File(updateFile))
        }
    }

    /**
     * Turns a Uri into a filesystem path. A file Uri gives its path, a content Uri is queried for
     * the MediaStore DATA column, and a missing or other scheme yields null.
     */
    private fun getRealFilePath(context: Context, uri: Uri?): String? {
        if (null == uri) return null
        val scheme = uri.scheme
        var data: String? = null
        if (scheme == null)
            return null
        else if (ContentResolver.SCHEME_FILE == scheme) {
            data = uri.path
        } else if (ContentResolver.SCHEME_CONTENT == scheme) {
            val cursor = context.contentResolver.query(
                    uri,
                    arrayOf(MediaStore.Images.ImageColumns.DATA),
                    null, null, null
                )
            if (null != cursor) {
                // An empty cursor or a missing DATA column leaves data null; the cursor is closed
                // after reading either way.
                if (cursor.moveToFirst()) {
                    val index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
                    if (index > -1) {
                        data = cursor.getString(index)
                    }
                }
                cursor.close()
            }
        }
        return data
    }
}

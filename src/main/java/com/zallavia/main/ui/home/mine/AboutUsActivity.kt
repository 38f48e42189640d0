/*
 * Shows the About Us screen: a rounded app image, the version name, company contact details and a
 * line of text whose two parts open the user agreement and the privacy policy in an in-app
 * browser. initData asks MineVm for company info and registers observers, and the success action
 * fills the fields through loadAboutUsInterface. That method chooses between server values and
 * built-in string resources based on the company's isOpen flag. A second observer on LoginVm
 * reacts to update-check results by showing a toast or the update dialog, though nothing in this
 * class starts that check.
 */
package com.zallavia.main.ui.home.mine

import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.demo.http.glide.GlideApp
import com.hjq.demo.other.AppConfig
import com.hjq.demo.ui.activity.BrowserActivity
import com.hjq.widget.layout.SettingBar
import com.zallavia.main.common.CommonConfig
import com.zallavia.main.common.bean.Company
import com.zallavia.main.common.bean.UpdateVersion
import com.zallavia.main.ui.login.LoginAction
import com.zallavia.main.ui.login.LoginVm
import com.zallavia.main.util.Clickable

/**
 * @desc    关于我们
 */
class AboutUsActivity : AppVmActivity<MineVm>() {
    /**
     * Views are looked up lazily on first access, so each first access must come after the layout
     * from getLayoutId is in place.
     */
    val ivIcon: AppCompatImageView by lazy { findViewById(R.id.image_aboutus) }        //app图标
    val sbVersion: SettingBar by lazy { findViewById(R.id.sb_version) }        //软件版本
    val sbPhoneNumber: SettingBar by lazy { findViewById(R.id.sb_phone_number) }        //手机
    val sbEmail: SettingBar by lazy { findViewById(R.id.sb_email) }            //邮箱
    val sbFax: SettingBar by lazy { findViewById(R.id.sb_fax) }                //传真
    val tvAgreement: TextView by lazy { findViewById(R.id.tv_agreement) }        //协议
    val tvAddress: AppCompatTextView by lazy { findViewById(R.id.tv_address_content) }        //地址
    val tvCompany: AppCompatTextView by lazy { findViewById(R.id.tv_company_content) }        //公司
    /**
     * A second view model alongside the screen's own MineVm, used here only for the update-check
     * observer and its dialog.
     */
    val mLoginVm: LoginVm by lazy {
        getVM(LoginVm::class.java)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_about_us
    }

    override fun initView() {
        // Loads a fixed drawable, scales it to fill the view, then clips it to 16-pixel rounded
        // corners; cropping first keeps the rounded corners from being cut off.
        GlideApp.with(context)
            .load(R.drawable.img_syq_zhanweilan)
            .transforms(
                CenterCrop(), //表示按比例充满控件
                RoundedCorners(16)
            ).into(ivIcon)
        initListener()
    }

    /**
     * 初始化监听器
     */
    private fun initListener() {
        //设置用户协议
        val firstString = getString(R.string.关于我们_用户服务协议)
        // The spaces around the joining word keep it apart from both link texts and mark the gap
        // that gets no span.
        val centerString = " " + getString(R.string.关于我们_和) + " "
        val lastString = getString(R.string.关于我们_隐私保护协议)
        val totalString =  firstString + centerString + lastString

        val spannableString =
            SpannableString(totalString)
        // Colour and click spans share the same ranges: the first link covers [0,
        // firstString.length) and the second runs from the end of the middle text to the end. For
        // example, with lengths 6, 5 and 4 the ranges are 0–6 and 11–15, which leaves the middle
        // uncoloured and not clickable.
        spannableString.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    context,
                    R.color.kh_primary_color_blue_40a4d6
                )
            ),
            0,
            firstString.length,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        // Tapping opens the user agreement URL, using the same string as the browser title; the
        // trailing false is passed straight to BrowserActivity.start.
        spannableString.setSpan(
            Clickable {
                BrowserActivity.start(
                    context,
                    CommonConfig.getUserAgreementUrl(),
                    mContext.resources.getString(R.string.关于我们_用户服务协议),
                    false
                )
            },
            0,
            firstString.length,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        spannableString.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    context,
                    R.color.kh_primary_color_blue_40a4d6
                )
            ),
            (firstString + centerString).length,
            totalString.length,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        // The same pattern applies to the privacy link, using its own URL and title.
        spannableString.setSpan(
            Clickable {
                BrowserActivity.start(
                    context,
                    CommonConfig.getPrivacyAgreementUrl(),
                    mContext.resources.getString(R.string.关于我们_隐私保护协议),
                    false
                )
            },
            (firstString + centerString).length,
            totalString.length,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        tvAgreement.text = spannableString
        // A transparent highlight keeps the view from painting a coloured background over a link
        // while it is pressed.
        tvAgreement.highlightColor = ContextCompat.getColor(context, R.color.transparent)
        // Without LinkMovementMethod the click spans would not receive taps.
        tvAgreement.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun initData() {
        sbVersion.setRightText("V" + AppConfig.getVersionName())
        // The outcome comes back later as an action, which is handled by the observers registered
        // on the next line.
        mCurrentVM.loadCompanyInfo(this, mContext)
        initObserver()
    }

    private fun initObserver() {
        // Each action's msg is cast according to its code: a Company on success and a String for
        // toasts and failures, so the view model must send those types with those codes.
        mCurrentVM.action.observe(this, DataObserver<MineAction> { action ->
            when(action.action) {
                MineAction.ACTION_LOAD_COMPANY_INFO_SUCCESS -> {
                    //关于我们规格
                    loadAboutUsInterface(action.msg as Company)
                }
                "showToast" -> {
                    ToastUtils.showShort(action.msg as String)
                }
                MineAction.ACTION_LOAD_COMPANY_INFO_FAILURE -> {
                    ToastUtils.showShort(action.msg as String)
                }
            }
        })

        //监听版本更新
        mLoginVm.action.observe(this, DataObserver<LoginAction> { action ->
            when (action.action) {
                "action_check_update_no_new_version" -> {
                    ToastUtils.showShort(action.msg as String)
                }

                "action_check_update_success" -> {
                    // The update payload is passed to LoginVm with this activity as the host for
                    // the dialog.
                    mLoginVm.showUpdateDialog(this@AboutUsActivity, action.msg  as UpdateVersion)
                }
            }
        })
    }

    /**
     * 个性化模式
     */
    private fun individuationMode(inviduation : Boolean) {
        // true shows the email row and hides fax, and false does the reverse, so exactly one of
        // the two rows is visible.
        if (inviduation) {
            sbFax.visibility = View.GONE
            sbEmail.visibility = View.VISIBLE
        } else {
            sbFax.visibility = View.VISIBLE
            sbEmail.visibility = View.GONE
        }
    }

    /**
     * @desc //加载关于我们的接口
     */
    fun loadAboutUsInterface(company: Company) {
        // Only isOpen == 1 counts as open; 0 or any other value falls back to the built-in company
        // name, address, phone and fax strings.
        individuationMode(company.isOpen == 1)
        //获取关于我们的数据
        if (company.isOpen == 1) {
            tvCompany.text = company.companyName
            tvAddress.text = company.address
            sbPhoneNumber.setRightText(company.telephone)
            // Fax is not set in this branch because its row was just hidden.
            sbEmail.setRightText(company.email)
        } else {
            tvCompany.text = getString(R.string.科华公司名)
            tvAddress.text = getString(R.string.科华公司地址)
            sbPhoneNumber.setRightText(getString(R.string.科华公司电话))
            // Email is not set here because its row is hidden in this mode.
            sbFax.setRightText(getString(R.string.科华公司传真))
        }

    }
}

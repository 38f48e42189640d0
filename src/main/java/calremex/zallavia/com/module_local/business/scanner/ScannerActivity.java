/*
 * Reads a device serial number from the live camera, from a photo picked from the album, or from
 * manual input, and hands it back to the caller. Camera results and decoded album images both go
 * through handleResult. That method picks the inverter rules when deviceType is 1 and the logger
 * rules otherwise. Manual input is checked by checkLogger. An accepted serial reaches
 * successResult, which sets the activity result, posts the text on RxBus and finishes. A rejected
 * scan shows a dialog whose button resumes the camera preview. The scanner view is created in
 * initView and is started and stopped in onResume and onPause.
 */
package calremex.zallavia.com.module_local.business.scanner;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.gyf.immersionbar.ImmersionBar;
import com.hwangjr.rxbus.RxBus;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.dm7.barcodescanner.zxing.ZXingScannerView;
import me.obmebex.fastgo.common.Fastgo;
import me.obmebex.fastgo.di.component.AppComponent;
import me.obmebex.fastgo.utils.XToast;

import calremex.zallavia.com.module_common.business.input.InputActivity;
import calremex.zallavia.com.module_common.configuration.CommonConfig;
import calremex.zallavia.com.module_common.utils.PhotoUtils;
import calremex.zallavia.com.module_common.view.XEditText;
import calremex.zallavia.com.module_local.R;
import calremex.zallavia.com.module_local.base.XSimpleActivity;
import calremex.zallavia.com.module_local.di.component.DaggerActivityComponent;
import calremex.zallavia.com.module_local.di.module.ActivityModule;
import calremex.zallavia.com.module_local.route.RouterMgr;

@Route(path = "/local_mode/login/scan")
public class ScannerActivity extends XSimpleActivity implements ZXingScannerView.ResultHandler {

    /**
     * A value of 1 selects the inverter checks, prompt and input title; any other value, including
     * the default 0, selects the logger path.
     */
    @Autowired
    int deviceType;

    /**
     * Read only by onKeyDown: 0 just finishes on back, 1 opens the main route first, and other
     * values leave the back key unhandled here.
     */
    @Autowired
    int type;

    @BindView(R.id.fl_container)
    FrameLayout mContainer;

    @BindView(R.id.tv_scan_light)
    TextView mLightTv;


    @BindView(R.id.iv_light)
    ImageView mIvLight;

    @BindView(R.id.tv_photo_album)
    TextView mTvAlbum;

    @BindView(R.id.tv_remark_tag)
    TextView mTvRemark;

    /**
     * Created in code in initView rather than bound from the layout, so onResume and onPause rely
     * on initView having run first.
     */
    private ZXingScannerView mScannerView;

    /**
     * Current torch state; starts off and is flipped by each clickLight call.
     */
    boolean light = false;


    @Override
    public void onResume() {
        super.onResume();
        // Register ourselves as a handler for scan results.
        mScannerView.setResultHandler(this);
        // Start camera on resume
        mScannerView.startCamera();
        // Re-enables the album button that checkPermission disabled, so returning from the picker
        // allows another pick while a double tap cannot open two pickers.
        mTvAlbum.setClickable(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stop camera on pause
        mScannerView.stopCamera();
    }


    @Override
    public void handleResult(Result result) {
        Log.v("handleResult", result.getText());
        Log.v("handleResult", result.getBarcodeFormat().toString());
        if (deviceType == 1) {
            //扫描逆变器结果
            checkInverterResult(result.getText());
        } else {
            //扫描采集器结果
            checkLoggerResult(result.getText());
        }
    }

    /**
     * The inverter path returns the scanned text only trimmed, with no SN:/KEY: stripping;
     * checkInverter tests the untrimmed text, so leading or trailing spaces fail validation.
     */
    void checkInverterResult(String text) {
        String msg = checkInverter(text);
        if (msg == null) {
            successResult(text.trim());
        } else {
            showErrorReuslt();
        }
    }

    /**
     * The logger path returns the serial extracted by dealResultStr, e.g. "SN:AB12KEY:xyz" becomes
     * "AB12".
     */
    void checkLoggerResult(String text) {
        String msg = checkLogger(text);
        if (msg == null) {
            successResult(dealResultStr(text));
        } else {
            showErrorReuslt();
        }
    }


    /**
     * One dialog is shown for every validation failure; the message returned by the check is not
     * used.
     */
    void showErrorReuslt() {
        NormalDialog dialog = new NormalDialog(ScannerActivity.this);
        dialog.content(Fastgo.getContext().getString(R.string.设备串号为20位不符合规范))
                .title(Fastgo.getContext().getString(R.string.温馨提示))
                .style(1)
                .btnNum(1);
        dialog.titleTextSize(23);
        dialog.btnText(Fastgo.getContext().getString(R.string.确定));
        dialog.titleTextColor(ContextCompat.getColor(Fastgo.getContext(), R.color.colorPrimary));
        // Not cancelable and not dismissable by touching outside, so the button is the only way
        // out and camera scanning always resumes through it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                // 关闭提示后继续扫描
                mScannerView.resumeCameraPreview(ScannerActivity.this);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_scanner;
    }

    @Override
    protected boolean enableImmersive(ImmersionBar bar) {
        return false;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        mScannerView = new ZXingScannerView(this);
        mScannerView.setBorderColor(ContextCompat.getColor(this, R.color.colorPrimary));  //设置扫描基框的颜色
        mContainer.addView(mScannerView);

        // Only the inverter case changes the hint; the logger case keeps the layout's text.
        if (deviceType == 1 && mTvRemark != null) {
            mTvRemark.setText(Fastgo.getContext().getString(R.string.对准逆变器二维码));
        }
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {


    }

    @Override
    public void setupComponent(@NonNull AppComponent appComponent) {
        // Injects this activity's dependencies through a component built on the app-wide
        // component.
        DaggerActivityComponent.builder().appComponent(appComponent).activityModule(new ActivityModule(this)).build().inject(this);
    }


    @OnClick(R.id.rv_iv_back)
    public void clickBack(View view) {
        // Tells the caller the scan was cancelled, as distinct from RESULT_CODE_FOR_SCAN on
        // success.
        setResult(CommonConfig.SCAN_CANCEL, new Intent());
        finish();
    }

    @OnClick(R.id.rl_scan_light)
    public void clickLight(View view) {

        light = !light;
        // The torch is switched before the label and icon change; while the light is on, the
        // button offers to turn it off.
        mScannerView.setFlash(light);
        if (light) {
            mLightTv.setText(R.string.关灯);
            mIvLight.setImageResource(R.mipmap.powerstation_lightoff);
        } else {
            mLightTv.setText(R.string.开灯);
            mIvLight.setImageResource(R.mipmap.powerstation_lighton);
        }

    }


    @OnClick(R.id.tv_photo_album)
    public void checkPermission() {
        // Stays disabled until the next onResume, so repeated taps cannot start several pickers.
        mTvAlbum.setClickable(false);
        PhotoUtils.loadLocalPic(this, false, true);
    }


    @OnClick(R.id.rl_center_input)
    public void enterInputAction() {
        // The input screen calls check on the typed value and calls onResult only when check
        // returns null.
        InputActivity.openInput(this, "title", new InputActivity.InputConfig() {
            @Override
            public void customSetting(XEditText editText) {

            }

            @Override
            public String getTitle() {
                if (deviceType == 1) {
                    return Fastgo.getContext().getString(R.string.请输入逆变器序列号);
                } else {
                    return Fastgo.getContext().getString(R.string.请输入采集器序列号);
                }
            }

            @Override
            public String getOldMsg() {
                return null;
            }

            @Override
            public String getHintMsg() {
                return null;
            }

            @Override
            public int getInputType() {
                return 1;
            }

            @Override
            public int getDigits() {
                return 0;
            }


            @Override
            public String check(String value) {

                // Typed input is checked with the logger rules for both device types: SN: and KEY:
                // parts are stripped for the check, but onResult receives the value as typed.
                return ScannerActivity.this.checkLogger(value);
            }

            @Override
            public void onResult(String result) {
                // successResult posts the bus event and finishes.
                ScannerActivity.this.successResult(result);
            }
        });

    }


    /**
     * @return null 表示序列号合法，否则返回错误提示
     */
    private String checkInverter(String seriNow) {
        // A blank or whitespace-only value returns the enter-serial prompt; otherwise the text
        // must be letters and digits only, so "AB12" passes and "AB 12" or "AB-12" returns the
        // error string.
        if (StringUtils.isTrimEmpty(seriNow)) {
            return Fastgo.getContext().getString(R.string.请输入逆变器序列号);
        }
        else {
            Pattern pattern = Pattern.compile("^[a-zA-Z0-9]+$");
            Matcher m = pattern.matcher(seriNow);
            if (m.matches()) {
                return null;
            }


            return Fastgo.getContext().getString(R.string.串号只支持英文和数字);
        }
    }

    private String checkLogger(String input) {
        // The serial is extracted before the check, so "SN: AB12 KEY:x" validates as "AB12"; if
        // extraction yields "", the blank check reports it.
        String seriNow = dealResultStr(input);
        if (StringUtils.isTrimEmpty(seriNow)) {
            return Fastgo.getContext().getString(R.string.请输入采集器序列号);
        }
        else {
            Pattern pattern = Pattern.compile("^[a-zA-Z0-9]+$");
            Matcher m = pattern.matcher(seriNow);
            if (m.matches()) {
                return null;
            }


            return Fastgo.getContext().getString(R.string.串号只支持英文和数字);
        }
    }


    /**
     * Parses the "SN:<serial>KEY:<key>" form. Trace for "SN: AB 12 KEY:xyz": removing "SN:" and
     * trimming gives "AB 12 KEY:xyz", splitting on "KEY:" gives ["AB 12 ", "xyz"], and removing
     * spaces from the first part gives "AB12". Text without these markers just loses its spaces,
     * e.g. "AB 12" becomes "AB12".
     */
    private String dealResultStr(String text) {
        boolean success = true;
        if (!StringUtils.isTrimEmpty(text)) {
            //格式  SN:<序列号>KEY:<密钥>
            text = text.replace("SN:", "").trim();

            if (!StringUtils.isTrimEmpty(text)) {
                String[] array = text.split("KEY:");
                if (array != null && array.length > 0 && !StringUtils.isTrimEmpty(array[0])) {
                    text = array[0].replace(" ", "").trim();
                } else {
                    success = false;
                }
            } else {
                success = false;
            }
        } else {
            success = false;
        }

        // Returns "" for blank input, for input that is blank once "SN:" is removed, or when
        // nothing comes before "KEY:", e.g. "KEY:xyz" splits into ["", "xyz"].
        if (!success) {
            return "";
        }

        return text;
    }


    /**
     * Every accepted serial, scanned or typed, leaves through here: the caller receives it under
     * "scan_result_key", and the RxBus event reaches listeners that are not waiting on the
     * activity result.
     */
    private void successResult(String text) {

        Intent intent = new Intent();
        intent.putExtra("scan_result_key", text);
        setResult(CommonConfig.RESULT_CODE_FOR_SCAN, intent);

        RxBus.get().post("event_code_scan_result", text);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful album pick that returns data is decoded; a cancelled pick does nothing
        // here, and onResume re-enables the album button.
        if (requestCode == PhotoUtils.REQUEST_ALBUM && resultCode == RESULT_OK && data != null) {
            Uri uri = data.getData();
            scanningImage(uri);

        }
    }


    public void scanningImage(Uri uri) {
        if (uri == null) {
            return;
        }

        // Glide is asked for a bitmap sized for an 800×600 target, which bounds the width × height
        // pixel array built below.
        Glide.with(this).asBitmap().load(uri).into(new SimpleTarget<Bitmap>(800, 600) {
            @Override
            public void onResourceReady(@NonNull final Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
                bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());

                // The ARGB pixels are turned into luminance values, and HybridBinarizer thresholds
                // them into the black-and-white matrix that the QR reader needs.
                RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);

                final BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));

                Flowable.fromCallable(new Callable<Result>() {
                    @Override
                    public Result call() throws Exception {
                        QRCodeReader reader = new QRCodeReader();
                        // RxJava's fromCallable cannot emit null, so the method returns a
                        // placeholder with empty text and no raw bytes; a failed decode leaves it
                        // in place and the subscriber treats it as failure.
                        Result resultImg = new Result("", null, null, null);
                        try {
                            resultImg = reader.decode(binaryBitmap);
                        } catch (Exception e) {
                        }
                        return resultImg;
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Result>() {
                    @Override
                    public void accept(Result result) throws Exception {
                        // A decoded code carries raw bytes and the placeholder does not, which is
                        // how success is told apart from failure.
                        if (result != null && result.getRawBytes() != null) {
                            //扫描图片结果
                            handleResult(result);
                        } else {
                            XToast.error(Fastgo.getContext().getString(R.string.图片扫描失败));
                        }
                    }
                });
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is acted on, and onKeyDown returns false for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (type == 0) {
                finish();
            } else if (type == 1) {
                RouterMgr.get().main();
                finish();
            }
        }
        return false;
    }
}

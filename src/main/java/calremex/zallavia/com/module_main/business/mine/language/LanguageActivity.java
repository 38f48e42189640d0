/*
 * Language picker screen. initData asks the presenter to build the option list, which comes back
 * through showLanaguage and fills a RecyclerView. Tapping row 0 opens a confirm dialog; confirming
 * clears the stored choice and relaunches the app 500 ms later. Tapping any other row confirms and
 * then passes the position to the presenter, which stores that language, posts a recreate event on
 * RxBus and calls toFinish. Dagger injects the presenter in setupComponent, and title-bar action 2
 * closes the screen.
 */
package calremex.zallavia.com.module_main.business.mine.language;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.AppUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.gyf.immersionbar.ImmersionBar;

import java.util.List;

import me.obmebex.fastgo.common.Fastgo;
import me.obmebex.fastgo.di.component.AppComponent;
import me.obmebex.fastgo.widget.titlebar.XTitleBar;

import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.R2;
import calremex.zallavia.com.module_main.base.XMVPActivity;
import calremex.zallavia.com.module_main.di.component.DaggerActivityComponent;
import calremex.zallavia.com.module_main.di.module.ActivityModule;
import calremex.zallavia.com.module_main.model.entity.LanguageEntity;

@Route(path = "/module_main/business/me/language")
public class LanguageActivity extends XMVPActivity<LanguagePresenter> implements LanguageContract.View
        , OnItemClickListener {

    /**
     * Filled by LanguageActivity_ViewBinding from R.id.recycler_view and set back to null on
     * unbind.
     */
    @BindView(R2.id.recycler_view)
    RecyclerView mRecycleView;

    /**
     * Created on the first showLanaguage call and reused by later calls.
     */
    LanguageAdapter mLanguageAdapter;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_language;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setFullScreen();
        cancelFullScreen();
        mTitleBar.setListener(new XTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // Only action 2 closes the screen, and other title-bar actions are ignored.
                if (action == 2) {
                    finish();
                }
            }
        });

        mRecycleView.setLayoutManager(new LinearLayoutManager(this));
        // Tells RecyclerView that data changes never resize the view itself, so it can skip a full
        // relayout on updates.
        mRecycleView.setHasFixedSize(true);
        mRecycleView.setFocusable(true);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // The presenter calls mView.showLanaguage before returning, so this view must already be
        // attached to it.
        mPresenter.initData();
    }

    @Override
    public void showLanaguage(List<LanguageEntity> list) {
        // The first call creates the adapter and registers this activity as its click listener.
        // Later calls only swap data through setNewData, so the listener is attached once.
        if (mLanguageAdapter == null){
            mLanguageAdapter = new LanguageAdapter(list);
            mLanguageAdapter.setOnItemClickListener(this);
            mRecycleView.setAdapter(mLanguageAdapter);
        }else{
            mLanguageAdapter.setNewData(list);
        }
    }

    @Override
    public void setupComponent(@NonNull AppComponent appComponent) {
        DaggerActivityComponent.builder().appComponent(appComponent).activityModule(new ActivityModule(this)).build()
                .inject(this);
    }

    @Override
    protected boolean enableImmersive(ImmersionBar mImmersionBar) {
        this.mImmersionBar = ImmersionBar.with(this);
        this.mImmersionBar.statusBarColor(R.color.colorPrimary);
        return false;
    }

    /**
     * position is the index into the presenter's list: 0 is the automatic row and 1 to 5 are fixed
     * languages. For example, confirming position 3 calls selectLanguage(3), which stores "pl".
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {

        String content;
        // Row 0 gets its own prompt string, and every other row shares a second one.
        if(position == 0 ){
            content = Fastgo.getContext().getString(R.string.跟随系统提示);
        }else{
            content = Fastgo.getContext().getString(R.string.语言切换提示);
        }

        final NormalDialog dialog = new NormalDialog(this);
        dialog.content(content).title(Fastgo.getContext().getString(R.string.温馨提示)).style(1).btnNum(2).titleTextSize(23);
        dialog.btnText(Fastgo.getContext().getString(R.string.取消), Fastgo.getContext().getString(R.string.确定));
        dialog.titleTextColor(ContextCompat.getColor(Fastgo.getContext(), R.color.colorPrimary));
        // With both cancel paths off, the dialog closes only through one of its two buttons.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // The first listener pairs with the first button text and only dismisses. The second pairs
        // with the second text and applies the choice.
        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();

                        if(position == 0){
                            mPresenter.followSystemDeal();
                            // Posting on the RecyclerView runs AppUtils.relaunchApp on the main
                            // thread 500 ms after this handler returns, once the stored choice has
                            // already been cleared.
                            mRecycleView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AppUtils.relaunchApp();
                                }
                            }, 500);
                        }else{
                            // The presenter acts only on 1 to 5; any other value leaves the screen
                            // open with nothing changed.
                            mPresenter.selectLanguage(position);
                        }
                    }
                }
        );
        dialog.show();
    }

    /**
     * Called by the presenter after it stores a language and posts the recreate event.
     */
    @Override
    public void toFinish() {
        finish();
    }
}

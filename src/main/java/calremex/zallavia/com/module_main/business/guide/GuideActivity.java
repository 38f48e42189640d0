/*
 * Shows a two-page introduction in a ViewPager, with a frame animation on each page whose drawable
 * depends on whether the target language is zh_CN. The button on the second page asks the
 * presenter to check the login state. The presenter answers with toLogin or toMain, each of which
 * routes and then finishes this screen. All page setup is in onCreate; the animation of page 0
 * starts after 1000 ms, and any later selected page starts its animation 500 ms after selection.
 */
package calremex.zallavia.com.module_main.business.guide;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.flyco.roundview.RoundTextView;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import me.obmebex.fastgo.di.component.AppComponent;

import calremex.zallavia.com.module_common.utils.LanUtils;
import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.base.XMVPActivity;
import calremex.zallavia.com.module_main.di.component.DaggerActivityComponent;
import calremex.zallavia.com.module_main.di.module.ActivityModule;
import calremex.zallavia.com.module_main.route.RouterMgr;

@Route(path = "/module_main/business/guide")
public class GuideActivity extends XMVPActivity<GuidePresenter> implements GuideContract.View {
    @Override
    public int getLayoutResId() {
        return R.layout.activity_guide;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ViewPager viewpager = (ViewPager) findViewById(R.id.viewpager);
        // Sets a 10-pixel gap between pages.
        viewpager.setPageMargin(10);
        final List<View> pages = new ArrayList<View>();
        LayoutInflater inflater = getLayoutInflater();
        // Inflated without a parent because instantiateItem adds each page to the container
        // itself.
        View page1 = inflater.inflate(R.layout.pager_guide_register, null);
        View page2 = inflater.inflate(R.layout.pager_guide_build, null);
        pages.add(page1);
        pages.add(page2);
        PagerAdapter adapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Only position 1 carries the tv_go button, and its listener is reattached each
                // time that page is instantiated.
                if (position == 1) {
                    final RoundTextView tvGo = (RoundTextView) pages.get(position).findViewById(R.id.tv_go);

                    tvGo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mPresenter.checkLogin();
                        }
                    });
                }
                // The page view is both added and returned as the key, and isViewFromObject
                // matches that key by identity.
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }
        };
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {


            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(final int position) {
                // Posts the work with a 500 ms delay. Position 0 gets the register animation and
                // every other position the build animation, each in a zh_CN variant or a default
                // one.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        View view = pages.get(position);
                        AnimationDrawable animationDrawable;
                        if (position == 0) {
                            animationDrawable = (AnimationDrawable) getResources().getDrawable(LanUtils.getTargetLanguage().equals("zh_CN") ? R.drawable.lead_register : R.drawable.lead_reigster_en);
                        } else {
                            animationDrawable = (AnimationDrawable) getResources().getDrawable(LanUtils.getTargetLanguage().equals("zh_CN") ? R.drawable.lead_build : R.drawable.lead_build_en);

                        }
                        ImageView imAnimation = (ImageView) view.findViewById(R.id.im_animation);
                        // Clears any running view animation before setting and starting the new
                        // drawable.
                        imAnimation.clearAnimation();
                        imAnimation.setImageDrawable(animationDrawable);
                        animationDrawable.start();
                    }
                }, 500);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // ViewPager does not report the initial page through onPageSelected, so the delayed task
        // below starts page 0's animation.
        viewpager.setAdapter(adapter);
        // Uses the same language choice as onPageSelected; with zh_CN it loads lead_register,
        // otherwise lead_reigster_en.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                View view = pages.get(0);
                AnimationDrawable animationDrawable = (AnimationDrawable) getResources().getDrawable(LanUtils.getTargetLanguage().equals("zh_CN") ? R.drawable.lead_register : R.drawable.lead_reigster_en);
                ImageView imAnimation = (ImageView) view.findViewById(R.id.im_animation);
                imAnimation.clearAnimation();
                imAnimation.setImageDrawable(animationDrawable);
                animationDrawable.start();

            }
        }, 1000);
    }

    @Override
    protected boolean enableImmersive(ImmersionBar barProperty) {
        return false;
    }

    @Override
    public void setupComponent(@NonNull AppComponent appComponent) {
        // Builds the activity component from the app component, and inject(this) then sets the
        // presenter that the tv_go listener calls.
        DaggerActivityComponent
                .builder()
                .appComponent(appComponent)

                .activityModule(new ActivityModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void toLogin() {
        // Finishing after routing keeps the guide out of the back stack.
        RouterMgr.get().login();
        finish();
    }

    @Override
    public void toMain() {
        RouterMgr.get().main();
        finish();
    }
}

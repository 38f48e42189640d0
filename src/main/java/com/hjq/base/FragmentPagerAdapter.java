/*
 * Keeps pages and titles in two parallel lists and serves them to a ViewPager, using the behaviour
 * in which only the current page reaches RESUMED. The adapter learns its ViewPager the first time
 * startUpdate sees it. From then on, every page addition or lazy-mode change resets the pager's
 * offscreen limit. setPrimaryItem records the page on screen so callers can ask for it.
 */
package com.hjq.base;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 *    desc   : ViewPager 的 Fragment 适配器：只有当前页进入 RESUMED；懒加载模式只预加载相邻页，否则保留全部页
 */
public class FragmentPagerAdapter<F extends Fragment> extends androidx.fragment.app.FragmentPagerAdapter {

    private final List<F> fragments = new ArrayList<>();
    /**
     * Indexed like fragments; an entry is null when a page was added without a title.
     */
    private final List<CharSequence> titles = new ArrayList<>();

    /** 当前显示的 Fragment */
    private F showFragment;

    private ViewPager viewPager;

    private boolean lazyMode = false; // callers turn it on (BatchAddDeviceActivity); off, every page keeps its view

    public FragmentPagerAdapter(FragmentActivity activity) {
        this(activity.getSupportFragmentManager());
    }

    public FragmentPagerAdapter(Fragment fragment) {
        this(fragment.getChildFragmentManager());
    }

    public FragmentPagerAdapter(FragmentManager manager) {
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, off-screen pages stay at STARTED and only
        // the primary page gets onResume, which drives BaseFragment's resume hooks on page
        // switches.
        super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @NonNull
    @Override
    public F getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (showFragment != object) {
            showFragment = (F) object;
        }
        super.setPrimaryItem(container, position, object);
    }

    public void addFragment(F fragment) {
        addFragment(fragment, null);
    }

    public void addFragment(F fragment, CharSequence title) {
        fragments.add(fragment);
        titles.add(title);
        // Until a ViewPager is known, only the lists change; the pager reads the count when it
        // first updates.
        if (viewPager != null) {
            notifyDataSetChanged();
            refreshLazyCache();
        }
    }

    public F getShowFragment() {
        return showFragment;
    }

    /** 类型为 clazz 的第一个 Fragment 的位置，没有时为 -1 */
    public int getFragmentIndex(Class<?> clazz) {
        if (clazz != null) {
            for (int i = 0; i < fragments.size(); i++) {
                // Compares exact class names, so a subclass of clazz does not match; the first
                // match wins.
                if (clazz.getName().equals(fragments.get(i).getClass().getName())) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public void startUpdate(@NonNull ViewGroup container) {
        super.startUpdate(container);
        // The pager is captured here the first time it updates this adapter, and the current lazy
        // mode is applied to it at once.
        if (container instanceof ViewPager && viewPager != container) {
            viewPager = (ViewPager) container;
            refreshLazyCache();
        }
    }

    public void setLazyMode(boolean lazy) {
        lazyMode = lazy;
        refreshLazyCache();
    }

    /** 懒加载时只缓存相邻一页，否则缓存全部页 */
    private void refreshLazyCache() {
        if (viewPager != null) {
            // Lazy mode keeps one page on each side. Otherwise the limit equals the page count, so
            // 4 pages give a limit of 4 and every page keeps its view. The max with 1 keeps the
            // limit at least 1 when there are no pages.
            viewPager.setOffscreenPageLimit(lazyMode ? 1 : Math.max(getCount(), 1));
        }
    }
}

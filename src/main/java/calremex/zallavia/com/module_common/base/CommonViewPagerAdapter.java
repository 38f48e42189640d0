/*
 * Pages a list of fragments with matching titles, reading items, count and titles directly from
 * the two lists, so the title and the fragment at the same index belong together.
 */
package calremex.zallavia.com.module_common.base;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

import me.obmebex.fastgo.base.fragment.SimpleFragment;

public class CommonViewPagerAdapter extends FragmentPagerAdapter {

    private List<String> titleList;
    private List<SimpleFragment> fragmentList;

    public CommonViewPagerAdapter(FragmentManager fm, List<String> titleList, List<SimpleFragment> fragmentList) {
        super(fm);
        this.titleList = titleList;
        this.fragmentList = fragmentList;
    }

    // 更新数据
    public void updateItems(List<String> titleList, List<SimpleFragment> fragmentList) {
        this.titleList = titleList;
        this.fragmentList = fragmentList;
    }

    @Override
    public SimpleFragment getItem(int position) {
        // Returns the stored fragment itself, so the same instance is reused whenever this page is
        // requested.
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        // The count comes from the fragment list alone, so the title list must be at least as
        // long, or getPageTitle throws.
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titleList.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        //不去销毁对象
    }

}

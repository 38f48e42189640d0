/*
 * Gives the Activity for fragment components by reading it from the fragment, once per
 * FragmentScope; before the fragment is attached, that read is null.
 */
package calremex.zallavia.com.module_main.di.module;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import dagger.Module;
import dagger.Provides;

import me.obmebex.fastgo.di.scope.FragmentScope;

@Module
public class FragmentModule {
    private final Fragment mFragment;

    public FragmentModule(Fragment fragment) {
        this.mFragment = fragment;
    }

    @Provides
    @FragmentScope
    public Activity provideActivity() {
        return mFragment.getActivity();
    }
}

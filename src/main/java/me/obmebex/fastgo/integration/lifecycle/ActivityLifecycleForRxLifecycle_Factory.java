/*
 * Dagger factory for ActivityLifecycleForRxLifecycle: get, provideInstance and
 * newActivityLifecycleForRxLifecycle each build a new object, because the class needs no
 * dependencies, while create hands out one shared factory.
 */
package me.obmebex.fastgo.integration.lifecycle;

import dagger.internal.Factory;

public final class ActivityLifecycleForRxLifecycle_Factory implements Factory<ActivityLifecycleForRxLifecycle> {
    /**
     * The factory keeps no state, so a single static instance serves every create call.
     */
    private static final ActivityLifecycleForRxLifecycle_Factory INSTANCE = new ActivityLifecycleForRxLifecycle_Factory();

    @Override
    public ActivityLifecycleForRxLifecycle get() {
        return provideInstance();
    }

    public static ActivityLifecycleForRxLifecycle provideInstance() {
        return new ActivityLifecycleForRxLifecycle();
    }

    public static ActivityLifecycleForRxLifecycle_Factory create() {
        return INSTANCE;
    }

    public static ActivityLifecycleForRxLifecycle newActivityLifecycleForRxLifecycle() {
        return new ActivityLifecycleForRxLifecycle();
    }
}

/*
 * Root singleton-scoped dependency graph: it combines the app, UI-injector, logic, persistence and
 * networking modules, receives Context and Application from its builder, and fills the fields of
 * MainApplication through inject.
 */
package com.telnono.messenger.injection;

import android.app.Application;
import android.content.Context;

import com.telnono.logic.module.LogicModule;
import com.telnono.messenger.MainApplication;
import com.telnono.networking.module.NetworkingAccessModule;
import com.telnono.networking.module.NetworkingRetrofitJsonModule;
import com.telnono.persistence.module.PersistenceModule;

import dagger.BindsInstance;
import dagger.Component;
import dagger.android.AndroidInjectionModule;

import javax.inject.Singleton;

/**
 * A type bound in two of these modules makes the graph fail to build, so each binding must come
 * from exactly one module.
 */
@Component(modules = {
        MessengerModule.class,
        AndroidInjectionModule.class,
        UiModule.class,
        LogicModule.class,
        PersistenceModule.class,
        NetworkingAccessModule.class,
        NetworkingRetrofitJsonModule.class
})
@Singleton
public interface MessengerComponent {

    // Both instance setters must be called before build(); Dagger throws IllegalStateException for
    // a missing non-nullable instance.
    @Component.Builder
    interface Builder {

        @BindsInstance
        Builder context(Context context);

        /**
         * Application and Context are separate keys, so the Context binding is whatever was passed
         * to context(), not derived from this value.
         */
        @BindsInstance Builder application(Application application);

        MessengerComponent build();
    }

    // Must run on the application object before its injected fields are read.
    void inject(MainApplication application);
}

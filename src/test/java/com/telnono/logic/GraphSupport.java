package com.telnono.logic;

import com.telnono.messenger.injection.DaggerMessengerComponent;
import com.telnono.messenger.injection.MessengerComponent;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.concurrent.Callable;

import javax.inject.Provider;

import org.robolectric.RuntimeEnvironment;

/** The app's own Dagger graph, built as MainApplication builds it, and the singletons it holds. */
public final class GraphSupport {

    private final MessengerComponent component = DaggerMessengerComponent.builder()
            .context(RuntimeEnvironment.getApplication())
            .application(RuntimeEnvironment.getApplication())
            .build();

    /** The graph's instance of the type, from the provider the generated component keeps for it. */
    public <T> T get(Class<T> type) {
        for (Field field : DaggerMessengerComponent.class.getDeclaredFields()) {
            if (Provider.class.isAssignableFrom(field.getType()) && field.getGenericType() instanceof ParameterizedType
                    && ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0] == type) {
                try {
                    field.setAccessible(true);
                    return type.cast(((Provider<?>) field.get(component)).get());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new IllegalArgumentException("No provider for " + type);
    }

    /** Runs the work on an io thread, where the app runs database and send calls, and returns its result. */
    public static <T> T io(Callable<T> work) {
        return Single.fromCallable(work).subscribeOn(Schedulers.io()).blockingGet();
    }
}

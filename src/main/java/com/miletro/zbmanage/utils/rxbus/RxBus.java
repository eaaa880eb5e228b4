/*
 * One process-wide bus built on a single serialized PublishSubject: post() pushes tagged events
 * into it, and register() attaches one filtered subscription per annotated method and stores them
 * in a CompositeDisposable keyed by the subscriber. The subject does not replay, so an object
 * hears only events posted after its register() call, and unRegister() drops all of its
 * subscriptions at once.
 */
package com.miletro.zbmanage.utils.rxbus;

import android.util.Log;

import com.miletro.zbmanage.utils.rxbus.annotation.Subscribe;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Tag-based event bus. register() subscribes every @Subscribe method of the object (and of its
 * superclasses); post(tag, event) delivers the event to the methods with that tag whose parameter
 * accepts it, on the thread named by the annotation. unRegister() stops delivery to the object.
 */
public class RxBus {
    private static final String TAG = "RxBus";
    /**
     * volatile lets the double-checked locking in getInstance() hand a fully built instance to
     * other threads.
     */
    private static volatile RxBus instance;

    /**
     * toSerialized() lets post() run on several threads at once without overlapping onNext calls.
     */
    private final Subject<TagEvent> bus = PublishSubject.<TagEvent>create().toSerialized();
    /**
     * Keyed through the subscriber's equals and hashCode; every access is synchronized on this
     * map.
     */
    private final Map<Object, CompositeDisposable> subscriptions = new HashMap<>();

    private RxBus() {
    }

    public static RxBus getInstance() {
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    public void post(int tag, Object event) {
        // When no subscription matches, the event is dropped and is not kept for later
        // registrations.
        bus.onNext(new TagEvent(tag, event));
    }

    /**
     * Registering an object that is already registered does nothing.
     */
    public void register(final Object subscriber) {
        if (subscriber == null) {
            return;
        }
        synchronized (subscriptions) {
            if (subscriptions.containsKey(subscriber)) {
                return;
            }
            CompositeDisposable disposables = new CompositeDisposable();
            // Walks up the superclasses and stops before Object, so annotated methods from a base
            // class are subscribed too.
            for (Class<?> c = subscriber.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (final Method method : c.getDeclaredMethods()) {
                    final Subscribe subscribe = method.getAnnotation(Subscribe.class);
                    // Methods with two or more parameters are skipped without any log.
                    if (subscribe == null || method.getParameterTypes().length > 1) {
                        continue;
                    }
                    // getDeclaredMethods includes private methods, so access is opened before they
                    // are invoked by reflection.
                    method.setAccessible(true);
                    // Each method gets its own chain: filter by tag and parameter type, then hop
                    // to the annotation's scheduler, so post() does not run the method inline.
                    disposables.add(bus
                            .filter(new Predicate<TagEvent>() {
                                @Override
                                public boolean test(TagEvent tagEvent) {
                                    return tagEvent.tag == subscribe.tag() && accepts(method, tagEvent.event);
                                }
                            })
                            .observeOn(subscribe.thread().getScheduler())
                            .subscribe(new Consumer<TagEvent>() {
                                @Override
                                public void accept(TagEvent tagEvent) {
                                    // invoke catches the method's exceptions, so a failing
                                    // subscriber does not end this subscription with onError.
                                    invoke(subscriber, method, tagEvent.event);
                                }
                            }));
                }
            }
            subscriptions.put(subscriber, disposables);
        }
    }

    public void unRegister(Object subscriber) {
        CompositeDisposable disposables;
        synchronized (subscriptions) {
            // Removed under the lock but disposed outside it, so disposing does not hold up other
            // register or unRegister calls.
            disposables = subscriptions.remove(subscriber);
        }
        if (disposables != null) {
            disposables.dispose();
        }
    }

    /**
     * A no-argument method accepts every event. A null event matches only a non-primitive
     * parameter, because null cannot be unboxed. Otherwise the boxed type is checked, so post(1,
     * 5) reaches a method that takes int: 5 is boxed to Integer, and wrap(int.class) is
     * Integer.class.
     */
    private static boolean accepts(Method method, Object event) {
        Class<?>[] types = method.getParameterTypes();
        if (types.length == 0) {
            return true;
        }
        Class<?> type = wrap(types[0]);
        if (event == null) {
            return !types[0].isPrimitive();
        }
        return type.isInstance(event);
    }

    private static void invoke(Object subscriber, Method method, Object event) {
        try {
            if (method.getParameterTypes().length == 0) {
                method.invoke(subscriber);
            } else {
                method.invoke(subscriber, event);
            }
        } catch (InvocationTargetException e) {
            Log.e(TAG, "subscriber " + method.getName() + " failed", e.getCause());
        } catch (IllegalAccessException e) {
            Log.e(TAG, "cannot call " + method.getName(), e);
        }
    }

    private static Class<?> wrap(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == boolean.class) return Boolean.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        if (type == char.class) return Character.class;
        return Void.class;
    }

    private static final class TagEvent {
        final int tag;
        final Object event;

        TagEvent(int tag, Object event) {
            this.tag = tag;
            this.event = event;
        }
    }
}

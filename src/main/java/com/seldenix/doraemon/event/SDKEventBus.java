/*
 * Calls, by reflection, the public methods of registered objects that carry a matching Subscribe
 * event. The calls run on the thread that called post. A method is called only when its parameters
 * can take the posted arguments; any other method is skipped.
 */
package com.seldenix.doraemon.event;

import java.lang.invoke.MethodType;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the SDK's events to the registered objects, on the poster's thread.
 */
public class SDKEventBus {

    private static SDKEventBus instance;

    /**
     * Copy-on-write, so a register during post does not disturb the loop, which walks a snapshot.
     */
    private final List<Object> subscribers = new CopyOnWriteArrayList<>();

    public static SDKEventBus getDefault() {
        if (instance == null) {
            instance = new SDKEventBus();
        }
        return instance;
    }

    public void register(Object subscriber) {
        // Uses equals, so the same object registered twice is called once.
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    /**
     * Calls each registered method marked with this event whose parameters take the args.
     */
    public void post(int event, Object... args) {
        for (Object subscriber : subscribers) {
            // Covers public methods only, including inherited ones.
            for (Method method : subscriber.getClass().getMethods()) {
                Subscribe subscribe = method.getAnnotation(Subscribe.class);
                if (subscribe != null && subscribe.event() == event && accepts(method.getParameterTypes(), args)) {
                    try {
                        method.invoke(subscriber, args);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private boolean accepts(Class<?>[] types, Object[] args) {
        // A different count of arguments never matches.
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            // wrap maps a primitive to its box. An int parameter becomes Integer, so a posted
            // Integer 5 passes isInstance.
            Class<?> type = MethodType.methodType(types[i]).wrap().returnType();
            // A null argument fits only a reference parameter, since a primitive cannot take null.
            if (args[i] == null ? types[i].isPrimitive() : !type.isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }
}

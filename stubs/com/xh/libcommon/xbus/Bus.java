// Stand-in for the relocated xBus event bus (xBus is not served by Maven): a small working bus.
// Not the vendor's code; only the members this SDK calls.
package com.xh.libcommon.xbus;

import android.os.Handler;
import android.os.Looper;

import com.xh.libcommon.xbus.annotation.BusReceiver;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 事件总线：public 单参数的 {@link BusReceiver} 方法接收参数类型（或其子类）的事件。
 * 粘性事件按精确类保存最新一个，注册时补发。
 */
public class Bus {

    public enum EventMode {
        Sender, Main, Thread
    }

    private static final Bus DEFAULT = new Bus();

    private final Map<Object, List<Method>> receivers = new IdentityHashMap<>();
    private final Map<Class<?>, Object> stickyEvents = new ConcurrentHashMap<>();
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static Bus getDefault() {
        return DEFAULT;
    }

    public void register(Object target) {
        List<Method> methods;
        synchronized (receivers) {
            if (receivers.containsKey(target)) {
                return;
            }
            methods = findReceivers(target.getClass());
            receivers.put(target, methods);
        }
        for (Object event : stickyEvents.values()) {
            for (Method m : methods) {
                if (m.getParameterTypes()[0].isInstance(event)) {
                    dispatch(target, m, event);
                }
            }
        }
    }

    public void unregister(Object target) {
        synchronized (receivers) {
            receivers.remove(target);
        }
    }

    public void post(Object event) {
        List<Object[]> matches = new ArrayList<>();
        synchronized (receivers) {
            for (Map.Entry<Object, List<Method>> e : receivers.entrySet()) {
                for (Method m : e.getValue()) {
                    if (m.getParameterTypes()[0].isInstance(event)) {
                        matches.add(new Object[]{e.getKey(), m});
                    }
                }
            }
        }
        for (Object[] match : matches) {
            dispatch(match[0], (Method) match[1], event);
        }
    }

    public void postSticky(Object event) {
        stickyEvents.put(event.getClass(), event);
        post(event);
    }

    /** 目标类及其父类中声明的接收方法（子类覆盖的同签名方法只取一次）。 */
    private static List<Method> findReceivers(Class<?> type) {
        List<Method> result = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (!m.isAnnotationPresent(BusReceiver.class) || m.isBridge()
                        || !Modifier.isPublic(m.getModifiers()) || m.getParameterTypes().length != 1) {
                    continue;
                }
                if (seen.add(m.getName() + "(" + m.getParameterTypes()[0].getName() + ")")) {
                    m.setAccessible(true);
                    result.add(m);
                }
            }
        }
        return result;
    }

    private void dispatch(final Object target, final Method method, final Object event) {
        Runnable call = new Runnable() {
            @Override
            public void run() {
                // 一个接收者出错不影响发送方和其他接收者
                try {
                    method.invoke(target, event);
                } catch (InvocationTargetException e) {
                    e.getCause().printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        };
        switch (method.getAnnotation(BusReceiver.class).mode()) {
            case Sender:
                call.run();
                break;
            case Thread:
                executor.execute(call);
                break;
            default:
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    call.run();
                } else {
                    new Handler(Looper.getMainLooper()).post(call);
                }
        }
    }
}

// Stand-in for Forge's event bus: dispatches posted events to listeners by type, priority and cancellation.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import net.jodah.typetools.TypeResolver;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    private record Listener(Class<?> type, EventPriority priority, boolean receiveCanceled, Consumer<Event> handler) {}

    /** Kept in priority order, registration order within a priority; posts read a snapshot for free. */
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public EventBus() {}

    @Override
    public void register(Object target) {
        boolean isClass = target instanceof Class<?>;
        Class<?> cls = isClass ? (Class<?>) target : target.getClass();
        // getDeclaredMethods finds private listeners but skips inherited ones; Forge's bus scans
        // public methods, inherited ones included.
        for (Method m : cls.getDeclaredMethods()) {
            SubscribeEvent sub = m.getAnnotation(SubscribeEvent.class);
            if (sub == null || Modifier.isStatic(m.getModifiers()) != isClass) continue;
            Class<?>[] params = m.getParameterTypes();
            if (params.length != 1 || !Event.class.isAssignableFrom(params[0]))
                throw new IllegalArgumentException("@SubscribeEvent method " + m + " must take exactly one Event subclass parameter");
            m.setAccessible(true);
            Object instance = isClass ? null : target;
            add(params[0], sub.priority(), sub.receiveCanceled(), e -> invoke(m, instance, e));
        }
    }

    @Override
    public <T extends Event> void addListener(Consumer<T> consumer) {
        addListener(EventPriority.NORMAL, consumer);
    }

    @Override
    public <T extends Event> void addListener(EventPriority priority, Consumer<T> consumer) {
        Class<?> type = TypeResolver.resolveRawArgument(Consumer.class, consumer.getClass());
        if (type == TypeResolver.Unknown.class || !Event.class.isAssignableFrom(type))
            throw new IllegalStateException("Cannot resolve the event type of listener " + consumer
                + "; use addListener(priority, receiveCanceled, eventType, consumer)");
        addUnchecked(type, priority, false, consumer);
    }

    @Override
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> eventType, Consumer<T> consumer) {
        addUnchecked(eventType, priority, receiveCanceled, consumer);
    }

    @Override
    public boolean post(Event event) {
        for (Listener l : listeners)
            if (l.type.isInstance(event) && (l.receiveCanceled || !event.isCanceled()))
                l.handler.accept(event);
        return event.isCanceled();
    }

    @SuppressWarnings("unchecked")
    private void addUnchecked(Class<?> type, EventPriority priority, boolean receiveCanceled, Consumer<?> consumer) {
        add(type, priority, receiveCanceled, (Consumer<Event>) consumer);
    }

    private void add(Class<?> type, EventPriority priority, boolean receiveCanceled, Consumer<Event> handler) {
        synchronized (listeners) {
            int at = 0;
            while (at < listeners.size() && listeners.get(at).priority.compareTo(priority) <= 0) at++;
            listeners.add(at, new Listener(type, priority, receiveCanceled, handler));
        }
    }

    private static void invoke(Method m, Object instance, Event event) {
        try {
            m.invoke(instance, event);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException r) throw r;
            if (cause instanceof Error err) throw err;
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}

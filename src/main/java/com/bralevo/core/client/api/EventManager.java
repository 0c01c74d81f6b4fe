package com.bralevo.core.client.api;

import com.bralevo.core.messages.api.Message;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each incoming message to the handlers registered for its class. A handler may add or
 * remove handlers while it runs: dispatch walks a snapshot of the list.
 */
public class EventManager {
    private final Map<Class<?>, List<IEventHandler<?>>> handlers = new HashMap<>();

    public synchronized <T> void registerEventHandler(IEventHandler<T> handler, Class<T> type) {
        List<IEventHandler<?>> list = handlers.get(type);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            handlers.put(type, list);
        }
        list.add(handler);
    }

    public synchronized <T> void removeHandler(IEventHandler<T> handler, Class<T> type) {
        List<IEventHandler<?>> list = handlers.get(type);
        if (list != null) {
            list.remove(handler);
        }
    }

    @SuppressWarnings("unchecked")
    public void dispatch(Message message) {
        List<IEventHandler<?>> list;
        synchronized (this) {
            list = handlers.get(message.getClass());
        }
        if (list != null) {
            for (IEventHandler<?> handler : list) {
                ((IEventHandler<Message>) handler).onEvent(message);
            }
        }
    }
}

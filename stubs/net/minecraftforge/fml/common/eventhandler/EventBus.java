// Stand-in for Forge's EventBus (not the real loader): posts an event to the @SubscribeEvent methods of the
// registered objects that take it. An exception from a handler goes on to the game, which crashes.
package net.minecraftforge.fml.common.eventhandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class EventBus {

    private final List<Object> listeners = new ArrayList<>();

    public void register(Object listener) {
        listeners.add(listener);
    }

    public void post(Event event) {
        for (Object listener : listeners) {
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(SubscribeEvent.class) && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(listener, event);
                    } catch (InvocationTargetException e) {
                        // Wraps the handler's exception; Forge rethrows an unchecked one
                        // unwrapped.
                        throw new RuntimeException("Exception in an event handler", e.getCause());
                    } catch (IllegalAccessException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
    }
}

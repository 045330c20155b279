// Stand-in of Forge's EventBus: calls each @ForgeSubscribe method whose parameter takes the event.
package net.minecraftforge.event;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class EventBus
{
    public final List<Object> listeners = new ArrayList<Object>();

    public void register(Object target)
    {
        listeners.add(target);
    }

    public boolean post(Event event)
    {
        for (Object target : new ArrayList<Object>(listeners))
        {
            for (Method m : target.getClass().getMethods())
            {
                if (m.isAnnotationPresent(ForgeSubscribe.class) && m.getParameterTypes().length == 1
                        && m.getParameterTypes()[0].isInstance(event))
                {
                    try { m.invoke(target, event); }
                    catch (Exception e) { throw new RuntimeException(e); }
                }
            }
        }
        // Always false here; Forge's post returns whether the event was cancelled.
        return false;
    }
}

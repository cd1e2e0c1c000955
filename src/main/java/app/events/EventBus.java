/*
 * Process-wide listener registry: EventBusHolder.instance holds the one EventBus created here, and
 * dispatch passes each event to every registered listener in list order, on the caller's thread.
 */
package app.events;

import java.util.ArrayList;
import java.util.List;

public class EventBus {

  public final List<Listener> listeners = new ArrayList<>();

  private EventBus() {
  }

  public void dispatch(Object event) {
    for (EventBus.Listener listener : this.listeners) {
      listener.onEvent(event);
    }
  }

  public static class EventBusHolder {
    public static final EventBus instance = new EventBus();
  }

  public interface Listener {
    void onEvent(Object event);
  }
}

/* Stand-in for the Icepick library (frankiesardo/icepick), not served by any registry: finds the generated
 * Target$$Icepick class of an object (or of its nearest superclass that has one) and lets it save or restore the state. */
package icepick;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class Icepick {
  private static final Map<Class<?>, Injector.Object<Object>> INJECTORS = new HashMap<>();

  public static <T> void saveInstanceState(T target, Bundle state) {
    injector(target.getClass()).save(target, state);
  }

  public static <T> void restoreInstanceState(T target, Bundle state) {
    injector(target.getClass()).restore(target, state);
  }

  @SuppressWarnings("unchecked")
  private static Injector.Object<Object> injector(Class<?> cls) {
    Injector.Object<Object> injector = INJECTORS.get(cls);
    if (injector != null) return injector;
    try {
      injector = (Injector.Object<Object>) Class.forName(cls.getName() + "$$Icepick").newInstance();
    } catch (ClassNotFoundException e) {
      injector = cls.getSuperclass() == null ? new Injector.Object<>() : injector(cls.getSuperclass());
    } catch (ReflectiveOperationException e) {
      throw new RuntimeException("Unable to create " + cls.getName() + "$$Icepick", e);
    }
    INJECTORS.put(cls, injector);
    return injector;
  }
}

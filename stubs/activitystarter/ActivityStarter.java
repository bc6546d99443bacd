/* Stand-in for activitystarter (com.marcinmoskala.activitystarter, not served): fill(target, state) hands over to
 * the generated <Target>Starter.fill(target, state) that sets the target's argument fields. */
package activitystarter;

import android.os.Bundle;

public class ActivityStarter {
  public static void fill(Object target, Bundle savedInstanceState) {
    try {
      Class.forName(target.getClass().getName() + "Starter")
          .getMethod("fill", target.getClass(), Bundle.class)
          .invoke(null, target, savedInstanceState);
    } catch (ReflectiveOperationException e) {
      throw new RuntimeException("No starter for " + target.getClass().getName(), e);
    }
  }
}

/* Stand-in for the Icepick library's Injector: the base of the generated $$Icepick classes and the helper they
 * use to put and get each @State field in the saved Bundle under "<injector class>.<field>". */
package icepick;

import android.os.Bundle;

import java.io.Serializable;
import java.util.Map;

public class Injector {
  public static class Object<T> extends Injector {
    public void restore(T target, Bundle state) {}

    public void save(T target, Bundle state) {}
  }

  public static class Helper {
    private final String baseKey;

    /**
     * The bundlers map is ignored in this stub, unlike Icepick's Helper, which keeps it to save
     * and restore fields that name a custom Bundler.
     */
    public Helper(String baseKey, Map<String, Bundler<?>> bundlers) {
      this.baseKey = baseKey;
    }

    public boolean getBoolean(Bundle state, String key) { return state.getBoolean(baseKey + key); }
    public void putBoolean(Bundle state, String key, boolean x) { state.putBoolean(baseKey + key, x); }
    public int getInt(Bundle state, String key) { return state.getInt(baseKey + key); }
    public void putInt(Bundle state, String key, int x) { state.putInt(baseKey + key, x); }
    public Integer getBoxedInt(Bundle state, String key) {
      return state.containsKey(baseKey + key) ? state.getInt(baseKey + key) : null;
    }
    public void putBoxedInt(Bundle state, String key, Integer x) {
      if (x != null) state.putInt(baseKey + key, x);
    }
    public String getString(Bundle state, String key) { return state.getString(baseKey + key); }
    public void putString(Bundle state, String key, String x) { state.putString(baseKey + key, x); }
    public Bundle getBundle(Bundle state, String key) { return state.getBundle(baseKey + key); }
    public void putBundle(Bundle state, String key, Bundle x) { state.putBundle(baseKey + key, x); }
    @SuppressWarnings("unchecked")
    public <T extends Serializable> T getSerializable(Bundle state, String key) {
      return (T) state.getSerializable(baseKey + key);
    }
    public void putSerializable(Bundle state, String key, Serializable x) { state.putSerializable(baseKey + key, x); }
  }
}

package pro.bacca.uralairlines.utils;

import java.io.Serializable;

/**
 * A boolean flag kept in the navigation object store, so one screen can tell another (for example,
 * that its data must be reloaded).
 */
public class BooleanHolder implements Serializable {

    private boolean value;

    public BooleanHolder(boolean value) {
        this.value = value;
    }

    public void setValue(boolean value) {
        this.value = value;
    }
}

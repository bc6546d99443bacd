package pro.bacca.uralairlines;

import android.support.v4.app.Fragment;

import java.io.Serializable;
import java.util.UUID;

/**
 * Класс  хранения состояния фрагментов
 */
public interface FragmentStateStore {
    /**
     * метод сохранения состояния фрагмента
     */
    UUID saveState(Fragment fragment, Serializable state);

    /**
     *  метод получения состояния фрагмента
     */
    Serializable getState(UUID stateKey);

    /**
     * pause, resume and release take no arguments, so they act on the whole store.
     */
    void pause();

    void resume();

    /**
     * добавить фрагмент
     */
    void add(Fragment fragment);

    /**
     * удалить фрагмент
     */
    void remove(Fragment fragment);

    /**
     * метод очистки всех фрагментов
     */
    void clearAll();

    boolean isEmpty();

    void release();
}

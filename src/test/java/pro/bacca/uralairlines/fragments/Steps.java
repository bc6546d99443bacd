package pro.bacca.uralairlines.fragments;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.function.Predicate;
import java.util.function.Supplier;

import pro.bacca.uralairlines.AppStart;
import pro.bacca.uralairlines.MainActivity;
import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.navmenu.NavigationMenu;

/** Steps of the check-in, boarding pass and reservation tests: the drawer, waiting for a screen, list rows. */
public final class Steps {
    private Steps() {
    }

    /** Taps the drawer entry {@code itemId}; returns the screen it opens. */
    public static Fragment drawer(MainActivity main, int itemId) throws Exception {
        ExpandableListView list = main.findViewById(R.id.navmenuListView);
        for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) {
            if (((NavigationMenu.MenuItem) list.getExpandableListAdapter().getGroup(g)).getId() == itemId) {
                list.performItemClick(null, g + list.getHeaderViewsCount(), 0);
            }
        }
        return shown(main, Fragment.class);
    }

    /** Waits (at most 20 s) for a screen of this type on top, returns it. */
    public static <T> T shown(MainActivity main, Class<T> type) throws Exception {
        AppStart.idleUntil(() -> type.isInstance(AppStart.shown(main)) && AppStart.shown(main).getView() != null);
        return type.cast(AppStart.shown(main));
    }

    /** Waits until {@code get} gives non-null, returns it. */
    public static <T> T await(Supplier<T> get) throws Exception {
        AppStart.idleUntil(() -> get.get() != null);
        return get.get();
    }

    public static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Closes the dialog shown last. */
    public static void dismissDialog(MainActivity main) {
        ((DialogFragment) main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof DialogFragment).reduce((a, b) -> b).get()).dismiss();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps row {@code i} of a list view. */
    public static void row(ListView list, int i) {
        list.performItemClick(list.getAdapter().getView(i, null, list), i, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the stand-in backend "sent" (its log). */
    public static String backendLog() throws Exception {
        return stub("BackendHandlers", "LOG").get(null).toString();
    }

    private static java.lang.reflect.Field stub(String type, String name) throws Exception {
        java.lang.reflect.Field f = Class.forName("stub.server." + type).getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** The first view of this type under {@code v}, or null. */
    public static View find(View v, Class<? extends View> type) {
        return find(v, type, found -> true);
    }

    /** The first view of this type under {@code v} that meets {@code which}, or null. */
    public static <T extends View> T find(View v, Class<T> type, Predicate<T> which) {
        if (type.isInstance(v) && which.test(type.cast(v))) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type, which);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first text view under {@code v} whose text contains {@code s}, or null. */
    public static TextView text(View v, String s) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(s)) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = text(((ViewGroup) v).getChildAt(i), s);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}

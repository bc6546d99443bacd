package pro.bacca.uralairlines.base.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;

import pro.bacca.uralairlines.ToolbarFragment;

/**
 * The fragment navigator: a back stack of screens, each added under its own tag to one
 * container. The screen beneath the top is hidden, not removed, so it keeps its state and hears
 * onHiddenChanged when it shows again. A removed screen's tag goes to the owner listener.
 */
public class BaseFragment {

    public interface OwnerDestroyedListener {
        void onOwnerDestroyed(String fragmentTag);
    }

    public interface CurrentFragmentListener {
        void setCurrentFragment(ToolbarFragment currentFragment);
    }

    private final int containerId;
    private final ArrayList<String> tags = new ArrayList<>();
    private int nextTag;
    private OwnerDestroyedListener ownerListener;
    private CurrentFragmentListener currentFragmentListener;

    public BaseFragment(int containerId) {
        this.containerId = containerId;
    }

    public void setOwnerListener(OwnerDestroyedListener ownerListener) {
        this.ownerListener = ownerListener;
    }

    public void setCurrentFragmentListener(CurrentFragmentListener currentFragmentListener) {
        this.currentFragmentListener = currentFragmentListener;
    }

    public int getBackStackSize() {
        return tags.size();
    }

    public String getTopTag() {
        return tags.isEmpty() ? null : tags.get(tags.size() - 1);
    }

    /** Pushes a screen on top of the current one. */
    public void addFragment(Fragment fragment, FragmentManager fm) {
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment top = topFragment(fm);
        boolean beneathHasView = top == null || top.getView() != null;
        if (top != null && beneathHasView) {
            transaction.hide(top);
        } else if (top != null) {
            // Opened while the activity is still being created: the screen beneath is hidden once
            // it has its view, as screens expect, and only then does the new top set its title,
            // after the one the screen beneath sets as it makes its view.
            fm.beginTransaction().hide(top).runOnCommit(() -> notifyCurrent(fm)).commitAllowingStateLoss();
        }
        String tag = fragment.getClass().getSimpleName() + "_" + nextTag++;
        transaction.add(containerId, fragment, tag);
        transaction.commitNowAllowingStateLoss();
        tags.add(tag);
        if (beneathHasView) {
            notifyCurrent(fm);
        }
    }

    /** Opens a screen right above the root one, dropping all screens between. */
    public void removeFragment(Fragment fragment, FragmentManager fm) {
        popTo(fm, 1);
        addFragment(fragment, fm);
    }

    /** topOnly: the top screen goes and the one beneath shows; else every screen goes. */
    public void clearFragments(FragmentManager fm, boolean topOnly) {
        popTo(fm, topOnly ? Math.max(1, tags.size() - 1) : 0);
        notifyCurrent(fm);
    }

    /** Back to the root screen. */
    public void pauseNavigation(FragmentManager fm) {
        popTo(fm, 1);
        notifyCurrent(fm);
    }

    private void popTo(FragmentManager fm, int size) {
        if (tags.size() <= size) {
            return;
        }
        FragmentTransaction transaction = fm.beginTransaction();
        while (tags.size() > size) {
            String tag = tags.remove(tags.size() - 1);
            Fragment fragment = fm.findFragmentByTag(tag);
            if (fragment != null) {
                transaction.remove(fragment);
            }
            if (ownerListener != null) {
                ownerListener.onOwnerDestroyed(tag);
            }
        }
        Fragment top = topFragment(fm);
        if (top != null) {
            transaction.show(top);
        }
        transaction.commitNowAllowingStateLoss();
    }

    private Fragment topFragment(FragmentManager fm) {
        String tag = getTopTag();
        return tag == null ? null : fm.findFragmentByTag(tag);
    }

    private void notifyCurrent(FragmentManager fm) {
        if (currentFragmentListener != null) {
            Fragment top = topFragment(fm);
            currentFragmentListener.setCurrentFragment(top instanceof ToolbarFragment ? (ToolbarFragment) top : null);
        }
    }
}

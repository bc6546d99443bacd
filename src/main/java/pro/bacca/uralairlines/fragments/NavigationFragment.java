/*
 * Holds a BaseFragment navigator bound to the content frame and turns each navigation command into
 * a call on it, using the hosting MainActivity's support fragment manager. It is also a small
 * store of Serializable objects: saveState files an object under a random UUID and records that
 * UUID against the owning fragment's tag. When the navigator reports an owner destroyed, every
 * object filed under that tag is dropped. Both maps survive recreation through the saved instance
 * state, while the navigator is rebuilt in each onCreate. When the navigator reports a new current
 * fragment, that fragment's navigation, the analytics screen view and the window input mode are
 * refreshed.
 */
package pro.bacca.uralairlines.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import pro.bacca.uralairlines.FragmentStateStore;
import pro.bacca.uralairlines.MainActivity;
import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.ToolbarFragment;
import pro.bacca.uralairlines.base.ui.BaseFragment;
import pro.bacca.uralairlines.utils.analytics.AnalyticsFacade;

public class NavigationFragment extends Fragment implements BaseFragment.OwnerDestroyedListener,
        BaseFragment.CurrentFragmentListener, FragmentStateStore {
    public static final String TAG = "b";
    private BaseFragment navigator;
    private HashMap<UUID, Serializable> sharedObjects;
    private HashMap<String, List<UUID>> ownerToObjectHandles;

    public NavigationFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupNavigator();
        // Restoring the maps keeps handles that saveState returned before recreation valid;
        // without a saved state both maps start empty.
        if (savedInstanceState != null) {
            sharedObjects = (HashMap<UUID, Serializable>) savedInstanceState.getSerializable("sharedObjects");
            ownerToObjectHandles = (HashMap<String, List<UUID>>) savedInstanceState.getSerializable("ownerToObjectHandlesMap");
        } else {
            sharedObjects = new HashMap<>(3);
            ownerToObjectHandles = new HashMap<>(3);
        }
    }

    private void setupNavigator() {
        this.navigator = new BaseFragment(R.id.content_frame);
        this.navigator.setOwnerListener(this);
        this.navigator.setCurrentFragmentListener(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("sharedObjects", sharedObjects);
        outState.putSerializable("ownerToObjectHandlesMap", ownerToObjectHandles);
    }

    public BaseFragment getNavigator() {
        return navigator;
    }

    @Override
    public void add(Fragment fragment) {
        // These forwarders need the fragment attached, because getMainActivity casts getActivity,
        // which returns null once the fragment is detached.
        getNavigator().addFragment(fragment, getMainActivity().getSupportFragmentManager());
    }

    @Override
    public void clearAll() {
        // clearAll and release differ only in the flag passed to clearFragments.
        getNavigator().clearFragments(getMainActivity().getSupportFragmentManager(), true);
    }

    @Override
    public void release() {
        getNavigator().clearFragments(getMainActivity().getSupportFragmentManager(), false);
    }

    @Override
    public void remove(Fragment fragment) {
        getNavigator().removeFragment(fragment, getMainActivity().getSupportFragmentManager());
    }

    @Override
    public void pause() {
        getNavigator().pauseNavigation(getMainActivity().getSupportFragmentManager());
    }


    @Override
    public void resume() {
        getMainActivity().resumeNavigation();
    }

    /**
     * Returns false when the navigator holds at most one entry or its top fragment cannot be
     * found, and true when the top fragment has home enabled. In any other case it clears the
     * whole stack and still returns true. For example, a stack of three whose top has home
     * disabled is cleared.
     */
    @Override
    public boolean isEmpty() {
        BaseFragment navigator = getNavigator();
        if (navigator.getBackStackSize() <= 1) {
            return false;
        }

        ToolbarFragment tf = (ToolbarFragment) getMainActivity()
                .getSupportFragmentManager().findFragmentByTag(navigator.getTopTag());
        if (tf == null) {
            return false;
        }

        if (tf.isHomeEnabled()) {
            return true;
        }

        clearAll();
        return true;
    }

    public MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }

    @Override
    public void onOwnerDestroyed(String fragmentTag) {
        releaseOwnerObjects(fragmentTag);
    }

    @Override
    public void setCurrentFragment(ToolbarFragment currentFragment) {
        // A null fragment means nothing is shown, so the activity is told and an empty screen view
        // is tracked.
        if (currentFragment != null) {
            currentFragment.setupNavigation();
            final MainActivity activity = getMainActivity();

            AnalyticsFacade.trackScreenView(activity, currentFragment.getTitle(),
                    currentFragment.getClass().getSimpleName());

            currentFragment.getMainActivity().getWindow().setSoftInputMode(currentFragment.getTabIndex());
        } else {
            getMainActivity().onNoCurrentFragment();

            AnalyticsFacade.trackScreenView(getMainActivity(), "", "");
        }
    }

    @Override
    public Serializable getState(UUID uuid) {
        return sharedObjects.get(uuid);
    }

    @Override
    public UUID saveState(Fragment owner, Serializable object) {
        // Each call makes a new key, so saving the same object twice stores it under two handles.
        UUID key = UUID.randomUUID();
        sharedObjects.put(key, object);
        registerOwner(owner, key);
        return key;
    }

    private void registerOwner(Fragment owner, UUID uuid) {
        // Objects are grouped by the owner's tag, so owners with the same tag are released
        // together, and a fragment without a tag is grouped under the null key.
        String tag = owner.getTag();
        List<UUID> uuids = ownerToObjectHandles.get(tag);
        if (uuids == null) {
            uuids = new ArrayList<>(10);
            ownerToObjectHandles.put(tag, uuids);
        }
        uuids.add(uuid);
    }

    private void releaseOwnerObjects(String ownerTag) {
        List<UUID> uuids = ownerToObjectHandles.get(ownerTag);
        if (uuids != null) {
            // An unknown tag does nothing; otherwise every object of that owner is removed along
            // with its handle list, so later getState calls for those UUIDs return null.
            for (UUID uuid : uuids) {
                sharedObjects.remove(uuid);
            }
            ownerToObjectHandles.remove(ownerTag);
        }
    }
}

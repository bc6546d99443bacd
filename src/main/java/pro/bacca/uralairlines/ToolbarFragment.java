/*
 * Base for screens hosted by MainActivity. It wraps each subclass layout in a shared template and
 * pushes the subclass's navigation settings to the activity: back or menu button, title and
 * selected menu item. It also offers helpers that hide the soft keyboard. The activity reference
 * is captured in onAttach, so getMainActivity, getMainController and setupNavigation need the
 * fragment to be attached; before that the reference is null. Subclasses fill in title,
 * showBackButton and navigationItemId, then call setupNavigation to apply them.
 */
package pro.bacca.uralairlines;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;

public abstract class ToolbarFragment extends BaseFragment {

    private MainActivity activity;

    /**
     * Установить заголовок окна.
     */
    public void setupNavigation() {
        // Back and menu buttons exclude each other; exactly one of the two show calls runs.
        if (showBackButton) {
            getMainActivity().showBackButton();
        } else {
            getMainActivity().showMenuButton();
        }

        getMainActivity().setActionBarTitle(title);

        // Null leaves the menu's current selection untouched.
        if (navigationItemId != null) {
            getMainActivity().getNavigationMenuHost().getNavigationMenu().setSelectedItemId(navigationItemId);
        }
    }

    @Override
    protected final View inflateLayout(LayoutInflater inflater, ViewGroup container, int layoutRes) {
        // Subclasses cannot override this, so every screen gets the non-scrolling template with
        // its own layout placed in the template's body stub.
        int templateId = R.layout.generic_fragment_design_template_no_scroll;
        return inflateWithStub(templateId, inflater, container, layoutRes);
    }

    private View inflateWithStub(int containerLayout, LayoutInflater inflater, ViewGroup container, int layoutRes) {
        View topView = inflater.inflate(containerLayout, container, false);
        inflateStub(topView, R.id.body_stub, layoutRes);
        return topView;
    }

    private void inflateStub(View topView, int stubResId, int layoutRes) {
        // The template must contain a ViewStub with this id; inflate() replaces the stub with
        // layoutRes inside the same parent.
        ViewStub stub = (ViewStub) topView.findViewById(stubResId);
        stub.setLayoutResource(layoutRes);
        stub.inflate();
    }

    @Override
    public void onAttach(Activity activity1) {
        super.onAttach(activity1);
        // The host must be a MainActivity, because the cast throws for any other activity class.
        activity = (MainActivity) activity1;
    }

    public MainActivity getMainActivity() {
        return activity;
    }

    public FragmentStateStore getMainController() {
        return getMainActivity().getFragmentStateStore();
    }

    public void hideKeyboard() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // getCurrentFocus may return null, and hideKeyboardFrom then does nothing.
        hideKeyboardFrom(activity.getCurrentFocus());
    }

    public void hideKeyboardFrom(View focusedView) {
        if (focusedView != null) {
            FragmentActivity activity = getActivity();
            if (activity == null) {
                return;
            }
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm == null) {
                return;
            }
            // HIDE_NOT_ALWAYS keeps the keyboard open if it was shown with SHOW_FORCED.
            imm.hideSoftInputFromWindow(focusedView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public String title = null;

    public boolean showBackButton = false;

    abstract public String getTitle();

    public boolean isHomeEnabled() {
        return false;
    }

    public Integer navigationItemId = null;

    public int getTabIndex() { return 34; }

    /**
     * A non-static inner class, so each instance is tied to its fragment and uses that fragment's
     * activity; unlike hideKeyboardFrom, it hides with flags 0.
     */
    public class HideKeyboardClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (getActivity().getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
            }
        }
    }
}

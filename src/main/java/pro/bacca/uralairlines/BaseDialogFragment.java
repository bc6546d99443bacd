package pro.bacca.uralairlines;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.hannesdorfmann.fragmentargs.FragmentArgs;

import icepick.Icepick;

/**
 * Base of the app's dialogs: like BaseFragment, it injects the FragmentArgs arguments and
 * restores and saves the Icepick state.
 */
public class BaseDialogFragment extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentArgs.inject(this);
        Icepick.restoreInstanceState(this, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }
}

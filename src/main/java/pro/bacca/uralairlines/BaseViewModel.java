/*
 * Common ViewModel base that adds nothing beyond the Architecture Components ViewModel.
 */
package pro.bacca.uralairlines;

import android.arch.lifecycle.ViewModel;

public class BaseViewModel extends ViewModel {

    public BaseViewModel() {
        super();
    }

}

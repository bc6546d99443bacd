/*
 * Activity whose only behavior is binding activity_root to a ConstraintBinding through the base
 * class.
 */
package pro.bacca.nextVersion.ui.screens;

import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.binding.ConstraintBinding;

public final class RootActivity extends BaseBindingActivity<ConstraintBinding> {


    public RootActivity() {
        super(R.layout.activity_root);
    }

}

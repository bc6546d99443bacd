/*
 * Bag-choice dialog that only supplies its inner layout to BaseDialog; setupViews adds nothing, so
 * the layout shows as inflated, and the title stays hidden since none is set.
 */
package pro.bacca.uralairlines.new_dialog;

import android.content.Context;

import pro.bacca.uralairlines.R;

public class BagChooseDialog extends BaseDialog {

    public BagChooseDialog() {
        innerLayoutResId = R.layout.new_dialog_bag_choose;
    }

    public static BagChooseDialog newInstance(Context context) {
        BagChooseDialog bcd = new BagChooseDialog();
        bcd.context = context;
        bcd.innerLayoutResId = R.layout.new_dialog_bag_choose;
        return bcd;
    }


    @Override
    protected void setupViews() {

    }
}

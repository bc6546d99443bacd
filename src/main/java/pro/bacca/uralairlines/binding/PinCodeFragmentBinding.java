/*
 * Exposes the PIN entry screen's views as final fields: ten CodeViews, eight indicator views and
 * two icons. The static inflate methods give DataBindingUtil the layout id, and the subclass it
 * creates fills each field in its constructor. A PinCodeFragment.PinCodeBinding handler is kept in
 * a protected field and arrives through the abstract setHandler, which subclasses implement.
 */
package pro.bacca.uralairlines.binding;

import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.fragments.loyalty.cards.CodeView;
import pro.bacca.uralairlines.fragments.loyalty.cards.PinCodeFragment;

public abstract class PinCodeFragmentBinding extends ViewDataBinding {
    /**
     * pinDigit1 to pinDigit10 are separate fields, not an array, so code that handles every digit
     * must name each field.
     */
    public final CodeView pinDigit1;
    public final CodeView pinDigit2;
    public final CodeView pinDigit3;
    public final CodeView pinDigit4;
    public final CodeView pinDigit5;
    public final CodeView pinDigit6;
    public final CodeView pinDigit7;
    public final CodeView pinDigit8;
    public final CodeView pinDigit9;
    public final CodeView pinDigit10;
    public final View indicator1;
    public final View indicator2;
    public final View indicator3;
    public final View indicator4;
    public final View indicator5;
    public final View indicator6;
    public final View indicator7;
    public final View indicator8;
    public final ImageView iconLeft;
    public final ImageView iconRight;
    /**
     * This class never assigns it, so it stays null until a subclass stores a value; it is
     * protected so subclasses can read it.
     */
    protected PinCodeFragment.PinCodeBinding handler;

    /**
     * Views are passed by position: ten CodeViews, then eight Views, then two ImageViews. Within
     * each run every parameter has the same type, so swapping two arguments would still compile
     * but bind the wrong view.
     */
    protected PinCodeFragmentBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount,
                                     CodeView pinDigit1, CodeView pinDigit2, CodeView pinDigit3, CodeView pinDigit4, CodeView pinDigit5,
                                     CodeView pinDigit6, CodeView pinDigit7, CodeView pinDigit8, CodeView pinDigit9, CodeView pinDigit10,
                                     View indicator1, View indicator2, View indicator3, View indicator4, View indicator5, View indicator6,
                                     View indicator7, View indicator8, ImageView iconLeft, ImageView iconRight) {
        super(bindingComponent, root, localFieldCount);
        this.pinDigit1 = pinDigit1;
        this.pinDigit2 = pinDigit2;
        this.pinDigit3 = pinDigit3;
        this.pinDigit4 = pinDigit4;
        this.pinDigit5 = pinDigit5;
        this.pinDigit6 = pinDigit6;
        this.pinDigit7 = pinDigit7;
        this.pinDigit8 = pinDigit8;
        this.pinDigit9 = pinDigit9;
        this.pinDigit10 = pinDigit10;
        this.indicator1 = indicator1;
        this.indicator2 = indicator2;
        this.indicator3 = indicator3;
        this.indicator4 = indicator4;
        this.indicator5 = indicator5;
        this.indicator6 = indicator6;
        this.indicator7 = indicator7;
        this.indicator8 = indicator8;
        this.iconLeft = iconLeft;
        this.iconRight = iconRight;
    }

    /**
     * Uses the process-wide default DataBindingComponent for any binding adapters this layout
     * needs.
     */
    public static PinCodeFragmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * With a null parent and attachToRoot false, the returned root gets no layout params from a
     * container until the caller adds it to one.
     */
    public static PinCodeFragmentBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return (PinCodeFragmentBinding) android.databinding.DataBindingUtil
                .inflate(inflater, R.layout.pin_code_fragment, null, false, bindingComponent);
    }

    /**
     * Abstract here, so the handler value reaches this binding only through a subclass's
     * implementation of this method.
     */
    public abstract void setHandler(PinCodeFragment.PinCodeBinding handler);
}

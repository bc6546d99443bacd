/*
 * Keeps a PIN entry screen in step with a PinCodeFragment.PinCodeBinding handler. Four observables
 * on the handler (confirmPinText, pinText, fingerprintAvailable and confirmEnabled) are registered
 * in listener slots 0 to 3. A change to any of them, or a new handler, sets a bit in dirtyFlags
 * and asks for a rebind. executeBindings then takes and clears those bits under the object lock
 * and updates only the views whose inputs changed: indicator backgrounds from text lengths,
 * indicator and icon visibility from the flags, and key data from getKeyAt. Taps travel the other
 * way, from the IndexedClickListener instances through onIndexedClick and from the two nested
 * listener classes into handler methods.
 */
package pro.bacca.uralairlines.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.fragments.loyalty.cards.CodeView;
import pro.bacca.uralairlines.fragments.loyalty.cards.PinCodeFragment;

/**
 * Binds the PIN pad layout to a PinCodeFragment.PinCodeBinding: ten key views, eight fill
 * indicators and the left and right icons. It also receives key taps through IndexedClickCallback,
 * which routes each listener id back to the view that owns it.
 */
public class PinCodeBinding extends PinCodeFragmentBinding implements pro.bacca.uralairlines.listeners.IndexedClickListener.IndexedClickCallback {

    /**
     * Both are null because the layout has no included layouts and no views looked up by id alone,
     * so every slot mapBindings fills comes from a binding tag in the layout.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Taken from slot 0 of the mapped bindings; in this class it is used only to clear its tag.
     */
    private final ConstraintLayout rootLayout;
    /**
     * Each of these ten listeners is an IndexedClickListener carrying one id from 1 to 10. The id,
     * not the field name, decides which digit view onIndexedClick reads: onDigitOneClick carries 9
     * and is set on pinDigit10.
     */
    private final View.OnClickListener onDigitOneClick;
    private final View.OnClickListener onDigitTwoClick;
    private final View.OnClickListener onDigitThreeClick;
    private final View.OnClickListener onDigitFourClick;
    private final View.OnClickListener onDigitFiveClick;
    private final View.OnClickListener onDigitSixClick;
    private final View.OnClickListener onDigitSevenClick;
    private final View.OnClickListener onDigitEightClick;
    private final View.OnClickListener onDigitNineClick;
    private final View.OnClickListener onDigitZeroClick;
    /**
     * Created lazily in executeBindings and reused on later passes, so a new handler only rewires
     * the existing instance instead of allocating another listener.
     */
    private PinCodeClickListener clickListenerOne;
    /**
     * Same lazy reuse as clickListenerOne, but for the fingerprint icon.
     */
    private PinCodeActionListener clickListenerTwo;
    // each bit marks a changed observable or variable that still has to be bound
    private long dirtyFlags = -1L;

    /**
     * Maps the inflated view tree into 21 slots. Slot 0 becomes the root layout, and slots 1 to 20
     * are cast and passed to the superclass constructor.
     */
    public PinCodeBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }

    private PinCodeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of observable listener slots, matching ids 0 to 3 that
        // executeBindings registers and onFieldChange handles.
        super(bindingComponent, root, 4
                , (CodeView) bindings[18]
                , (CodeView) bindings[9]
                , (CodeView) bindings[10]
                , (CodeView) bindings[11]
                , (CodeView) bindings[12]
                , (CodeView) bindings[13]
                , (CodeView) bindings[14]
                , (CodeView) bindings[15]
                , (CodeView) bindings[16]
                , (CodeView) bindings[17]
                , (View) bindings[1]
                , (View) bindings[2]
                , (View) bindings[3]
                , (View) bindings[4]
                , (View) bindings[5]
                , (View) bindings[6]
                , (View) bindings[7]
                , (View) bindings[8]
                , (ImageView) bindings[19]
                , (ImageView) bindings[20]
        );
        // Clears the binding tag on each bound view once mapBindings has used it to find the view.
        this.pinDigit1.setTag(null);
        this.pinDigit2.setTag(null);
        this.pinDigit3.setTag(null);
        this.pinDigit4.setTag(null);
        this.pinDigit5.setTag(null);
        this.pinDigit6.setTag(null);
        this.pinDigit7.setTag(null);
        this.pinDigit8.setTag(null);
        this.pinDigit9.setTag(null);
        this.pinDigit10.setTag(null);
        this.indicator1.setTag(null);
        this.indicator2.setTag(null);
        this.indicator3.setTag(null);
        this.indicator4.setTag(null);
        this.indicator5.setTag(null);
        this.indicator6.setTag(null);
        this.indicator7.setTag(null);
        this.indicator8.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.iconLeft.setTag(null);
        this.iconRight.setTag(null);
        // Stores this binding on the root view so it can be looked up from the view later.
        setRootTag(root);
        // listeners
        this.onDigitOneClick = new pro.bacca.uralairlines.listeners.IndexedClickListener(this, 9);
        this.onDigitTwoClick = new pro.bacca.uralairlines.listeners.IndexedClickListener(this, 8);
        this.onDigitThreeClick = new pro.bacca.uralairlines.listeners.IndexedClickListener(this, 7);
        this.onDigitFourClick = new pro.bacca.uralairlines.listeners.IndexedClickListener(this, 10);
        this.onDigitFiveClick = new pro.bacca.uralairlines.listeners.IndexedClickListener(this, 2);
        this.onDigitSixClick = new pro.bacca.uralairlines.listeners.IndexedClickListener(this, 1);
        this.onDigitSevenClick = new pro.bacca.uralairlines.listeners.IndexedClickListener(this, 6);
        this.onDigitEightClick = new pro.bacca.uralairlines.listeners.IndexedClickListener(this, 5);
        this.onDigitNineClick = new pro.bacca.uralairlines.listeners.IndexedClickListener(this, 4);
        this.onDigitZeroClick = new pro.bacca.uralairlines.listeners.IndexedClickListener(this, 3);
        // Must run after the listeners exist: it sets the full-rebind bit and schedules the first
        // pass, which attaches them and binds the initial state even before a handler is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 32L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setHandler(PinCodeFragment.PinCodeBinding Handler) {
        this.handler = Handler;
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(pro.bacca.uralairlines.BR.handler);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (pro.bacca.uralairlines.BR.handler == variableId) {
            setHandler((PinCodeFragment.PinCodeBinding) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeFirstText((ObservableField<String>) object, fieldId);
            case 1:
                return onChangeSecondText((ObservableField<String>) object, fieldId);
            case 2:
                return onChangeFirstFlag((ObservableBoolean) object, fieldId);
            case 3:
                return onChangeSecondFlag((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    /**
     * fieldId 0 is the whole-object change that ObservableField sends on set. Only that value sets
     * bit 0x1; other field ids are ignored.
     */
    private boolean onChangeFirstText(ObservableField<String> FirstText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Same rule as onChangeFirstText, but it sets bit 0x2, so only indicators 1 to 4 are redrawn.
     */
    private boolean onChangeSecondText(ObservableField<String> SecondText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Sets bit 0x4, which affects nothing but the visibility of iconRight.
     */
    private boolean onChangeFirstFlag(ObservableBoolean FirstFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Sets bit 0x8, which affects nothing but the visibility of indicators 5 to 8.
     */
    private boolean onChangeSecondFlag(ObservableBoolean SecondFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Takes and clears the bits under the lock. A change that arrives while the pass runs sets
        // a fresh bit and leads to another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // Read once into a local so the whole pass works with one handler even if setHandler runs
        // meanwhile.
        PinCodeFragment.PinCodeBinding Handler = handler;
        CodeView.CodeButtonData keyAt1;
        CodeView.CodeButtonData keyAt9;
        CodeView.CodeButtonData keyAt5;
        PinCodeClickListener backspaceListener;
        CodeView.CodeButtonData keyAt6;
        Drawable indicator5Drawable;
        Drawable indicator8Drawable;
        Drawable indicator6Drawable;
        CodeView.CodeButtonData keyAt0;
        int iconRightVisibility;
        Drawable indicator2Drawable;
        CodeView.CodeButtonData keyAt2;
        Drawable indicator3Drawable;
        Drawable indicator4Drawable;
        CodeView.CodeButtonData keyAt7;
        CodeView.CodeButtonData keyAt8;
        CodeView.CodeButtonData keyAt3;
        Drawable indicator7Drawable;
        CodeView.CodeButtonData keyAt4;
        Drawable indicator1Drawable;
        PinCodeActionListener fingerprintListener;
        int secondRowVisibility;
        // 0x3f covers all six input bits; when none is set, every apply block below is skipped as
        // well.
        if ((dirtyFlags & 0x3fL) != 0L) {
            // Indicators 5 to 8 depend on confirmPinText. They are recomputed when it changed
            // (0x1), when the handler changed (0x10) or on a full rebind (0x20).
            long firstTextDirty = dirtyFlags & 0x31L;
            if (firstTextDirty != 0L) {
                ObservableField<String> FirstText = null;
                if (Handler != null) {
                    FirstText = Handler.confirmPinText;
                }
                // Moves listener slot 0 onto the handler's current confirmPinText and drops the
                // old one; with a null handler the slot is left empty.
                updateRegistration(0, FirstText);
                String firstTextValue = null;
                if (FirstText != null) {
                    firstTextValue = FirstText.get();
                }
                // A null handler, field or value all give length 0, so every indicator in this row
                // turns gray.
                int firstTextLength = 0;
                if (firstTextValue != null) {
                    firstTextLength = firstTextValue.length();
                }
                boolean firstTextLongerThan0 = firstTextLength > 0;
                boolean firstTextLongerThan3 = firstTextLength > 3;
                boolean firstTextLongerThan2 = firstTextLength > 2;
                boolean firstTextLongerThan1 = firstTextLength > 1;
                if (firstTextDirty != 0L) {
                    if (firstTextLongerThan0) {
                        dirtyFlags |= 0x800000L;
                    } else {
                        dirtyFlags |= 0x400000L;
                    }
                }
                if ((dirtyFlags & 0x31L) != 0L) {
                    if (firstTextLongerThan3) {
                        dirtyFlags |= 0x20000L;
                    } else {
                        dirtyFlags |= 0x10000L;
                    }
                }
                if ((dirtyFlags & 0x31L) != 0L) {
                    if (firstTextLongerThan2) {
                        dirtyFlags |= 0x2000L;
                    } else {
                        dirtyFlags |= 0x1000L;
                    }
                }
                if ((dirtyFlags & 0x31L) != 0L) {
                    if (firstTextLongerThan1) {
                        dirtyFlags |= 0x80L;
                    } else {
                        dirtyFlags |= 0x40L;
                    }
                }
                // Indicator n of this row turns red once the text has more than n-5 characters.
                // For a three-character confirmPinText, indicators 5, 6 and 7 are red and 8 stays
                // gray.
                indicator5Drawable = firstTextLongerThan0 ? getDrawableFromResource(indicator5, R.drawable.pin_code_filler_red) : getDrawableFromResource(indicator5, R.drawable.pin_code_filler_gray);
                indicator8Drawable = firstTextLongerThan3 ? getDrawableFromResource(indicator8, R.drawable.pin_code_filler_red) : getDrawableFromResource(indicator8, R.drawable.pin_code_filler_gray);
                indicator7Drawable = firstTextLongerThan2 ? getDrawableFromResource(indicator7, R.drawable.pin_code_filler_red) : getDrawableFromResource(indicator7, R.drawable.pin_code_filler_gray);
                indicator6Drawable = firstTextLongerThan1 ? getDrawableFromResource(indicator6, R.drawable.pin_code_filler_red) : getDrawableFromResource(indicator6, R.drawable.pin_code_filler_gray);
            } else {
                indicator7Drawable = null;
                indicator5Drawable = null;
                indicator8Drawable = null;
                indicator6Drawable = null;
            }
            // Key data is not observable, so getKeyAt is called again only on a new handler or a
            // full rebind. A later change in what it returns does not show until one of those
            // happens. Without a handler, all keys and both icon listeners are null.
            if ((dirtyFlags & 0x30L) != 0L && Handler != null) {
                keyAt1 = Handler.getKeyAt(1);
                keyAt9 = Handler.getKeyAt(9);
                keyAt5 = Handler.getKeyAt(5);
                keyAt2 = Handler.getKeyAt(2);
                // Reuses the cached listener. bindClickListener would return null for a null
                // handler, but that case is excluded by the condition above.
                PinCodeClickListener pinCodeClickListener = (clickListenerOne == null) ? (clickListenerOne = new PinCodeClickListener()) : clickListenerOne;
                backspaceListener = pinCodeClickListener.bindClickListener(Handler);
                keyAt6 = Handler.getKeyAt(6);
                keyAt3 = Handler.getKeyAt(3);
                keyAt0 = Handler.getKeyAt(0);
                keyAt7 = Handler.getKeyAt(7);
                keyAt4 = Handler.getKeyAt(4);
                keyAt8 = Handler.getKeyAt(8);
                PinCodeActionListener pinCodeActionListener = (clickListenerTwo == null) ? (clickListenerTwo = new PinCodeActionListener()) : clickListenerTwo;
                fingerprintListener = pinCodeActionListener.bindActionListener(Handler);
            } else {
                keyAt4 = null;
                keyAt3 = null;
                backspaceListener = null;
                keyAt5 = null;
                fingerprintListener = null;
                keyAt1 = null;
                keyAt9 = null;
                keyAt6 = null;
                keyAt0 = null;
                keyAt2 = null;
                keyAt7 = null;
                keyAt8 = null;
            }
            // Same pattern for pinText in listener slot 1, feeding indicators 1 to 4 under mask
            // 0x32.
            long secondTextDirty = dirtyFlags & 0x32L;
            if (secondTextDirty != 0L) {
                ObservableField<String> SecondText = null;
                if (Handler != null) {
                    SecondText = Handler.pinText;
                }
                updateRegistration(1, SecondText);
                String secondTextValue = null;
                if (SecondText != null) {
                    secondTextValue = SecondText.get();
                }
                int secondTextLength = 0;
                if (secondTextValue != null) {
                    secondTextLength = secondTextValue.length();
                }
                boolean secondTextLongerThan3 = secondTextLength > 3;
                boolean secondTextLongerThan2 = secondTextLength > 2;
                boolean secondTextLongerThan1 = secondTextLength > 1;
                boolean secondTextLongerThan0 = secondTextLength > 0;
                if (secondTextDirty != 0L) {
                    if (secondTextLongerThan3) {
                        dirtyFlags |= 0x200000L;
                    } else {
                        dirtyFlags |= 0x100000L;
                    }
                }
                if ((dirtyFlags & 0x32L) != 0L) {
                    if (secondTextLongerThan2) {
                        dirtyFlags |= 0x800L;
                    } else {
                        dirtyFlags |= 0x400L;
                    }
                }
                if ((dirtyFlags & 0x32L) != 0L) {
                    if (secondTextLongerThan1) {
                        dirtyFlags |= 0x80000L;
                    } else {
                        dirtyFlags |= 0x40000L;
                    }
                }
                if ((dirtyFlags & 0x32L) != 0L) {
                    if (secondTextLongerThan0) {
                        dirtyFlags |= 0x8000L;
                    } else {
                        dirtyFlags |= 0x4000L;
                    }
                }
                // Indicator n turns red when pinText has more than n-1 characters. For "12",
                // length 2 makes indicators 1 and 2 red and 3 and 4 gray; an empty or null text
                // leaves all four gray.
                indicator4Drawable = secondTextLongerThan3 ? getDrawableFromResource(indicator4, R.drawable.pin_code_filler_red) : getDrawableFromResource(indicator4, R.drawable.pin_code_filler_gray);
                indicator3Drawable = secondTextLongerThan2 ? getDrawableFromResource(indicator3, R.drawable.pin_code_filler_red) : getDrawableFromResource(indicator3, R.drawable.pin_code_filler_gray);
                indicator2Drawable = secondTextLongerThan1 ? getDrawableFromResource(indicator2, R.drawable.pin_code_filler_red) : getDrawableFromResource(indicator2, R.drawable.pin_code_filler_gray);
                indicator1Drawable = secondTextLongerThan0 ? getDrawableFromResource(indicator1, R.drawable.pin_code_filler_red) : getDrawableFromResource(indicator1, R.drawable.pin_code_filler_gray);
            } else {
                indicator4Drawable = null;
                indicator3Drawable = null;
                indicator1Drawable = null;
                indicator2Drawable = null;
            }
            // fingerprintAvailable uses listener slot 2; a missing handler or field reads as
            // false.
            long firstFlagDirty = dirtyFlags & 0x34L;
            if (firstFlagDirty != 0L) {
                ObservableBoolean FirstFlag = null;
                if (Handler != null) {
                    FirstFlag = Handler.fingerprintAvailable;
                }
                updateRegistration(2, FirstFlag);
                boolean firstFlagValue = false;
                if (FirstFlag != null) {
                    firstFlagValue = FirstFlag.get();
                }
                if (firstFlagDirty != 0L) {
                    if (firstFlagValue) {
                        dirtyFlags |= 0x200L;
                    } else {
                        dirtyFlags |= 0x100L;
                    }
                }
                // GONE rather than INVISIBLE, so the right icon gives up its layout space when
                // fingerprintAvailable is false.
                iconRightVisibility = firstFlagValue ? View.VISIBLE : View.GONE;
            } else {
                // Placeholder only: the 0x34 apply block runs exactly when the branch above
                // computed a real value.
                iconRightVisibility = 0;
            }
            // confirmEnabled in listener slot 3 decides whether indicators 5 to 8 are shown at
            // all.
            long secondFlagDirty = dirtyFlags & 0x38L;
            if (secondFlagDirty != 0L) {
                ObservableBoolean SecondFlag = null;
                if (Handler != null) {
                    SecondFlag = Handler.confirmEnabled;
                }
                updateRegistration(3, SecondFlag);
                boolean secondFlagValue = false;
                if (SecondFlag != null) {
                    secondFlagValue = SecondFlag.get();
                }
                if (secondFlagDirty != 0L) {
                    if (secondFlagValue) {
                        dirtyFlags |= 0x2000000L;
                    } else {
                        dirtyFlags |= 0x1000000L;
                    }
                }
                secondRowVisibility = secondFlagValue ? View.VISIBLE : View.GONE;
            } else {
                secondRowVisibility = 0;
            }
        } else {
            // Nothing changed, so every value is a placeholder and no apply block below runs.
            keyAt0 = null;
            keyAt2 = null;
            keyAt3 = null;
            keyAt4 = null;
            keyAt7 = null;
            keyAt8 = null;
            indicator1Drawable = null;
            backspaceListener = null;
            keyAt5 = null;
            fingerprintListener = null;
            keyAt1 = null;
            keyAt9 = null;
            keyAt6 = null;
            indicator2Drawable = null;
            indicator3Drawable = null;
            indicator4Drawable = null;
            indicator5Drawable = null;
            indicator6Drawable = null;
            indicator7Drawable = null;
            indicator8Drawable = null;
            secondRowVisibility = 0;
            iconRightVisibility = 0;
        }
        // The ten IndexedClickListener objects never change, so they are attached only on a full
        // rebind, not on a handler change.
        if ((dirtyFlags & 0x20L) != 0) {
            this.pinDigit1.setOnClickListener(onDigitFourClick);
            this.pinDigit2.setOnClickListener(onDigitSixClick);
            this.pinDigit3.setOnClickListener(onDigitFiveClick);
            this.pinDigit4.setOnClickListener(onDigitZeroClick);
            this.pinDigit5.setOnClickListener(onDigitNineClick);
            this.pinDigit6.setOnClickListener(onDigitEightClick);
            this.pinDigit7.setOnClickListener(onDigitSevenClick);
            this.pinDigit8.setOnClickListener(onDigitThreeClick);
            this.pinDigit9.setOnClickListener(onDigitTwoClick);
            this.pinDigit10.setOnClickListener(onDigitOneClick);
        }
        // pinDigitN receives getKeyAt(N-1), and pinDigit1 receives getKeyAt(0). On a tap,
        // onIndexedClick reads the view's getCodeButtonData rather than calling getKeyAt again.
        if ((dirtyFlags & 0x30L) != 0) {
            pro.bacca.uralairlines.fragments.messageCenter.MessageBindingAdapters.bindCodeButtonData(this.pinDigit1, keyAt0);
            pro.bacca.uralairlines.fragments.messageCenter.MessageBindingAdapters.bindCodeButtonData(this.pinDigit2, keyAt1);
            pro.bacca.uralairlines.fragments.messageCenter.MessageBindingAdapters.bindCodeButtonData(this.pinDigit3, keyAt2);
            pro.bacca.uralairlines.fragments.messageCenter.MessageBindingAdapters.bindCodeButtonData(this.pinDigit4, keyAt3);
            pro.bacca.uralairlines.fragments.messageCenter.MessageBindingAdapters.bindCodeButtonData(this.pinDigit5, keyAt4);
            pro.bacca.uralairlines.fragments.messageCenter.MessageBindingAdapters.bindCodeButtonData(this.pinDigit6, keyAt5);
            pro.bacca.uralairlines.fragments.messageCenter.MessageBindingAdapters.bindCodeButtonData(this.pinDigit7, keyAt6);
            pro.bacca.uralairlines.fragments.messageCenter.MessageBindingAdapters.bindCodeButtonData(this.pinDigit8, keyAt7);
            pro.bacca.uralairlines.fragments.messageCenter.MessageBindingAdapters.bindCodeButtonData(this.pinDigit9, keyAt8);
            pro.bacca.uralairlines.fragments.messageCenter.MessageBindingAdapters.bindCodeButtonData(this.pinDigit10, keyAt9);
            // When there is no handler both listeners are null here, which removes the click
            // handlers from the two icons.
            this.iconLeft.setOnClickListener(backspaceListener);
            this.iconRight.setOnClickListener(fingerprintListener);
        }
        // Indicators 1 to 4 follow pinText only, so a confirmPinText change leaves them untouched.
        if ((dirtyFlags & 0x32L) != 0) {
            ViewBindingAdapter.setBackground(this.indicator1, indicator1Drawable);
            ViewBindingAdapter.setBackground(this.indicator2, indicator2Drawable);
            ViewBindingAdapter.setBackground(this.indicator3, indicator3Drawable);
            ViewBindingAdapter.setBackground(this.indicator4, indicator4Drawable);
        }
        // Indicators 5 to 8 take their backgrounds from confirmPinText.
        if ((dirtyFlags & 0x31L) != 0) {
            ViewBindingAdapter.setBackground(this.indicator5, indicator5Drawable);
            ViewBindingAdapter.setBackground(this.indicator6, indicator6Drawable);
            ViewBindingAdapter.setBackground(this.indicator7, indicator7Drawable);
            ViewBindingAdapter.setBackground(this.indicator8, indicator8Drawable);
        }
        // Visibility of indicators 5 to 8 is bound separately from their backgrounds, so toggling
        // confirmEnabled reloads no drawable.
        if ((dirtyFlags & 0x38L) != 0) {
            this.indicator5.setVisibility(secondRowVisibility);
            this.indicator6.setVisibility(secondRowVisibility);
            this.indicator7.setVisibility(secondRowVisibility);
            this.indicator8.setVisibility(secondRowVisibility);
        }
        // Only iconRight's visibility is bound; this binding never changes the visibility of
        // iconLeft.
        if ((dirtyFlags & 0x34L) != 0) {
            this.iconRight.setVisibility(iconRightVisibility);
        }
    }

    // Listener Stub Implementations
    public static class PinCodeClickListener implements android.view.View.OnClickListener {
        /**
         * Set by bindClickListener; each rebind with a handler overwrites it on the same cached
         * instance.
         */
        private PinCodeFragment.PinCodeBinding handler;

        /**
         * Returns this for a non-null handler and null otherwise, so the result can go straight to
         * setOnClickListener and clears the listener when there is no handler.
         */
        public PinCodeClickListener bindClickListener(PinCodeFragment.PinCodeBinding handler) {
            this.handler = handler;
            return this.handler == null ? null : this;
        }

        @Override
        public void onClick(android.view.View view) {
            this.handler.onBackspace(view);
        }
    }

    public static class PinCodeActionListener implements android.view.View.OnClickListener {
        private PinCodeFragment.PinCodeBinding handler;

        /**
         * Same contract as bindClickListener, but for the fingerprint icon.
         */
        public PinCodeActionListener bindActionListener(PinCodeFragment.PinCodeBinding handler) {
            this.handler = handler;
            return this.handler == null ? null : this;
        }

        @Override
        public void onClick(android.view.View view) {
            this.handler.onFingerprintClick(view);
        }
    }

    @Override
    public final void onIndexedClick(int sourceId, android.view.View view) {
        switch (sourceId) {
            case 9: {
                PinCodeFragment.PinCodeBinding Handler = handler;
                // Taps that arrive before a handler is set are ignored.
                if (Handler != null && pinDigit10 != null) {
                    pinDigit10.getCodeButtonData();
                    Handler.onKeyPressed(view, pinDigit10.getCodeButtonData());
                }
                break;
            }
            case 8: {
                PinCodeFragment.PinCodeBinding Handler = handler;
                if (Handler != null && pinDigit9 != null) {
                    pinDigit9.getCodeButtonData();
                    Handler.onKeyPressed(view, pinDigit9.getCodeButtonData());
                }
                break;
            }
            case 7: {
                PinCodeFragment.PinCodeBinding Handler = handler;
                if (Handler != null && pinDigit8 != null) {
                    pinDigit8.getCodeButtonData();
                    Handler.onKeyPressed(view, pinDigit8.getCodeButtonData());
                }
                break;
            }
            case 6: {
                PinCodeFragment.PinCodeBinding Handler = handler;
                if (Handler != null && pinDigit7 != null) {
                    pinDigit7.getCodeButtonData();
                    Handler.onKeyPressed(view, pinDigit7.getCodeButtonData());
                }
                break;
            }
            case 5: {
                PinCodeFragment.PinCodeBinding Handler = handler;
                if (Handler != null && pinDigit6 != null) {
                    pinDigit6.getCodeButtonData();
                    Handler.onKeyPressed(view, pinDigit6.getCodeButtonData());
                }
                break;
            }
            case 4: {
                PinCodeFragment.PinCodeBinding Handler = handler;
                if (Handler != null && pinDigit5 != null) {
                    pinDigit5.getCodeButtonData();
                    Handler.onKeyPressed(view, pinDigit5.getCodeButtonData());
                }
                break;
            }
            case 3: {
                PinCodeFragment.PinCodeBinding Handler = handler;
                if (Handler != null && pinDigit4 != null) {
                    pinDigit4.getCodeButtonData();
                    Handler.onKeyPressed(view, pinDigit4.getCodeButtonData());
                }
                break;
            }
            case 2: {
                PinCodeFragment.PinCodeBinding Handler = handler;
                if (Handler != null && pinDigit3 != null) {
                    pinDigit3.getCodeButtonData();
                    Handler.onKeyPressed(view, pinDigit3.getCodeButtonData());
                }
                break;
            }
            case 1: {
                PinCodeFragment.PinCodeBinding Handler = handler;
                if (Handler != null && pinDigit2 != null) {
                    pinDigit2.getCodeButtonData();
                    Handler.onKeyPressed(view, pinDigit2.getCodeButtonData());
                }
                break;
            }
            // Id 10 belongs to pinDigit1, the view that shows getKeyAt(0).
            case 10: {
                PinCodeFragment.PinCodeBinding Handler = handler;
                if (Handler != null && pinDigit1 != null) {
                    pinDigit1.getCodeButtonData();
                    Handler.onKeyPressed(view, pinDigit1.getCodeButtonData());
                }
                break;
            }
        }
    }
}

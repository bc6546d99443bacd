/*
 * Shows one bag slot as a vertical stepper over a list of steps. Swipes and the up/down buttons
 * call moveForward or moveBackward, which shift currentIndex, animate between the steps' order
 * values and call refresh. Refresh recomputes button visibility, swipe enablement and the weight
 * and price texts. Each move asks the MoveListener first and reports back to it afterwards, and
 * that is where the coordinator re-runs rules that drive setUpBlock, setDownBlock and refresh from
 * outside. Steps must be added with addStep, and the listener set, before any move.
 */
package pro.bacca.uralairlines.base.ui.baggage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import pro.bacca.nextVersion.core.network.requestObjects.main.addServices.JsonLuggageService;
import pro.bacca.nextVersion.core.network.requestObjects.main.addServices.JsonLuggageType;
import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.animation.AnimationBitmapView;
import pro.bacca.uralairlines.base.ui.SwipeGestureListener;
import pro.bacca.uralairlines.utils.CurrencyFormatter;

public class BagChooserView extends FrameLayout implements SwipeGestureListener.SwipeListener {

    private View upButton;
    private View downButton;
    private AnimationBitmapView animationView;
    private TextView weightText;
    private TextView priceText;
    private GestureDetector gestureDetector;
    private ImageView blockImage;

    /**
     * previousIndex is captured at the start of each move so animateStep knows which step to
     * animate from.
     */
    private int previousIndex = 0;
    private int currentIndex = 0;

    private ArrayList<BagStep> steps = new ArrayList<>();
    ChangeListener changeListener;
    /**
     * upDisabled and downDisabled are computed by refresh and only gate swipes; upBlocked and
     * downBlocked are set by rules and only hide the buttons.
     */
    private boolean upDisabled = false;
    private boolean downDisabled = false;
    private boolean upBlocked = false;
    private boolean downBlocked = false;
    /**
     * While blocked or accepted is set, refresh hides both buttons and disables both swipe
     * directions.
     */
    private boolean blocked = false;

    private MoveListener upDownListener;
    /**
     * weightKg and price replace the current step's values in the texts once the chooser is
     * accepted.
     */
    private int weightKg;
    private double price;
    private boolean accepted = false;
    private ImageView acceptImage;

    public BagChooserView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BagChooserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Accepting hides the block image but leaves the blocked flag as it was; refresh writes the
     * accepted texts after the blocked ones, so the accepted weight and price are what shows.
     */
    public void setAcceptedDetails(boolean accept, int weightKg, double price) {
        this.weightKg = weightKg;
        this.price = price;
        this.accepted = accept;
        acceptImage.setVisibility(accept ? VISIBLE : GONE);
        if (accept) blockImage.setVisibility(GONE);
        refresh();
    }

    public boolean isAccepted() {
        return accepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    public void setOnChangeListener(ChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * Swipes check the flags that refresh computed; unlike the button handlers, they do not notify
     * changeListener.
     */
    @Override
    public void onSwipe(SwipeGestureListener.Direction direction) {
        if (direction == SwipeGestureListener.Direction.up) {
            if (!upDisabled)
                moveForward(false);
        } else if (direction == SwipeGestureListener.Direction.down) {
            if (!downDisabled)
                moveBackward();
        }
    }

    /**
     * Steps one position at a time toward the target, so each intermediate move is animated and
     * triggers the listener's rule pass. The loop stops as soon as a move leaves the index
     * unchanged: from 0 toward 3 with step 2 selected, it reaches 1, the next forward move stays
     * at 1, and the loop breaks there instead of spinning.
     */
    public void setCurrentStep(int step) {
        if (this.currentIndex != step) {
            while (this.currentIndex != step) {
                int before = this.currentIndex;
                if (this.currentIndex < step) {
                    moveForward(false);
                } else {
                    moveBackward();
                }
                if (this.currentIndex == before) {
                    break;
                }
            }
        }
    }

    /**
     * canMoveForward and canMoveBack are asked before each move; onMovedForward and onMovedBack
     * fire after every allowed attempt, even when the index did not change.
     */
    interface MoveListener {
        boolean canMoveForward(BagChooserView view);

        boolean canMoveBack(BagChooserView view);

        void onMovedForward(BagChooserView view);

        void onMovedBack(BagChooserView view);
    }

    /**
     * Must be called before any move, since moveForward and moveBackward call the listener
     * directly.
     */
    void setOnUpDownCatcher(MoveListener moveListener) {
        this.upDownListener = moveListener;
    }

    /**
     * Inflates the layout with no parent and adds it as a child; the first refresh runs with no
     * steps, so it only applies the block flags.
     */
    private void initViews() {
        SwipeGestureListener swipeGestureListener = new SwipeGestureListener();
        swipeGestureListener.setSwipeListener(this);
        gestureDetector = new GestureDetector(getContext(), swipeGestureListener);

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.bag_chooser_view, null);

        upButton = view.findViewById(R.id.bag_chooser_up);
        downButton = view.findViewById(R.id.bag_chooser_down);
        animationView = view.findViewById(R.id.bag_chooser_animation_view);
        animationView.setDirection(AnimationBitmapView.Direction.BOTTOM_TOP);
        weightText = view.findViewById(R.id.bag_chooser_bag_weight);
        priceText = view.findViewById(R.id.bag_chooser_bag_price);
        blockImage = view.findViewById(R.id.bag_chooser_block);
        acceptImage = view.findViewById(R.id.bag_chooser_accept);

        upButton.setOnClickListener(this::onUpClicked);
        downButton.setOnClickListener(this::onDownClicked);

        addView(view);
        refresh();
    }

    /**
     * Clicks do not check the disabled flags, and changeListener is notified even when the index
     * did not change.
     */
    private void onUpClicked(View v) {
        moveForward(false);
        if (changeListener != null)
            changeListener.onChanged();
    }

    private void onDownClicked(View v) {
        moveBackward();
        if (changeListener != null) {
            changeListener.onChanged();
        }
    }

    /**
     * Ignored once accepted, so an accepted chooser never switches to the blocked display.
     */
    public void setBlocked(boolean blocked) {
        if (!isAccepted()) {
            this.blocked = blocked;
            blockImage.setVisibility(blocked ? VISIBLE : GONE);

            refresh();
        }
    }

    public boolean isBlocked() {
        return blocked;
    }

    /**
     * Throws IndexOutOfBoundsException when no steps were added, which is the case the rules'
     * catch blocks absorb.
     */
    public BagStep getCurrentStep() {
        return steps.get(currentIndex);
    }

    public int getCurrentStepIndex() {
        return currentIndex;
    }

    // fastMove also allows moving onto an already selected step
    void moveForward(boolean fastMove) {
        // previousIndex is saved even when the index ends up unchanged, so animateStep always runs
        // from the index held before this move.
        if (upDownListener.canMoveForward(this)) {
            animationView.setDirection(AnimationBitmapView.Direction.BOTTOM_TOP);
            previousIndex = currentIndex;
            if (currentIndex != steps.size() - 1) {
                if (steps.size() > currentIndex + 1) {
                    // A selected next step stops an ordinary move but not a fast one: with steps
                    // [unselected, selected] at index 0, moveForward(false) stays at 0, while
                    // moveForward(true) moves to 1.
                    if (steps.get(currentIndex + 1).selected == false || fastMove) {
                        currentIndex++;
                        animateStep();
                        refresh();
                    } else {
                        refresh();
                    }
                } else {
                    currentIndex++;
                    animateStep();
                    refresh();
                }
            } else {
                refresh();
            }
            // Reported after every allowed attempt, so the rule pass also runs after hitting the
            // last step.
            upDownListener.onMovedForward(this);
        }
    }

    void moveBackward() {
        // Mirrors moveForward without a fast-move option, so it never lands on a selected step; it
        // does not reset the animation direction.
        if (upDownListener.canMoveBack(this)) {
            previousIndex = currentIndex;
            if (currentIndex != 0) {
                if (steps.size() > currentIndex - 1) {
                    if (steps.get(currentIndex - 1).selected == false) {
                        currentIndex--;
                        animateStep();
                        refresh();
                    } else {
                        refresh();
                    }
                } else {
                    currentIndex--;
                    animateStep();
                    refresh();
                }
            } else {
                refresh();
            }
            upDownListener.onMovedBack(this);
        }
    }

    /**
     * Animates between the two steps' order values rather than their indexes, so each step's
     * animation position comes from its order field.
     */
    private void animateStep() {
        int animateFrom = steps.get(previousIndex).getOrder();
        int animateTo = steps.get(currentIndex).getOrder();
        animationView.animateBetween(animateFrom, animateTo, 1000);
    }

    /**
     * Only stores the flag, and it takes effect on the next refresh; that is why rules call
     * refresh after setting it.
     */
    public void setUpBlock(boolean block) {
        upBlocked = block;
    }

    public void setDownBlock(boolean block) {
        downBlocked = block;
    }

    /**
     * Derives enablement and texts from the current index and the neighbouring steps' selected
     * flags. It must be called after changing steps, a step's selected flag or the block flags,
     * because none of those setters redraw.
     */
    public void refresh() {
        if (blocked || accepted) {
            upDisabled = true;
            downDisabled = true;
            upButton.setVisibility(INVISIBLE);
            downButton.setVisibility(INVISIBLE);
            if (blocked) {
                priceText.setText(getContext().getString(R.string.not_chosen));
                weightText.setText(getContext().getString(R.string.not_chosen));
            }
            if (accepted) {
                weightText.setText(weightKg + " " + getContext().getString(R.string.kilogram));
                priceText.setText(CurrencyFormatter.INSTANCE.formatRubles(price));
            }
            return;
        }
        // With no steps, the texts and disabled flags keep their previous values and only the
        // block flags below apply.
        if (steps.size() > 0) {
            if (currentIndex != steps.size() - 1) {
                // Up is disabled at the last step, or when the next step is selected, because
                // moveForward(false) would not land there.
                if (steps.size() > currentIndex + 1 && steps.get(currentIndex + 1).selected) {
                    upDisabled = true;
                    upButton.setVisibility(INVISIBLE);
                } else {
                    upDisabled = false;
                    upButton.setVisibility(VISIBLE);
                }
            } else {
                upDisabled = true;
                upButton.setVisibility(INVISIBLE);
            }
            if (currentIndex != 0) {
                // Down is disabled at index 0, or when the previous step is selected, matching
                // what moveBackward allows.
                if (steps.size() > currentIndex - 1 && steps.get(currentIndex - 1).selected) {
                    downDisabled = true;
                    downButton.setVisibility(INVISIBLE);
                } else {
                    downDisabled = false;
                    downButton.setVisibility(VISIBLE);
                }
            } else {
                downDisabled = true;
                downButton.setVisibility(INVISIBLE);
            }
            if (steps.size() > currentIndex) {
                // The weight text shows the step's position with the kilogram string, and the
                // price comes from the step's weight: -1 replaces both texts with not_chosen, 0
                // shows free_price, and 1500 shows a plus sign before formatRubles(1500).
                weightText.setText(steps.get(currentIndex).position + " " + getContext().getString(R.string.kilogram));
                if (steps.get(currentIndex).weight == -1) {
                    priceText.setText(getContext().getString(R.string.not_chosen));
                    weightText.setText(getContext().getString(R.string.not_chosen));
                } else if (steps.get(currentIndex).weight == 0) {
                    priceText.setText(getContext().getString(R.string.free_price));
                } else {
                    priceText.setText("+" + CurrencyFormatter.INSTANCE.formatRubles(steps.get(currentIndex).weight));
                }
            }
        }
        // Applied last, so rule blocks hide the buttons even where a move would otherwise be
        // possible; they do not change upDisabled or downDisabled.
        if (upBlocked) upButton.setVisibility(INVISIBLE);
        if (downBlocked) downButton.setVisibility(INVISIBLE);
    }

    /**
     * Steps are appended in call order, which is the order that moves walk through.
     */
    public void addStep(int position, double weight, boolean selected, JsonLuggageType type,
                        JsonLuggageService service, int order) {
        steps.add(new BagStep(position, weight, selected, type, service, order));
    }

    /**
     * Returns the live list, so setSelected on its steps changes which moves are allowed after the
     * next refresh.
     */
    public ArrayList<BagStep> getSteps() {
        return steps;
    }

    /**
     * Finds the first run of consecutive selected steps and makes one fast move for each step in
     * the run, plus one more. From index 0 with selected flags [true, true, false], to is 1, so
     * two moves land on index 2, the first step after the run. If the run reaches the last step,
     * the extra move stays at the end; with no selected step, no move is made.
     */
    public void advanceToLastSelected() {
        this.refresh();
        boolean started = false;
        int to = -1;
        for (int i = 0; i < steps.size(); i++) {
            if (!started) {
                if (steps.get(i).selected) {
                    started = true;
                    to = i;
                }
            } else {
                if (steps.get(i).selected) {
                    to = i;
                } else break;
            }
        }
        if (to > -1) {
            for (int i = 0; i < to + 1; i++) {
                moveForward(true);
            }
        }
        this.refresh();
    }

    /**
     * Holds one step, and the enclosing view reads its fields directly; selected is the only field
     * with a setter.
     */
    public class BagStep {
        int position;
        double weight;
        boolean selected;
        JsonLuggageType type;
        JsonLuggageService service;
        int order;

        public BagStep(int position, double weight, boolean selected, JsonLuggageType type,
                       JsonLuggageService service, int order) {
            this.position = position;
            this.weight = weight;
            this.selected = selected;
            this.type = type;
            this.service = service;
            this.order = order;
        }

        public int getOrder() {
            return order;
        }

        public int getPosition() {
            return position;
        }

        public double getWeight() {
            return weight;
        }

        public JsonLuggageType getType() {
            return type;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public JsonLuggageService getService() {
            return service;
        }
    }

    public interface ChangeListener {
        void onChanged();
    }
}

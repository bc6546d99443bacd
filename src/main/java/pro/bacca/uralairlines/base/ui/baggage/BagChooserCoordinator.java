/*
 * Wires a set of bag chooser views to a list of rules. It registers itself as the move listener of
 * every view and never refuses a move. After each attempted move in any view, it re-runs all rules
 * over the whole view array.
 */
package pro.bacca.uralairlines.base.ui.baggage;

import java.util.List;

import pro.bacca.uralairlines.base.ui.baggage.rules.Rule;

public class BagChooserCoordinator implements BagChooserView.MoveListener {

    private BagChooserView[] views;
    private List<Rule> rules;

    public BagChooserCoordinator(BagChooserView[] views, List<Rule> rules) {
        this.views = views;
        for (BagChooserView view : views) {
            view.setOnUpDownCatcher(this);
        }
        this.rules = rules;
    }

    /**
     * Rules run in list order, so a later rule overrides any block flag an earlier rule set on the
     * same view.
     */
    public void applyRules() {
        for (Rule rule : rules) {
            rule.check(views);
        }
    }

    @Override
    public boolean canMoveForward(BagChooserView view) {
        return true;
    }

    @Override
    public boolean canMoveBack(BagChooserView view) {
        return true;
    }

    @Override
    public void onMovedForward(BagChooserView view) {
        applyRules();
    }

    @Override
    public void onMovedBack(BagChooserView view) {
        applyRules();
    }
}

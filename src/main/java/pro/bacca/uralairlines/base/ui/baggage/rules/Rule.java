/*
 * The coordinator ignores the boolean that check returns.
 */
package pro.bacca.uralairlines.base.ui.baggage.rules;

import pro.bacca.uralairlines.base.ui.baggage.BagChooserView;

public interface Rule {

    boolean check(BagChooserView[] views);
}

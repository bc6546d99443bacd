/*
 * Manual ticket help dialog that swaps in its own root and inner layouts and fills the inner title
 * and description from string resources. Its title lives in the inner layout, and the base title
 * field stays unset, so BaseDialog hides its own title view.
 */
package pro.bacca.uralairlines.new_dialog;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import pro.bacca.uralairlines.R;

public class ManualTicketDialog extends BaseDialog {

    private ImageView imageView;
    private TextView textView;

    public ManualTicketDialog() {
        // The replacement root layout must carry every id BaseDialog binds.
        layoutResId = R.layout.new_dialog_manual_ticket_root;
        innerLayoutResId = R.layout.new_dialog_manual_tickets;
    }

    public static ManualTicketDialog newInstance(Context context) {
        ManualTicketDialog mtd = new ManualTicketDialog();
        mtd.layoutResId = R.layout.new_dialog_manual_ticket_root;
        mtd.context = context;
        mtd.innerLayoutResId = R.layout.new_dialog_manual_tickets;
        return mtd;
    }

    @Override
    protected void setupViews() {
        imageView = (ImageView) contentContainer.findViewById(R.id.image_text_dialog_image);
        textView = (TextView) contentContainer.findViewById(R.id.image_text_dialog_text);

        textView.setText(R.string.manual_add_ticket_description);

        TextView titleView = (TextView) contentContainer.findViewById(R.id.image_text_dialog_title);
        titleView.setText(R.string.manual_add_ticket_title);
    }
}

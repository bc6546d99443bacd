/*
 * Finds each of the fragment's bound views by id in the inflated layout and assigns it to the
 * matching package-private field. It also wires the search button and the QR-code view to
 * onSearchClick and goToQR, and unbind undoes both. The description strings name the field or
 * method in the error thrown when a view is missing or has the wrong type.
 */
package pro.bacca.uralairlines.fragments.reservation.search;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pro.bacca.uralairlines.R;

public class SearchReservationFragment_ViewBinding implements Unbinder {
    private SearchReservationFragment target;

    /**
     * Both clicked views are kept so unbind can remove their listeners.
     */
    private View viewSearchBtn;

    private View viewQrCode;

    public SearchReservationFragment_ViewBinding(final SearchReservationFragment target, View source) {
        this.target = target;

        View view;
        target.nameView = Utils.findRequiredViewAsType(source, R.id.search_reservation_name, "field 'nameView'", EditText.class);
        target.numberView = Utils.findRequiredViewAsType(source, R.id.search_reservation_number, "field 'numberView'", EditText.class);
        // One lookup serves both the searchBtnView field and the click handler; castView checks
        // the type separately.
        view = Utils.findRequiredView(source, R.id.search_reservation_btn, "field 'searchBtnView' and method 'onSearchClick'");
        target.searchBtnView = Utils.castView(view, R.id.search_reservation_btn, "field 'searchBtnView'", Button.class);
        viewSearchBtn = view;
        // DebouncingOnClickListener filters out clicks that follow the previous one too closely.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                 target.onSearchClick();
            }
        });
        target.captchaWebView = Utils.findRequiredViewAsType(source, R.id.captchaWebView, "field 'captchaWebView'", WebView.class);
        // The QR view has no field; it is looked up only to attach goToQR.
        view = Utils.findRequiredView(source, R.id.search_reservation_qrcode, "method 'goToQR'");
        viewQrCode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                 target.goToQR();
            }
        });
    }

    @Override
    public void unbind() {
        SearchReservationFragment target = this.target;
        // A second unbind throws instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nameView = null;
        target.numberView = null;
        target.searchBtnView = null;
        target.captchaWebView = null;

        viewSearchBtn.setOnClickListener(null);
        viewSearchBtn = null;
        viewQrCode.setOnClickListener(null);
        viewQrCode = null;
    }
}

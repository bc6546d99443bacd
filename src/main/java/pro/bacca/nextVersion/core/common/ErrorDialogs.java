package pro.bacca.nextVersion.core.common;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.Snackbar;
import android.view.View;

import c.d.b.g;

import pro.bacca.nextVersion.core.common.exceptions.AuthTokenInvalidException;
import pro.bacca.nextVersion.core.common.exceptions.JsonVersionMismatchException;
import pro.bacca.uralairlines.MainActivity;
import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.fragments.loyalty.LoyaltyViewModel;

/**
 * Shows an exception to the user. Invalid-token and version-mismatch errors get their own
 * handling, and everything else goes to a NonCriticalErrorHandler.
 */
public final class ErrorDialogs {
    public static final ErrorDialogPresenter presenter;
    private static final DefaultNonCriticalErrorHandler defaultHandler;

    public static final DefaultNonCriticalErrorHandler getDefaultHandler() {
        return defaultHandler;
    }

    public static class DefaultNonCriticalErrorHandler implements NonCriticalErrorHandler {
         @Override
         public void handleNonCriticalError(Exception exception, Activity activity, View rootView) {
            g.b(exception, "exception");
            g.b(activity, "activity");
            g.b(rootView, "rootView");
            // Shows the message resolved for this exception in a Snackbar on rootView.
            Snackbar.a(rootView, (CharSequence) ErrorMessages.resolver.getMessage(exception, (Context) activity), 0).a();
        }
    }

    public static final class ErrorDialogPresenter {
         public final void show(Exception exception, Activity activity, View rootView) {
            g.b(exception, "exception");
            g.b(activity, "activity");
            g.b(rootView, "rootView");
             // Uses the Snackbar handler for anything not handled specially.
             this.showWithHandler(exception, activity, rootView, (NonCriticalErrorHandler) ErrorDialogs.getDefaultHandler());
        }

         public final void showWithHandler(Exception exception, Activity activity, View rootView, NonCriticalErrorHandler nonCriticalHandler) {
            g.b(exception, "exception");
            g.b(activity, "activity");
            g.b(rootView, "rootView");
            g.b(nonCriticalHandler, "nonCriticalHandler");
            // A specially handled error never reaches nonCriticalHandler.
            if (!this.handleSpecialError(exception, activity, rootView)) {
                nonCriticalHandler.handleNonCriticalError(exception, activity, rootView);
            }

        }

        /**
         * Returns true when the exception was fully handled here.
         */
        private final boolean handleSpecialError(Exception exception, Activity activity, View rootView) {
            boolean handled = false;
            if (exception instanceof AuthTokenInvalidException) {
                // Loyalty state is reset before the login screen opens.
                LoyaltyViewModel.Companion.reset();
                // Restart MainActivity in a new, cleared task
                Intent loginIntent = new Intent((Context) activity, MainActivity.class);
                MainActivity.Builder builder = new MainActivity.Builder();
                loginIntent.putExtras(builder.openLogin().build());
                loginIntent.addFlags(268435456);
                loginIntent.addFlags(32768);
                activity.startActivity(loginIntent);
                handled = true;
            } else if (exception instanceof JsonVersionMismatchException) {
                (new android.support.v7.app.b_2.a_2((Context) activity))
                        .a(R.string.update_dialog_required_title)
                        .b((CharSequence) ((JsonVersionMismatchException) exception).getHumanReadableMsg())
                        .a(R.string.update_dialog_update, (DialogInterface.OnClickListener) (new UpdateDialogClickListener(exception, activity)))
                        .b(R.string.update_dialog_cancel, (DialogInterface.OnClickListener) (new FinishActivityClickListener(activity)))
                        .a((DialogInterface.OnKeyListener) (new BackKeyDismissListener(activity)))
                        .a(false).c();
                // The update dialog leaves two outcomes: update opens the given URL, while cancel
                // or back closes the activity.
                handled = true;
            }

            return handled;
        }

        private ErrorDialogPresenter() {
        }

        public ErrorDialogPresenter(c.d.b.e_2 constructorMarker) {
            this();
        }
    }

    /**
     * Lets a caller replace the Snackbar fallback for errors without special handling.
     */
    public interface NonCriticalErrorHandler {
         void handleNonCriticalError(Exception exception, Activity activity, View rootView);
    }

    static {
        ErrorDialogPresenter dialogPresenter = new ErrorDialogPresenter((c.d.b.e_2) null);
        presenter = dialogPresenter;
        DefaultNonCriticalErrorHandler handler = new DefaultNonCriticalErrorHandler();
        defaultHandler = handler;
    }
}

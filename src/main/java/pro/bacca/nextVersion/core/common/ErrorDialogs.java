/*
 * Shows the user an error from a request. showWithHandler first tries two special cases. An
 * invalid auth token clears local loyalty data and restarts MainActivity on its logon screen. A
 * version mismatch shows a blocking update dialog. Any other exception goes to a
 * NonCriticalErrorHandler. show uses the default handler, which puts the ErrorMessages.resolver
 * text in a Snackbar on rootView. The presenter and the default handler are created once in the
 * static initializer and shared.
 */
package pro.bacca.nextVersion.core.common;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.Snackbar;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import pro.bacca.nextVersion.core.common.exceptions.AuthTokenInvalidException;
import pro.bacca.nextVersion.core.common.exceptions.JsonVersionMismatchException;
import pro.bacca.uralairlines.MainActivity;
import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.fragments.loyalty.LoyaltyViewModel;

public final class ErrorDialogs {
    /**
     * Shared presenter, assigned in the static block below.
     */
    public static final ErrorDialogPresenter presenter;
    private static final DefaultNonCriticalErrorHandler defaultHandler;

    public static final DefaultNonCriticalErrorHandler getDefaultHandler() {
        return defaultHandler;
    }

    public static class DefaultNonCriticalErrorHandler implements NonCriticalErrorHandler {
         @Override
         public void handleNonCriticalError(Exception exception, Activity activity, View rootView) {
            Intrinsics.checkParameterIsNotNull(exception, "exception");
            Intrinsics.checkParameterIsNotNull(activity, "activity");
            Intrinsics.checkParameterIsNotNull(rootView, "rootView");
            // Snackbar.make searches upward from rootView for a parent, so rootView has to be
            // attached to a view hierarchy.
            Snackbar.make(rootView, (CharSequence) ErrorMessages.resolver.toUserMessage(exception, (Context) activity), 0).show();
        }
    }

    public static final class ErrorDialogPresenter {
         public final void show(Exception exception, Activity activity, View rootView) {
            Intrinsics.checkParameterIsNotNull(exception, "exception");
            Intrinsics.checkParameterIsNotNull(activity, "activity");
            Intrinsics.checkParameterIsNotNull(rootView, "rootView");
             // Callers that need a different fallback pass their own handler to showWithHandler.
             this.showWithHandler(exception, activity, rootView, (NonCriticalErrorHandler) ErrorDialogs.getDefaultHandler());
        }

         public final void showWithHandler(Exception exception, Activity activity, View rootView, NonCriticalErrorHandler nonCriticalHandler) {
            Intrinsics.checkParameterIsNotNull(exception, "exception");
            Intrinsics.checkParameterIsNotNull(activity, "activity");
            Intrinsics.checkParameterIsNotNull(rootView, "rootView");
            Intrinsics.checkParameterIsNotNull(nonCriticalHandler, "nonCriticalHandler");
            // Special cases win. When one is handled, the fallback is never called, so an
            // AuthTokenInvalidException never produces a Snackbar.
            if (!this.handleSpecialError(exception, activity, rootView)) {
                nonCriticalHandler.handleNonCriticalError(exception, activity, rootView);
            }

        }

        /**
         * Returns true only for the two exception types below. Anything else, including a
         * NetworkException, returns false and falls through to the handler.
         */
        private final boolean handleSpecialError(Exception exception, Activity activity, View rootView) {
            boolean handled = false;
            if (exception instanceof AuthTokenInvalidException) {
                // Runs before the restart, so the new MainActivity starts without the old loyalty
                // data.
                LoyaltyViewModel.companion.clearLocalData();
                // Restart MainActivity in a new, cleared task
                Intent loginIntent = new Intent((Context) activity, MainActivity.class);
                MainActivity.Builder builder = new MainActivity.Builder();
                // The builder's extras ask MainActivity to open its logon fragment.
                loginIntent.putExtras(builder.showLogonFragment().build());
                loginIntent.addFlags(268435456);
                loginIntent.addFlags(32768);
                activity.startActivity(loginIntent);
                handled = true;
            } else if (exception instanceof JsonVersionMismatchException) {
                (new android.support.v7.app.AlertDialog.Builder((Context) activity))
                        .setTitle(R.string.update_dialog_required_title)
                        .setMessage((CharSequence) ((JsonVersionMismatchException) exception).getHumanReadableMsg())
                        .setPositiveButton(R.string.update_dialog_update, (DialogInterface.OnClickListener) (new UpdateDialogClickListener(exception, activity)))
                        .setNegativeButton(R.string.update_dialog_cancel, (DialogInterface.OnClickListener) (new FinishActivityClickListener(activity)))
                        .setOnKeyListener((DialogInterface.OnKeyListener) (new BackKeyDismissListener(activity)))
                        .setCancelable(false).show();
                // By here the dialog is showing and cannot be cancelled. Update opens the URL and
                // finishes, Cancel finishes, and Back finishes.
                handled = true;
            }

            return handled;
        }

        private ErrorDialogPresenter() {
        }

        public ErrorDialogPresenter(kotlin.jvm.internal.DefaultConstructorMarker constructorMarker) {
            this();
        }
    }

    /**
     * Fallback for exceptions that need no special screen. Each implementation decides how to show
     * them.
     */
    public interface NonCriticalErrorHandler {
         void handleNonCriticalError(Exception exception, Activity activity, View rootView);
    }

    static {
        // The marker is null and ignored. It only selects the public constructor, which delegates
        // to the private one.
        ErrorDialogPresenter dialogPresenter = new ErrorDialogPresenter((kotlin.jvm.internal.DefaultConstructorMarker) null);
        presenter = dialogPresenter;
        DefaultNonCriticalErrorHandler handler = new DefaultNonCriticalErrorHandler();
        defaultHandler = handler;
    }
}

/*
 * Butter Knife binding that looks up the logon fragment's views inside the given root view, stores
 * them in the fragment's fields, and routes clicks on the log-in button and the three social
 * buttons to the fragment's handlers. The constructor does every lookup at once and throws if any
 * required view id is absent. unbind() reverses this by clearing those fields and detaching the
 * four click listeners. The four clickable views are kept in private fields here only so that
 * unbind() can reach them.
 */
package pro.bacca.uralairlines.fragments.loyalty.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.utils.views.RtPasswordView;

public class RtLoyaltyLogonFragment_ViewBinding implements Unbinder {
  private RtLoyaltyLogonFragment target;

  private View viewLogInButton;

  private View viewLoginFbBtn;

  private View viewLoginInstBtn;

  private View viewLoginVkBtn;

  public RtLoyaltyLogonFragment_ViewBinding(final RtLoyaltyLogonFragment target, View source) {
    this.target = target;

    View view;
    target.loginFieldView = Utils.findRequiredViewAsType(source, R.id.loginFieldView, "field 'loginFieldView'", EditText.class);
    target.passwordFieldView = Utils.findRequiredViewAsType(source, R.id.passwordFieldView, "field 'passwordFieldView'", RtPasswordView.class);
    target.passwordRecoveryButton = Utils.findRequiredViewAsType(source, R.id.passwordRecoveryButton, "field 'passwordRecoveryButton'", TextView.class);
    // One lookup serves both the logInButton field and its click handler, and castView then checks
    // the type.
    view = Utils.findRequiredView(source, R.id.logInButton, "field 'logInButton' and method 'onLoginClick'");
    target.logInButton = Utils.castView(view, R.id.logInButton, "field 'logInButton'", Button.class);
    viewLogInButton = view;
    // Butter Knife's debouncing listener ignores a click that follows another too quickly, and
    // calls doClick only for the clicks it lets through.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onLoginClick();
      }
    });
    target.registerButton = Utils.findRequiredViewAsType(source, R.id.registerButton, "field 'registerButton'", TextView.class);
    target.socialBtnContainer = Utils.findRequiredView(source, R.id.social_btn_container, "field 'socialBtnContainer'");
    target.wantToGetSalesView = Utils.findRequiredView(source, R.id.want_to_get_sales_view, "field 'wantToGetSalesView'");
    target.loginUserPic = Utils.findRequiredView(source, R.id.login_user_pic, "field 'loginUserPic'");
    target.loginSocialTextView = Utils.findRequiredView(source, R.id.login_social_text, "field 'loginSocialTextView'");
    target.progressBar = Utils.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    // The social buttons are bound for clicks only, so the fragment gets no field for them.
    view = Utils.findRequiredView(source, R.id.login_fb_btn, "method 'onFBClick'");
    viewLoginFbBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onFBClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_inst_btn, "method 'onInstClick'");
    viewLoginInstBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onInstClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_vk_btn, "method 'onVkClick'");
    viewLoginVkBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onVkClick();
      }
    });
  }

  @Override
  public void unbind() {
    RtLoyaltyLogonFragment target = this.target;
    // target doubles as the bound flag. It is cleared before anything else, so a second unbind()
    // call throws instead of working on already-cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields stops the fragment from holding views after its view hierarchy is gone.
    target.loginFieldView = null;
    target.passwordFieldView = null;
    target.passwordRecoveryButton = null;
    target.logInButton = null;
    target.registerButton = null;
    target.socialBtnContainer = null;
    target.wantToGetSalesView = null;
    target.loginUserPic = null;
    target.loginSocialTextView = null;
    target.progressBar = null;

    // Each anonymous listener captures target, so the listeners are removed to keep the views from
    // holding the fragment reachable.
    viewLogInButton.setOnClickListener(null);
    viewLogInButton = null;
    viewLoginFbBtn.setOnClickListener(null);
    viewLoginFbBtn = null;
    viewLoginInstBtn.setOnClickListener(null);
    viewLoginInstBtn = null;
    viewLoginVkBtn.setOnClickListener(null);
    viewLoginVkBtn = null;
  }
}

/*
 * Looks up each of LoginActivity's bound views and stores it in the matching field, then clears
 * those fields again on unbind. LoginActivity receives this object as the Unbinder returned by
 * ButterKnife.bind and calls unbind in onDestroy. Binding must happen after setContentView,
 * because the lookups search the inflated view hierarchy.
 */
package com.telnono.messenger.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hbb20.CountryCodePicker;
import com.telnono.messenger.R;
import com.telnono.ui.widget.EditCodeView;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Searches from the window's decor view, so any view in the content set by setContentView can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // Each required lookup fails with an error naming the field when its id is missing; the AsType
    // variant also checks the view's class, for example EditCodeView for codeNumber.
    target.logo = Utils.findRequiredView(source, R.id.logo, "field 'logo'");
    target.mainTitle = Utils.findRequiredView(source, R.id.sign_in_title, "field 'mainTitle'");
    target.errorLabel = Utils.findRequiredViewAsType(source, R.id.error, "field 'errorLabel'", TextView.class);
    target.holderPhone = Utils.findRequiredView(source, R.id.holder_phone, "field 'holderPhone'");
    target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'phoneNumber'", EditText.class);
    target.phoneNumberResize = Utils.findRequiredViewAsType(source, R.id.invisible_phone_resize, "field 'phoneNumberResize'", TextView.class);
    target.countryCodePicker = Utils.findRequiredViewAsType(source, R.id.phone_country, "field 'countryCodePicker'", CountryCodePicker.class);
    target.submitPhoneButton = Utils.findRequiredViewAsType(source, R.id.button_submit_phone, "field 'submitPhoneButton'", Button.class);
    target.holderPhoneCode = Utils.findRequiredView(source, R.id.holder_phone_code, "field 'holderPhoneCode'");
    target.codeNumber = Utils.findRequiredViewAsType(source, R.id.edit_code, "field 'codeNumber'", EditCodeView.class);
    target.codeResendButton = Utils.findRequiredViewAsType(source, R.id.code_resend_button, "field 'codeResendButton'", TextView.class);
    target.numberText = Utils.findRequiredViewAsType(source, R.id.number_text, "field 'numberText'", TextView.class);
    target.changeNumberText = Utils.findRequiredViewAsType(source, R.id.change_number_text, "field 'changeNumberText'", TextView.class);
    target.phoneFakerHolder = Utils.findRequiredView(source, R.id.phone_country_faker, "field 'phoneFakerHolder'");
    target.phoneFakerFlag = Utils.findRequiredViewAsType(source, R.id.phone_country_faker_flag, "field 'phoneFakerFlag'", ImageView.class);
    target.phoneFakerText = Utils.findRequiredViewAsType(source, R.id.phone_country_faker_code, "field 'phoneFakerText'", TextView.class);
    target.textTaC = Utils.findRequiredViewAsType(source, R.id.terms, "field 'textTaC'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // Clearing target first makes a second unbind throw rather than clear the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, every view field in LoginActivity is null, so callbacks posted earlier that run
    // later must check for null, as setupAutoResize does.
    target.logo = null;
    target.mainTitle = null;
    target.errorLabel = null;
    target.holderPhone = null;
    target.phoneNumber = null;
    target.phoneNumberResize = null;
    target.countryCodePicker = null;
    target.submitPhoneButton = null;
    target.holderPhoneCode = null;
    target.codeNumber = null;
    target.codeResendButton = null;
    target.numberText = null;
    target.changeNumberText = null;
    target.phoneFakerHolder = null;
    target.phoneFakerFlag = null;
    target.phoneFakerText = null;
    target.textTaC = null;
  }
}

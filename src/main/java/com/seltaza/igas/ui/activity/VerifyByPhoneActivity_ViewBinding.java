/*
 * Connects VerifyByPhoneActivity's fields and handlers to its layout. Both input fields get a
 * focus listener and a text watcher, the send and next controls get debounced click listeners, and
 * the two underline views are bound as plain fields. Where a view is both a field and a listener
 * source, a single lookup serves both, and the view is cast to the field's declared type. Each
 * view that carries a listener, and each watcher, is kept in a field so unbind can detach exactly
 * what was attached before clearing the target and calling the parent's unbind.
 */
package com.seltaza.igas.ui.activity;

import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltaza.igas.R;
import com.seltaza.igas.ui.base.MyBasePage_ViewBinding;

public class VerifyByPhoneActivity_ViewBinding extends MyBasePage_ViewBinding {
  private VerifyByPhoneActivity target;

  private View view2131297527;

  /**
   * Kept because removing a text watcher needs the same instance that was added.
   */
  private TextWatcher view2131297527TextWatcher;

  private View view2131297532;

  private TextWatcher view2131297532TextWatcher;

  private View view2131296462;

  private View view2131297043;

  @UiThread
  public VerifyByPhoneActivity_ViewBinding(VerifyByPhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VerifyByPhoneActivity_ViewBinding(final VerifyByPhoneActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // One lookup whose description names all three bindings, so a missing id reports every member
    // that depends on it.
    view = Utils.findRequiredView(source, R.id.userphone_et, "field 'phoneEt', method 'onPhoneEtFocusChange', and method 'onPhoneTextChanged'");
    // The cast fails with the field description if the view is not an EditText.
    target.phoneEt = Utils.castView(view, R.id.userphone_et, "field 'phoneEt'", EditText.class);
    view2131297527 = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        // Only the focus flag is forwarded; the handler does not receive the view.
        target.onPhoneEtFocusChange(p1);
      }
    });
    // Only onTextChanged forwards to the activity; the before and after callbacks are empty
    // because the activity has no handlers for them.
    view2131297527TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onPhoneTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131297527TextWatcher);
    view = Utils.findRequiredView(source, R.id.verifycode_et, "field 'verifyCodeEt', method 'onVerifyCodeEtFocusChange', and method 'onAuthcodeTextChanged'");
    target.verifyCodeEt = Utils.castView(view, R.id.verifycode_et, "field 'verifyCodeEt'", EditText.class);
    view2131297532 = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onVerifyCodeEtFocusChange(p1);
      }
    });
    view2131297532TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onAuthcodeTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131297532TextWatcher);
    view = Utils.findRequiredView(source, R.id.changepwd_send_verifycode_tv, "field 'sendVerifyCodeTv' and method 'sendAuthClick'");
    target.sendVerifyCodeTv = Utils.castView(view, R.id.changepwd_send_verifycode_tv, "field 'sendVerifyCodeTv'", TextView.class);
    view2131296462 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendAuthClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.next_btn, "field 'nextBtn' and method 'onNextClick'");
    target.nextBtn = Utils.castView(view, R.id.next_btn, "field 'nextBtn'", TextView.class);
    view2131297043 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClick(p0);
      }
    });
    // The underlines are bound with no listener, so unbind only has to null their fields.
    target.vPhoneLineView = Utils.findRequiredView(source, R.id.v_phone_line, "field 'vPhoneLineView'");
    target.vVerifyCodeLineView = Utils.findRequiredView(source, R.id.v_verifycode_line, "field 'vVerifyCodeLineView'");
  }

  @Override
  public void unbind() {
    VerifyByPhoneActivity target = this.target;
    // A second call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneEt = null;
    target.verifyCodeEt = null;
    target.sendVerifyCodeTv = null;
    target.nextBtn = null;
    target.vPhoneLineView = null;
    target.vVerifyCodeLineView = null;

    // The focus listener and the watcher are removed before the field is nulled, because the
    // stored watcher instance is needed for the removal.
    view2131297527.setOnFocusChangeListener(null);
    ((TextView) view2131297527).removeTextChangedListener(view2131297527TextWatcher);
    view2131297527TextWatcher = null;
    view2131297527 = null;
    view2131297532.setOnFocusChangeListener(null);
    ((TextView) view2131297532).removeTextChangedListener(view2131297532TextWatcher);
    view2131297532TextWatcher = null;
    view2131297532 = null;
    view2131296462.setOnClickListener(null);
    view2131296462 = null;
    view2131297043.setOnClickListener(null);
    view2131297043 = null;

    // Parent unbinding comes after this class releases its own views.
    super.unbind();
  }
}

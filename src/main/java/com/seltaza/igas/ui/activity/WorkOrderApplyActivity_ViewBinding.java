/*
 * Binds the work-order apply screen's views to fields on the target activity and routes their
 * input events to its handler methods. The constructor first lets the parent binding bind its own
 * views from the same root. It then looks up each view, stores it on the target, and attaches text
 * watchers to four edit fields, each forwarding onTextChanged to a target method. It also attaches
 * debounced click listeners to two rows. The Bound and Watcher fields keep every view and listener
 * it attached, so unbind can detach exactly those. unbind works once per binding; a second call
 * throws.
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
import com.seltaza.igas.view.GridViewForScrollView;

public class WorkOrderApplyActivity_ViewBinding extends MyBasePage_ViewBinding {
  /**
   * The activity being bound; unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private WorkOrderApplyActivity target;

  /**
   * Each Bound field keeps its own reference to the view, because unbind nulls the matching target
   * field before it removes the listener from that view.
   */
  private View contactPersonBound;
  private TextWatcher contactPersonWatcher;
  private View phoneBound;
  private TextWatcher phoneWatcher;
  private View addressBound;
  private TextWatcher addressWatcher;
  private View contentBound;
  private TextWatcher contentWatcher;
  private View userNoBound;
  private View orderTypeBound;

  @UiThread
  public WorkOrderApplyActivity_ViewBinding(WorkOrderApplyActivity target) {
    // Uses the window's decor view as the root, so every lookup searches the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WorkOrderApplyActivity_ViewBinding(final WorkOrderApplyActivity target, View source) {
    // The parent binding binds the shared page views first, using the same source root.
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws IllegalStateException if the id is absent or the view has
    // another type; the quoted description is used only in that error message.
    target.selectedUserNo = Utils.findRequiredViewAsType(source, R.id_2.userNoTv, "field 'selectedUserNo'", TextView.class);
    target.userNameTv = Utils.findRequiredViewAsType(source, R.id_2.user_name_tv, "field 'userNameTv'", TextView.class);
    target.typeTv = Utils.findRequiredViewAsType(source, R.id_2.meter_type_desc_tv, "field 'typeTv'", TextView.class);
    View view;
    // The view is looked up once and serves both as the field and as the source of text events;
    // the description names both uses for the error message.
    view = Utils.findRequiredView(source, R.id_2.contact_person, "field 'contactPersonEt' and method 'personInput'");
    target.contactPersonEt = Utils.castView(view, R.id_2.contact_person, "field 'contactPersonEt'", EditText.class);
    contactPersonBound = view;
    // Only onTextChanged forwards anything; the other two callbacks are empty. For example, typing
    // one character after "ab" passes start 2, before 0, count 1 to personInput.
    contactPersonWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
        target.personInput(text,start,before,count);
      }

      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    };
    ((TextView) view).addTextChangedListener(contactPersonWatcher);
    view = Utils.findRequiredView(source, R.id_2.contact_phone, "field 'phoneEt' and method 'phoneInput'");
    target.phoneEt = Utils.castView(view, R.id_2.contact_phone, "field 'phoneEt'", EditText.class);
    phoneBound = view;
    phoneWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
        target.phoneInput(text,start,before,count);
      }

      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    };
    ((TextView) view).addTextChangedListener(phoneWatcher);
    view = Utils.findRequiredView(source, R.id_2.address, "field 'addressEt' and method 'addressInput'");
    target.addressEt = Utils.castView(view, R.id_2.address, "field 'addressEt'", EditText.class);
    addressBound = view;
    addressWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
        target.addressInput(text,start,before,count);
      }

      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    };
    ((TextView) view).addTextChangedListener(addressWatcher);
    view = Utils.findRequiredView(source, R.id_2.content, "field 'contentEt' and method 'contentInput'");
    target.contentEt = Utils.castView(view, R.id_2.content, "field 'contentEt'", EditText.class);
    contentBound = view;
    contentWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
        target.contentInput(text,start,before,count);
      }

      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    };
    ((TextView) view).addTextChangedListener(contentWatcher);
    target.picsGv = Utils.findRequiredViewAsType(source, R.id_2.fb_pics_gv, "field 'picsGv'", GridViewForScrollView.class);
    // This row is bound only for its click and has no field on the target.
    view = Utils.findRequiredView(source, R.id_2.userNoRl, "method 'userNoSelect'");
    userNoBound = view;
    // DebouncingOnClickListener drops further clicks until a reset posted to the main thread runs,
    // so a fast double tap calls userNoSelect once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.userNoSelect(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id_2.work_order_type_rl, "method 'orderTypeClick'");
    orderTypeBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.orderTypeClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    WorkOrderApplyActivity target = this.target;
    // Fails fast on a second unbind instead of dereferencing cleared views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared first, so the binding counts as unbound even if a later step
    // throws.
    this.target = null;

    // Nulling the target's fields drops its references to the views.
    target.selectedUserNo = null;
    target.userNameTv = null;
    target.typeTv = null;
    target.contactPersonEt = null;
    target.phoneEt = null;
    target.addressEt = null;
    target.contentEt = null;
    target.picsGv = null;

    ((TextView) contactPersonBound).removeTextChangedListener(contactPersonWatcher);
    // The watcher was removed just above with the same instance that was added, which is why it
    // was kept in a field. Nulling it then frees the watcher and the target it captures.
    contactPersonWatcher = null;
    contactPersonBound = null;
    ((TextView) phoneBound).removeTextChangedListener(phoneWatcher);
    phoneWatcher = null;
    phoneBound = null;
    ((TextView) addressBound).removeTextChangedListener(addressWatcher);
    addressWatcher = null;
    addressBound = null;
    ((TextView) contentBound).removeTextChangedListener(contentWatcher);
    contentWatcher = null;
    contentBound = null;
    // Clearing the click listener drops the anonymous listener, which holds the target.
    userNoBound.setOnClickListener(null);
    userNoBound = null;
    orderTypeBound.setOnClickListener(null);
    orderTypeBound = null;

    // The parent releases its own bindings last, after this class's listeners are detached.
    super.unbind();
  }
}

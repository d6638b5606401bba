/*
 * Binds the views of a user-info screen into UserInfoActivity's fields and routes taps on four
 * rows (signature, gender, user name, head image) to the activity's handlers. The two-argument
 * constructor does all the lookups against a source view, and the one-argument form uses the
 * activity window's decor view as that source. unbind undoes the work in order: it clears the
 * target, nulls the activity's view fields, detaches each row's click listener and then calls the
 * parent's unbind.
 */
package com.seltaza.igas.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltaza.igas.R;
import com.seltaza.igas.ui.base.MyBasePage_ViewBinding;

public class UserInfoActivity_ViewBinding extends MyBasePage_ViewBinding {
  /**
   * Null once unbind has run, which is how a second unbind is detected.
   */
  private UserInfoActivity target;

  /**
   * Kept only so unbind can remove the click listener from the signature row; the three fields
   * below do the same for the gender, user-name and head rows.
   */
  private View view2131297340;

  private View view2131296654;

  private View view2131297518;

  private View view2131296679;

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    // Binding against the decor view lets any id in the window's layout be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    // The parent binds its own members first, against the same source.
    super(target, source);

    this.target = target;

    View view;
    // Each lookup fails with the quoted description if the id is missing or the view has another
    // type, so the layout and the activity fields must match.
    target.userRootView = Utils.findRequiredViewAsType(source, R.id.userinfo_root_view, "field 'userRootView'", RelativeLayout.class);
    target.headImg = Utils.findRequiredViewAsType(source, R.id.headicon_img, "field 'headImg'", ImageView.class);
    target.userNameTv = Utils.findRequiredViewAsType(source, R.id.username_value_tv, "field 'userNameTv'", TextView.class);
    target.genderTv = Utils.findRequiredViewAsType(source, R.id.gender_value_tv, "field 'genderTv'", TextView.class);
    target.signatureTv = Utils.findRequiredViewAsType(source, R.id.signature_value_tv, "field 'signatureTv'", TextView.class);
    target.phoneNumTv = Utils.findRequiredViewAsType(source, R.id.phonenum_value_tv, "field 'phoneNumTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.signature_rl, "method 'onSignatureClick'");
    view2131297340 = view;
    // Debounced so quick repeated taps on a row do not call the handler several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignatureClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.gender_rl, "method 'onGenderClick'");
    view2131296654 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGenderClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.username_rl, "method 'onUserNameClick'");
    view2131297518 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserNameClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.headview_rl, "method 'onHeadViewClick'");
    view2131296679 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHeadViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UserInfoActivity target = this.target;
    // A second unbind is an error rather than a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userRootView = null;
    target.headImg = null;
    target.userNameTv = null;
    target.genderTv = null;
    target.signatureTv = null;
    target.phoneNumTv = null;

    // Removing the listeners stops the row views holding anonymous listeners that refer back to
    // the activity.
    view2131297340.setOnClickListener(null);
    view2131297340 = null;
    view2131296654.setOnClickListener(null);
    view2131296654 = null;
    view2131297518.setOnClickListener(null);
    view2131297518 = null;
    view2131296679.setOnClickListener(null);
    view2131296679 = null;

    // Parent unbinding runs last, after this class has released its own bindings.
    super.unbind();
  }
}

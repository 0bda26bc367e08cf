/*
 * Connects MineCenterNewActivity to its inflated layout. The constructor finds each required id
 * under source, casts it into the matching target field, and attaches a debounced listener that
 * forwards every click to target.onClick. Each clickable view is also kept in a field of its own,
 * so unbind can detach the listeners after it has nulled the target's fields. The three order
 * shortcut layouts get a listener but have no target field. unbind works only once; a second call
 * throws because target is already null.
 */
package zhx.application.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import zhx.application.R;

public class MineCenterNewActivity_ViewBinding<T extends MineCenterNewActivity> implements Unbinder {
  /**
   * Held until unbind clears it; unbind also checks it first to tell whether the bindings are
   * already cleared.
   */
  protected T target;

  /**
   * Private references to every clickable view. They are needed because three of the views have no
   * field on the target, and the rest are nulled on the target before their listeners are removed.
   */
  private View imMessageView;

  private View lyPersonInfoView;

  private View lyOrderInfoView;

  private View lyMyEvalView;

  private View lyUpsetView;

  private View lySupplierView;

  private View lyPersonView;

  private View lyLinkmanView;

  private View lyAddressView;

  private View lyAboutView;

  private View lyExitView;

  private View llSafeLayoutView;

  private View orderToPayLayoutView;

  private View orderProcessingLayoutView;

  private View orderNoFlyLayoutView;

  @UiThread
  public MineCenterNewActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with a message naming this field and method when the id is absent. A
    // renamed layout id therefore fails at bind time, not at click time.
    view = Utils.findRequiredView(source, R.id.tv_message_new, "field 'imMessage' and method 'onClick'");
    // castView throws if the found view is not the declared class, for example if tv_message_new
    // were no longer an ImageView.
    target.imMessage = Utils.castView(view, R.id.tv_message_new, "field 'imMessage'", ImageView.class);
    imMessageView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a double tap does not start two activities.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // tv_phone_text has no click handler, so it is not kept for unbind.
    target.tvPhoneText = Utils.findRequiredViewAsType(source, R.id.tv_phone_text, "field 'tvPhoneText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mine_person_info, "field 'lyPersonInfo' and method 'onClick'");
    target.lyPersonInfo = Utils.castView(view, R.id.mine_person_info, "field 'lyPersonInfo'", LinearLayout.class);
    lyPersonInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_order_info, "field 'lyOrderInfo' and method 'onClick'");
    target.lyOrderInfo = Utils.castView(view, R.id.mine_order_info, "field 'lyOrderInfo'", LinearLayout.class);
    lyOrderInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_my_eval, "field 'lyMyEval' and method 'onClick'");
    target.lyMyEval = Utils.castView(view, R.id.mine_my_eval, "field 'lyMyEval'", LinearLayout.class);
    lyMyEvalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_upset, "field 'lyUpset' and method 'onClick'");
    target.lyUpset = Utils.castView(view, R.id.mine_upset, "field 'lyUpset'", LinearLayout.class);
    lyUpsetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_supplier, "field 'lySupplier' and method 'onClick'");
    target.lySupplier = Utils.castView(view, R.id.mine_supplier, "field 'lySupplier'", LinearLayout.class);
    lySupplierView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_person, "field 'lyPerson' and method 'onClick'");
    target.lyPerson = Utils.castView(view, R.id.mine_person, "field 'lyPerson'", LinearLayout.class);
    lyPersonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_linkman, "field 'lyLinkman' and method 'onClick'");
    target.lyLinkman = Utils.castView(view, R.id.mine_linkman, "field 'lyLinkman'", LinearLayout.class);
    lyLinkmanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_address, "field 'lyAddress' and method 'onClick'");
    target.lyAddress = Utils.castView(view, R.id.mine_address, "field 'lyAddress'", LinearLayout.class);
    lyAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_about, "field 'lyAbout' and method 'onClick'");
    target.lyAbout = Utils.castView(view, R.id.mine_about, "field 'lyAbout'", LinearLayout.class);
    lyAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_exit, "field 'lyExit' and method 'onClick'");
    target.lyExit = Utils.castView(view, R.id.mine_exit, "field 'lyExit'", LinearLayout.class);
    lyExitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_safe_layout, "field 'll_safe_layout' and method 'onClick'");
    target.ll_safe_layout = Utils.castView(view, R.id.ll_safe_layout, "field 'll_safe_layout'", LinearLayout.class);
    llSafeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // No target field exists for this id. Only the listener is wired, and the view is kept solely
    // so unbind can detach it.
    view = Utils.findRequiredView(source, R.id.order_to_pay_layout, "method 'onClick'");
    orderToPayLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_processing_layout, "method 'onClick'");
    orderProcessingLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_no_fly_layout, "method 'onClick'");
    orderNoFlyLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since every step below assumes the views are still held.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Target fields are nulled first, so activity code that reads them after unbind sees null
    // rather than a detached view.
    target.imMessage = null;
    target.tvPhoneText = null;
    target.lyPersonInfo = null;
    target.lyOrderInfo = null;
    target.lyMyEval = null;
    target.lyUpset = null;
    target.lySupplier = null;
    target.lyPerson = null;
    target.lyLinkman = null;
    target.lyAddress = null;
    target.lyAbout = null;
    target.lyExit = null;
    target.ll_safe_layout = null;

    // Removing each listener stops a late click from reaching onClick on an unbound activity.
    imMessageView.setOnClickListener(null);
    imMessageView = null;
    lyPersonInfoView.setOnClickListener(null);
    lyPersonInfoView = null;
    lyOrderInfoView.setOnClickListener(null);
    lyOrderInfoView = null;
    lyMyEvalView.setOnClickListener(null);
    lyMyEvalView = null;
    lyUpsetView.setOnClickListener(null);
    lyUpsetView = null;
    lySupplierView.setOnClickListener(null);
    lySupplierView = null;
    lyPersonView.setOnClickListener(null);
    lyPersonView = null;
    lyLinkmanView.setOnClickListener(null);
    lyLinkmanView = null;
    lyAddressView.setOnClickListener(null);
    lyAddressView = null;
    lyAboutView.setOnClickListener(null);
    lyAboutView = null;
    lyExitView.setOnClickListener(null);
    lyExitView = null;
    llSafeLayoutView.setOnClickListener(null);
    llSafeLayoutView = null;
    orderToPayLayoutView.setOnClickListener(null);
    orderToPayLayoutView = null;
    orderProcessingLayoutView.setOnClickListener(null);
    orderProcessingLayoutView = null;
    orderNoFlyLayoutView.setOnClickListener(null);
    orderNoFlyLayoutView = null;

    // Cleared last, which is what makes a repeated unbind throw.
    this.target = null;
  }
}

/*
 * Binds an activity's views and click handlers to a layout. The constructor looks up each required
 * view by resource id inside a source view and stores it in the target's fields. It also attaches
 * debouncing click listeners that forward to the target's pre, current, next, reChoose, back and
 * home methods, and keeps the clicked views here so their listeners can be detached later. Call
 * unbind once after construction: it clears the target's fields and this object's view references,
 * and a second call throws IllegalStateException.
 */
package zhx.application.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.arjinmc.libdatescroller.DateScroller;

import zhx.application.R;

/**
 * The type parameter lets a subclass of the activity reuse this binder, and the protected target
 * field lets a subclass binder reach the same instance.
 */
public class IntlFlightRecListActivity_ViewBinding<T extends IntlFlightRecListActivity> implements Unbinder {
    protected T target;

    /**
     * These views are kept only so unbind can remove their click listeners; the back and home
     * views have no field on the target, so these are their only references.
     */
    private View tvPreView;
    private View tvCurrentView;
    private View tvNextView;
    private View tvReChooseView;
    private View moreDateLayoutView;
    private View imTitleBackView;
    private View imTitleMyHomeView;

    @UiThread
    public IntlFlightRecListActivity_ViewBinding(final T target, View source) {
        this.target = target;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_flight_price_title, "field 'tvTitle'", TextView.class);


        View view;
        // A view that is both a field and a click target is looked up once, then cast, so a single
        // lookup serves both the field assignment and the listener.
        view = Utils.findRequiredView(source, R.id.tvPre, "field 'tvPre' and method 'pre'");
        target.tvPre = Utils.castView(view, R.id.tvPre, "field 'tvPre'", TextView.class);
        this.tvPreView = view;
        // DebouncingOnClickListener drops further clicks, from this or any other debouncing
        // listener, until the main thread re-enables clicks, so a fast double tap calls pre()
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.pre();
            }
        });

        view = Utils.findRequiredView(source, R.id.tvCurrent, "field 'tvCurrent' and method 'current'");
        target.tvCurrent = Utils.castView(view, R.id.tvCurrent, "field 'tvCurrent'", TextView.class);
        this.tvCurrentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.current();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvNext, "field 'tvNext' and method 'next'");
        target.tvNext = Utils.castView(view, R.id.tvNext, "field 'tvNext'", TextView.class);
        this.tvNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.next();
            }
        });

        target.ll_trip = Utils.findRequiredViewAsType(source, R.id.ll_trip, "field 'll_trip'", RelativeLayout.class);
        target.tvTip = Utils.findRequiredViewAsType(source, R.id.tvTip, "field 'tvTip'", TextView.class);

        view = Utils.findRequiredView(source, R.id.tvReChoose, "field 'tvReChoose' and method 'reChoose'");
        target.tvReChoose = Utils.castView(view, R.id.tvReChoose, "field 'tvReChoose'", TextView.class);
        this.tvReChooseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.reChoose();
            }
        });


        target.tvTripDetail = Utils.findRequiredViewAsType(source, R.id.tvTripDetail, "field 'tvTripDetail'", TextView.class);
        target.rvRecFlight = Utils.findRequiredViewAsType(source, R.id.rvRecFlight, "field 'rvRecFlight'", RecyclerView.class);
        target.ll_choose_date = Utils.findRequiredViewAsType(source, R.id.ll_choose_date, "field 'll_choose_date'", LinearLayout.class);
        target.ll_order_query_error = Utils.findRequiredViewAsType(source, R.id.ll_order_query_error, "field 'll_order_query_error'", LinearLayout.class);
        target.empty_text = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'empty_text'", TextView.class);
        target.ivNoData = Utils.findRequiredViewAsType(source, R.id.ivNoData, "field 'ivNoData'", ImageView.class);

        target.chooseDateLayout = Utils.findRequiredViewAsType(source, R.id.choose_date_layout, "field 'chooseDateLayout'", LinearLayout.class);
        target.dateScroller = Utils.findRequiredViewAsType(source, R.id.dateScroller, "field 'dateScroller'", DateScroller.class);

        // This layout is wired to current(), the same method as tvCurrent, so tapping either view
        // has the same effect.
        view = Utils.findRequiredView(source, R.id.more_date_layout, "field 'moreDateLayout' and method 'current'");
        target.moreDateLayout = Utils.castView(view, R.id.more_date_layout, "field 'moreDateLayout'", LinearLayout.class);
        this.moreDateLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.current();
            }
        });

        // The back and home buttons bind a method only and set no target field; the view is stored
        // solely so unbind can clear its listener.
        view = Utils.findRequiredView(source, R.id.im_title_back, "method 'back'");
        this.imTitleBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });

        view = Utils.findRequiredView(source, R.id.im_title_myHome, "method 'home'");
        this.imTitleMyHomeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.home();
            }
        });



    }

    @CallSuper
    @Override
    public void unbind() {
        // Reading target into a local and checking it for null makes a repeated unbind fail with a
        // clear message instead of dereferencing the already-nulled view fields.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.tvTitle = null;

        target.tvPre = null;
        target.tvCurrent = null;
        target.tvNext = null;

        target.ll_trip = null;
        target.tvTip = null;
        target.tvReChoose = null;
        target.tvTripDetail = null;
        target.rvRecFlight = null;
        target.ll_choose_date = null;

        target.ll_order_query_error = null;
        target.empty_text = null;
        target.ivNoData = null;
        target.chooseDateLayout = null;
        target.dateScroller = null;
        target.moreDateLayout = null;

        // Each listener is removed before its reference is dropped, because the anonymous
        // listeners capture target and would otherwise keep the activity reachable through any
        // surviving view.
        this.tvPreView.setOnClickListener(null);
        this.tvPreView = null;
        this.tvCurrentView.setOnClickListener(null);
        this.tvCurrentView = null;
        this.tvNextView.setOnClickListener(null);
        this.tvNextView = null;
        this.tvReChooseView.setOnClickListener(null);
        this.tvReChooseView = null;
        this.moreDateLayoutView.setOnClickListener(null);
        this.moreDateLayoutView = null;
        this.imTitleBackView.setOnClickListener(null);
        this.imTitleBackView = null;

        this.imTitleMyHomeView.setOnClickListener(null);
        this.imTitleMyHomeView = null;

        // Nulling target last marks the bindings as cleared, which the null check at the start of
        // this method depends on.
        this.target = null;
    }
}

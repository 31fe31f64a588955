/*
 * Connects a StatisticsPager to its inflated layout. The constructor looks up two Buttons, a
 * ViewPager and an ImageView by id and stores them in the target's fields. Clicks on the two
 * buttons and on the image all go to the target's single onViewClicked method. unbind reverses
 * this and may run only once; afterwards the target's view fields are null and the clickable views
 * hold no listeners.
 */
package com.dravedex.padkaka.screen.record;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravedex.padkaka.R;

public class StatisticsPager_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is how a second unbind call is detected.
   */
  private StatisticsPager target;

  /**
   * Kept so unbind can detach the click listener; the ViewPager gets no such field because no
   * listener is set on it.
   */
  private View viewsHistoryView;
  private View scoreRecordView;
  private View ivHelpView;

  @UiThread
  public StatisticsPager_ViewBinding(final StatisticsPager target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an IllegalStateException that includes this description if the id is
    // absent, so a missing view fails at bind time rather than later as a null field.
    view = Utils.findRequiredView(source, R.id.viewsHistory, "field 'viewsHistory' and method 'onViewClicked'");
    target.viewsHistory = Utils.castView(view, R.id.viewsHistory, "field 'viewsHistory'", Button.class);
    viewsHistoryView = view;
    // All three listeners call the same onViewClicked, so that method must tell the views apart by
    // the view it receives; the debouncing base drops a further click that arrives before the
    // current one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.scoreRecord, "field 'scoreRecord' and method 'onViewClicked'");
    target.scoreRecord = Utils.castView(view, R.id.scoreRecord, "field 'scoreRecord'", Button.class);
    scoreRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.ivHelp, "field 'ivHelp' and method 'onViewClicked'");
    target.ivHelp = Utils.castView(view, R.id.ivHelp, "field 'ivHelp'", ImageView.class);
    ivHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StatisticsPager target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewsHistory = null;
    target.scoreRecord = null;
    target.viewPager = null;
    target.ivHelp = null;

    // Listeners are removed as well as fields nulled, so the views stop holding the target through
    // the anonymous listener classes.
    viewsHistoryView.setOnClickListener(null);
    viewsHistoryView = null;
    scoreRecordView.setOnClickListener(null);
    scoreRecordView = null;
    ivHelpView.setOnClickListener(null);
    ivHelpView = null;
  }
}

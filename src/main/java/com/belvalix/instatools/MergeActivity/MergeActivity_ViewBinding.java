/*
 * Connects MergeActivity's view fields and click handlers to the inflated layout. Each field is
 * looked up by id under source, checked against its expected class and assigned on target. Four
 * views then get click listeners that forward to finish, loadVideo1, loadVideo2 and start.
 * Utils.findRequiredView throws when an id is missing, so a layout lacking any of these views
 * fails during binding rather than later with a null field.
 */
package com.belvalix.instatools.MergeActivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvalix.instatools.R;
import com.belvalix.instatools.UTILS.CircleProgressBar;

public class MergeActivity_ViewBinding implements Unbinder {
  public MergeActivity_ViewBinding(final MergeActivity target, View source) {
    // The quoted description is used only in the error message Utils builds when the lookup or the
    // cast fails.
    target.mainCardBase = Utils.findRequiredViewAsType(source, R.id.merge_main_card_base, "field 'mainCardBase'", LinearLayout.class);
    target.saveImage = Utils.findRequiredViewAsType(source, R.id.merge_saveImage, "field 'saveImage'", ImageView.class);
    target.mainTitle = Utils.findRequiredViewAsType(source, R.id.mert_mainTitle, "field 'mainTitle'", TextView.class);
    target.videoItem1 = Utils.findRequiredViewAsType(source, R.id.merge_videoItem1, "field 'videoItem1'", TimelineItem.class);
    target.videoItem2 = Utils.findRequiredViewAsType(source, R.id.merge_videoItem2, "field 'videoItem2'", TimelineItem.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.merge_progressBar, "field 'progressBar'", CircleProgressBar.class);
    target.progressBarLin = Utils.findRequiredViewAsType(source, R.id.merge_progressBarLin, "field 'progressBarLin'", LinearLayout.class);
    target.loadText = Utils.findRequiredViewAsType(source, R.id.merge_loadText, "field 'loadText'", TextView.class);
    target.loadText2 = Utils.findRequiredViewAsType(source, R.id.merge_loadText2, "field 'loadText2'", TextView.class);
    target.saveText = Utils.findRequiredViewAsType(source, R.id.merge_saveText, "field 'saveText'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.mert_backLin, "method 'finish'");
    // DebouncingOnClickListener lets one click through and ignores further clicks until it
    // re-enables on the next main-thread pass, so a quick double tap cannot open two pickers or
    // start two merges.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.finish(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.merge_loadImage1, "method 'loadVideo1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.loadVideo1(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.merge_loadImage2, "method 'loadVideo2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.loadVideo2(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.merge_saveLin, "method 'start'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.start(clickedView);
      }
    });
  }

  /**
   * unbind is empty, so fields and listeners stay set for the activity's lifetime.
   */
  @Override
  public void unbind() {
  }
}

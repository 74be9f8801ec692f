/*
 * Binds TrimerActivity's views and click handlers to its layout inside the constructor. Sixteen
 * fields are assigned from ids under source, and five views forward their clicks to finish,
 * trimAllBtn, preset, loadVideo and saveLin. The target's fields and handler methods must be
 * reachable from this package, since they are assigned and called directly. Every lookup is
 * required, so a layout missing any of these ids makes the constructor throw.
 */
package com.belvalix.instatools;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.belvalix.instatools.UTILS.CircleProgressBar;

public class TrimerActivity_ViewBinding implements Unbinder {
  public TrimerActivity_ViewBinding(final TrimerActivity target, View source) {
    target.mainCardBase = Utils.findRequiredViewAsType(source, R.id.trim_main_card_base, "field 'mainCardBase'", LinearLayout.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.trim_videoView, "field 'videoView'", VideoView.class);
    target.rangeSeekBar = Utils.findRequiredViewAsType(source, R.id.trim_rangeSeekBar, "field 'rangeSeekBar'", CrystalRangeSeekbar.class);
    target.bottomCardText = Utils.findRequiredViewAsType(source, R.id.trim_bottom_card_Text, "field 'bottomCardText'", TextView.class);
    target.gridImage = Utils.findRequiredViewAsType(source, R.id.trim_gridImage, "field 'gridImage'", ImageView.class);
    target.rangeSeekRel = Utils.findRequiredViewAsType(source, R.id.trim_slide_Rel, "field 'rangeSeekRel'", RelativeLayout.class);
    target.left_tv = Utils.findRequiredViewAsType(source, R.id.trim_tvLeft, "field 'left_tv'", TextView.class);
    target.right_tv = Utils.findRequiredViewAsType(source, R.id.trim_tvRight, "field 'right_tv'", TextView.class);
    View view;
    // The trim button is both a field and a click target: it is found once as a plain View, cast
    // to TextView for the field, and given the listener on that same view.
    view = Utils.findRequiredView(source, R.id.trim_trimmAllBtn, "field 'trimAllBtn' and method 'trimAllBtn'");
    target.trimAllBtn = Utils.castView(view, R.id.trim_trimmAllBtn, "field 'trimAllBtn'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.trimAllBtn(clickedView);
      }
    });
    // Field lookups resume after the trim button's listener; since lookups run in order, the first
    // missing id met is the one reported.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.trim_progressBar, "field 'progressBar'", CircleProgressBar.class);
    target.progresPartText = Utils.findRequiredViewAsType(source, R.id.trim_progressPartsText, "field 'progresPartText'", TextView.class);
    target.progressBarLin = Utils.findRequiredViewAsType(source, R.id.trim_progressBarLin, "field 'progressBarLin'", LinearLayout.class);
    target.mainTitle = Utils.findRequiredViewAsType(source, R.id.trimm_mainTitle, "field 'mainTitle'", TextView.class);
    target.loadText = Utils.findRequiredViewAsType(source, R.id.trim_loadText, "field 'loadText'", TextView.class);
    target.presetText = Utils.findRequiredViewAsType(source, R.id.trim_presetText, "field 'presetText'", TextView.class);
    target.saveText = Utils.findRequiredViewAsType(source, R.id.trim_saveText, "field 'saveText'", TextView.class);
    // Forwards to a finish(View) overload that TrimerActivity must declare with exactly that
    // signature, separate from Activity.finish().
    view = Utils.findRequiredView(source, R.id.trimm_backLin, "method 'finish'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.finish(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.trim_presetImage, "method 'preset'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.preset(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.trim_loadLin, "method 'loadVideo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.loadVideo(clickedView);
      }
    });
    // The save view forwards to saveLin; as with the other listeners, the debouncing drops a
    // second tap that arrives before it re-enables.
    view = Utils.findRequiredView(source, R.id.trim_saveLin, "method 'saveLin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.saveLin(clickedView);
      }
    });
  }

  /**
   * Empty, so nothing is detached or cleared when unbinding.
   */
  @Override
  public void unbind() {
  }
}

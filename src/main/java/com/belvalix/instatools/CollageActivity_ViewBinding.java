/*
 * Wires CollageActivity's views and click handlers to the inflated layout, in the form ButterKnife
 * uses when bind is called on the activity. The constructor first assigns the nine view fields by
 * id and then attaches click listeners that forward the back, save, load and format controls to
 * the activity's package-private handlers. A required view that is missing or of the wrong type
 * makes construction fail.
 */
package com.belvalix.instatools;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.naver.android.helloyako.imagecrop.view.ImageCropView;

public class CollageActivity_ViewBinding implements Unbinder {
  public CollageActivity_ViewBinding(final CollageActivity target, View source) {
    // The quoted text names the field only for the error message thrown when the id is absent or
    // the view has the wrong type.
    target.mainCardBase = Utils.findRequiredViewAsType(source, R.id.collage_main_card_base, "field 'mainCardBase'", LinearLayout.class);
    target.mcropImage = Utils.findRequiredViewAsType(source, R.id.collage_cropImageView, "field 'mcropImage'", ImageCropView.class);
    target.gridImage = Utils.findRequiredViewAsType(source, R.id.collage_bottom_card_grid_image, "field 'gridImage'", ImageView.class);
    target.formatterImg = Utils.findRequiredViewAsType(source, R.id.collage_collageFormatImage, "field 'formatterImg'", ImageView.class);
    target.formatterText = Utils.findRequiredViewAsType(source, R.id.collage_bottom_card_Text, "field 'formatterText'", TextView.class);
    target.mainTitle = Utils.findRequiredViewAsType(source, R.id.ct_mainTitle, "field 'mainTitle'", TextView.class);
    target.loadText = Utils.findRequiredViewAsType(source, R.id.collage_loadText, "field 'loadText'", TextView.class);
    target.fText = Utils.findRequiredViewAsType(source, R.id.collage_CollageFormatText, "field 'fText'", TextView.class);
    target.saveText = Utils.findRequiredViewAsType(source, R.id.collage_saveText, "field 'saveText'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ct_backLin, "method 'finish'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap does
    // not run a handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls the activity's View-taking finish overload, which in turn closes the activity.
        target.finish(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.collage_saveLin, "method 'save'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.collage_loadLin, "method 'loadImage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loadImage(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.collage_collageFormatLin, "method 'collageFormat'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.collageFormat(p0);
      }
    });
  }

  /**
   * Nothing is cleared on unbind, so the fields and listeners stay in place.
   */
  @Override
  public void unbind() {
  }
}

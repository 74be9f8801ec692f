/*
 * Wires SlideActivity's views and click handlers to the activity_slide layout when
 * ButterKnife.bind runs in SlideActivity.onCreate. Each field is looked up by ID and cast to its
 * type. Each clickable view gets a debounced listener that calls the matching package-private
 * method on the activity. The four clickable views have no fields and are looked up only to attach
 * listeners. A missing ID fails at bind time, and the quoted name appears in the error.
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

public class SlideActivity_ViewBinding implements Unbinder {
    public SlideActivity_ViewBinding(final SlideActivity target, View source) {
        target.mainCardBase = Utils.findRequiredViewAsType(source, R.id.slide_main_card_base, "field 'mainCardBase'", LinearLayout.class);
        // mcropImage must be an ImageCropView from the imagecrop library, since SlideActivity
        // calls its aspect-ratio and cropping methods.
        target.mcropImage = Utils.findRequiredViewAsType(source, R.id.slide_cropImageView, "field 'mcropImage'", ImageCropView.class);
        target.gridImage = Utils.findRequiredViewAsType(source, R.id.slide_bottom_card_grid_image, "field 'gridImage'", ImageView.class);
        target.formatterText = Utils.findRequiredViewAsType(source, R.id.slide_bottom_card_Text, "field 'formatterText'", TextView.class);
        target.mainTitle = Utils.findRequiredViewAsType(source, R.id.st_mainTitle, "field 'mainTitle'", TextView.class);
        target.loadText = Utils.findRequiredViewAsType(source, R.id.slide_loadText, "field 'loadText'", TextView.class);
        target.countText = Utils.findRequiredViewAsType(source, R.id.slide_countText, "field 'countText'", TextView.class);
        target.saveText = Utils.findRequiredViewAsType(source, R.id.slide_saveText, "field 'saveText'", TextView.class);
        View view;
        // The back button calls finish(View), which simply ends the activity.
        view = Utils.findRequiredView(source, R.id.st_backLin, "method 'finish'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.finish(p0);
            }
        });
        // Save is debounced so a double tap does not start SlideResultActivity twice.
        // SlideActivity.save also checks the button's alpha before doing anything.
        view = Utils.findRequiredView(source, R.id.slide_saveLin, "method 'save'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.save(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.slide_loadLin, "method 'loadImage'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.loadImage(p0);
            }
        });
        // The format button's handler is named collageFormat; it cycles the slide count.
        view = Utils.findRequiredView(source, R.id.slideFormatLin, "method 'collageFormat'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.collageFormat(p0);
            }
        });
    }

    public void unbind() {

    }
}

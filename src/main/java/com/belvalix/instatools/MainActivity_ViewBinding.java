/*
 * Connects MainActivity's views and click handlers to the activity_main layout.
 * ButterKnife.bind(this) in MainActivity.onCreate builds this class with the activity as target
 * and its decor view as source. The constructor looks up each ID, casts the view to the field's
 * type and assigns it. It also attaches listeners that call the activity's package-private handler
 * methods. A missing ID or a wrong view type fails here, at bind time, and the quoted string names
 * the field or method in the error.
 */
package com.belvalix.instatools;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
    public MainActivity_ViewBinding(final MainActivity target, View source) {
        target.collageBtnImage = Utils.findRequiredViewAsType(source, R.id.ma_collageBtn_image, "field 'collageBtnImage'", ImageView.class);
        target.slideBtnImage = Utils.findRequiredViewAsType(source, R.id.ma_slideBtn_image, "field 'slideBtnImage'", ImageView.class);
        target.trimmerBtnImage = Utils.findRequiredViewAsType(source, R.id.ma_trimmerBtn_image, "field 'trimmerBtnImage'", ImageView.class);
        target.mergerBtnImage = Utils.findRequiredViewAsType(source, R.id.ma_mergerBtn_image, "field 'mergerBtnImage'", ImageView.class);
        // One local is reused for each clickable view, since these views need both a field
        // assignment and a listener.
        View view;
        view = Utils.findRequiredView(source, R.id.ma_collageBtnLin, "field 'collageBtnLin' and method 'collageBtn'");
        target.collageBtnLin = Utils.castView(view, R.id.ma_collageBtnLin, "field 'collageBtnLin'", LinearLayout.class);
        // DebouncingOnClickListener drops further clicks until the first one has been handled, so
        // a quick double tap starts only one activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.collageBtn(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ma_slideBtnLin, "field 'slideBtnLin' and method 'slideBtn'");
        target.slideBtnLin = Utils.castView(view, R.id.ma_slideBtnLin, "field 'slideBtnLin'", LinearLayout.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.slideBtn(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ma_trimmerBtnLin, "field 'trimmerBtnLin' and method 'trimmerBtn'");
        target.trimmerBtnLin = Utils.castView(view, R.id.ma_trimmerBtnLin, "field 'trimmerBtnLin'", LinearLayout.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.trimmerBtn(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ma_mergerBtnLin, "field 'mergerBtnLin' and method 'mergerBtn'");
        target.mergerBtnLin = Utils.castView(view, R.id.ma_mergerBtnLin, "field 'mergerBtnLin'", LinearLayout.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.mergerBtn(p0);
            }
        });
        // These text views are restyled by MainActivity.applyTypefaces when the saved language is
        // "fa".
        target.pageDesc = Utils.findRequiredViewAsType(source, R.id.mt_descTitle, "field 'pageDesc'", TextView.class);
        target.collageTitle = Utils.findRequiredViewAsType(source, R.id.ma_collageBtn_title, "field 'collageTitle'", TextView.class);
        target.collageDesc = Utils.findRequiredViewAsType(source, R.id.ma_collageBtn_desc, "field 'collageDesc'", TextView.class);
        target.slideTitle = Utils.findRequiredViewAsType(source, R.id.ma_slideBtn_title, "field 'slideTitle'", TextView.class);
        target.slideDesc = Utils.findRequiredViewAsType(source, R.id.ma_slideBtn_desc, "field 'slideDesc'", TextView.class);
        target.trimmerTitle = Utils.findRequiredViewAsType(source, R.id.ma_trimmerBtn_title, "field 'trimmerTitle'", TextView.class);
        target.trimmerDesc = Utils.findRequiredViewAsType(source, R.id.ma_trimmerBtn_desc, "field 'trimmerDesc'", TextView.class);
        target.mergerTitle = Utils.findRequiredViewAsType(source, R.id.ma_mergerBtn_title, "field 'mergerTitle'", TextView.class);
        target.mergerDesc = Utils.findRequiredViewAsType(source, R.id.ma_mergerBtn_desc, "field 'mergerDesc'", TextView.class);
        // The menu button is looked up only to attach its listener; MainActivity keeps no field
        // for it.
        view = Utils.findRequiredView(source, R.id.mt_menuBtnLin, "method 'btnMenu'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnMenu(p0);
            }
        });
    }

    public void unbind() {

    }
}

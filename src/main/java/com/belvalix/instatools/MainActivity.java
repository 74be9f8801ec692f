/*
 * Home screen that offers four tools (collage, slides, trimmer, merger) and a language chooser.
 * onCreate binds the views through ButterKnife and starts the banner ad. It then reads the saved
 * language to pick fonts, and sizes the four button rows and their images from the value returned
 * by G.getDisplayDimension. The menu button opens a popup of eight radio buttons. Choosing one
 * saves the language code in preferences, applies it to the resources and restarts the process, so
 * the app reloads in that language. restartApp and dimPopupBackground are static and use no
 * instance state.
 */
package com.belvalix.instatools;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import butterknife.ButterKnife;

import com.belvalix.instatools.CustomView.MyActivity;
import com.belvalix.instatools.MergeActivity.MergeActivity;
import com.belvalix.instatools.UTILS.AdManager;
import com.belvalix.instatools.UTILS.G;
import com.belvalix.instatools.UTILS.PreferenceUtils;

import java.util.Locale;

public class MainActivity extends MyActivity {
    /**
     * Kept as a field so onBackPressed can dismiss it. It is null until the menu button is first
     * pressed, and each press replaces it with a new popup.
     */
    private PopupWindow languagePopup;
    /**
     * These view fields are package-private because MainActivity_ViewBinding, in the same package,
     * assigns them directly. They are null until ButterKnife.bind runs in onCreate.
     */
    ImageView collageBtnImage;
    ImageView slideBtnImage;
    ImageView trimmerBtnImage;
    ImageView mergerBtnImage;
    LinearLayout collageBtnLin;
    LinearLayout slideBtnLin;
    LinearLayout trimmerBtnLin;
    LinearLayout mergerBtnLin;
    TextView pageDesc;
    TextView collageTitle;
    TextView collageDesc;
    TextView slideTitle;
    TextView slideDesc;
    TextView trimmerTitle;
    TextView trimmerDesc;
    TextView mergerTitle;
    TextView mergerDesc;

    @Override
    public void onBackPressed() {
        // A back press while the language popup is showing only closes the popup; otherwise the
        // activity handles it as usual.
        if (languagePopup != null && languagePopup.isShowing()) {
            languagePopup.dismiss();
        }else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        AdManager.getInstance(this);
        AdManager.loadBannerAd(findViewById(R.id.ad_banner));

        G.subscribeToTopic("main");

        // The stored language code decides the fonts below. The popup later fills this key with
        // the device language if it is still empty.
        String langValue = PreferenceUtils.getString(MainActivity.this, PreferenceUtils.langKey);

        // These three steps read the bound view fields, so they must come after ButterKnife.bind.
        applyTypefaces(langValue);
        resizeButtonLayouts();
        resizeButtonImages();

        // The write permission is requested at runtime only from API 23, where the user must grant
        // it; below that it is granted at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdManager.getInstance(this);
        AdManager.onUserPress();
    }

    private void applyTypefaces(String langValue) {
        // Only the "fa" setting changes the text styling. It loads a bold font from assets for the
        // four titles and a regular one for the four descriptions and the page description, then
        // centers the titles and descriptions. Every other language keeps the layout's fonts and
        // gravity.
        if (langValue.equals("fa")) {
            Typeface title = Typeface.createFromAsset(getAssets(), "fonts/sans_bold.ttf");
            collageTitle.setTypeface(title);
            slideTitle.setTypeface(title);
            trimmerTitle.setTypeface(title);
            mergerTitle.setTypeface(title);
            Typeface desc = Typeface.createFromAsset(getAssets(), "fonts/sans_normal.ttf");
            collageDesc.setTypeface(desc);
            slideDesc.setTypeface(desc);
            trimmerDesc.setTypeface(desc);
            mergerDesc.setTypeface(desc);
            pageDesc.setTypeface(desc);

            collageTitle.setGravity(Gravity.CENTER);
            slideTitle.setGravity(Gravity.CENTER);
            trimmerTitle.setGravity(Gravity.CENTER);
            mergerTitle.setGravity(Gravity.CENTER);
            collageDesc.setGravity(Gravity.CENTER);
            slideDesc.setGravity(Gravity.CENTER);
            trimmerDesc.setGravity(Gravity.CENTER);
            mergerDesc.setGravity(Gravity.CENTER);
        }
    }

    private void resizeButtonImages() {
        int width = G.getDisplayDimension(this, 0);
        // Each unit is the width value divided by 3.5 and truncated. For a width of 1080 that is
        // 308, the same row height resizeButtonLayouts sets.
        int unitSize = (int) (width/3.5);

        // Images are two thirds of a unit wide: 308 gives 205. The slide and trimmer icons are
        // square, while the collage icon is 308 / 2.2 = 140 high and the merger icon 308 / 2 = 154
        // high.
        int imageWidth = (int) (unitSize/1.5);
        collageBtnImage.getLayoutParams().width = imageWidth;
        collageBtnImage.getLayoutParams().height = (int) (unitSize/2.2);
        slideBtnImage.getLayoutParams().width = imageWidth;
        slideBtnImage.getLayoutParams().height = imageWidth;
        trimmerBtnImage.getLayoutParams().width = imageWidth;
        trimmerBtnImage.getLayoutParams().height = imageWidth;
        mergerBtnImage.getLayoutParams().width = imageWidth;
        mergerBtnImage.getLayoutParams().height = (int) (unitSize/2);
    }

    private void resizeButtonLayouts() {
        int width = G.getDisplayDimension(MainActivity.this,0);
        // All four button rows get the same height, the width value over 3.5 (1080 gives 308), so
        // the rows scale with the screen. The params are edited in place without setLayoutParams;
        // this takes effect because it runs in onCreate, before the first layout pass.
        int unitSize = (int) (width/3.5);
        collageBtnLin.getLayoutParams().height = unitSize;
        slideBtnLin.getLayoutParams().height = unitSize;
        trimmerBtnLin.getLayoutParams().height = unitSize;
        mergerBtnLin.getLayoutParams().height = unitSize;
    }

    /**
     * Click handler for the menu button, attached in MainActivity_ViewBinding.
     */
    void btnMenu (View view) {
        showLanguagePopup();
    }

    private void showLanguagePopup() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.pop_lan, null, false);

        // The popup fills the screen width and wraps its content height. Passing focusable true
        // lets it take focus and key input.
        languagePopup = new PopupWindow(layout, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,true);
        languagePopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        View popupView = languagePopup.getContentView();

        RadioButton check1 = popupView.findViewById(R.id.la_radio1);
        RadioButton check2 = popupView.findViewById(R.id.la_radio2);
        RadioButton check3 = popupView.findViewById(R.id.la_radio3);
        RadioButton check4 = popupView.findViewById(R.id.la_radio4);
        RadioButton check5 = popupView.findViewById(R.id.la_radio5);
        RadioButton check6 = popupView.findViewById(R.id.la_radio6);
        RadioButton check7 = popupView.findViewById(R.id.la_radio7);
        RadioButton check8 = popupView.findViewById(R.id.la_radio8);

        String langValue = PreferenceUtils.getString(MainActivity.this, PreferenceUtils.langKey);
        String currentLanguage = Locale.getDefault().getLanguage();

        // With no saved language yet, the device's language code is stored and used, so later
        // reads of the key find a value.
        if (langValue.equals("")) {
            PreferenceUtils.setString(MainActivity.this, PreferenceUtils.langKey, currentLanguage);
            langValue = currentLanguage;
        }

        // Pre-checks the button that matches the saved code. A code outside these eight, such as a
        // device language not listed, leaves every button unchecked.
        switch (langValue){
            case "en":
                check1.setChecked(true);
                break;
            case "ch":
                check2.setChecked(true);
                break;
            case "ar":
                check3.setChecked(true);
                break;
            case "fr":
                check4.setChecked(true);
                break;
            case "ge":
                check5.setChecked(true);
                break;
            case "fa":
                check6.setChecked(true);
                break;
            case "es":
                check7.setChecked(true);
                break;
            case "ru":
                check8.setChecked(true);
                break;

        }

        // The listeners are attached only after the pre-check above, so setting the initial button
        // does not call setLanguage and restart the app. The eight buttons sit in two groups of
        // four, and each group's listener maps only its own IDs to codes.
        RadioGroup radiogroup1 = popupView.findViewById(R.id.popLan_radioGroup1);
        radiogroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.la_radio1:
                        setLanguage("en");
                        break;

                    case R.id.la_radio2:
                        setLanguage("ch");
                        break;

                    case R.id.la_radio3:
                        setLanguage("ar");
                        break;

                    case R.id.la_radio4:
                        setLanguage("fr");
                        break;
                }
            }

        });
        RadioGroup radiogroup2 = popupView.findViewById(R.id.popLan_radioGroup2);
        radiogroup2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.la_radio5:
                        setLanguage("ge");
                        break;

                    case R.id.la_radio6:
                        setLanguage("fa");
                        break;

                    case R.id.la_radio7:
                        setLanguage("es");
                        break;

                    case R.id.la_radio8:
                        setLanguage("ru");
                        break;
                }
            }

        });

        // dimPopupBackground must run after showAtLocation, because the popup's window layout
        // params exist only once the popup is attached to a window.
        languagePopup.showAtLocation(popupView, Gravity.CENTER, 0, 0);
        MainActivity.dimPopupBackground(languagePopup);
    }

    private void setLanguage(String language) {
        // The code is saved first because restartApp ends the process, and the next launch reads
        // the choice from preferences.
        PreferenceUtils.setString(MainActivity.this, PreferenceUtils.langKey, language);

        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration config = new Configuration();

        // From API 17 setLocale is used; older versions only have the public locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(locale);
        } else {
            config.locale = locale;
        }
        // Applies the locale to this activity's base resources; restartApp then rebuilds the
        // screens from a new process.
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

        restartApp(this);

    }

    /**
     * Each of the four tool buttons starts one activity. The binding class wraps these handlers in
     * debounced listeners.
     */
    void collageBtn(View view) {
        startActivity(new Intent(MainActivity.this,CollageActivity.class));
    }

    void slideBtn(View view) {
        startActivity(new Intent(MainActivity.this,SlideActivity.class));
    }

    void trimmerBtn(View view) {
        startActivity(new Intent(MainActivity.this,TrimerActivity.class));
    }

    void mergerBtn(View view) {
        startActivity(new Intent(MainActivity.this, MergeActivity.class));
    }


    /**
     * Relaunches the app's launcher activity in a fresh task, then ends the process with exit code
     * 0, so all static state and loaded resources are rebuilt. The restart intent is sent before
     * exit. getLaunchIntentForPackage must find a launcher entry for this package.
     */
    public static void restartApp(Context context) {
        Intent mStartActivity = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());

        context.startActivity(Intent.makeRestartActivityTask(mStartActivity.getComponent()));
        Runtime.getRuntime().exit(0);
    }

    /**
     * Dims everything behind a showing popup by editing the window params of the popup's top-level
     * view. From API 23 the content is wrapped one level deeper, and setting a background adds one
     * more level. So the code climbs zero, one or two parents from the content view to reach the
     * view attached to the window.
     */
    public static void dimPopupBackground(PopupWindow popup) {
        View container;
        if (popup.getBackground() == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                container = (View) popup.getContentView().getParent();
            } else {
                container = popup.getContentView();
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                container = (View) popup.getContentView().getParent().getParent();
            } else {
                container = (View) popup.getContentView().getParent();
            }
        }
        Context context = popup.getContentView().getContext();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
        // The flags are set to FLAG_DIM_BEHIND alone. dimAmount 0.7 sets how dark the dim is, on a
        // scale from 0 (none) to 1 (opaque).
        p.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        p.dimAmount = 0.7f;
        // updateViewLayout pushes the changed params to the window manager; editing p alone would
        // not change the window on screen.
        wm.updateViewLayout(container, p);
    }
}

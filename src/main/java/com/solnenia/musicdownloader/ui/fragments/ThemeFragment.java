package com.solnenia.musicdownloader.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;
import com.kbeanie.imagechooser.api.ChosenImage;
import com.kbeanie.imagechooser.api.ChosenImages;
import com.kbeanie.imagechooser.api.ImageChooserListener;
import com.kbeanie.imagechooser.api.ImageChooserManager;
import com.popular.music.download.myt.R;
import com.solnenia.musicdownloader.base.BaseFragment;
import com.solnenia.musicdownloader.data.model.ThemeItem;
import com.solnenia.musicdownloader.data.model.Themes;
import com.solnenia.musicdownloader.misc.utils.PrefsManager;
import com.solnenia.musicdownloader.ui.adapters.ThemeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the solid, wallpaper and custom theme groups. The first row opens a picker whose resulting
 * path becomes the custom wallpaper.
 */
public class ThemeFragment extends BaseFragment implements ImageChooserListener {
    private String themePath;
    private ChosenImage currentTheme;
    private ImageChooserManager themeHandler;
    private ThemeAdapter themeAdapter;

    RecyclerView homeRv;


    Toolbar toolbar;
    CoordinatorLayout bg;
    AppBarLayout appBarLayout;

    private List<Themes> themes= new ArrayList<>();

    @Override
    public void onError(String message) {

    }


    /**
     * If the fragment is detached, the path is not saved and nothing is refreshed.
     */
    @Override
    public void onImageChosen(ChosenImage result) {
        currentTheme = result;
        themePath = currentTheme.getFilePathOriginal();
        Log.d("BaseFragment", themePath);
        if (getActivity() == null) {
            return;
        }
        PrefsManager.peekInstance().setCswall(themePath);
        // Reloading the list and broadcasting run on the UI thread. pos 8 is the value
        // applyToolbarStyle treats as the custom wallpaper.
        getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            loadThemes();
                                            Intent i = new Intent();
                                            i.setAction("themechange");
                                            i.putExtra("pos",8);
                                            getContext().sendBroadcast(i);
                                        }
                                    }
        );

    }

    @Override
    public void onImagesChosen(ChosenImages error) {

    }
    @Override
    public boolean isSelected() {
        return false;
    }

    @Override
    protected void initViews(View rootView) {
        ButterKnife.bind(this, rootView);
    }

    /**
     * Only RESULT_OK results are passed on. If no handler exists yet, one is built with this
     * request code and the current themePath first.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(ThemeFragment.class.getName(), requestCode + "");
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (themeHandler == null) {
                themeHandler = new ImageChooserManager(this, requestCode, true);
                themeHandler.setImageChooserListener(this);
                themeHandler.reinitialize(themePath);

            }
            themeHandler.submit(requestCode, data);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        applyToolbarStyle();
    }

    @Override
    protected void initData() {
        getLocalActivity().setBackEnabled(true);

        themeAdapter = new ThemeAdapter(getContext(), new ThemeAdapter.ThemeClickListener() {
            @Override
            public void onItemClick(int pos, View v) {
                // Only the first row opens the picker; other rows do nothing here.
                if (pos == 0)
                    openThemePicker();
            }
        });

        homeRv.setAdapter(themeAdapter);
        homeRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        loadThemes();
        applyToolbarStyle();
    }

    private void applyToolbarStyle() {


        int selectedSolidTheme = PrefsManager.peekInstance().getSolidTheme();
        Drawable background = null;
        // 123 and 0 both use bg1.
        if (selectedSolidTheme == 123 || selectedSolidTheme == 0) {
            background = ContextCompat.getDrawable(getContext(), R.drawable.bg1);
        }  else if (selectedSolidTheme == 1) {
            background = ContextCompat.getDrawable(getContext(), R.drawable.bg2);
        }else if (selectedSolidTheme == 2) {
            background = ContextCompat.getDrawable(getContext(), R.drawable.bg3);
        } else if (selectedSolidTheme == 5) {
            background = ContextCompat.getDrawable(getContext(), R.drawable.a);
        }
        else if (selectedSolidTheme == 6) {
            background = ContextCompat.getDrawable(getContext(), R.drawable.b);
        }
        else if (selectedSolidTheme == 7) {

            background = ContextCompat.getDrawable(getContext(), R.drawable.c);
        }
        else if (selectedSolidTheme == 8) {
           background = Drawable.createFromPath(PrefsManager.peekInstance().getCswall());
        }
        // A theme picked on another screen shows here when it comes back; without a drawable the
        // window keeps its background.
        if (getActivity() != null && background != null)
            getActivity().getWindow().setBackgroundDrawable(background);


        // Every listed value makes the toolbar and app bar transparent with the shared elevation
        // and a white overflow icon. Other values leave them unchanged.
        if (selectedSolidTheme == 123 || selectedSolidTheme == 1 || selectedSolidTheme == 2
                 || selectedSolidTheme == 3 || selectedSolidTheme == 4
                || selectedSolidTheme == 5 || selectedSolidTheme == 6 || selectedSolidTheme == 7 || selectedSolidTheme == 8 || selectedSolidTheme == 0) {
            toolbar.setBackgroundColor(0);
            toolbar.setElevation(getResources().getDimension(R.dimen.elevations));
            appBarLayout.setElevation(getResources().getDimension(R.dimen.elevations));
            ViewCompat.setElevation(toolbar, getResources().getDimension(R.dimen.elevations));
            ViewCompat.setElevation(appBarLayout, getResources().getDimension(R.dimen.elevations));
            appBarLayout.setBackgroundColor(0);
            // Without the state list animator, AppBarLayout cannot override the elevation set
            // above.
            appBarLayout.setStateListAnimator(null);


            Drawable upArrow = toolbar.getOverflowIcon();
            if (upArrow != null) {

                // Wrapping and mutating keep the tint from spreading to other users of the same
                // drawable.
                upArrow = DrawableCompat.wrap(upArrow);
                DrawableCompat.setTint(upArrow.mutate(), getResources().getColor(R.color.white));
                toolbar.setOverflowIcon(upArrow);
            }

        }

    }

    /**
     * Rebuilds all three groups. Clearing first keeps repeated calls from duplicating groups.
     */
    private void loadThemes() {

        List<ThemeItem> solid = new ArrayList<>();
        solid.add(new ThemeItem(ContextCompat.getDrawable(getContext(), R.drawable.bg1), null, 1));
        solid.add(new ThemeItem(ContextCompat.getDrawable(getContext(), R.drawable.bg2), null, 1));
        solid.add(new ThemeItem(ContextCompat.getDrawable(getContext(), R.drawable.bg3), null, 1));
        List<ThemeItem> wallpaper = new ArrayList<>();

        wallpaper.add(new ThemeItem(ContextCompat.getDrawable(getContext(), R.drawable.a), null, 2));
        wallpaper.add(new ThemeItem(ContextCompat.getDrawable(getContext(), R.drawable.b), null, 2));
        wallpaper.add(new ThemeItem(ContextCompat.getDrawable(getContext(), R.drawable.c), null, 2));

        List<ThemeItem> custom = new ArrayList<>();

        ThemeItem customThemeItem;
        ColorDrawable colorDrawable = new ColorDrawable();
        colorDrawable.setColor(Color.TRANSPARENT);
        // The custom group always has one entry. It is transparent when no wallpaper path is
        // saved.
        if (TextUtils.isEmpty(PrefsManager.peekInstance().getCswall()))
            customThemeItem = new ThemeItem(colorDrawable, null, 3);
        else {
            Drawable customwall;
            // createFromPath returns null when the file cannot be decoded.
            customwall = Drawable.createFromPath(PrefsManager.peekInstance().getCswall());
            customThemeItem = new ThemeItem(customwall, null, 3);

        }

        custom.add(customThemeItem);

        themes.clear();
        themes.add(new Themes(1, getString(R.string.solid_colors), solid));
        themes.add(new Themes(2, getString(R.string.wallpaper), wallpaper));
        themes.add(new Themes(3, getString(R.string.custom), custom));
        themeAdapter.setItems(themes);
    }

    public static ThemeFragment newInstance() {
        return new ThemeFragment();
    }

    @Override
    public void refreshData() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_theme;
    }


    public void openThemePicker() {

        themeHandler = new ImageChooserManager(this, 291, true);
        themeHandler.setImageChooserListener(this);
        try {
            themePath = themeHandler.choose();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

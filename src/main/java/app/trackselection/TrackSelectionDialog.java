/*
 * Shows a dialog for choosing among the player's video tracks and applies the choice to a
 * DefaultTrackSelector. newInstance reads the selector's current mapped track info and current
 * parameters, then calls init. init builds one TrackSelectionFragment for each renderer that has
 * track groups and is a video renderer, keyed by renderer index. The pager shows one page per
 * fragment, and each fragment's TrackSelectionView writes the user's choice back into that
 * fragment's selected and overrides fields. Pressing OK runs the listener from newInstance, which
 * turns those fields into new selector parameters, and then dismisses the dialog. Dismissal is
 * forwarded to the caller's listener.
 */
package app.trackselection;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.res.ids.Layouts;
import app.res.ids.Strings;
import app.res.ids.Styles;
import app.res.ids.ViewIds;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector.MappedTrackInfo;
import com.google.android.exoplayer2.ui.TrackSelectionView;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TrackSelectionDialog extends DialogFragment {

    /**
     * Keyed by renderer index. A SparseArray keeps keys in ascending order and init adds them in
     * ascending order, so pager position p matches trackTypes position p. For example, renderers 0
     * and 2 become positions 0 and 1 in both.
     */
    private final SparseArray<TrackSelectionFragment> fragments;
    private final ArrayList<Integer> trackTypes;

    private @StringRes int dialogTitle;
    private DialogInterface.OnClickListener okListener;
    private DialogInterface.OnDismissListener dismissListener;

    public TrackSelectionDialog() {
        fragments = new SparseArray<>();
        trackTypes = new ArrayList<>();
        // A retained instance keeps the fields set by init across configuration changes; none of
        // them are saved to a Bundle.
        setRetainInstance(true);
    }

    /**
     * A renderer counts only if it has at least one track group and is a video renderer, so audio
     * and text renderers never get a page.
     */
    private static boolean isTrackSelectable(MappedTrackInfo mappedView, int rendererIndex) {
        TrackGroupArray trackGroupArray = mappedView.getTrackGroups(rendererIndex);
        if (trackGroupArray.length == 0) {
            return false;
        }
        int trackType = mappedView.getRendererType(rendererIndex);
        return isVideoType(trackType);
    }

    /**
     * False while the selector has no mapped track info yet, which is the case before its first
     * track selection.
     */
    public static boolean hasTracks(DefaultTrackSelector trackSelector) {
        MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        return mappedTrackInfo != null && hasAnyTrack(mappedTrackInfo);
    }

    public static boolean hasAnyTrack(MappedTrackInfo mappedTrackInfo) {
        for (int rendererIndex = 0; rendererIndex < mappedTrackInfo.getRendererCount(); rendererIndex++) {
            if (isTrackSelectable(mappedTrackInfo, rendererIndex)) {
                return true;
            }
        }
        return false;
    }

    public static TrackSelectionDialog newInstance(
            DefaultTrackSelector trackSelector, DialogInterface.OnDismissListener onDismissListener) {
        // Precondition: mapped track info must exist, or checkNotNull throws; hasTracks tests
        // exactly this.
        MappedTrackInfo mappedTrackInfo =
                Assertions.checkNotNull(trackSelector.getCurrentMappedTrackInfo());
        TrackSelectionDialog dialog = new TrackSelectionDialog();
        DefaultTrackSelector.Parameters selectionParameters = trackSelector.getParameters();
        dialog.init(
                Strings.track_selection_title,
                mappedTrackInfo,
                selectionParameters,
                /* allowAdaptiveSelections= */ false,
                /* allowMultipleOverrides= */ false,
                (dialogInterface, which) -> {
                    // Starts from the parameters captured when the dialog was built, not from
                    // whatever the selector holds at click time.
                    DefaultTrackSelector.ParametersBuilder builder = selectionParameters.buildUpon();
                    for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) {
                        // Each renderer's override is cleared first. A renderer with no page gets
                        // isSelected false and an empty override list, so it ends up enabled with
                        // no override.
                        builder.clearSelectionOverrides(i);
                        // isSelected returns the view's disabled flag, so true here disables the
                        // renderer.
                        builder.setRendererDisabled(i, dialog.isSelected(i));
                        List<DefaultTrackSelector.SelectionOverride> overrides = dialog.getOverrides(i);
                        if (!overrides.isEmpty()) {
                            // Only the first override is applied, which matches
                            // allowMultipleOverrides being false.
                            builder.setSelectionOverride(i, mappedTrackInfo.getTrackGroups(i), overrides.get(0));
                        }
                    }

                    trackSelector.setParameters(builder);
                },
                onDismissListener);
        return dialog;
    }

    /**
     * @return The tab title for the given track type.
     */
    private static String getTitle(Resources resources, int rendererIndex) {
        // Takes a track type, although the parameter is named rendererIndex; it is called with
        // entries of trackTypes. Any type other than video, audio or text throws.
        switch (rendererIndex) {
            case C.TRACK_TYPE_VIDEO:
                return resources.getString(Strings.exo_track_selection_title_video);
            case C.TRACK_TYPE_AUDIO:
                return resources.getString(Strings.exo_track_selection_title_audio);
            case C.TRACK_TYPE_TEXT:
                return resources.getString(Strings.exo_track_selection_title_text);
            default:
                throw new IllegalArgumentException();
        }
    }

    // Initialization.

    private void init(
            @StringRes int title,
            MappedTrackInfo mappedTrackInfo,
            DefaultTrackSelector.Parameters initialParameters,
            boolean allowAdaptiveSelections,
            boolean allowMultipleOverrides,
            DialogInterface.OnClickListener onClickListener,
            DialogInterface.OnDismissListener onDismissListener) {
        this.dialogTitle = title;
        this.okListener = onClickListener;
        this.dismissListener = onDismissListener;

        // Walks every renderer in index order. Skipped renderers leave no entry in either
        // collection.
        for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) {
            if (isTrackSelectable(mappedTrackInfo, i)) {
                int trackType = mappedTrackInfo.getRendererType(i);
                TrackGroupArray trackGroupArray = mappedTrackInfo.getTrackGroups(i);
                TrackSelectionFragment trackSelectionFragment = new TrackSelectionFragment();
                // Seeds the page with this renderer's current disabled flag and any existing
                // override for its track groups.
                trackSelectionFragment.setup(
                        mappedTrackInfo,
                        i,
                        initialParameters.getRendererDisabled(i),
                        initialParameters.getSelectionOverride(i, trackGroupArray),
                        allowAdaptiveSelections,
                        allowMultipleOverrides);
                fragments.put(i, trackSelectionFragment);
                trackTypes.add(trackType);
            }
        }
    }

    // Inner class

    /**
     * A pager adapter for the track selection fragments added to the dialog.
     */
    private final class TrackPagerAdapter extends FragmentPagerAdapter {

        public TrackPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.valueAt(position);
        }

        @Override
        public @Nullable
        CharSequence getPageTitle(int position) {
            // Maps the pager position to its track type for the tab label; this relies on the two
            // collections being aligned.
            return getTitle(getResources(), trackTypes.get(position));
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AppCompatDialog dialog =
                new AppCompatDialog(getActivity(), Styles.TrackSelectionDialogThemeOverlay);
        dialog.setTitle(dialogTitle);
        return dialog;
    }

    @Override
    public @Nullable
    View onCreateView(
            LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View dialogView = inflater.inflate(Layouts.track_selection_dialog, container, false);
        TabLayout tabLayout = dialogView.findViewById(ViewIds.track_selection_dialog_tab_layout);
        ViewPager viewPager = dialogView.findViewById(ViewIds.track_selection_dialog_view_pager);
        Button cancelButton = dialogView.findViewById(ViewIds.track_selection_dialog_cancel_button);
        Button okButton = dialogView.findViewById(ViewIds.track_selection_dialog_ok_button);
        viewPager.setAdapter(new TrackPagerAdapter(getChildFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
        // The tab strip is shown only when there are two or more renderer pages.
        tabLayout.setVisibility(fragments.size() > 1 ? View.VISIBLE : View.GONE);
        cancelButton.setOnClickListener(view -> dismiss());
        okButton.setOnClickListener(
                view -> {
                    // The listener runs before dismiss, so it reads each fragment's state while
                    // the dialog is still showing.
                    okListener.onClick(getDialog(), DialogInterface.BUTTON_POSITIVE);
                    dismiss();
                });
        return dialogView;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        // dismissListener is called unconditionally, so it must have been set through init.
        dismissListener.onDismiss(dialogInterface);
    }

    /**
     * Returns false for a renderer without a page; for one with a page it returns that page's
     * disabled flag.
     */
    public boolean isSelected(int rendererIndex) {
        TrackSelectionFragment trackSelectionFragment = fragments.get(rendererIndex);
        return trackSelectionFragment != null && trackSelectionFragment.selected;
    }


    /**
     * Returns the fragment's list itself, or an empty list when the renderer has no page.
     */
    public List<DefaultTrackSelector.SelectionOverride>
    getOverrides(int rendererIndex) {
        TrackSelectionFragment trackSelectionFragment = fragments.get(rendererIndex);
        return trackSelectionFragment == null
                ? Collections.emptyList()
                : trackSelectionFragment.overrides;
    }

    // Retained fragment holding the track selection view for a single renderer.
    public static final class TrackSelectionFragment extends Fragment implements TrackSelectionView.TrackSelectionListener {

        /**
         * Holds the whole mapped track info; trackGroupIndex picks which renderer's groups the
         * view shows.
         */
        private MappedTrackInfo trackGroups;
        private boolean allowAdaptiveSelections;
        private boolean allowMultipleOverrides;
        private int trackGroupIndex;

        /* package */ boolean selected;
        /* package */ List<DefaultTrackSelector.SelectionOverride> overrides;

        public TrackSelectionFragment() {
            setRetainInstance(true);
        }

        @Override
        public void onTrackSelectionChanged(
                boolean isDisabled, List<DefaultTrackSelector.SelectionOverride> overrides) {
            // selected stores the disabled flag, not a chosen state.
            this.selected = isDisabled;
            this.overrides = overrides;
        }

        public void setup(
                MappedTrackInfo mappedTrackInfo,
                int trackGroupIndex,
                boolean initialIsDisabled,
                @Nullable DefaultTrackSelector.SelectionOverride initialOverride,
                boolean allowAdaptiveSelections,
                boolean allowMultipleOverrides) {
            this.trackGroups = mappedTrackInfo;
            this.trackGroupIndex = trackGroupIndex;
            this.selected = initialIsDisabled;
            // Starts empty when no override exists, or as a one-element list holding the existing
            // override.
            this.overrides = initialOverride == null ? Collections.emptyList()
                    : Collections.singletonList(initialOverride);
            this.allowAdaptiveSelections = allowAdaptiveSelections;
            this.allowMultipleOverrides = allowMultipleOverrides;

        }

        @Override
        public @Nullable
        View onCreateView(
                LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View rootView = inflater.inflate(Layouts.exo_track_selection_dialog, container, false);
            TrackSelectionView trackSelectionView =
                    rootView.findViewById(ViewIds.exo_track_selection_view);
            // The view offers no disable entry, but selected can still carry the disabled flag
            // passed to setup.
            trackSelectionView.setShowDisableOption(false);
            trackSelectionView.setAllowMultipleOverrides(allowMultipleOverrides);
            trackSelectionView.setAllowAdaptiveSelections(allowAdaptiveSelections);
            trackSelectionView.init(
                    trackGroups,
                    trackGroupIndex,
                    selected,
                    overrides,
                    /* trackFormatComparator= */ null,
                    /* listener= */ this);
            // Labels each track by its height, so a format 720 pixels high shows as "720p".
            trackSelectionView.setTrackNameProvider(format -> format.height + "p");
            return rootView;
        }

    }

    // Private static

    private static boolean isVideoType(int trackType) {
            return trackType == C.TRACK_TYPE_VIDEO;
    }


}

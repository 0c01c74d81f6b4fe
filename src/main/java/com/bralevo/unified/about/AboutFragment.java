/*
 * Shows the app's version details on a header screen titled from localized text, with a
 * check-for-updates button whose clicks go to AboutPresenter. The "about" style from the common
 * styles is applied to the loading overlay, the six labels and the button. The AboutContract.View
 * methods at the end fill the labels, toggle the loading view, raise an alert and reveal the
 * no-updates label. Whether that label was showing is written to the saved state and read back
 * when the view is rebuilt. The footer layout is tied to the app bar and the scroll view.
 */
package com.bralevo.unified.about;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.lobby.model.AboutInfo;
import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.LobbyApplication;
import com.bralevo.unified.R;
import com.bralevo.unified.commons.analytics.AnalyticsEvent;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.dialogs.alert.Alert;
import com.bralevo.unified.footer.FooterCoordinatorLayout;
import com.bralevo.unified.header.HeaderFragment;
import com.bralevo.unified.header.HeaderView;
import com.bralevo.unified.utils.StyleHelper;
import com.bralevo.unified.view.LoadingView;

import java.util.Locale;

public class AboutFragment extends HeaderFragment<AboutContract.Presenter, AboutContract.Navigator>
        implements AboutContract.View {

    /**
     * Saved-state key for whether the no-updates label is visible; onSaveInstanceState writes it
     * and onViewCreated reads it back.
     */
    public static final String NO_UPDATES_VISIBLE = "noUpdatesVisible";

    /**
     * Key of this screen's style in the common styles, used both in onViewCreated and as the
     * config type.
     */
    private static final String STYLE_CONFIG_TYPE = "about";

    private TextView versionNumberView;
    private TextView buildVersionView;
    private TextView assetsVersionView;
    private TextView dateView;
    private TextView noUpdates;
    private TextView componentsVersion;

    private AppBarLayout appBarLayout;
    private FooterCoordinatorLayout footerCoordinatorLayout;
    private NestedScrollView nestedScrollView;

    private LoadingView loadingView;
    /**
     * Set in createPresenter; onViewCreated reads styles through it, so it must already be set
     * when the view is built.
     */
    private MiddleLayer middleLayer;

    /**
     * Built with a back button in the header.
     */
    public static AboutFragment newInstance() {
        return new AboutFragment.Builder()
                .withBack()
                .build();
    }

    @Override
    protected AboutContract.Presenter createPresenter(Bundle savedInstanceState) {
        // A retained fragment survives activity recreation, so fields set here such as middleLayer
        // stay set while the activity is rebuilt.
        setRetainInstance(true);
        middleLayer = ((LobbyApplication) getActivity().getApplication()).getMiddleLayer();
        return new AboutPresenter(this, navigator, middleLayer, new AboutModel(getContext(), middleLayer));
    }

    @Override
    @Nullable
    protected String getConfigType() {
        return STYLE_CONFIG_TYPE;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_about, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fetched once so that the loading, progress, label and button styles below all come from
        // the same "about" style.
        Style screenStyle = middleLayer.getLobbyRepository().getCommonStyles().getConfigStyle(STYLE_CONFIG_TYPE);
        headerView.addMode(HeaderView.MODE_TITLE);
        headerView.setTitle(I18N.get("LOBBY_ABOUT_SCREEN_TITLE"));
        versionNumberView = (TextView) findViewById(R.id.version_number);
        buildVersionView = (TextView) findViewById(R.id.build_version);
        assetsVersionView = (TextView) findViewById(R.id.assets_version);
        dateView = (TextView) findViewById(R.id.date);
        noUpdates = (TextView)findViewById(R.id.noUpdates);
        componentsVersion = (TextView)findViewById(R.id.componentsVersion);
        Button checkForUpdatesButton = (Button) findViewById(R.id.check_for_updates_btn);
        checkForUpdatesButton.setText(I18N.get("ABOUT_SCREEN_CHECK_FOR_UPDATES"));
        checkForUpdatesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.checkForUpdatesClick();
            }
        });

        loadingView = (LoadingView) findViewById(R.id.login_loading_view);
        // The layout's background is cleared before the configured one is applied, so the default
        // does not stay beneath it; with no "loading" style the layout's background is left
        // untouched.
        Style loadingStyle = screenStyle.getContentStyle("loading");
        if (loadingStyle != null) {
            loadingView.setBackground(null);
            StyleHelper.applyBackground(loadingView, loadingStyle);
        }

        Style progressStyle = screenStyle.getContentStyle("progress");
        if (progressStyle != null) {
            loadingView.getProgressView().applyStyle(progressStyle);
        }
        // One label style is shared by all six text views.
        Style textStyle = screenStyle.getContentStyle("about_text");
        StyleHelper.applyLabelStyle(versionNumberView, textStyle);
        StyleHelper.applyLabelStyle(buildVersionView, textStyle);
        StyleHelper.applyLabelStyle(assetsVersionView, textStyle);
        StyleHelper.applyLabelStyle(dateView, textStyle);
        StyleHelper.applyLabelStyle(noUpdates, textStyle);
        StyleHelper.applyLabelStyle(componentsVersion, textStyle);

        // With no saved state, as on first creation, the label starts hidden; otherwise its
        // earlier visibility returns. showNoUpdates is used rather than setVisibility alone so the
        // localized text is set as well.
        boolean noUpdatesVisible = false;
        if (savedInstanceState != null) {
            noUpdatesVisible = savedInstanceState.getBoolean(NO_UPDATES_VISIBLE);
        }
        if (noUpdatesVisible) {
            showNoUpdates();
        } else {
            noUpdates.setVisibility(View.GONE);
        }

        StyleHelper.applyButtonStyle(checkForUpdatesButton, screenStyle.getContentStyle("about_button"));

        appBarLayout = (AppBarLayout) findViewById(R.id.main_appbar);
        nestedScrollView = (NestedScrollView) findViewById(R.id.scroll_view);
        footerCoordinatorLayout = (FooterCoordinatorLayout) findViewById(R.id.footer_coordinator_layout);
        // The footer follows the scroll view's scrolling relative to the app bar.
        footerCoordinatorLayout.setDependantChildView(nestedScrollView);
        footerCoordinatorLayout.setDependency(appBarLayout);
    }

    @Override
    public String getScreenName() {
        return AnalyticsEvent.SCREEN_ABOUT;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Records whether the label is showing, for example after a check that found nothing, so
        // that a rebuilt view shows it again.
        outState.putBoolean(NO_UPDATES_VISIBLE, noUpdates.getVisibility() == View.VISIBLE);
    }

    @Override
    public void showInfo(AboutInfo aboutInfo) {
        // Each line reads "<localized caption>: <value>", e.g. a version name of 1.2 is shown as
        // "<caption>: 1.2". The build number goes through %d, so it must be an integral type, and
        // its digits follow the default locale.
        versionNumberView.setText(String.format("%s: %s", I18N.get("ABOUT_SCREEN_VERSION_NUMBER"), aboutInfo.getVersionName()));
        buildVersionView.setText(String.format(Locale.getDefault(), "%s: %d",I18N.get("ABOUT_SCREEN_BUILD_VERSION"), aboutInfo.getBuildNumber()));
        assetsVersionView.setText(String.format("%s: %s",I18N.get("ABOUT_SCREEN_ASSETS_VERSION"), aboutInfo.getAssetsVersion()));
        dateView.setText(String.format("%s: %s", I18N.get("ABOUT_SCREEN_DATE"), aboutInfo.getDate()));
        // The components line is hidden whenever info is shown.
        componentsVersion.setVisibility(View.GONE);
    }

    @Override
    public void setProgressIndicator(boolean active) {
        loadingView.setVisibility(active ? View.VISIBLE : View.GONE);
        // Indeterminate mode is set on every call, whether the view is shown or hidden.
        loadingView.getProgressView().setIndeterminate(true);
    }

    @Override
    public void showNoInternetError() {
        // The dialog is shown with no fragment tag.
        Alert.builder()
                .message(I18N.get("LOBBY_NO_INTERNET_MESSAGE"))
                .show(getFragmentManager(), null);
    }

    @Override
    public void showNoUpdates() {
        noUpdates.setVisibility(View.VISIBLE);
        noUpdates.setText(I18N.get("ABOUT_SCREEN_NO_UPDATES"));
    }

    public static class Builder extends HeaderFragment.Builder<AboutFragment> {

        @Override
        protected AboutFragment createFragment() {
            return new AboutFragment();
        }
    }
}

/*
 * Drives a news panel: a sliding-up panel whose collapsed header shows a rotating text and whose
 * expanded part lists news items. Subclasses supply a NewsViewBinding that owns every view, text,
 * colour and drawable. setupView wires the list and its adapter, and refreshView repaints the
 * header from the connection state and displayedText. A Timer fires NewsChangeTask every
 * changeIntervalSec seconds to pick the next header text, and connection changes also pick one;
 * both hand the repaint to handler. The timer and the adapter's repository listener start and stop
 * together as the fragment resumes, pauses, or stops being the current back-stack entry.
 */
package app.news;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ListView;

import app.net.util.TransitApplication;

import com.melvaro.menetrend.core.util.BaseFragment;
import com.melvaro.menetrend.core.util.ConnectionListener;
import com.melvaro.menetrend.core.util.ConnectionType;
import com.melvaro.menetrend.core.util.slidinglayer.SlidingUpPanelLayout;

import java.util.Timer;
import java.util.concurrent.TimeUnit;

public abstract class NewsBaseFragment extends BaseFragment implements ConnectionListener, SlidingUpPanelLayout.PanelSlideListener, NewsEventListener {


    static final String TAG = "NewsBaseFragment";

    /**
     * Set by the panel callbacks. While true, refreshView skips applyThemeColors and changeNews
     * keeps the online headline instead of rotating.
     */
    protected boolean detailsVisible;

    public abstract NewsViewBinding createViewBinding();

    public NewsViewBinding viewBinding;
    private NewsListAdapter listAdapter;
    private Timer refreshTimer;
    /**
     * Header text chosen by setupView, onConnectionChanged or changeNews; applyThemeColors shows
     * it only in its online branch.
     */
    private String displayedText;
    /**
     * Seconds between header changes, read in onCreate; it is null until onCreate runs.
     */
    private Integer changeIntervalSec;
    /**
     * Counts online, collapsed ticks; setupView resets it to zero, and its parity picks the latest
     * title or the headline.
     */
    private int changeCounter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewBinding = createViewBinding();
        setupView();

        // Removed again in onPause, and whenever another back-stack entry becomes current; added
        // again in onResume while this fragment is the current entry.
        TransitApplication.addNetworkListener(this);
    }

    /**
     * Ignored until onViewCreated has created the binding.
     */
    public void applyConstraint(Constraint.ConstraintType type, Integer id, String name) {
        if (viewBinding != null) {
            viewBinding.applyConstraint(type, id, name);
        }
    }

    @Override
    public void onConnectionChanged(ConnectionType online) {
        // Reads viewBinding, so it relies on this listener being added only once onViewCreated has
        // created the binding.
        displayedText = online == ConnectionType.offline ? viewBinding.getOfflineText() : viewBinding.getOnlineText();
        handler.post(new NewsRefreshTask(this));
    }

    @Override
    public void onPanelCollapsed(View panel) {
        detailsVisible = false;
        refreshView();
    }

    @Override
    public void onPanelExpanded(View panel) {
        detailsVisible = true;
        refreshView();
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {

    }

    @Override
    public void onPanelAnchored(View panel) {

    }


    @Override
    public void onPanelHidden(View panel) {

    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        // The property must hold an Integer object, not a string, or the cast throws. When the
        // property is unset, the interval is 30 seconds.
        changeIntervalSec = (Integer) System.getProperties().get("news.change.interval.sec");
        if (changeIntervalSec == null) {
            changeIntervalSec = 30;
        }
    }

    @Override
    public void onBackStackChanged() {
        super.onBackStackChanged();

        // Leaving the top of the back stack stops the timer and connection updates; becoming the
        // top again restarts both.
        if (isCurrentEntry()) {
            startRefreshTimer();
            TransitApplication.addNetworkListener(this);
        } else {
            TransitApplication.removeNetworkListener(this);
            stopRefreshTimer();
        }
    }

    @Override
    protected boolean handleBackKey() {
        // Before the view exists, the key is not consumed.
        if (viewBinding == null) {
            return false;
        }
        // Returns true only when it collapsed an expanded panel.
        if (viewBinding.getSlidingPanel().getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            viewBinding.getSlidingPanel().setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        // The listener is removed and the timer stopped before super.onPause runs.
        TransitApplication.removeNetworkListener(this);

        stopRefreshTimer();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The timer restarts on every resume, but the connection listener is re-added only while
        // this fragment is the current entry.
        startRefreshTimer();
        if (isCurrentEntry()) {
            TransitApplication.addNetworkListener(this);
        }
    }

    @Override
    public void onDestroyView() {
        // The binding listens to connection changes for this view only; a new view brings its own.
        if (viewBinding instanceof ConnectionListener) {
            TransitApplication.removeNetworkListener((ConnectionListener) viewBinding);
        }
        super.onDestroyView();
    }

    protected void setupView() {
        // Resets state for a freshly created view: panel collapsed, counter at zero, and header
        // text taken from the current connection.
        detailsVisible = false;

        displayedText = TransitApplication.isOnline() ? viewBinding.getOnlineText() : viewBinding.getOfflineText();

        viewBinding.getSlidingPanel().setPanelSlideListener(this);

        changeCounter = 0;

        ListView newsListView = viewBinding.getListView();
        newsListView.setClickable(true);
        newsListView.setFocusable(false);
        newsListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Clicks are routed through onListItemSelected, which subclasses may override.
        newsListView.setOnItemClickListener((parent, view, position, id) -> {
            onListItemSelected(position, id);
        });
        listAdapter = viewBinding.createAdapter();
        newsListView.setAdapter(listAdapter);

        // This must follow creating listAdapter, because startRefreshTimer registers its listener.
        // It also needs changeIntervalSec from onCreate, or unboxing it throws.
        startRefreshTimer();

        viewBinding.refresh();

        refreshView();

    }

    protected void onListItemSelected(int listPosition, long id) {
        viewBinding.onListItemClick(listPosition, id);
    }

    protected boolean isDetailsVisible() {
        return detailsVisible;
    }

    protected void startRefreshTimer() {
        // The adapter listener is registered on every call, even when the timer is already
        // running. A null adapter means setupView has not run yet.
        if (listAdapter != null) {
            listAdapter.registerListener();
        }
        // At most one timer exists; a second call keeps the running schedule.
        if (refreshTimer != null) {
            return;
        }
        refreshTimer = new Timer();
        // The delay and the period are the interval in milliseconds, e.g. 30 gives 30000.
        long intervalMs = TimeUnit.MILLISECONDS.convert(changeIntervalSec, TimeUnit.SECONDS);
        refreshTimer.schedule(new NewsChangeTask(this), intervalMs, intervalMs);

    }

    protected void stopRefreshTimer() {
        if (listAdapter != null) {
            listAdapter.unregisterListener();
        }
        if (refreshTimer == null) {
            return;
        }
        // A cancelled Timer cannot be scheduled again, so the field is cleared and the next start
        // creates a new Timer.
        refreshTimer.cancel();
        refreshTimer = null;
    }

    // while online and collapsed, every other tick shows the latest news title instead of the headline
    protected void changeNews() {
        String nextText;
        if (!TransitApplication.isOnline()) {
            nextText = viewBinding.getOfflineText();
        } else if (!isDetailsVisible() && (changeCounter++ % 2 != 0)) {
            NewsItem latestItem = viewBinding.getLatestItem();
            nextText = latestItem != null ? latestItem.getTitle() : viewBinding.getOnlineText();
        } else {
            nextText = viewBinding.getOnlineText();
        }
        displayedText = nextText;
        // Called from the Timer's thread through NewsChangeTask, so the repaint is handed to
        // handler instead of touching views here.
        handler.post(this::refreshView);
    }


    protected void showNewsState() {
        // Returns without touching any view when the binding has no panel.
        if (viewBinding.getSlidingPanel() == null) {
            return;
        }

        // The icon is hidden here and applyThemeColors shows it again when collapsed, so while
        // expanded it stays hidden.
        viewBinding.getIconView().setVisibility(View.GONE);

        // When collapsed, applyThemeColors runs next and sets the text again. So the text set in
        // either branch here stays on screen only while expanded.
        if (TransitApplication.isOnline()) {

            viewBinding.getTextView().setText(viewBinding.getOnlineText());

            viewBinding.getOfflineBanner().setVisibility(View.GONE);
            viewBinding.getOnlineBanner().setVisibility(View.VISIBLE);

        } else {
            viewBinding.getTextView().setText(Html.fromHtml(viewBinding.getOfflineText()));

            viewBinding.getOfflineBanner().setVisibility(View.VISIBLE);
            viewBinding.getOnlineBanner().setVisibility(View.GONE);
        }
    }

    protected void applyThemeColors() {
        // Each branch sets the header container's background twice; the content background, set
        // last, is the one that remains.
        if (TransitApplication.isOnline()) {
            viewBinding.getIconView().setImageDrawable(viewBinding.getOnlineIcon());
            viewBinding.getHeaderContainer().setBackground(viewBinding.getOnlineHeaderBackground());
            // Only the online branch shows displayedText; the offline branch always shows the
            // fixed offline text.
            viewBinding.getTextView().setText(displayedText);
            viewBinding.getHeaderContainer().setBackground(viewBinding.getOnlineContentBackground());
            viewBinding.getTextView().setTextColor(viewBinding.getOnlineTextColor());
            viewBinding.getBadgeView().setImageDrawable(viewBinding.getOnlineBadge());
        } else {

            viewBinding.getIconView().setImageDrawable(viewBinding.getOfflineIcon());
            viewBinding.getHeaderContainer().setBackground(viewBinding.getOfflineHeaderBackground());
            viewBinding.getTextView().setText(viewBinding.getOfflineText());
            viewBinding.getTextView().setTextColor(viewBinding.getOfflineTextColor());
            viewBinding.getHeaderContainer().setBackground(viewBinding.getOfflineContentBackground());
            viewBinding.getBadgeView().setImageDrawable(viewBinding.getOfflineBadge());
        }
        viewBinding.getIconView().setVisibility(View.VISIBLE);
    }

    /**
     * The status banners follow the connection in both states. Collapsed, the themed header is
     * drawn as well.
     */
    protected void refreshView() {
        showNewsState();
        if (!isDetailsVisible()) {
            applyThemeColors();
        }
    }

}

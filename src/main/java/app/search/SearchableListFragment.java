/*
 * Base fragment for a searchable, checkable list. createView attaches the adapter to a vertical
 * RecyclerView and shows either the list or the empty view. Search text is lowercased, split into
 * words and passed to the subclass's filter. The words are kept across configuration changes and
 * saved state, and applied again in onResume. The fragment stays registered with EventBus only
 * while resumed.
 */
package app.search;

import com.squareup.picasso.Picasso;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.popular.music.download.myt.R;
import com.solnenia.musicdownloader.misc.utils.PrefsManager;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

@SuppressWarnings("WeakerAccess")
public abstract class SearchableListFragment extends Fragment implements
        SearchView.OnQueryTextListener {
    /**
     * Words of the latest query; null until a query is typed or restored.
     */
    private String[] queryStrings;
    /**
     * The fast scroller views are optional in the layout, but the empty view is required.
     */
    private View rootView, emptyView, fastScroller, sectionIndicator;
    private RecyclerView recyclerView;

    /**
     * Splits on single spaces, so "Foo  Bar" gives ["foo", "", "bar"] and an empty query gives
     * [""]; returning true marks the query as handled here.
     */
    private boolean applyQuery(String newText) {
        queryStrings = newText.toLowerCase(Locale.getDefault()).split(" ");
        filter(queryStrings);

        return true;
    }

    protected final View createView(LayoutInflater inflater, int layoutId,
            RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter,
            List<? extends SelectableItem> items) {
        // createView must run before updateVisibility, which reads the fields set here.
        rootView = inflater.inflate(layoutId, null);

        recyclerView = rootView.findViewById(android.R.id.list);

        fastScroller = rootView.findViewById(R.id.fast_scroller);
        sectionIndicator = rootView.findViewById(R.id.fast_scroller_section_title_indicator);

        emptyView = rootView.findViewById(android.R.id.empty);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);

        recyclerView.setAdapter(adapter);

        updateVisibility(items);

        return rootView;
    }

    protected abstract void checkAll();

    protected abstract void filter(String[] queryStrings);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Retaining the instance keeps queryStrings across configuration changes; the bundle
        // covers recreation after the instance is lost.
        setRetainInstance(true);

        if (savedInstanceState != null) {
            queryStrings = (String[]) savedInstanceState.getSerializable("mQueryStrings");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // The menu must already hold action_search with a SearchView as its action view.
        MenuItem searchMenuItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
        searchView.setOnQueryTextListener(this);

        // These themes get white search view icons and text
        switch (PrefsManager.peekInstance().getSolidTheme()) {
            // Only these theme values get the white tint; any other keeps the SearchView's default
            // colours.
            case 123:
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8: {
                ImageView searchIcon = searchView.findViewById(androidx.appcompat.R.id.search_button);
                searchIcon.setColorFilter(Color.WHITE);

                ImageView closeIcon = searchView.findViewById(androidx.appcompat.R.id.search_close_btn);
                // The close icon's image is replaced by a loaded drawable before the same white
                // tint is applied.
                Picasso.with(getContext()).load(R.drawable.ic_close_black_24dp).into(closeIcon);
                closeIcon.setColorFilter(Color.WHITE);

                TextView textView = searchView.findViewById(androidx.appcompat.R.id.search_src_text);
                textView.setTextColor(Color.WHITE);

                break;
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_check_all) {
            checkAll();

            return true;
        }

        // Other items return false so other handlers can process them.
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();

        EventBus.getDefault().unregister(this);
    }

    @Override
    public final boolean onQueryTextChange(String newText) {
        return applyQuery(newText);
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        return applyQuery(query);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Paired with the unregister in onPause, so subscriber methods receive events only while
        // resumed.
        EventBus.getDefault().register(this);

        // Reapplies a restored query; the empty query [""] also passes this check.
        if (queryStrings != null && queryStrings.length > 0) {
            filter(queryStrings);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putSerializable("mQueryStrings", queryStrings);
    }

    protected void updateVisibility(List<? extends SelectableItem> items) {
        // A null list counts as empty, hiding the list and fast scroller and showing the empty
        // view.
        boolean empty = items == null || items.isEmpty();

        recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);

        if (fastScroller != null) {
            fastScroller.setVisibility(empty ? View.GONE : View.VISIBLE);
        }

        if (sectionIndicator != null) {
            sectionIndicator.setVisibility(empty ? View.GONE : View.VISIBLE);
        }

        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
    }
}

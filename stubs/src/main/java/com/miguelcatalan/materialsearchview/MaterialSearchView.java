package com.miguelcatalan.materialsearchview;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for MaterialSearchView (not served): a search box with a suggestion list below it,
 * hidden until its menu item is tapped. Typing reports each text, the keyboard's search key
 * submits; an emptied box shows the search history again.
 */
public class MaterialSearchView extends LinearLayout {

    private final EditText searchText;
    private final RecyclerView suggestions;
    private OnQueryTextListener queryTextListener;
    private SearchViewListener searchViewListener;

    public MaterialSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        setVisibility(GONE);
        // Only a box and a list: there is no back, clear or voice button as in the library's
        // layout.
        searchText = new EditText(context);
        searchText.setSingleLine(true);
        searchText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchText.setHint(android.R.string.search_go);
        addView(searchText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        suggestions = new RecyclerView(context);
        suggestions.setLayoutManager(new LinearLayoutManager(context));
        addView(suggestions, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The suggestions are never filtered by the typed text, as the library's view
                // filters them.
                if (TextUtils.isEmpty(s) && suggestions.getAdapter() instanceof SearchAdapter) {
                    ((SearchAdapter) suggestions.getAdapter()).showHistory();
                }
                if (queryTextListener != null) {
                    queryTextListener.onQueryTextChange(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        searchText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                submit();
                return true;
            }
            return false;
        });
    }

    private void submit() {
        String query = searchText.getText().toString();
        if (!TextUtils.isEmpty(query) && (queryTextListener == null || !queryTextListener.onQueryTextSubmit(query))) {
            closeSearch();
        }
    }

    public void setMenuItem(MenuItem menuItem) {
        menuItem.setOnMenuItemClickListener(item -> {
            showSearch();
            return true;
        });
    }

    public void showSearch() {
        if (isSearchOpen()) {
            return;
        }
        // Shows at once, with no reveal animation as the library uses.
        setVisibility(VISIBLE);
        searchText.requestFocus();
        if (searchViewListener != null) {
            searchViewListener.onSearchViewShown();
        }
    }

    /**
     * Empties the box and hides the view; does nothing while it is hidden.
     */
    public void closeSearch() {
        if (!isSearchOpen()) {
            return;
        }
        searchText.setText(null);
        searchText.clearFocus();
        setVisibility(GONE);
        if (searchViewListener != null) {
            searchViewListener.onSearchViewClosed();
        }
    }

    public boolean isSearchOpen() {
        return getVisibility() == VISIBLE;
    }

    public void setQuery(CharSequence query, boolean submit) {
        searchText.setText(query);
        if (query != null) {
            searchText.setSelection(query.length());
        }
        if (submit) {
            submit();
        }
    }

    /**
     * Takes a RecyclerView adapter, where the library's view takes a ListAdapter for its ListView.
     */
    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        suggestions.setAdapter(adapter);
    }

    /**
     * The stand-in has no voice input, so voice search stays off whatever is asked.
     */
    public void setVoiceSearch(boolean voiceSearch) {
    }

    public void setHintTextColor(int color) {
        searchText.setHintTextColor(color);
    }

    public void setTextColor(int color) {
        searchText.setTextColor(color);
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        queryTextListener = listener;
    }

    public void setOnSearchViewListener(SearchViewListener listener) {
        searchViewListener = listener;
    }

    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }

    public interface SearchViewListener {
        void onSearchViewShown();

        void onSearchViewClosed();
    }
}

package com.miguelcatalan.materialsearchview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.popular.music.download.myt.R;
import com.solnenia.musicdownloader.base.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MaterialSearchView's suggestion list, in the app's list-adapter form: rows of the
 * app's layout search_suggestion_item; tapping the row ({@code rootItem}) or its copy control
 * ({@code copytext}) reaches the item-click listener.
 */
public class SearchAdapter extends BaseRecyclerAdapter<String, SearchAdapter.SuggestionHolder> {

    private List<String> history = new ArrayList<>();

    /**
     * Starts empty; the library's adapter is given its suggestions array when made and filters it
     * as the user types.
     */
    public SearchAdapter(@NonNull Context context) {
        super(context);
    }

    /**
     * Shows these texts; a history list is also kept to be shown again when the box is emptied.
     */
    public void setSuggestions(List<String> suggestions, boolean isHistory) {
        if (isHistory) {
            history = suggestions;
        }
        setData(new ArrayList<>(suggestions));
    }

    void showHistory() {
        setData(new ArrayList<>(history));
    }

    @NonNull
    @Override
    public SuggestionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SuggestionHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.search_suggestion_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SuggestionHolder holder, int position) {
        holder.text.setText(getItem(position));
    }

    class SuggestionHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView text;

        SuggestionHolder(@NonNull View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.suggestion_text);
            itemView.findViewById(R.id.rootItem).setOnClickListener(this);
            itemView.findViewById(R.id.copytext).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            onItemClick(getAdapterPosition(), v);
        }
    }
}

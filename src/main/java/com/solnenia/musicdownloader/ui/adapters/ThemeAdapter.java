/*
 * Builds the theme picker as a vertical list of header rows, each with a title and a horizontal
 * RecyclerView of theme tiles. An item's view type of 1, 2 or 3 picks which of three long-lived
 * ThemeItemAdapter instances fills that row's inner list. A tile tap in row 1 or 2 goes out as a
 * "themechange" broadcast with a "pos" extra, and row 2 is offset by 5. Row 3 taps go instead to
 * the ThemeClickListener given to the constructor. Titles turn white when the saved solid theme is
 * one of a fixed set of values.
 */
package com.solnenia.musicdownloader.ui.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.popular.music.download.myt.R;
import com.solnenia.musicdownloader.base.BaseRecyclerAdapter;
import com.solnenia.musicdownloader.data.model.Themes;
import com.solnenia.musicdownloader.misc.utils.PrefsManager;

public class ThemeAdapter extends BaseRecyclerAdapter<Themes, RecyclerView.ViewHolder> {

    /**
     * Field initializers run after the super(context) call, so getContext() is usable here. Each
     * row type has one inner adapter, kept for this adapter's lifetime and reused on every bind,
     * so rebinding a row replaces that adapter's items and click listener.
     */
    private ThemeItemAdapter firstRowAdapter=new ThemeItemAdapter(getContext());
    private ThemeItemAdapter secondRowAdapter=new ThemeItemAdapter(getContext());
    private ThemeItemAdapter thirdRowAdapter=new ThemeItemAdapter(getContext());
    /**
     * Receives taps from third-row tiles only; the first two rows broadcast instead.
     */
    private ThemeClickListener clickListener;



    public ThemeAdapter(@NonNull Context context,ThemeClickListener mThemeClickListener) {
        super(context);
        clickListener=mThemeClickListener;
    }

    public interface ThemeClickListener
    {
        public void onItemClick(int position,View view);
    }

    /**
     * Passes the item's own view type through for 1, 2 and 3, and maps any other value to -3.
     */
    @Override
    public int getItemViewType(int position)
    {
        if (getItem(position).getViewType() == 2)
        {
            return 2;
        }
        else if (getItem(position).getViewType() == 1)
        {
            return 1;
        }
        else if (getItem(position).getViewType() == 3)
        {
            return 3;
        }
        else
        {
            return -3;
        }
    }



    /**
     * All three row types use this holder; ButterKnife fills title and rv from the header_list
     * layout.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        RecyclerView rv;


        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        Themes item = getItem(position);

        if (item.getViewType() == 1 && holder instanceof HeaderViewHolder) {
            HeaderViewHolder firstRowHolder = (HeaderViewHolder) holder;
            firstRowHolder.title.setText(item.getHeaderName());

            // Titles turn white for solid theme values 0 through 8 and 123. For any other value
            // the color is not set here, so the holder keeps whatever color it already had.
            if (PrefsManager.peekInstance().getSolidTheme() == 0 || PrefsManager.peekInstance().getSolidTheme() == 1 || PrefsManager.peekInstance().getSolidTheme() == 2
             || PrefsManager.peekInstance().getSolidTheme() == 3 || PrefsManager.peekInstance().getSolidTheme() == 4
             || PrefsManager.peekInstance().getSolidTheme() == 5 || PrefsManager.peekInstance().getSolidTheme() == 6 || PrefsManager.peekInstance().getSolidTheme() == 7 || PrefsManager.peekInstance().getSolidTheme() == 8
             || PrefsManager.peekInstance().getSolidTheme() == 123
            )
            {
             firstRowHolder.title.setTextColor(Color.WHITE);
            }


            firstRowAdapter.setItems(item.getThemeItems());
            // A new horizontal LinearLayoutManager is created on every bind, replacing the one
            // from any earlier bind of this holder.
            firstRowHolder.rv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            firstRowHolder.rv.setAdapter(firstRowAdapter);

            firstRowAdapter.setItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(int position, View view)
                {
                    if (view.getId() == R.id.draw)
                    {
                     // The range check drops NO_POSITION (-1) and positions past the current item
                     // count, so a tile that is no longer there sends no broadcast.
                     if (position >= 0 && position < firstRowAdapter.getItems().size())
                     {
                      // For the first row, pos is the tile position itself, so the third tile
                      // sends pos 2.
                      Intent intent=new Intent();
                      intent.setAction("themechange");
                      intent.putExtra("pos",position);
                      getContext().sendBroadcast(intent);
                     }
                    }
                }
            });
        }



        if (item.getViewType()==2 && holder instanceof HeaderViewHolder)
        {
            HeaderViewHolder secondRowHolder = (HeaderViewHolder) holder;
            secondRowHolder.title.setText(item.getHeaderName());
            secondRowAdapter.setItems(item.getThemeItems());

            if (PrefsManager.peekInstance().getSolidTheme() == 0 || PrefsManager.peekInstance().getSolidTheme() == 1 || PrefsManager.peekInstance().getSolidTheme() == 2 || PrefsManager.peekInstance().getSolidTheme() == 3 || PrefsManager.peekInstance().getSolidTheme() == 4
                    || PrefsManager.peekInstance().getSolidTheme() == 5 || PrefsManager.peekInstance().getSolidTheme() == 6 || PrefsManager.peekInstance().getSolidTheme() == 7 || PrefsManager.peekInstance().getSolidTheme() == 8 || PrefsManager.peekInstance().getSolidTheme() == 123 ) {
                secondRowHolder.title.setTextColor(Color.WHITE);
            }


            secondRowHolder.rv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            secondRowHolder.rv.setAdapter(secondRowAdapter);

            secondRowAdapter.setItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(int position, View view) {
                    if (view.getId() == R.id.draw)
                    {
                     if (position >= 0 && position < secondRowAdapter.getItems().size())
                     {
                      Intent intent=new Intent();
                      intent.setAction("themechange");
                      // Second-row positions are shifted by 5 so both rows share one pos
                      // numbering: the second tile here (position 1) sends pos 6. Values from the
                      // two rows stay distinct only while the first row has at most five tiles.
                      intent.putExtra("pos",position+5);
                      getContext().sendBroadcast(intent);
                     }
                    }

                }
            });
        }



        if (item.getViewType()==3 && holder instanceof HeaderViewHolder)
        {
            HeaderViewHolder thirdRowHolder = (HeaderViewHolder) holder;
            thirdRowHolder.title.setText(item.getHeaderName());
            thirdRowAdapter.setItems(item.getThemeItems());
            if (PrefsManager.peekInstance().getSolidTheme() == 0 || PrefsManager.peekInstance().getSolidTheme() == 1 || PrefsManager.peekInstance().getSolidTheme() == 2 || PrefsManager.peekInstance().getSolidTheme() == 3 || PrefsManager.peekInstance().getSolidTheme() == 4
                    || PrefsManager.peekInstance().getSolidTheme() == 5 || PrefsManager.peekInstance().getSolidTheme() == 6 || PrefsManager.peekInstance().getSolidTheme() == 7 || PrefsManager.peekInstance().getSolidTheme() == 8 || PrefsManager.peekInstance().getSolidTheme() == 123
                    )
            {
                thirdRowHolder.title.setTextColor(Color.WHITE);
            }

            thirdRowHolder.rv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            thirdRowHolder.rv.setAdapter(thirdRowAdapter);

            thirdRowAdapter.setItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(int position, View view) {
                    if (view.getId() == R.id.draw)
                    {
                       // Third-row taps skip the range check and the broadcast; the raw tile
                       // position and view go to the constructor's listener, so numbering starts
                       // again at 0.
                       clickListener.onItemClick(position,view);
                    }
                }
            });
        }

    }




    /**
     * Types 1, 2 and 3 all inflate header_list into a HeaderViewHolder, and the inner adapter is
     * picked later in onBindViewHolder. Any other type reaches the null return.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        switch (viewType)
        {
            case 1:
            case 2:
            case 3:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_list, parent, false);
                return new HeaderViewHolder(view);
        }
        return null;
    }
}

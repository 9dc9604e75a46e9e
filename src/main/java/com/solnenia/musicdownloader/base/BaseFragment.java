/*
 * A fragment base that inflates a layout chosen by the subclass, then runs the subclass's view
 * setup and data setup, and calls refreshData on every resume. While attached, it registers itself
 * with the host if the host implements SelectionListener, and unregisters on detach.
 * getLocalActivity and getMainActivity cast the host to one specific activity type.
 */
package com.solnenia.musicdownloader.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.solnenia.musicdownloader.interfaces.SelectionListener;
import com.solnenia.musicdownloader.interfaces.Selectable;
import com.solnenia.musicdownloader.ui.activities.LocalActivity;
import com.solnenia.musicdownloader.ui.activities.MainActivity;

public abstract class BaseFragment extends Fragment implements Selectable {
    private SelectionListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context != null) {
            try {
                // A host that is not a SelectionListener fails this cast, which leaves listener
                // null, so onDetach skips the deselect call.
                listener = (SelectionListener) context;
                listener.onItemSelected(this);
            } catch (ClassCastException e) {
                // host does not implement SelectionListener
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // initViews runs before initData so that data setup can use the views bound from the
        // freshly inflated layout.
        this.initViews(view);
        this.initData();
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (listener != null) {
            listener.onItemDeselected(this);
            // Clearing the reference keeps the fragment from holding on to the host activity after
            // detach.
            listener = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This also runs on the first resume after onCreateView, so subclasses get a refresh right
        // after initData.
        refreshData();
    }

    protected abstract int getLayoutId();

    protected abstract void initViews(View view);

    protected abstract void initData();

    public abstract void refreshData();

    public LocalActivity getLocalActivity() {
        if (getActivity() != null)
            return (LocalActivity) getActivity();
        return null;
    }

    public MainActivity getMainActivity() {
        if (getActivity() != null)
            return (MainActivity) getActivity();
        return null;
    }
}

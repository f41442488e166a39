package com.ap.mycollege.ixtevo.ui.logout;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.j0_2;
import androidx.lifecycle.a0_2;

import com.ap.mycollege.R;
import com.ap.mycollege.stms.LoginActivity;

import logout.LogoutViewModel;
import logout.TextObserver;

/**
 * Builds a LoginActivity intent with FLAG_ACTIVITY_CLEAR_TOP, then binds viewModel.text to
 * R.id.text_send in the fragment_send layout.
 */
public class LogoutFragment extends Fragment {

    public LogoutViewModel viewModel;

    @Override
    public final View u(LayoutInflater inflater, ViewGroup container) {
        // viewModel is assigned here, before anything reads viewModel.text.
        viewModel =
                new a0_2(getViewModelStore(), j()).a(LogoutViewModel.class);
        View root = inflater.inflate(R.layout.fragment_send, container, false);
        // With FLAG_ACTIVITY_CLEAR_TOP, if a LoginActivity instance is already in the task, the
        // activities above it are closed instead of a new copy being stacked on top.
        Intent k = new Intent(i(), LoginActivity.class);
        k.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        W(k);

        final TextView textView = root.findViewById(R.id.text_send);

        // The owner must be non-null before registering the observer; otherwise this throws
        // IllegalStateException with the message below rather than passing null on.
        j0_2 viewLifecycleOwner = this.b0;
        if (viewLifecycleOwner == null) {
            throw new IllegalStateException("Can't access the Fragment View's LifecycleOwner when getView() is null i.e., before onCreateView() or after onDestroyView()");
        }
        // The observer is registered against viewLifecycleOwner, not the fragment itself, and
        // writes into textView.
        viewModel.text.e(viewLifecycleOwner, new TextObserver(textView));
        return root;
    }
}

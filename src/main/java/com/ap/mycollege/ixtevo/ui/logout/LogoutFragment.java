/*
 * Launches the login activity as soon as this fragment builds its view, and still inflates its
 * layout and binds a text view. The view model comes from this fragment's own store, so it lives
 * as long as the fragment. The text observation is tied to the view lifecycle owner rather than
 * the fragment, so it stops when the view is destroyed.
 */
package com.ap.mycollege.ixtevo.ui.logout;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import com.ap.mycollege.R;
import com.ap.mycollege.stms.LoginActivity;

import logout.LogoutViewModel;
import logout.TextObserver;

public class LogoutFragment extends Fragment {

    public LogoutViewModel viewModel;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewModel =
                new ViewModelProvider(getViewModelStore(), getDefaultViewModelProviderFactory()).get(LogoutViewModel.class);
        View root = inflater.inflate(R.layout.fragment_send, container, false);
        Intent k = new Intent(requireContext(), LoginActivity.class);
        // setFlags replaces any flags already on the intent. CLEAR_TOP removes the activities
        // above an existing LoginActivity in the task instead of stacking another one on top.
        k.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(k);

        final TextView textView = root.findViewById(R.id.text_send);

        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        if (viewLifecycleOwner == null) {
            throw new IllegalStateException("Can't access the Fragment View's LifecycleOwner when getView() is null i.e., before onCreateView() or after onDestroyView()");
        }
        viewModel.text.observe(viewLifecycleOwner, new TextObserver(textView));
        return root;
    }
}

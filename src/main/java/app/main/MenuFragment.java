/*
 * Menu page: a vertical list whose rows are the presenter's numbers, drawn by MenuAdapter. While
 * its view exists, it listens for the login-success broadcast that CodeLoginFragment sends and
 * rebinds every row when it arrives. The receiver is registered in onCreateView and released in
 * onDestroyView, so these two calls must stay paired.
 */
package app.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ui.base.BaseFragment;
import ui.base.BaseRecyclerAdapter;
import ui.binding.DualListBinding;
import app.videolist.contract.NumberList;
import app.videolist.contract.NumberListView;

import com.obtalio.record.R;

public class MenuFragment extends BaseFragment<NumberList> implements NumberListView {
    private BaseRecyclerAdapter<Integer> adapter;
    public DualListBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_menu, null, false);
        String missingId = "mRecyclerView";
        RecyclerView recyclerView = contentView.findViewById(R.id.mRecyclerView);
        if (recyclerView != null) {
            // The layout's root must itself be a RecyclerView for this cast.
            binding = new DualListBinding((RecyclerView) contentView, recyclerView);

            adapter = new MenuAdapter(this);

            adapter.setItems(presenter.getNumbers());
            binding.recyclerSecond.setAdapter(adapter);
            binding.recyclerSecond.setLayoutManager(new LinearLayoutManager(activity));
            // CodeLoginFragment broadcasts a login: the header then shows the user.
            IntentFilter filter = new IntentFilter("com.spirit.record.ACTION_LOGIN_SUCCESS");
            // From API 33 on, the flag keeps the receiver closed to other apps; older versions
            // instead require senders to hold the app's own permission.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) activity.registerReceiver(loginReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            else activity.registerReceiver(loginReceiver, filter, activity.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
            return binding.recyclerFirst;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    private final BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Rebinds every row; the numbers list itself is left unchanged.
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        activity.unregisterReceiver(loginReceiver);
    }
}

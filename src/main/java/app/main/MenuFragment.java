package app.main;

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
        // The layout root must itself be a RecyclerView for the binding cast below.
        View contentView = inflater.inflate(R.layout.fragment_menu, null, false);
        String missingId = "mRecyclerView";
        RecyclerView recyclerView = contentView.findViewById(R.id.mRecyclerView);
        if (recyclerView != null) {
            binding = new DualListBinding((RecyclerView) contentView, recyclerView);

            adapter = new MenuAdapter(this);

            // Items are set before the adapter is attached, so the first layout already shows
            // them.
            adapter.setItems(presenter.getNumbers());
            binding.recyclerSecond.setAdapter(adapter);
            binding.recyclerSecond.setLayoutManager(new LinearLayoutManager(activity));
            // Returns the root view, not the inner list that holds the menu items.
            return binding.recyclerFirst;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Builds the inbox screen around a view model shared by the activity. The view model's message
 * list is copied into the items field, and the inner adapter reads its rows from that field.
 * Tapping a row records the message as read, shows it in a dialog and asks the view model to
 * refresh. Pull-to-refresh also goes through the view model. show replaces the list, stops the
 * spinner and toggles the empty label.
 */
package pro.bacca.uralairlines.fragments.messageCenter;

import android.arch.lifecycle.ViewModelProviders;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import pro.bacca.nextVersion.core.common.ResultObserver;
import pro.bacca.uralairlines.App;
import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.ToolbarFragment;
import pro.bacca.uralairlines.binding.MessageCenterItemBinding;
import pro.bacca.uralairlines.binding.MessagesFragmentBinding;

/**
 * The inbox: the messages of the push server, newest first, unread ones in bold. Opening one
 * shows it and marks it read, which also updates the drawer badge.
 */
public class MessageCenterFragment extends ToolbarFragment {
    /**
     * Set in onCreateView. It is null before that, so show and the observer must not run earlier.
     */
    private MessagesFragmentBinding binding;
    private MessageCenterViewModel viewModel;
    /**
     * The adapter's backing list. show refills it in place, so the adapter keeps reading the same
     * list object.
     */
    private final List<MessageItem> items = new ArrayList<>();

    @Override
    public String getTitle() {
        return "MessageCenter";
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.message_center_fragment, container, false);
        binding.messagesList.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.messagesList.setAdapter(new MessagesAdapter());
        // The lambda reads the viewModel field only when the user pulls, which is after the next
        // line has assigned it.
        binding.refreshLayout.setOnRefreshListener(() -> viewModel.refresh(getContext()));
        // Scoped to the activity rather than this fragment, so the same view model instance is
        // returned each time this fragment's view is recreated in that activity.
        viewModel = ViewModelProviders.of(getActivity()).get(MessageCenterViewModel.class);
        // Observed with the fragment as lifecycle owner, so callbacks arrive only while it is
        // active.
        viewModel.loadMessages(getContext()).observe(this, new ResultObserver<List<MessageItem>>() {
            @Override
            public void onSuccess(@NonNull List<MessageItem> data) {
                show(data);
            }

            @Override
            public void onEmpty() {
                // No data yet is treated as still loading, so the spinner keeps turning.
                binding.refreshLayout.setRefreshing(true);
            }

            @Override
            public void onError(Exception exception) {
                // A failure is shown as an empty inbox: the spinner stops and the "no messages"
                // label appears.
                show(new ArrayList<>());
            }
        });
        return binding.getRoot();
    }

    @Override
    public void setupNavigation() {
        // Title and navigation item are base-class fields, set here before the base
        // setupNavigation runs.
        title = getString(R.string.message_center_title);
        navigationItemId = R.id.menu_item_message_center;
        super.setupNavigation();
    }

    private void show(List<MessageItem> data) {
        binding.refreshLayout.setRefreshing(false);
        items.clear();
        items.addAll(data);
        // The whole list was replaced, so every row is rebound.
        binding.messagesList.getAdapter().notifyDataSetChanged();
        binding.noMessagesLabel.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void open(MessageItem item) {
        // The key is recorded before the refresh at the end, so the reload starts only after the
        // message is marked.
        App.getAppComponents().addReadMessageKey(item.getMessage().getId());
        new AlertDialog.Builder(getContext())
                .setTitle(item.getMessage().getSubject())
                .setMessage(item.getMessage().getMessage())
                .setPositiveButton(android.R.string.ok, null)
                .show();
        viewModel.refresh(getContext());
    }

    private class MessagesAdapter extends RecyclerView.Adapter<MessageHolder> {
        @NonNull
        @Override
        public MessageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MessageHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.message_view, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull MessageHolder holder, int position) {
            // Holders are recycled, so the click listener is set again on every bind. It captures
            // the item bound at this position.
            MessageItem item = items.get(position);
            holder.binding.setItem(item);
            holder.binding.executePendingBindings();
            holder.itemView.setOnClickListener(v -> open(item));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * Static and keeps its binding, so binding a row needs no view lookups.
     */
    private static class MessageHolder extends RecyclerView.ViewHolder {
        final MessageCenterItemBinding binding;

        MessageHolder(MessageCenterItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}

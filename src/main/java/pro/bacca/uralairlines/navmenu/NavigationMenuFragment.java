/*
 * Shows the app's navigation menu and keeps its badge and highlight current. In onCreate it
 * observes the message center view model, and each loaded result recounts the unflagged messages
 * into the adapter's badge. onCreateView builds the adapter from the menu source. A click on a row
 * runs that item's action, changes screens through the navigator and asks the host to refresh.
 * setMenuCallback and setNavigator must be called before any row is clicked, because the click
 * path uses both.
 */
package pro.bacca.uralairlines.navmenu;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.List;

import pro.bacca.nextVersion.core.common.Result;
import pro.bacca.uralairlines.BaseFragment;
import pro.bacca.uralairlines.FragmentStateStore;
import pro.bacca.uralairlines.NavigationMenuHost;
import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.ToolbarFragment;
import pro.bacca.uralairlines.fragments.messageCenter.MessageCenterViewModel;
import pro.bacca.uralairlines.fragments.messageCenter.MessageItem;

public class NavigationMenuFragment extends BaseFragment implements NavigationMenuListener {

    @BindView(R.id.navmenuListView)
    ExpandableListView listView;
    private Unbinder unbinder;
    private NavigationMenu menuItemSource = new NavigationMenu();
    private NavigationMenuAdapter adapter;
    private NavigationMenuHost menuCallback;
    private FragmentStateStore navigator;
    private Integer selectedItemId;
    /**
     * Obtained with the activity as scope, so the same instance is shared with other fragments of
     * that activity.
     */
    MessageCenterViewModel viewModel;

    public NavigationMenuFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewModel = ViewModelProviders.of(getActivity()).get(MessageCenterViewModel.class);
        // Observing with the fragment as owner ties the subscription to the fragment's lifecycle.
        viewModel.loadMessages(getContext()).observe(this, result -> handleMessageCenterState(result));
    }

    private void handleMessageCenterState(Result result) {
        if (result == null) {
            return;
        }

        // Code 0 is ignored, and code 1 updates the badge only when there is no error. Any other
        // code does nothing.
        switch (result.code) {

            case 0:
                break;
            case 1:
                if (result.error != null) {
                    break;
                }

                List<MessageItem> list = (List<MessageItem>) result.data;

                // the badge shows the number of messages that are not flagged
                int badgeCount = 0;
                // A null or empty list gives a count of 0, which hides the badge. For five
                // messages with two flagged, the count is 3.
                if (list != null && !list.isEmpty()) {

                    for (MessageItem item: list) {
                        if (!item.isFlagged()) {
                            badgeCount++;
                        }
                    }

                }

                adapter.setBadgeCount(badgeCount);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.navigation_menu_fragment, container, false);

        unbinder = ButterKnife.bind(this, view);

        // The adapter must exist before updateSelection below, which does nothing while the
        // adapter is null.
        adapter = new NavigationMenuAdapter(menuItemSource.getMenuItems(getContext()));

        View headerView = inflater.inflate(R.layout.navigation_logo, listView, false);

        // The header is added before setAdapter, the order that older list views require.
        listView.addHeaderView(headerView);
        listView.setAdapter(adapter);
        listView.setOnGroupClickListener((p, v1, groupPosition, id) -> onGroupClicked(p, v1, groupPosition, id));
        listView.setOnChildClickListener((parent, view1, groupPosition, childPosition, id) -> onChildClicked(parent, view1, groupPosition, childPosition, id));

        updateSelection();

        // Requests fresh messages so the badge reflects the current state once the view exists.
        viewModel.refresh(getContext());

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound list view reference.
        unbinder.unbind();
    }

    private boolean onGroupClicked(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning false for a group with children lets the list expand or collapse it. A
        // childless group acts as a menu entry and consumes the click.
        if (adapter.getChildrenCount(groupPosition) > 0) {
            return false;
        }

        onDelete(adapter.getGroupItem(groupPosition));
        viewModel.refresh(getContext());
        return true;
    }

    private boolean onChildClicked(ExpandableListView parent, View view1, int groupPosition, int childPosition, long id) {
        onDelete(adapter.getChildItem(groupPosition, childPosition));
        viewModel.refresh(getContext());
        return true;
    }

    @Override
    public void refresh() {

        // If an adapter exists, the list is swapped and redrawn here, because setItems does not
        // notify. Otherwise a new adapter is created and attached to the list.
        if (adapter != null) {

            adapter.setItems(menuItemSource.getMenuItems(getContext()));
            adapter.notifyDataSetChanged();
        } else {
            adapter = new NavigationMenuAdapter(menuItemSource.getMenuItems(getContext()));
            listView.setAdapter(adapter);
        }

        updateSelection();
        viewModel.refresh(getContext());
    }

    public void setMenuCallback(NavigationMenuHost menuCallback) {
        this.menuCallback = menuCallback;
    }

    public void setNavigator(FragmentStateStore navigator) {
        this.navigator = navigator;
    }

    @Override
    public void setSelectedItemId(Integer selectedItemId) {
        // The id is stored even when no adapter exists yet, so a later updateSelection can apply
        // it.
        this.selectedItemId = selectedItemId;
        updateSelection();
    }

    public void updateSelection() {

        if (adapter == null) {
            return;
        }

        adapter.setSelectedItemId(this.selectedItemId);
    }

    /**
     * Runs the item's own click action. It then pauses the navigator for the main item, or removes
     * the item's screen from the navigator for any other item. Finally it asks the host to refresh
     * the menu.
     */
    private void onDelete(NavigationMenu.MenuItem item) {
        item.onClick();
        boolean isMainScreen = item.getId() == R.id.menu_item_main;

        if (isMainScreen) {
            navigator.pause();
        } else {
            // A new screen instance from the item is handed to remove, and a null screen skips the
            // navigator.
            ToolbarFragment screen = item.createScreen();
            if (screen != null) {
                navigator.remove(screen);
            }
        }

        menuCallback.refresh();
    }
}

/*
 * Feeds the navigation menu into an ExpandableListView. Each top-level item is a group, and its
 * children, if any, are the child rows. Groups with children are drawn as expandable headers,
 * while childless groups and every child are drawn as plain item rows, which also show the
 * selection highlight and a badge. The adapter keeps the selected id and the badge count itself,
 * and pushes the count into the message center item whenever the list or the count changes.
 */
package pro.bacca.uralairlines.navmenu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import pro.bacca.uralairlines.R;

public class NavigationMenuAdapter extends BaseExpandableListAdapter {

    /**
     * Top-level items. The list is stored as given, so changes the caller makes to it show on the
     * next redraw.
     */
    private List<NavigationMenu.MenuItem> items;
    /**
     * Null means no row is highlighted.
     */
    private Integer selectedItemId;
    /**
     * Kept here so it can be reapplied when setItems brings a new list.
     */
    private int badgeCount;

    public NavigationMenuAdapter(List<NavigationMenu.MenuItem> items) {
        this.items = items;
    }

    /**
     * Reapplies the stored badge to the message center item of the new list, so the count survives
     * a list swap. Only top-level items are searched, and only the first match is set. This method
     * does not notify the view; the caller has to.
     */
    public void setItems(List<NavigationMenu.MenuItem> items) {
        this.items = items;
        for (NavigationMenu.MenuItem menuItem: items) {
            if (menuItem.getId() == R.id.menu_item_message_center) {
                menuItem.setBadge(badgeCount);
                break;
            }
        }
    }

    public void setBadgeCount(int badgeCount) {

        // An unchanged count means nothing to redraw. For example, 3 to 3 returns here, while 3 to
        // 4 updates the item and redraws.
        if (this.badgeCount == badgeCount) {
            return;
        }

        this.badgeCount = badgeCount;
        for (NavigationMenu.MenuItem menuItem: items) {
            if (menuItem.getId() == R.id.menu_item_message_center) {
                menuItem.setBadge(badgeCount);
                break;
            }
        }

        notifyDataSetChanged();
    }

    public void setSelectedItemId(Integer selectedItemId) {
        // A null id is ignored, so once something is selected this method cannot clear the
        // selection.
        if (selectedItemId == null || selectedItemId.equals(this.selectedItemId)) {
            return;
        }

        this.selectedItemId = selectedItemId;
        notifyDataSetChanged();
    }

    /**
     * Views of a group row that has children; the binding class fills the fields.
     */
    static class HeaderViewHolder {
        @BindView(R.id.menuItemIcon)
        ImageView menuItemIcon;
        @BindView(R.id.menuItemText)
        TextView menuItemText;
        @BindView(R.id.menuGroupIndicator)
        ImageView menuGroupIndicator;

        HeaderViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Views of a plain item row, used for childless groups and for every child.
     */
    static class ItemViewHolder {
        @BindView(R.id.menuItemIcon)
        ImageView menuItemIcon;
        @BindView(R.id.menuItemText)
        TextView menuItemText;
        @BindView(R.id.navMenuItemLayout)
        View menuItemLayout;
        @BindView(R.id.navigation_item_divider)
        View divider;
        @BindView(R.id.badgeView)
        TextView badgeView;

        ItemViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildItem(groupPosition, childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are the menu items' own ids, which is what hasStableIds promises the list.
        return getChildItem(groupPosition, childPosition).getId();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        NavigationMenu.MenuItem childItem = getChildItem(groupPosition, childPosition);

        // True is always passed as the last-child flag, so every child row hides its divider
        // whatever its position.
        return bindItemView(childItem, convertView, parent, true);
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        // A null children list counts as zero, which makes the group a plain item.
        List<NavigationMenu.MenuItem> children = items.get(groupPosition).getChildren();
        return children != null ? children.size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupItem(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return items.size();
    }

    public NavigationMenu.MenuItem getGroupItem(int groupPosition) {

        return items.get(groupPosition);
    }

    public NavigationMenu.MenuItem getChildItem(int groupPosition, int childPosition) {

        // Valid only for groups whose children list is not null, which getChildrenCount reports as
        // a positive count.
        return items.get(groupPosition).getChildren().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return getGroupItem(groupPosition).getId();
    }

    // groups with children use the header layout
    @Override
    public int getGroupType(int groupPosition) {

        // Type 1 selects the header layout and 0 the item layout. The list only offers a recycled
        // view back for a group of the same type, so the cast in each bind method matches the
        // view.
        return getChildrenCount(groupPosition) > 0 ? 1 : 0;
    }

    @Override
    public int getGroupTypeCount() {
        // Must equal the number of distinct values getGroupType returns.
        return 2;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        NavigationMenu.MenuItem groupItem = getGroupItem(groupPosition);

        if (getGroupType(groupPosition) == 1) {

            return bindHeaderView(groupItem, isExpanded, convertView, parent);
        } else {

            // Childless groups pass false, so their divider stays visible.
            return bindItemView(groupItem, convertView, parent, false);
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public long getCombinedChildId(long groupId, long childId) {
        // Combined ids are the items' own ids with no group part, so they stay distinct only as
        // far as menu item ids are distinct across groups and children.
        return childId;
    }

    @Override
    public long getCombinedGroupId(long groupId) {
        return groupId;
    }

    /**
     * Reuses a recycled row when one is given, and otherwise inflates a new row and tags it with a
     * new holder. Every view is then reset, because a recycled row still shows its previous item.
     */
    private View bindItemView(NavigationMenu.MenuItem childItem, View convertView, ViewGroup parent, boolean isLastChild) {
        ItemViewHolder holder;

        if (convertView == null) {

            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.navigation_item, parent, false);
            holder = new ItemViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        // An icon resource of -1 means no icon. The drawable is cleared so a recycled row does not
        // keep an old icon.
        if (childItem.getIconRes() != -1) {
            holder.menuItemIcon.setImageResource(childItem.getIconRes());
        } else {
            holder.menuItemIcon.setImageDrawable(null);
        }

        holder.divider.setVisibility(isLastChild ? View.GONE : View.VISIBLE);

        holder.menuItemText.setText(childItem.getTitle());

        // The null check comes first so that comparing against the unboxed id never unboxes null.
        if (selectedItemId != null && childItem.getId() == selectedItemId) {
            holder.menuItemLayout.setBackgroundResource(R.color.navmenu_bg_selected);
        } else {
            holder.menuItemLayout.setBackgroundDrawable(null);
        }

        int badge = childItem.getBadge();

        // A zero count hides the badge with INVISIBLE, which keeps its space in the layout. Any
        // other count, such as 4, is shown as its digits.
        if (badge == 0) {
            holder.badgeView.setText(null);
            holder.badgeView.setVisibility(View.INVISIBLE);
        } else {
            holder.badgeView.setText(String.valueOf(badge));
            holder.badgeView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Header rows get an icon, a title and an arrow that follows the expanded state. They show no
     * badge and no selection highlight.
     */
    private View bindHeaderView(NavigationMenu.MenuItem item, boolean isExpanded, View convertView, ViewGroup parent) {

        HeaderViewHolder holder;
        if (convertView == null) {

            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.navigation_header_item, parent, false);
            holder = new HeaderViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }

        if (item.getIconRes() != -1) {
            holder.menuItemIcon.setImageResource(item.getIconRes());
        } else {
            holder.menuItemIcon.setImageDrawable(null);
        }

        holder.menuItemText.setText(item.getTitle());
        // The list passes isExpanded on every call, so the arrow switches when the group toggles.
        holder.menuGroupIndicator.setImageResource(isExpanded ? R.drawable.navmenu_group_indicator_expanded : R.drawable.navmenu_group_indicator_collapsed);

        return convertView;
    }
}

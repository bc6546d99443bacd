/*
 * Builds the entries of the navigation menu, each pairing a resource id, a localized title and an
 * icon with, for most entries, a fragment class to open. A caller gets a fresh list and uses each
 * MenuItem's getters to draw it. It calls createScreen() to get the screen to show, which makes a
 * new fragment by reflection or returns null. The first entry depends on the loyalty session at
 * the moment the list is built, so the list must be rebuilt to reflect a login or logout.
 */
package pro.bacca.uralairlines.navmenu;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.ToolbarFragment;
import pro.bacca.uralairlines.fragments.about.AboutFragment;
import pro.bacca.uralairlines.fragments.buyticket.RtBuyTicketFragment;
import pro.bacca.uralairlines.fragments.checkin.CheckInFragment;
import pro.bacca.uralairlines.fragments.contacts.ContactsFragment;
import pro.bacca.uralairlines.fragments.messageCenter.MessageCenterFragment;
import pro.bacca.uralairlines.fragments.settings.SettingsFragment;
import pro.bacca.uralairlines.fragments.information.InformationFragment;
import pro.bacca.uralairlines.fragments.loyalty.LoyaltyMainFragment;
import pro.bacca.uralairlines.fragments.loyalty.login.RtLoyaltyLogonFragment;
import pro.bacca.uralairlines.fragments.mytravels.MyBoardingPassesFragment;
import pro.bacca.uralairlines.fragments.onlinechart.OnlineChartFragment;
import pro.bacca.uralairlines.fragments.reservation.list.ReservationListFragment;
import pro.bacca.uralairlines.fragments.schedule.ScheduleFragment;
import pro.bacca.uralairlines.g.a.LoyaltyManager;

public class NavigationMenu {
    public static String TAG = "NavigationMenuContent";

    /**
     * Builds a new list on every call, so the profile entry matches the session state at call time
     * and two returned lists never share changes.
     */
    public List<MenuItem> getMenuItems(Context context){
        return buildMenuItems(context);
    }

    /**
     * Items are added in display order: profile first, then reservations, boarding passes and
     * main, with the message center last. Titles are resolved from the given context's resources
     * when the list is built.
     */
    public List<MenuItem> buildMenuItems(Context context){
        List<MenuItem> menuItems = new ArrayList<>(12);
        menuItems.add(createProfileItem(context));
        menuItems.add(new FragmentMenuItem(R.id.menu_item_reservations, context.getResources().getString(R.string.title_my_reservations), R.drawable.navmenu_icon_reservations,
                ReservationListFragment.class));
        menuItems.add(new FragmentMenuItem(R.id.menu_item_boarding_passes, context.getResources().getString(R.string.title_my_boarding_passes), R.drawable.navmenu_icon_boarding_passes,
                MyBoardingPassesFragment.class));
        // Plain MenuItem, so createScreen() returns null and getChildren() returns null for this
        // entry.
        menuItems.add(new MenuItem(R.id.menu_item_main, context.getResources().getString(R.string.main_title), R.drawable.navmenu_icon_main));
        menuItems.add(new FragmentMenuItem(R.id.menu_item_ticket_search, context.getResources().getString(R.string.title_search_ticket), R.drawable.navmenu_icon_ticket_search,
                RtBuyTicketFragment.class));
        menuItems.add(new FragmentMenuItem(R.id.menu_item_flight_registration, context.getResources().getString(R.string.menu_title_checkin), R.drawable.navmenu_icon_flight_registration,
                CheckInFragment.class));
        menuItems.add(new FragmentMenuItem(R.id.menu_item_flights_schedule, context.getResources().getString(R.string.title_schedule), R.drawable.navmenu_icon_flights_schedule,
                ScheduleFragment.class));
        menuItems.add(new FragmentMenuItem(R.id.menu_item_online_chart, context.getResources().getString(R.string.title_online_chart), R.drawable.navmenu_icon_online_chart,
                OnlineChartFragment.class));
        menuItems.add(new FragmentMenuItem(R.id.menu_item_settings, context.getResources().getString(R.string.title_settings), R.drawable.navmenu_icon_settings,
                SettingsFragment.class));
        menuItems.add(new FragmentMenuItem(R.id.menu_item_information, context.getResources().getString(R.string.title_info), R.drawable.navmenu_icon_information,
                InformationFragment.class));
        menuItems.add(new FragmentMenuItem(R.id.menu_item_contacts, context.getResources().getString(R.string.title_contacts), R.drawable.navmenu_icon_contacts,
                ContactsFragment.class));
        menuItems.add(new FragmentMenuItem(R.id.menu_item_about, context.getResources().getString(R.string.about_fragment_title), R.drawable.navmenu_icon_about,
                AboutFragment.class));
        menuItems.add(new FragmentMenuItem(R.id.menu_item_message_center, context.getResources().getString(R.string.message_center_title), R.drawable.navmenu_icon_message_center,
                MessageCenterFragment.class));
        return menuItems;
    }

    /**
     * Both branches share the same id and icon, so code matching on R.id.menu_item_my_profile
     * works whether or not the user is logged in; only the title and the fragment differ. With an
     * auth token the entry opens LoyaltyMainFragment, without one it opens RtLoyaltyLogonFragment.
     */
    private FragmentMenuItem createProfileItem(Context context){
        if (LoyaltyManager.getInstance().getSession().hasAuthToken()) {
            return new FragmentMenuItem(R.id.menu_item_my_profile, context.getResources().getString(R.string.title_my_profile), R.drawable.navmenu_icon_private_office,
                    LoyaltyMainFragment.class);
        } else {
            return new FragmentMenuItem(R.id.menu_item_my_profile, context.getResources().getString(R.string.main_login), R.drawable.navmenu_icon_private_office,
                    RtLoyaltyLogonFragment.class);
        }
    }

    /**
     * Base entry with no screen, no children and a click that does nothing. Title and icon are
     * fixed at construction, while the badge starts at 0 and can change later through setBadge.
     */
    public static class MenuItem {
        protected final int id;
        private String title;
        private int iconRes;
        private int badge;

        public MenuItem(int id, String title, int iconRes) {
            this.id = id;
            this.title = title;
            this.iconRes = iconRes;
        }

        public String getTitle() { return title; }

        public int getId() {
            return id;
        }

        /**
         * Null, not an empty list, means the entry has no submenu, so callers must check for null
         * before iterating.
         */
        public List<MenuItem> getChildren(){
            return null;
        }

        public int getIconRes() {
            return iconRes;
        }

        public int getBadge() {
            return badge;
        }

        public void setBadge(int badge) {
            this.badge = badge;
        }

        public void onClick() {
        }

        /**
         * Null signals that this entry opens no fragment; callers must handle it.
         */
        public ToolbarFragment createScreen() {
            return null;
        }
    }

    /**
     * Entry that opens a screen of the stored fragment class; the class is instantiated only when
     * createScreen() is called, not when the menu is built.
     */
    private static class FragmentMenuItem extends MenuItem {
        public Class<? extends ToolbarFragment> fragmentClass;

        public FragmentMenuItem(int id, String title, int iconRes, Class<? extends ToolbarFragment> fragment) {
            super(id, title, iconRes);
            this.fragmentClass = fragment;
        }

        /**
         * Each call creates a new fragment through the class's no-argument constructor, so the
         * class needs an accessible one. If that fails, the stack trace is printed and null is
         * returned, just as for a null class.
         */
        @Override
        public ToolbarFragment createScreen() {
            if (fragmentClass == null) {
                return null;
            }
            try {
                return fragmentClass.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            return null;
        }

    }
}

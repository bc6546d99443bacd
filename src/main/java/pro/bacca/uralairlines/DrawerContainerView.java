/*
 * Hosts the phone layout's left navigation drawer and content area, and slides the content
 * sideways as the drawer opens. The constructor inflates the layout and attaches the slide
 * listener. setupNavigationMenu then puts a NavigationMenuFragment into the drawer, passing this
 * view as its callback and MainActivity's fragment store as its navigator. showDefaultFragment
 * adds a MainFragment through that store. The context given to the constructor must be a
 * MainActivity, since these methods cast it.
 */
package pro.bacca.uralairlines;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.List;

import pro.bacca.uralairlines.fragments.main.MainFragment;
import pro.bacca.uralairlines.navmenu.NavigationMenuFragment;
import pro.bacca.uralairlines.navmenu.NavigationMenuListener;

public class DrawerContainerView extends RelativeLayout implements NavigationMenuHost {

    private DrawerLayout drawerLayout;
    ViewGroup leftDrawer;
    View contentContainer;
    private NavigationMenuFragment navigationFragment;
    private Context context;

    public void toggleDrawer() {
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawer(Gravity.LEFT);
        } else {
            drawerLayout.openDrawer(Gravity.LEFT);
        }
    }

    @Override
    public void refresh() {
        // Refreshing this host only closes the drawer.
        drawerLayout.closeDrawer(Gravity.LEFT);
    }

    public DrawerContainerView(Context context) {
        super(context);
        this.context = context;

        inflate(context, R.layout.new_main_phone_layout, this);

        contentContainer = findViewById(R.id.content_container);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        leftDrawer = (ViewGroup) findViewById(R.id.left_drawer);

        drawerLayout.addDrawerListener(
                new DrawerLayout.SimpleDrawerListener() {
                    @Override
                    public void onDrawerSlide(View drawerView, float slideOffset) {
                        // Content moves by the drawer width times the slide offset. For example, a
                        // 300px drawer at offset 0.5 shifts the content 150px, keeping it against
                        // the drawer edge.
                        float moveFactor = (leftDrawer.getWidth() * slideOffset);
                        contentContainer.setTranslationX(moveFactor);
                    }
                }
        );
    }

    @Override
    public NavigationMenuListener getNavigationMenu() {
        // Null until setupNavigationMenu runs.
        return navigationFragment;
    }

    public void setupNavigationMenu() {
        navigationFragment = new NavigationMenuFragment();
        navigationFragment.setMenuCallback(this);
        // commitNow below attaches the menu synchronously, so it is in place when this method
        // returns.
        navigationFragment.setNavigator(((MainActivity) context).getFragmentStateStore());
        ((MainActivity) context).getSupportFragmentManager().beginTransaction()
                .replace(R.id.left_drawer, navigationFragment)
                .commitNow();
    }

    public void showDefaultFragment() {
        Fragment fragment = new MainFragment();
        ((MainActivity) context).getFragmentStateStore().add(fragment);
    }

    public void removeContentFragments() {
        FragmentManager fragmentManager = ((MainActivity) context).getSupportFragmentManager();
        List<Fragment> activeFragments = fragmentManager.getFragments();
        if (activeFragments == null || activeFragments.isEmpty()) {
            return;
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // Only fragments in content_frame are removed. The drawer menu and null slots in the list
        // are skipped.
        for (Fragment current : activeFragments) {
            if (current == null || current.getId() != R.id.content_frame) {
                continue;
            }
            transaction.remove(current);
        }

        // commit is asynchronous, so the fragments are gone only after the transaction runs on the
        // main thread.
        transaction.commit();
    }
}

/*
 * Inflates the main layout with only the application and a theme, then checks the pieces the main
 * screen looks up: the drawer root, the navigation header and menu item, and the list.
 */
package da.ebook.hadith;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LayoutInflationTest {
    @Test
    public void mainLayoutInflatesWithTheAppTheme() {
        // The wrapper supplies the green app theme, because Material's NavigationView needs theme
        // attributes that a bare application context lacks.
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme_Green);
        View root = LayoutInflater.from(context).inflate(R.layout.activity_main, null, false);

        assertTrue(root instanceof DrawerLayout);
        // getHeaderView(0) is the header the layout itself declares, present right after
        // inflation.
        NavigationView navigationView = root.findViewById(R.id.nav_view);
        assertTrue(navigationView.getHeaderView(0).findViewById(R.id.llNavHeader) != null);
        assertTrue(navigationView.getMenu().findItem(R.id.privacy_policy) != null);
        assertTrue(root.findViewById(R.id.reView) instanceof RecyclerView);
    }
}

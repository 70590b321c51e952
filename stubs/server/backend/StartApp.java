// The start command: runs the app in its host (Robolectric) against BackendServer, from a first launch to the main screen, and prints what that screen shows.
package backend;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.velsarix.findpeople.AppTestBase;
import com.velsarix.findpeople.R;
import com.velsarix.findpeople.view.main.activity.MainActivity;
import com.velsarix.findpeople.view.main.activity.SplashActivity;
import com.velsarix.findpeople.view.main.activity.WelcomeActivity;

import org.junit.Test;

/** Uses the test base's server stand-in and activity helpers; its name keeps it out of the test suite. */
public class StartApp extends AppTestBase {

    @Test
    public void launch() {
        System.out.println("Server stand-in at " + server.address());
        WelcomeActivity welcome = start(WelcomeActivity.class);
        latestDialog().findViewById(R.id.agree).performClick();
        Activity main = startNext(welcome, MainActivity.class);
        if (main.isFinishing()) {
            // First run: MainActivity sends the user through the guide pages; the last one's skip leads back.
            SplashActivity splash = startNext(main, SplashActivity.class);
            ((ViewPager) splash.findViewById(R.id.viewPager)).setCurrentItem(2);
            splash.findViewById(R.id.skip).performClick();
            main = startNext(splash, MainActivity.class);
        }
        for (int i = 0; i < 20; i++) run(100);
        System.out.println("---- MainActivity shows:");
        print(main.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}

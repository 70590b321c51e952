// The start command: runs the app in its host (Robolectric) against BackendServer, from a first launch to the main screen, and prints what that screen shows.
package backend;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.velsarix.findpeople.R;
import com.velsarix.findpeople.utils.SharedUtil;
import com.velsarix.findpeople.view.main.activity.MainActivity;
import com.velsarix.findpeople.view.main.activity.SplashActivity;
import com.velsarix.findpeople.view.main.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendServer server = new BackendServer(0);
        server.start();
        try {
            System.out.println("Server stand-in at " + server.address());
            SharedUtil.putString("BASE_SERVER_URL", server.address());

            WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            Dialog privacy = ShadowDialog.getLatestDialog();
            privacy.findViewById(R.id.agree).performClick();

            Activity main = Robolectric.buildActivity(MainActivity.class, started(welcome, MainActivity.class)).setup().get();
            if (main.isFinishing()) {
                // First run: MainActivity sends the user through the guide pages; the last one's skip leads back.
                Activity splash = Robolectric.buildActivity(SplashActivity.class, started(main, SplashActivity.class)).setup().get();
                ((ViewPager) splash.findViewById(R.id.viewPager)).setCurrentItem(2);
                splash.findViewById(R.id.skip).performClick();
                main = Robolectric.buildActivity(MainActivity.class, started(splash, MainActivity.class)).setup().get();
            }
            for (int i = 0; i < 20; i++) run(100);
            System.out.println("---- MainActivity shows:");
            print(main.getWindow().getDecorView());
        } finally {
            server.stop();
        }
    }

    /** Lets start-up run (up to 30 s) until the activity has started the wanted one, and answers that intent. */
    private static Intent started(Activity from, Class<?> wanted) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (System.currentTimeMillis() < end) {
            run(100);
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null && wanted.getName().equals(next.getComponent().getClassName())) return next;
        }
        throw new AssertionError(from.getClass().getSimpleName() + " did not start " + wanted.getSimpleName() + " within 30 s");
    }

    /** Runs due main-thread work, lets the clock move on, and gives HTTP threads time to answer. */
    private static void run(long millis) throws InterruptedException {
        shadowOf(getMainLooper()).idle();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
        Thread.sleep(20);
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

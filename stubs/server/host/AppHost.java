/*
 * Plays the host program that starts the app (the device and its user), for the README's start
 * command: mvn -B test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false
 * A JUnit class run only by that -Dtest (its name matches none of surefire's test patterns). It
 * starts the backend stand-in, launches SplashActivity under Robolectric (native graphics) as a
 * first-run user, answers the permission request as the system does when the user allows all,
 * accepts the agreement and follows the app to its main screen. For each screen it prints the
 * texts shown and writes a PNG under target/screens/.
 */
package host;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miletro.zbmanage.R;
import com.miletro.zbmanage.activity.MainActivity;
import com.miletro.zbmanage.activity.SplashActivity;
import com.miletro.zbmanage.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppHost extends AppTestBase {

    private static final File SCREENS = new File("target/screens");

    @Test
    public void run() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        screen("1-splash", splash);

        // the system's permission dialog: the user allows everything asked for
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        if (request != null) {
            System.out.println("asks for: " + Arrays.toString(request.requestedPermissions));
            shadowOf(app).getNextStartedActivity(); // the system's REQUEST_PERMISSIONS screen
            shadowOf(app).grantPermissions(request.requestedPermissions);
            int[] results = new int[request.requestedPermissions.length];
            Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
            splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            ShadowLooper.idleMainLooper();
        }

        Dialog agreement = ShadowDialog.getLatestDialog();
        screen("2-agreement", splash);
        agreement.findViewById(R.id.btnSure).performClick();

        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null || splash.isFinishing());
        MainActivity main = startNext(MainActivity.class);
        // the home tab loads its feeds from the backend: give it a few seconds
        RecyclerView list = main.findViewById(R.id.recyclerView);
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end && (list == null || list.getAdapter() == null
                || list.getAdapter().getItemCount() == 0)) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
        screen("3-main", main);
    }

    /** Prints the texts on the activity's window and any dialog over it, and writes them drawn as a PNG. */
    private static void screen(String name, Activity activity) throws IOException {
        View root = activity.getWindow().getDecorView().getRootView();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View top = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ")");
        printTexts(root);
        if (top != null) {
            System.out.println("-- dialog");
            printTexts(top);
        }
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        if (top != null) {
            canvas.drawColor(0x99000000);
            canvas.save();
            canvas.translate((width - top.getWidth()) / 2f, (height - top.getHeight()) / 2f);
            top.draw(canvas);
            canvas.restore();
        }
        SCREENS.mkdirs();
        File file = new File(SCREENS, name + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screenshot: " + file.getPath());
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                System.out.println("   " + text.toString().trim().replace("\n", " / "));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}

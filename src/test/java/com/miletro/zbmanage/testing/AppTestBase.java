package com.miletro.zbmanage.testing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.miletro.zbmanage.ZbApp;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import backend.BackendStub;

import static org.robolectric.Shadows.shadowOf;

/** Runs each test against a fresh backend stand-in, through the manifest's real ZbApp. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected ZbApp app;

    @Before
    public void startBackend() {
        BackendStub.start();
        BackendStub.reset();
        app = (ZbApp) RuntimeEnvironment.getApplication();
    }

    @After
    public void resetRouter() {
        // ARouter's statics outlive the test in the same sandbox.
        ARouter.openDebug();
        ARouter.getInstance().destroy();
    }

    /**
     * Logs the phone in at the backend stand-in and saves the session the way the login screen does, then
     * restarts the app so that ZbApp.initdata restores it (the session restore tested in ZbAppTest).
     */
    protected void loginAs(String phone) {
        String token = BackendStub.tokenFor(phone);
        app.getSharedPreferences("zbmanage", Context.MODE_PRIVATE).edit()
                .putString("sp_key_token", token).putString("sp_key_phone", phone)
                .putString("sp_key_id", BackendStub.records("users").stream()
                        .filter(u -> phone.equals(u.get("phone"))).findFirst().get().get("id"))
                .putString("sp_key_USERNAME", phone).commit();
        app.onCreate();
    }

    /** Idles the main looper until the condition holds, while background work (network) goes on. */
    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The row view at the position, after the list is laid out and scrolled to it. */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            throw new AssertionError("no row at " + position);
        }
        return holder.itemView;
    }

    /** The next activity the app started, created and shown from that intent. */
    protected <T extends Activity> T startNext(Class<T> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " but got " + intent);
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }
}

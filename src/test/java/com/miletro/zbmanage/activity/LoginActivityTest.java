/*
 * Robolectric tests of the phone-and-SMS login flow: a number typed on the login screen leads to a
 * slider captcha, passing it opens the code-entry screen, and a correct code opens main with the
 * session stored. The slide helper plays the captcha as a user would. It renders the picture to a
 * bitmap, scans for the first column darker than the background, turns that x into seekbar
 * progress and then fires the release callback. sendCodeAndPassCaptcha chains these steps for the
 * success test and the wrong-code test.
 */
package com.miletro.zbmanage.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.miletro.common.api.TokenManager;
import com.miletro.widget.captcha.Captcha;
import com.miletro.zbmanage.R;
import com.miletro.zbmanage.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics makes View.draw write real pixels, which the column scan in slide depends on to
 * find the darkened gap.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginActivityTest extends AppTestBase {

    /**
     * The same number is typed on the login screen, checked in the code screen's header and used
     * to look up the code the backend issued.
     */
    private static final String PHONE = "13900139000";

    /** Lets the slider go at the given distance from the gap, found as a user finds it: the darkened square. */
    private static void slide(Captcha captcha, int offset) {
        View picture = captcha.getChildAt(0);
        Bitmap shot = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
        picture.draw(new Canvas(shot));
        // The block width is 50dp in pixels, for example 50 at density 1.0 or 100 at density 2.0.
        // It also sets the slider's travel, which is the bitmap width minus one block.
        int block = (int) (50 * captcha.getResources().getDisplayMetrics().density);
        // The top-right pixel serves as the undarkened reference brightness.
        float plain = brightness(shot.getPixel(shot.getWidth() - 1, 0));
        int gapLeft = block + 2;
        // The scan starts two pixels past one block width, so the leftmost block-sized strip is
        // never taken as the gap. If no column qualifies, x runs past the bitmap width and
        // getPixel throws.
        while (!darkColumn(shot, gapLeft, plain)) {
            gapLeft++;
        }
        SeekBar bar = captcha.findViewById(com.miletro.widget.R.id.captcha_seekbar);
        // The gap's x is scaled to the travel width. For example, gapLeft 125 in a 300-pixel shot
        // with a 50-pixel block maps to 125/250, half of MAX_PROGRESS, and offset then moves the
        // thumb off that spot.
        bar.setProgress(Math.round(gapLeft * (float) Captcha.MAX_PROGRESS / (shot.getWidth() - block)) + offset);
        // setProgress does not trigger onStopTrackingTouch, so the listener is called directly, as
        // releasing the thumb would call it, and the captcha then judges this position.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    private static boolean darkColumn(Bitmap shot, int x, float plain) {
        for (int y = 0; y < shot.getHeight(); y++) {
            // A column is dark if any pixel falls below 80% of the reference. Against white (765)
            // the threshold is 612.
            if (brightness(shot.getPixel(x, y)) < plain * 0.8f) {
                return true;
            }
        }
        return false;
    }

    private static float brightness(int color) {
        // Alpha is ignored, and the sum ranges from 0 to 765.
        return Color.red(color) + Color.green(color) + Color.blue(color);
    }

    private CodeCheckTwoActivity sendCodeAndPassCaptcha() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.phoneTv)).setText(PHONE);
        login.findViewById(R.id.next_stop).performClick();
        // The code request is asynchronous, so the next activity appears only after its answer
        // arrives.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        CodeCheckActivity check = startNext(CodeCheckActivity.class);
        slide(check.findViewById(R.id.captChaOne), 0);
        // A passed captcha closes the check screen before the code-entry screen is started.
        assertTrue(check.isFinishing());
        return startNext(CodeCheckTwoActivity.class);
    }

    @Test
    public void logsInWithTheSmsCodeAndOpensTheMineTab() {
        CodeCheckTwoActivity enter = sendCodeAndPassCaptcha();
        assertEquals("短信验证码至  " + PHONE, ((TextView) enter.findViewById(R.id.codeTv)).getText().toString());
        ((EditText) enter.findViewById(R.id.number_code_input)).setText(BackendStub.phoneCode(PHONE));
        // Only the code is typed and no button is pressed, so a full code alone is expected to
        // submit the login.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        MainActivity main = startNext(MainActivity.class);

        // The persisted token must match the one held in memory by TokenManager.
        String token = app.getSharedPreferences("zbmanage", Context.MODE_PRIVATE).getString("sp_key_token", "");
        assertEquals(token, TokenManager.getInstance().getToken());
        assertEquals("2", app.getUser().getId());
        // tab 4 opens for the user, and its profile request (login only) carries the token
        main.findViewById(1004).performClick();
        // The profile loads asynchronously, so the test polls until the nickname view exists and
        // shows the user's name.
        waitFor(() -> main.findViewById(R.id.nichengText) != null
                && "李护士".equals(((TextView) main.findViewById(R.id.nichengText)).getText().toString()));
    }

    @Test
    public void refusesUntickedAgreementEmptyPhoneAndWrongCode() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // This click unticks the agreement box, so the next tap must be refused.
        login.findViewById(R.id.login_xieye_unselect).performClick();
        login.findViewById(R.id.next_stop).performClick();
        assertEquals("请阅读医法宝协议", ShadowToast.getTextOfLatestToast());
        // reading the agreement ticks the box again
        login.findViewById(R.id.xieye_tv).performClick();
        // The agreement screen is returned with result code 0 and no data, so re-ticking does not
        // depend on a positive result.
        shadowOf(login).receiveResult(shadowOf(app).getNextStartedActivity(), 0, null);
        login.findViewById(R.id.next_stop).performClick();
        // With the agreement ticked, the empty phone field is the next thing refused.
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());

        CodeCheckTwoActivity enter = sendCodeAndPassCaptcha();
        String code = BackendStub.phoneCode(PHONE);
        ((EditText) enter.findViewById(R.id.number_code_input)).setText(code.equals("000000") ? "111111" : "000000");
        // A wrong code leaves the screen open, starts nothing and keeps the user logged out.
        assertFalse(enter.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(app.getUser());
    }

    @Test
    public void failedCaptchaIsCountedAndShown() {
        CodeCheckActivity check = Robolectric.buildActivity(CodeCheckActivity.class).setup().get();
        Captcha captcha = check.findViewById(R.id.captChaOne);
        // Releasing 20 steps left of the gap fails. Two failures make the counter in the toast
        // read 2.
        slide(captcha, -20);
        slide(captcha, -20);
        assertEquals("验证失败,失败次数2", ShadowToast.getTextOfLatestToast());
        assertEquals("验证失败", ((TextView) captcha.findViewById(com.miletro.widget.R.id.captcha_tip)).getText().toString());
        // Failures keep the check screen open and start nothing.
        assertFalse(check.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}

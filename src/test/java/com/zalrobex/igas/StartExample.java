/*
 * Runs the app end to end in Robolectric. It starts the backend and launches HomeActivity with a
 * launcher intent, then accepts the first alert. It logs in with the first user in the backend's
 * data and prints every visible text on the resulting home screen. Each hand-off takes the
 * previous page's recorded started intent and builds the next activity from it, with
 * TestSupport.waitFor covering the asynchronous steps.
 */
package com.zalrobex.igas;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalrobex.igas.activity.HomeActivity;
import com.zalrobex.igas.activity.LoginActivity;
import com.zalrobex.igas.backend.Backend;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The program's start here (Robolectric is its host): starts the backend stand-in on 127.0.0.1,
 * launches HomeActivity as the launcher would, logs in through LoginActivity with the data file's
 * first user and prints the texts the home screen shows. Run:
 * mvn -q test -Dtest=StartExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() {
        JSONObject user = Backend.start().data().getJSONArray("users").getJSONObject(0);
        // MAIN plus LAUNCHER is the intent a tap on the app icon sends.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), HomeActivity.class);
        HomeActivity first = Robolectric.buildActivity(HomeActivity.class, launcher).setup().get();
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Pressing this alert's positive button is what leads to the login page; the started
        // intent is awaited just after.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> shadowOf(first).peekNextStartedActivity() != null);

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(first).getNextStartedActivity()).setup().get();
        ((EditText) login.findViewById(R.id.phoneEt)).setText(user.getString("phone"));
        ((EditText) login.findViewById(R.id.passwordEt)).setText(user.getString("password"));
        login.findViewById(R.id.loginBtn).performClick();
        TestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        TextView balance = home.findViewById(R.id.gasBalanceTxt);
        ListView goods = home.findViewById(R.id.goodsLv);
        // The home screen counts as ready once the balance has text and the goods list has an
        // adapter.
        TestSupport.waitFor(() -> balance.length() > 0 && goods.getAdapter() != null);
        TestSupport.waitFor(() -> { // the city menu fades in
            // Each round advances the looper clock by 300 ms, so the fade-in can finish.
            shadowOf(home.getMainLooper()).idleFor(Duration.ofMillis(300));
            return home.findViewById(R.id.cityMenuLayout).isShown();
        });
        System.out.println("home screen of " + user.getString("phone") + ":");
        print(home.getWindow().getDecorView());
    }

    private static void print(View view) {
        // Only views that are shown, not fully transparent and non-empty are printed; buttons
        // count too, as they are TextViews. Children are visited depth first in index order.
        if (view instanceof TextView && view.isShown() && view.getAlpha() > 0 && ((TextView) view).length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

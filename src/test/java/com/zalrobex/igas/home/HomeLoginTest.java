/*
 * Robolectric tests of app start and login against the TestSupport backend. The first test opens
 * HomeActivity with no user, checks its fragment tree, then follows the re-login prompt to
 * LoginActivity. The others drive LoginActivity through `type`, which fills both fields on a fresh
 * page and presses login. The login state is read from LoginState in the STATE preferences and
 * from the App's user info.
 */
package com.zalrobex.igas.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.*;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.zalrobex.igas.*;
import com.zalrobex.igas.activity.*;
import com.zalrobex.igas.fragment.HomeCenterUserInfoFragment;
import com.zalrobex.igas.fragment.HomeFragment;
import com.zalrobex.igas.fragment.HomeRecommendFragment;
import com.zalrobex.igas.view.CycleViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

/** The start: home with its fragments, the re-login prompt, and LoginActivity. */
@RunWith(RobolectricTestRunner.class)
public class HomeLoginTest {

    @Test
    public void homeComesUpWithItsFragmentsAndWithoutUserSendsToLogin() {
        TestSupport.backend();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Fragment homeFragment = home.getSupportFragmentManager().findFragmentById(R.id.homeContainer);
        assertTrue(homeFragment instanceof HomeFragment);
        assertTrue(homeFragment.getChildFragmentManager().findFragmentById(R.id.home_center_center_info_container) instanceof HomeCenterUserInfoFragment);
        assertTrue(homeFragment.getChildFragmentManager().findFragmentById(R.id.home_reccoment_fragment_container) instanceof HomeRecommendFragment);
        // The cycle view pager sits in the platform fragment manager, not the support one used
        // above.
        assertTrue(home.getFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content) instanceof CycleViewPager);

        // With no logged-in user, home shows the register_again prompt straight away.
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.register_again), shadowOf(prompt).getMessage().toString());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper makes any work the click posted run before the checks.
        shadowOf(home.getMainLooper()).idle();
        // Confirming sets LoginState to 0, opens LoginActivity and finishes home, which also
        // removes the view pager fragment.
        assertEquals("0", home.getSharedPreferences("STATE", Context.MODE_PRIVATE).getString("LoginState", null));
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
        assertNull(home.getFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content));
    }

    @Test
    public void loginWithUserOfTheDataOpensHome() {
        TestSupport.backend();
        // The phone and password that belong to user U1001 in the backend data.
        LoginActivity login = type("13800138000", "123456");
        // The login answer comes asynchronously, so the test waits for a started page.
        TestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("U1001", App.getInstance().getUserRelatedInfo().getUserId());
        assertEquals("1", login.getSharedPreferences("STATE", Context.MODE_PRIVATE).getString("LoginState", null));
        assertTrue(login.isFinishing());
    }

    @Test
    public void loginRefusesEmptyFieldsAndShowsTheServerMessage() {
        TestSupport.backend();
        // Empty fields are caught before any request, so the toast can be read without waiting.
        type("", "123456");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type("13800138000", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        // A wrong password reaches the server, whose message is toasted; no page opens and no user
        // info is set.
        LoginActivity login = type("13800138000", "wrong");
        TestSupport.waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(App.getInstance().getUserRelatedInfo());
    }

    private static LoginActivity type(String phone, String password) {
        // Each call builds a new page, so input from an earlier call never carries over.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.phoneEt)).setText(phone);
        ((EditText) login.findViewById(R.id.passwordEt)).setText(password);
        login.findViewById(R.id.loginBtn).performClick();
        return login;
    }
}

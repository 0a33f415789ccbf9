/*
 * Covers phone registration and password reset on the register screen. requestCode types a phone
 * number, taps the code button and returns the code the server issued for that phone, or null when
 * none was sent. Each phone number ends in a random four-digit suffix, so the first registration
 * in each test uses a fresh number. In the known-phone test, the second registration of the same
 * number is then the duplicate.
 */
package com.dorvolin.myll;

import static com.dorvolin.Shell.click;
import static com.dorvolin.Shell.last;
import static com.dorvolin.Shell.settle;
import static com.dorvolin.Shell.type;
import static com.dorvolin.Shell.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;

import com.dorvolin.Shell;
import com.dorvolin.sdk.util.LoginInfoUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    private static String requestCode(String phone) {
        type("find_pwd_phone_et", phone);
        click("find_pwd_require_code_btn");
        return Shell.server().smsCode(phone);
    }

    @Test
    public void phoneRegisterCreatesTheAccountAndLogsIn() throws Exception {
        Activity main = Shell.launch();
        click("login_register_tv");
        // Math.random() * 9000 is below 9000, so the suffix runs from 1000 to 9999 and the phone
        // number always has 11 digits, for example 13900001234.
        String phone = "1390000" + (int) (1000 + Math.random() * 9000);

        // An empty number and a too-short number are refused with a toast, and no code is issued.
        assertNull(requestCode(""));
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(requestCode("12345"));
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        String code = requestCode(phone);
        assertNotNull(code);
        Button require = view("find_pwd_require_code_btn");
        // Polls up to 50 times at 20 ms intervals, about one second, for the code button to become
        // disabled.
        for (int i = 0; i < 50 && require.isEnabled(); i++) {
            Thread.sleep(20);
            settle();
        }
        assertFalse(require.isEnabled());
        // The button shows the seconds left with an s suffix, so "58s" gives 58, which must lie
        // between 50 and 60.
        int left = Integer.parseInt(require.getText().toString().replace("s", ""));
        assertTrue(left <= 60 && left >= 50);

        type("find_pwd_code_et", code);
        // The agreement box starts ticked, so this tap unticks it and confirm is refused without a
        // new sdk/phone_register call.
        click("is_comfirm_ll");
        Map<String, String> before = last("sdk/phone_register");
        click("find_pwd_confirm_btn");
        assertEquals("请勾选用户协议，完成注册", ShadowToast.getTextOfLatestToast());
        assertEquals(before, last("sdk/phone_register"));
        click("fwxy_tv");
        // The agreement link opens the terms page.
        assertEquals("http://terms.example/agreement.html", shadowOf(main).getNextStartedActivity().getDataString());
        click("is_comfirm_ll");
        click("find_pwd_confirm_btn");

        assertEquals(phone, last("sdk/phone_register").get("phone"));
        // login_type 1 is sent for registration, and the reset below sends 2 to the same path.
        assertEquals("1", last("sdk/phone_register").get("login_type"));
        assertNull(Shell.loginDialog());
        assertEquals(LoginTest.GAME_URL, ((EditText) main.findViewById(R.id.show_et)).getText().toString());
        String password = LoginInfoUtil.getLoginInfo(main).get(phone);
        assertNotNull(password);

        // A new launch opens find-password, where a fresh code for the same phone resets the
        // password and logs in.
        Shell.launch();
        click("login_find_pwd_tv");
        code = requestCode(phone);
        type("find_pwd_code_et", code);
        click("find_pwd_confirm_btn");
        assertEquals("2", last("sdk/phone_register").get("login_type"));
        assertNull(Shell.loginDialog());
        // The reset saves a password for the phone that differs from the one registration saved.
        assertFalse(password.equals(LoginInfoUtil.getLoginInfo(main).get(phone)));
    }

    @Test
    public void registeringAKnownPhoneShowsTheServersMessage() throws Exception {
        Activity main = Shell.launch();
        click("login_register_tv");
        String phone = "1380000" + (int) (1000 + Math.random() * 9000);
        type("find_pwd_code_et", requestCode(phone));
        // The first registration of this phone is expected to succeed, and the second, after a new
        // launch, gets the server's already-registered message.
        click("find_pwd_confirm_btn");

        Shell.launch();
        click("login_register_tv");
        type("find_pwd_code_et", requestCode(phone));
        click("find_pwd_confirm_btn");
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
        assertNotNull(Shell.loginDialog());
    }
}

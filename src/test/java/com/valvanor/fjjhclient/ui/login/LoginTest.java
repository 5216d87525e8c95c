/*
 * Login tests: a full SMS login reached from the splash through the Me tab, the checks on
 * agreement, phone and code, and logging out when the server answers -100. type() sets a field and
 * idles so the page's text watchers can update the login button. The server's lastSmsCode supplies
 * the code sent to PHONE.
 */
package com.valvanor.fjjhclient.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.valvanor.applib.until.SpUtils;
import com.valvanor.applib.until.ToolUntil;
import com.valvanor.fjjhclient.AppTest;
import com.valvanor.fjjhclient.R;
import com.valvanor.fjjhclient.ui.main.MainActivity;
import com.valvanor.fjjhclient.ui.protocol.ProtocolActivity;
import com.valvanor.fjjhclient.ui.splash.SplashActivity;
import com.valvanor.fjjhclient.ui.wine.MyWineActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTest {

    private static Activity loginPage() throws InterruptedException {
        // Opens LoginActivity directly, without going through the splash.
        return start(LoginActivity.class, new Intent(app(), LoginActivity.class).putExtra("tWings", 0));
    }

    private static void type(Activity a, int id, String text) throws InterruptedException {
        ((TextView) a.findViewById(id)).setText(text);
        idle(100);
    }

    @Test
    public void smsLoginAfterStartStoresTheTokenAndUsesIt() throws Exception {
        // Stored before the splash starts, so that its jump button leads straight to the main
        // screen.
        SpUtils.encode("isUsedVersion", ToolUntil.getVersionName(app()));
        SpUtils.encode("isShowAgreeDialog", true);
        click(start(SplashActivity.class, new Intent()).findViewById(R.id.splash_jump_btn));
        Activity main = follow();
        click(main.findViewById(R.id.main_tab_four));
        click(main.findViewById(R.id.me_top));
        Activity login = follow();
        assertTrue(login instanceof LoginActivity);

        TextView getCode = login.findViewById(R.id.login_getcode);
        // The agreement is ticked first so that getting a code reaches the phone check; the
        // ten-digit number is then refused for its format.
        click(login.findViewById(R.id.login_protocol_click));
        type(login, R.id.login_tel, "1380013800");
        click(getCode);
        assertEquals("手机号码格式不正确", toast());
        type(login, R.id.login_tel, PHONE);
        click(getCode);
        // Once a code is sent, the button counts down as "N s" and cannot be clicked.
        waitFor(() -> getCode.getText().toString().matches("\\d+ s"));
        assertFalse(getCode.isClickable());
        type(login, R.id.login_code, server.lastSmsCode(PHONE));
        assertTrue(login.findViewById(R.id.login_bnt).isClickable());
        click(login.findViewById(R.id.login_bnt));
        waitFor(() -> "登录成功".equals(toast()));
        assertTrue(follow() instanceof MainActivity);
        // A successful login stores the user id 10001, a token and the login info with the user's
        // name.
        assertEquals(10001L, SpUtils.decodeLong("uId"));
        assertFalse(SpUtils.decodeString("token", "").isEmpty());
        assertTrue(SpUtils.decodeString("loginInfoStr", "").contains("酒友小王"));
        // the IM signature is the first call made with the new token
        waitFor(() -> "user_10001".equals(SpUtils.decodeString("identifier", "")));
    }

    @Test
    public void loginChecksAgreementPhoneAndCode() throws Exception {
        Activity login = loginPage();
        assertFalse(login.findViewById(R.id.base_title_bar).isShown());
        // The login button checks the phone first, while getting a code checks the agreement
        // before the phone, so with an empty phone the two buttons show different toasts.
        click(login.findViewById(R.id.login_bnt));
        assertEquals("手机号码格式不正确", toast());
        click(login.findViewById(R.id.login_getcode));
        assertEquals("还未同意用户协议", toast());
        type(login, R.id.login_tel, PHONE);
        type(login, R.id.login_code, "000000");
        // Phone and code are filled in, but the button stays disabled until the agreement is
        // ticked.
        assertFalse(login.findViewById(R.id.login_bnt).isClickable());
        click(login.findViewById(R.id.login_protocol_click));
        assertTrue(login.findViewById(R.id.login_bnt).isClickable());
        click(login.findViewById(R.id.login_bnt));
        // A wrong code is refused by the server and no token is stored.
        waitFor(() -> "验证码错误".equals(toast()));
        assertEquals("", SpUtils.decodeString("token", ""));
        type(login, R.id.login_code, "");
        assertFalse(login.findViewById(R.id.login_bnt).isClickable());
        click(login.findViewById(R.id.login_protocol_pro));
        next(ProtocolActivity.class);
        click(login.findViewById(R.id.login_back));
        assertTrue(login.isFinishing());
    }

    @Test
    public void serverAnswerMinus100LogsOutAndOpensLogin() throws Exception {
        login();
        // The server answers -100 to this token; the app then clears the token, the login info and
        // the uid and opens LoginActivity.
        SpUtils.encode("token", "expired");
        start(MyWineActivity.class, new Intent(app(), MyWineActivity.class));
        waitFor(() -> SpUtils.decodeString("token", "").isEmpty());
        assertEquals("", SpUtils.decodeString("loginInfoStr", ""));
        assertEquals(0, SpUtils.decodeLong("uId"));
        next(LoginActivity.class);
    }
}

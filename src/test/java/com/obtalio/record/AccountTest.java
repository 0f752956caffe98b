/*
 * Robolectric tests of phone-number login with an SMS code, run against a local server started by
 * UpdateTest.serve. Standard output is teed into a buffer so codes() can read each code printed
 * for PHONE, and await() idles the main looper and sleeps until a condition holds, for results
 * that need real time. The tests cover the path from the tools page to a logged-in name, the input
 * rules of the login screen, a network failure, and request signing. CountdownState.countdown is
 * static and shared by the tests, so setUp resets it.
 */
package com.obtalio.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obtalio.record.db.DBHelper;
import com.obtalio.record.net.ApiFactory;
import com.obtalio.record.net.MainApi;
import com.obtalio.record.net.okhttp.NetApiManager;
import com.obtalio.record.ui.login.CodeEnterActivity;
import com.obtalio.record.ui.login.CodeLoginActivity;
import com.obtalio.record.ui.main.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.login.countdown.CountdownState;
import app.main.MenuFragment;
import app.util.PrefHelper;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

/** Job 22: SMS-code login from the tools page, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    static final String PHONE = "13800138000";
    private final ByteArrayOutputStream console = new ByteArrayOutputStream();
    /**
     * The real stream, restored in tearDown and echoed to while capturing.
     */
    private final PrintStream out = System.out;
    private AutoCloseable server;

    @Before
    public void setUp() throws Exception {
        // The returned handle shuts the server down in tearDown.
        server = UpdateTest.serve("{\"versionCode\":0,\"apkUrl\":\"update.apk\"}");
        // The first test shortens it to 2 and the second sets 30, so each test starts again from
        // 60.
        CountdownState.countdown = 60;
        // The stand-in prints the code where an SMS would go.
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                // Each byte goes both to the buffer that codes() parses and to the real console;
                // autoflush is on.
                console.write(b);
                out.write(b);
            }
        }, true));
    }

    @After
    public void tearDown() throws Exception {
        System.setOut(out);
        server.close();
    }

    @Test
    public void logInWithSmsCodeShowsUserOnToolsPage() throws Exception {
        MainActivity main = (MainActivity) StartApp.launch();
        TextView name = toolsPage(main).getView().findViewById(R.id.mTvName);
        // Before login the name shows the "立即登录" prompt, and clicking it opens CodeLoginActivity.
        assertEquals("立即登录", name.getText().toString());
        name.performClick();
        // The started intent is only recorded, so the test launches it itself.
        CodeLoginActivity login = (CodeLoginActivity) StartApp.start(shadowOf(main).getNextStartedActivity());

        ((TextView) login.findViewById(R.id.mEtPhone)).setText(PHONE);
        login.findViewById(R.id.mCheckBoxAgree).performClick();
        login.findViewById(R.id.mBtnCode).performClick();
        // Sending a code opens the code-entry screen; await returns its intent once it was
        // started.
        Intent enterIntent = await(() -> shadowOf(login).getNextStartedActivity());
        assertEquals("验证码获取成功", ShadowToast.getTextOfLatestToast());
        assertEquals(60, CountdownState.countdown);
        // Set to 2 so the count runs out well within await's 5 s.
        CountdownState.countdown = 2;
        ActivityController<CodeEnterActivity> enterScreen = Robolectric.buildActivity(CodeEnterActivity.class, enterIntent).setup();
        CodeEnterActivity enter = enterScreen.get();

        // The countdown from 2 (not 60, to be short): "1s", then "重新获取", which resends.
        TextView countDown = enter.findViewById(R.id.mTvCountDown);
        await(() -> countDown.getText().toString().equals("重新获取") ? true : null);
        countDown.performClick();
        // Resending starts a fresh count, and a second code is printed.
        await(() -> countDown.getText().toString().equals("59s") ? true : null);
        assertEquals(2, codes().size());

        TextView codeField = enter.findViewById(R.id.mEtCode);
        // Picks a code sure to differ from the latest: "0000", or "1111" when the latest is
        // "0000".
        codeField.setText(code().equals("0000") ? "1111" : "0000");
        enter.findViewById(R.id.mBtnLogin).performClick();
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()) ? true : null);
        // A wrong code only shows a toast; the screen stays open.
        assertFalse(enter.isFinishing());

        codeField.setText(code());
        enter.findViewById(R.id.mBtnLogin).performClick();
        await(() -> enter.isFinishing() ? true : null);
        assertEquals(Activity.RESULT_OK, shadowOf(enter).getResultCode());
        enterScreen.pause().stop().destroy(); // ends its countdown, which later tests would see
        // The result is fed to the login screen through its shadow, then the looper is idled so it
        // is handled.
        shadowOf(login).receiveResult(enterIntent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(login.isFinishing());
        // Login stores a token, remembers the number and updates the tools-page name, which ends
        // in the number's last four digits.
        assertNotNull(DBHelper.getUser(RuntimeEnvironment.getApplication()).token);
        assertEquals(PHONE, PrefHelper.getInstance(main).getValue(0, "KEY_code_login_default_mobile", null));
        assertEquals("用户8000", name.getText().toString());
    }

    @Test
    public void codeNeedsAgreementAndElevenDigitsAndSkipCloses() throws Exception {
        CodeLoginActivity login = Robolectric.buildActivity(CodeLoginActivity.class).setup().get();
        TextView phone = login.findViewById(R.id.mEtPhone);
        View send = login.findViewById(R.id.mBtnCode);
        // With no number typed the send button starts disabled.
        assertFalse(send.isEnabled());
        phone.setText(PHONE);
        send.performClick();
        assertEquals("请阅读并同意用户协议", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.mCheckBoxAgree).performClick();
        // Ten digits are rejected and no code is printed; the eleven-digit input next shows spaces
        // are accepted.
        phone.setText("138 0013 800");
        send.performClick();
        assertEquals("手机号错误", ShadowToast.getTextOfLatestToast());
        assertTrue(codes().isEmpty());
        phone.setText("138 0013 8000");
        send.performClick();
        // The code screen gets the number without spaces.
        assertEquals(PHONE, await(() -> shadowOf(login).getNextStartedActivity()).getStringExtra("KEY_MOBILE"));
        assertEquals(1, codes().size());

        // While a count runs (6 to 59 s left) a tap reopens the code screen and sends no new code.
        CountdownState.countdown = 30;
        send.performClick();
        assertNotNull(shadowOf(login).getNextStartedActivity());
        // After this tap countdown reads 60 again while the code count stays at 1.
        assertEquals(60, CountdownState.countdown);
        assertEquals(1, codes().size());

        // The toolbar's right item closes the screen with RESULT_CANCELED.
        login.toolbar.tvRight.performClick();
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(login).getResultCode());
    }

    @Test
    public void unreachableServerShowsNetworkMessage() throws Exception {
        // The .invalid top-level name is reserved and never resolves, so the request fails before
        // reaching any server.
        System.setProperty("api.base.url", "http://no-such-host.invalid/");
        CodeLoginActivity login = Robolectric.buildActivity(CodeLoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.mEtPhone)).setText(PHONE);
        login.findViewById(R.id.mCheckBoxAgree).performClick();
        login.findViewById(R.id.mBtnCode).performClick();
        await(() -> "当前网络不可用".equals(ShadowToast.getTextOfLatestToast()) ? true : null);
        // No code screen opens on failure.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void requestsAreSignedWithMd5OfSortedParams() throws Exception {
        List<String> log = new ArrayList<>();
        NetApiManager manager = new NetApiManager.Builder(
                ApiFactory.createNetConfig(MainApi.class, System.getProperty("api.base.url")))
                .setLogInterceptor(new HttpLoggingInterceptor(log::add).setLevel(HttpLoggingInterceptor.Level.BODY))
                .build();
        MainApi api = (MainApi) manager.getRequestApi();

        api.getVersion(3).blockingFirst();
        // The first logged line is "--> GET " followed by the full URL with its query.
        HttpUrl get = HttpUrl.get(log.get(0).substring("--> GET ".length()));
        // The expected sign is the MD5 of parameter names each followed by its value, names in
        // alphabetical order, security_key among them, with the timestamp the client added.
        assertEquals(md5("currentVersionCode3security_keytimestamp" + get.queryParameter("timestamp")),
                get.queryParameter("sign"));

        log.clear();
        Map<String, String> params = new HashMap<>();
        params.put("telephone", PHONE);
        params.put("authCode", "1234");
        // No code was requested in this test, so the login is refused; only the signing is
        // checked.
        assertEquals("验证码错误", api.ssoLogin(params).blockingFirst().message);
        // The JSON request body is the logged line starting with "{"; timestamp and sign were
        // added to it.
        String body = log.stream().filter(line -> line.startsWith("{")).findFirst().get();
        JSONObject sent = new JSONObject(body);
        assertEquals(md5("authCode1234security_keytelephone" + PHONE + "timestamp" + sent.getString("timestamp")),
                sent.getString("sign"));

        // a body that is neither a JSON object nor a form is sent as it is
        String array = "[\"" + PHONE + "\"]";
        // A plain client from the manager posts a JSON array; the log must show it unchanged.
        manager.getOkHttpBuilder(false).build().newCall(new Request.Builder().url(System.getProperty("api.base.url") + "sso/login")
                .post(RequestBody.create(MediaType.parse("application/json"), array)).build()).execute().close();
        assertTrue(log.contains(array));
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        // %032x restores leading zeros that BigInteger drops, so the result always has 32 hex
        // digits.
        return String.format("%032x", new BigInteger(1, digest));
    }

    /** The codes the stand-in sent to PHONE, oldest first. */
    private List<String> codes() {
        // Scans all captured output for four-digit codes.
        Matcher m = Pattern.compile("Auth code for " + PHONE + ": (\\d{4})").matcher(console.toString());
        List<String> codes = new ArrayList<>();
        while (m.find()) codes.add(m.group(1));
        return codes;
    }

    private String code() {
        List<String> codes = codes();
        // The latest code; throws IndexOutOfBoundsException when none was printed.
        return codes.get(codes.size() - 1);
    }

    private static MenuFragment toolsPage(MainActivity main) {
        // The tools page is whichever fragment in the manager is a MenuFragment.
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (page instanceof MenuFragment) return (MenuFragment) page;
        }
        throw new AssertionError("no tools page");
    }

    /** Runs the main looper for up to 5 s of real time until the supplier gives non-null. */
    static <T> T await(Supplier<T> what) throws InterruptedException {
        // 50 rounds of idling plus a 100 ms sleep give about 5 s; suppliers return null for "not
        // yet", which is why conditions are written as true or null.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = what.get();
            if (value != null) return value;
            Thread.sleep(100);
        }
        // The latest toast in the message shows where the flow stopped.
        throw new AssertionError("timed out; toast " + ShadowToast.getTextOfLatestToast());
    }
}

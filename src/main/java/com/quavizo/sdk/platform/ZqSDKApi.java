/*
 * A shared platform login: login shows an account and password dialog on the main thread, and a
 * tap on its login button with both fields filled starts a worker thread that runs requestLogin.
 * requestLogin encrypts the password with encryptDes, signs the form with md5 and posts it through
 * post to each host from getPollingHttps in turn, stopping at the first that answers with JSON.
 * The answer goes back to the main thread, where a code of 0 shows the float window and reports
 * success, and anything else reports failure. A subclass supplies the hosts, pf and the two keys
 * that the request needs.
 */
package com.quavizo.sdk.platform;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.quavizo.sdk.callback.LoginCallBack;
import com.quavizo.sdk.model.AppModel;
import com.quavizo.sdk.ui.FloatWindowManager;
import com.quavizo.sdk.utils.ApkChannelUtils;
import com.quavizo.sdk.utils.logger.Logger;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * The platform login that every channel shares. A channel gives its hosts, pf and keys; login asks
 * the player for an account and password and signs them in at the first host that answers.
 */
public abstract class ZqSDKApi {

    /**
     * Prefixes the log lines written when a host or the whole login fails.
     */
    public abstract String getSDKTag();

    /**
     * Each host is tried in array order, and "login" is appended to it directly, so a host needs
     * its trailing slash.
     */
    public abstract String[] getPollingHttps();

    /**
     * Sent as the pf field and also hashed into the sign.
     */
    public abstract String getPf(Context context);

    /**
     * Its UTF-8 bytes key the DES cipher: DESKeySpec uses the first 8 bytes and throws when there
     * are fewer, which makes requestLogin report a network failure.
     */
    public abstract String getDesKey();

    /**
     * Appended last to the signed text; it is hashed but never sent itself.
     */
    public abstract String getSignKey();

    public abstract String getKefuInfo();

    /**
     * Shows the login dialog on the calling (main) thread. The callback is called on the main
     * thread: cancel for a cancelled dialog, failure for a refused login or when no host answers.
     */
    public void login(final Activity activity, final LoginCallBack callBack) {
        // Kept for code that has no context at hand; the application context is stored so that the
        // activity itself is not held.
        AppModel.getInstance().setContext(activity.getApplicationContext());
        final EditText account = new EditText(activity);
        account.setHint("账号");
        final EditText password = new EditText(activity);
        password.setHint("密码");
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        LinearLayout form = new LinearLayout(activity);
        form.setOrientation(LinearLayout.VERTICAL);
        form.addView(account);
        form.addView(password);
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("登录")
                .setView(form)
                .setPositiveButton("登录", null)
                .setNegativeButton("取消", (d, which) -> d.cancel())
                .setOnCancelListener(d -> callBack.onLoginCancel())
                .show();
        // Set after show so that an empty field keeps the dialog open.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            // The account is trimmed but the password is not, so spaces inside or around a
            // password are sent as typed.
            final String name = account.getText().toString().trim();
            final String pwd = password.getText().toString();
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(pwd)) {
                Toast.makeText(activity, "请输入账号和密码", Toast.LENGTH_SHORT).show();
                return;
            }
            // dismiss does not fire the OnCancelListener, so a submitted login never also reports
            // onLoginCancel.
            dialog.dismiss();
            // The network calls block, so they run off the main thread; requestLogin posts its
            // result back itself.
            new Thread(() -> requestLogin(activity, name, pwd, callBack)).start();
        });
    }

    private void requestLogin(final Activity activity, String name, String pwd, final LoginCallBack callBack) {
        JSONObject answer = null;
        try {
            String password = encryptDes(pwd);
            String pf = getPf(activity);
            String channel = ApkChannelUtils.getChannel(activity);
            // The sign is the hex MD5 of the raw account, the Base64 DES password, pf, channel and
            // sign key, joined with no separators, while the form fields themselves are
            // URL-encoded.
            String body = "account=" + URLEncoder.encode(name, "UTF-8")
                    + "&password=" + URLEncoder.encode(password, "UTF-8")
                    + "&pf=" + URLEncoder.encode(pf, "UTF-8")
                    + "&channel=" + URLEncoder.encode(channel, "UTF-8")
                    + "&sign=" + md5(name + password + pf + channel + getSignKey());
            // A host that refuses, times out, returns an HTTP error (getInputStream throws) or
            // answers with text that is not JSON only logs and moves on to the next host; when
            // none answers, answer stays null.
            for (String host : getPollingHttps()) {
                try {
                    answer = new JSONObject(post(host + "login", body));
                    break;
                } catch (Exception e) {
                    Logger.log(getSDKTag() + " login host failed: " + host + " " + e);
                }
            }
        } catch (Exception e) {
            Logger.log(getSDKTag() + " login failed: " + e);
        }
        // A final copy is needed for the lambda, since answer is reassigned in the loop.
        final JSONObject result = answer;
        activity.runOnUiThread(() -> {
            if (result == null) {
                callBack.onLoginFailure("网络连接失败");
            } else if (result.optInt("code", -1) == 0) {
                // The float is shown before the callback, so it is already over the activity when
                // the game hears of the login.
                FloatWindowManager.getInstance(activity.getApplicationContext()).showFloat(activity);
                callBack.onLoginSuccess(result.optString("username"), result.optString("uid"),
                        result.optString("token"));
            } else {
                // A refusal without msg reaches the callback as an empty string, never as null.
                callBack.onLoginFailure(result.optString("msg"));
            }
        });
    }

    /**
     * Each call may wait up to 5 s to connect and 5 s more for each read, so a dead host costs at
     * most about 5 s before the next is tried.
     */
    private static String post(String url, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            // read returns -1 at the end of the stream, which ends the loop; the buffer is never
            // empty, so read never returns 0 here.
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            // The whole body is decoded as UTF-8, whatever charset the response declares.
            return bytes.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    /**
     * ECB with PKCS5 padding fills the text to the next multiple of 8 bytes: the 6 bytes of
     * "secret" become 8 cipher bytes, and then 12 Base64 characters. NO_WRAP keeps line breaks out
     * of the form value.
     */
    private String encryptDes(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES")
                .generateSecret(new DESKeySpec(getDesKey().getBytes(StandardCharsets.UTF_8))));
        return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    /**
     * The 16 digest bytes become 32 lowercase hex characters; %02x turns a negative byte such as
     * -1 into "ff", never into a sign or a longer value.
     */
    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}

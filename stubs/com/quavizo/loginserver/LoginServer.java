// Stand-in for the platform's login server (a sign-in server, not rebuilt): it serves POST /login
// on localhost, checks the sign, decrypts the password, registers an account with a new uid on
// its first login, refuses a wrong password after that, and hands out a new token at each login.
package com.quavizo.loginserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class LoginServer {

    private final HttpServer server;
    private final String desKey;
    private final String signKey;
    /** account to {uid, password} */
    private final Map<String, String[]> accounts = new HashMap<>();

    /** Starts at once on the port, or on a free one for 0. */
    public LoginServer(int port, String desKey, String signKey) throws IOException {
        this.desKey = desKey;
        this.signKey = signKey;
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/login", this::login);
        server.start();
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void login(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(kv[0], kv.length < 2 ? "" : URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        String account = form.getOrDefault("account", "");
        String reply;
        try {
            String sign = account + form.get("password") + form.get("pf") + form.get("channel") + signKey;
            if (!HexFormat.of().formatHex(MessageDigest.getInstance("MD5")
                    .digest(sign.getBytes(StandardCharsets.UTF_8))).equals(form.get("sign"))) {
                reply = "{\"code\":1,\"msg\":\"签名错误\"}";
            } else {
                Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
                        .generateSecret(new DESKeySpec(desKey.getBytes(StandardCharsets.UTF_8))));
                String password = new String(cipher.doFinal(Base64.getDecoder().decode(form.get("password"))),
                        StandardCharsets.UTF_8);
                String[] user = accounts.computeIfAbsent(account,
                        a -> new String[]{String.valueOf(10001 + accounts.size()), password});
                reply = !user[1].equals(password) ? "{\"code\":2,\"msg\":\"密码错误\"}"
                        : "{\"code\":0,\"uid\":\"" + user[0] + "\",\"username\":\"" + account.replaceAll("[\"\\\\]", "")
                        + "\",\"token\":\"" + UUID.randomUUID() + "\"}";
            }
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            reply = "{\"code\":3,\"msg\":\"密码无法解密\"}";
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}

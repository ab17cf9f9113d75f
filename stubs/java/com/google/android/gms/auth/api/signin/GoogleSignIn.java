// Stand-in for Google Sign-In's GoogleSignIn (play-services-auth; sign-in is not rebuilt here).
// The account, its data and the result types come from the served play-services-base and -tasks.
// The account that a run signs in with is named by the system property himusic.signin.account
// (an e-mail address); see GoogleSignInClient.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Locale;
import java.util.UUID;

public final class GoogleSignIn {

    static final String EXTRA_ACCOUNT = "himusic.signin.account";
    static final String EXTRA_CLIENT_ID = "himusic.signin.clientId";
    /** GoogleSignInStatusCodes.SIGN_IN_FAILED and SIGN_IN_CANCELLED. */
    private static final int SIGN_IN_FAILED = 12500;
    private static final int SIGN_IN_CANCELLED = 12501;

    private static GoogleSignInAccount signedIn;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    /**
     * The result that the sign-in screen hands back: the account that its intent carries, or an
     * ApiException when the sign-in was cancelled (no data) or no account was named.
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null) {
            return Tasks.forException(new ApiException(new Status(SIGN_IN_CANCELLED, "sign-in cancelled")));
        }
        String email = data.getStringExtra(EXTRA_ACCOUNT);
        if (email == null || email.isEmpty()) {
            return Tasks.forException(new ApiException(new Status(SIGN_IN_FAILED, "no account named in " + EXTRA_ACCOUNT)));
        }
        try {
            signedIn = account(email, data.getStringExtra(EXTRA_CLIENT_ID));
            return Tasks.forResult(signedIn);
        } catch (JSONException e) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.INTERNAL_ERROR, e.getMessage())));
        }
    }

    static void signOut() {
        signedIn = null;
    }

    /**
     * The account for an e-mail address: its id follows from the address, and its id token is an
     * unsigned JWT (issuer, audience, subject, e-mail, name), the same for the same account.
     */
    private static GoogleSignInAccount account(String email, String clientId) throws JSONException {
        String id = UUID.nameUUIDFromBytes(email.toLowerCase(Locale.ROOT).getBytes(StandardCharsets.UTF_8)).toString();
        String name = email.contains("@") ? email.substring(0, email.indexOf('@')) : email;
        JSONObject payload = new JSONObject()
                .put("iss", "https://accounts.google.com")
                .put("aud", clientId == null ? "" : clientId)
                .put("sub", id)
                .put("email", email)
                .put("name", name);
        String idToken = base64Url("{\"alg\":\"none\",\"typ\":\"JWT\"}") + "." + base64Url(payload.toString()) + ".";
        long expires = System.currentTimeMillis() / 1000 + 3600;
        return new GoogleSignInAccount(3, id, idToken, email, name, null, null, expires, id,
                new ArrayList<>(), name, null);
    }

    private static String base64Url(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}

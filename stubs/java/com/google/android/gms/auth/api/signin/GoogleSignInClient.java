// Stand-in for Google Sign-In's GoogleSignInClient (play-services-auth; sign-in is not rebuilt
// here). No account chooser is shown: the intent that getSignInIntent() returns already carries
// the sign-in result, the account named by the system property himusic.signin.account at that
// moment (none when it is unset), and a run hands that intent back as the activity result's data.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {

    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    private final Activity activity;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Activity activity, GoogleSignInOptions options) {
        this.activity = activity;
        this.options = options;
    }

    public Intent getSignInIntent() {
        Intent intent = new Intent(ACTION_SIGN_IN).setPackage(activity.getPackageName());
        intent.putExtra(GoogleSignIn.EXTRA_ACCOUNT, System.getProperty("himusic.signin.account", ""));
        intent.putExtra(GoogleSignIn.EXTRA_CLIENT_ID, options.getServerClientId());
        return intent;
    }

    public Task<Void> signOut() {
        GoogleSignIn.signOut();
        return Tasks.forResult(null);
    }
}

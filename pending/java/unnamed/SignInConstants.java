/*
 * Static sign-in wiring: two client keys, two client builders, the profile and email scopes, and
 * two API objects built from them.
 */
package unnamed;

import com.google.android.gms.common.api.Scope;

public final class SignInConstants {
    public static final com.google.android.gms.common.api.a.g<SignInClient> clientKey =
            new com.google.android.gms.common.api.a.g();

    public static final com.google.android.gms.common.api.a.g<SignInClient> internalClientKey =
            new com.google.android.gms.common.api.a.g();

    public static final com.google.android.gms.common.api.a.a_2<SignInClient, SignInOptions> clientBuilder =
            new ClientBuilder();

    public static final com.google.android.gms.common.api.a.a_2<SignInClient, Object> internalClientBuilder =
            new InternalClientBuilder();

    public static final Scope profileScope =
            new Scope("profile");

    public static final Scope emailScope =
            new Scope("email");

    /**
     * Static fields initialize in textual order, so clientBuilder and clientKey must stay above
     * api or it would receive null; internalApi never shares a key or builder with api.
     */
    public static final com.google.android.gms.common.api.a<SignInOptions> api =
            new com.google.android.gms.common.api.a("SignIn.API", clientBuilder, clientKey);

    public static final com.google.android.gms.common.api.a<Object> internalApi  =
            new com.google.android.gms.common.api.a("SignIn.INTERNAL_API", internalClientBuilder, internalClientKey);
}

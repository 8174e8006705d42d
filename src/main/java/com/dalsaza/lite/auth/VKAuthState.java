package com.dalsaza.lite.auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.credentials.Credential;

import java.util.HashMap;
import java.util.Map;

/**
 * What a sign-in is made with: login and password (or a saved credential), its type and any
 * extra parameters. Passed between the sign-in screens as a Parcelable.
 */
public class VKAuthState implements Parcelable {
    public static final int TYPE_PASSWORD = 0;

    public static final Parcelable.Creator<VKAuthState> CREATOR = new VKAuthState$1();

    private final Map<String, String> params;
    public String login;
    public String password;
    public int type;
    public Credential credential;

    public VKAuthState(Map<String, String> params) {
        this.params = params != null ? params : new HashMap<String, String>();
    }

    public static VKAuthState byPassword(String login, String password) {
        VKAuthState state = new VKAuthState(null);
        state.login = login;
        state.password = password;
        state.type = TYPE_PASSWORD;
        return state;
    }

    static Map<String, String> getParams(VKAuthState state) {
        return state.params;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the order VKAuthState$1 reads: param count, key/value pairs, login, password,
     * type, credential.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(params.size());
        for (Map.Entry<String, String> param : params.entrySet()) {
            parcel.writeString(param.getKey());
            parcel.writeString(param.getValue());
        }
        parcel.writeString(login);
        parcel.writeString(password);
        parcel.writeInt(type);
        parcel.writeParcelable(credential, flags);
    }
}

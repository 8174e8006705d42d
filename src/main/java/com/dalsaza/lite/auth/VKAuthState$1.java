/*
 * Rebuilds a VKAuthState from a parcel in a fixed order: a pair count, that many key and value
 * strings into its params, then login, password, type and credential.
 */
package com.dalsaza.lite.auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.credentials.Credential;

final class VKAuthState$1 implements Parcelable.Creator<VKAuthState> {
  public VKAuthState readState(Parcel parcel) {
    int i = parcel.readInt();
    VKAuthState state = new VKAuthState(null);
    for (int j = 0; j < i; j++) {
      // Java evaluates arguments left to right, so each key is read before its value.
      VKAuthState.getParams(state).put(parcel.readString(), parcel.readString());
    } 
    state.login = parcel.readString();
    state.password = parcel.readString();
    state.type = parcel.readInt();
    state.credential = (Credential)parcel.readParcelable(Credential.class.getClassLoader());
    return state;
  }
  
  public VKAuthState[] newStateArray(int size) {
    return new VKAuthState[size];
  }

  @Override
  public VKAuthState createFromParcel(Parcel parcel) {
    return readState(parcel);
  }

  public VKAuthState[] newArray(int size) {
    return newStateArray(size);
  }
}

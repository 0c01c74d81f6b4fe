/*
 * Holds one login state, which may be null, and writes it to a Parcel as the enum constant's name;
 * the Creator reads it back with valueOf, so the state survives the screen's recreation. A null
 * state is written as a null string and restored as null.
 */
package com.bralevo.unified.login.autologin;

import android.os.Parcel;
import android.os.Parcelable;

import com.bralevo.middle.userservice.UserService;

/**
 * The auto-login's last login state, kept across the screen's recreation.
 */
public class AutoLoginModel implements AutoLoginContract.ViewModel, Parcelable {
    public static final Creator<AutoLoginModel> CREATOR = new Creator<AutoLoginModel>() {
        @Override
        public AutoLoginModel createFromParcel(Parcel in) {
            AutoLoginModel model = new AutoLoginModel();
            String state = in.readString();
            // The string must name a constant of LoginState or valueOf throws; writeToParcel
            // writes exactly name(), which keeps the two paired.
            model.loginState = state == null ? null : UserService.LoginState.valueOf(state);
            return model;
        }

        @Override
        public AutoLoginModel[] newArray(int size) {
            return new AutoLoginModel[size];
        }
    };

    private UserService.LoginState loginState;

    @Override
    public void setLoginState(UserService.LoginState loginState) {
        this.loginState = loginState;
    }

    @Override
    public UserService.LoginState getLoginState() {
        return loginState;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(loginState == null ? null : loginState.name());
    }
}

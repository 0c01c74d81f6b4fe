package com.bralevo.middle.userservice.facebook;

/**
 * Facebook sign-in. For now only the profile type that UserService names; the sign-in itself
 * comes with the user service.
 */
public class Facebook {
    /**
     * The signed-in Facebook user's profile.
     */
    public static class FacebookUserInfo {
    }
}

package com.solladex.base.entity;

/**
 * The logged-in user: token and membership end time ("yyyy-MM-dd HH:mm:ss", empty when none).
 */
public class User {
    private String token;
    private String user_end_time;

    public String getToken() {
        return token;
    }

    public String getUser_end_time() {
        return user_end_time;
    }
}

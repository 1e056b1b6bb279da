package com.google.firebase.auth;

// Stand-in for Firebase Authentication (not served here): the result of a sign-in.
public class AuthResult {
}

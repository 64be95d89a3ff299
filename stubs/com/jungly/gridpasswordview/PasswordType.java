package com.jungly.gridpasswordview;

/**
 * Stand-in for GridPasswordView's password type (not served here); the app names the type only in
 * its MyPasswordView interface. GridPasswordView takes digits.
 */
public enum PasswordType {
    NUMBER
}

/*
 * Builds a two-level body: ccode sits at the top level, and the user's fields are nested inside a
 * UserBean set with setUser. Both levels only store what they are given.
 */
package com.pelretra.dabai.bean.params;

/**
 * Body of the registration call: the client code and the new user.
 */
public class RegistParams {
    private String ccode;
    private UserBean user;

    public void setCcode(String ccode) {
        this.ccode = ccode;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    /**
     * Static, so it can be built on its own before being passed to setUser.
     */
    public static class UserBean {
        private String phonenumber;
        private String password;
        private String code;
        private String registeredid;

        public void setPhonenumber(String phonenumber) {
            this.phonenumber = phonenumber;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setRegisteredid(String registeredid) {
            this.registeredid = registeredid;
        }
    }
}

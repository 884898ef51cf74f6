package com.fenrazo.gugulife.standin;

/** Backend replacement routes: profile, login password, messages (issue 10). */
final class ProfileRoutes {
    private ProfileRoutes() {}

    static void register() {
    }
}

package com.fenrazo.gugulife.standin;

/** Backend replacement routes: login, registration, SMS codes, password reset, first-run profile, the map web API (issue 3). */
final class AccountRoutes {
    private AccountRoutes() {}

    static void register() {
    }
}

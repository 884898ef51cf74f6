package com.fenrazo.gugulife.standin;

/** Backend replacement routes: main screen, Me, lobby, version check and its package (issue 4). */
final class MainRoutes {
    private MainRoutes() {}

    static void register() {
    }
}

package com.fenrazo.gugulife.standin;

/** Backend replacement routes: the games library (issue 11). */
final class GameRoutes {
    private GameRoutes() {}

    static void register() {
    }
}

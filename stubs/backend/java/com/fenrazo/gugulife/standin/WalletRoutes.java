package com.fenrazo.gugulife.standin;

/** Backend replacement routes: wallet, fund log, convert, withdraw, recharge, pay password, real name, coupons, uploads (issue 8). */
final class WalletRoutes {
    private WalletRoutes() {}

    static void register() {
    }
}

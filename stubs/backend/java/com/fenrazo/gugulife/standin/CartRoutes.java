package com.fenrazo.gugulife.standin;

/** Backend replacement routes: cart, order preview, checkout, addresses (issue 6). */
final class CartRoutes {
    private CartRoutes() {}

    static void register() {
    }
}

package com.fenrazo.gugulife.standin;

/** Backend replacement routes: stores, search, products, reviews (issue 5). */
final class StoreRoutes {
    private StoreRoutes() {}

    static void register() {
    }
}

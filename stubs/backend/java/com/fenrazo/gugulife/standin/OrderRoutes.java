package com.fenrazo.gugulife.standin;

/** Backend replacement routes: orders, order payment, receipt, evaluation (issue 7). */
final class OrderRoutes {
    private OrderRoutes() {}

    static void register() {
    }
}

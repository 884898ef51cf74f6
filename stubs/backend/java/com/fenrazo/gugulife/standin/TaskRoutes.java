package com.fenrazo.gugulife.standin;

/** Backend replacement routes: tasks, proof submission, JD goods and the JD union API (issue 9). */
final class TaskRoutes {
    private TaskRoutes() {}

    static void register() {
    }
}

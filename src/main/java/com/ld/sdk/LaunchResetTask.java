package com.ld.sdk;

/**
 * Runs 2 s after a launch and lets the login be launched again.
 */
class LaunchResetTask implements Runnable {
    private final LoginManager manager;

    LaunchResetTask(LoginManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.launching = false;
    }
}

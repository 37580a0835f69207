/*
 * Catches System.exit for tests: run installs a SecurityManager whose checkExit throws ExitCalled
 * with the status, runs the code, returns that status (or null when the code returned normally),
 * and always puts the previous manager back.
 */
package com.zenvira.haijuku;

import java.security.Permission;

/** Runs app code with System.exit caught: the status the app asked for is answered, and the JVM goes on. */
public final class AppExit {
    static final class ExitCalled extends SecurityException {
        final int status;

        ExitCalled(int status) {
            super("System.exit(" + status + ")");
            this.status = status;
        }
    }

    /** The status that the code passed to System.exit, or null when it did not call it. */
    @SuppressWarnings("removal")
    public static Integer run(Runnable code) {
        SecurityManager old = System.getSecurityManager();
        // checkPermission allows everything, so this manager blocks only exits.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new ExitCalled(status);
            }
        });
        try {
            code.run();
            return null;
        } catch (RuntimeException e) {
            // The exit may arrive wrapped in another runtime exception, so the whole cause chain
            // is searched; anything else is rethrown unchanged.
            for (Throwable t = e; t != null; t = t.getCause()) {
                if (t instanceof ExitCalled) {
                    return ((ExitCalled) t).status;
                }
            }
            throw e;
        } finally {
            System.setSecurityManager(old);
        }
    }
}

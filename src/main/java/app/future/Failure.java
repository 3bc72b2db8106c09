package app.future;

/**
 * Holds a non-null throwable, and the constructor rejects null.
 */
public final class Failure {
    public final Throwable exception;

    static {
        // The instance is discarded, but building it runs the constructor's side effects during
        // class load.
        new Failure(new j1.b_2("Failure occurred while trying to finish a future.", 1));
    }

    public Failure(Throwable th) {
        // Reading the flag forces AlertClickListener's static initialization.
        boolean enabled = AlertClickListener.enabled;
        // Throws NullPointerException for a null cause.
        th.getClass();
        this.exception = th;
    }
}

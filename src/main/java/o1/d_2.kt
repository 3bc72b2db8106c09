/*
 * Wraps a delegate, sorting directory listings, rebuilding metadata when its d field is set, and
 * creating absent ancestor directories before g opens a file.
 */
package o1

import X7.B_2
import X7.I_2
import X7.K_2
import X7.p
import X7.q_2
import X7.x_2
import java.io.IOException

/**
 * A file system that forwards calls to another file system.
 *
 * Missing parent directories are created before a sink is opened.
 */
class d_2(
    @get:JvmName("delegate") val delegate: x_2,
) : q_2() {
    /**
     * The delegate's listing is copied before sorting, so the delegate's own list is never
     * reordered.
     */
    override fun d(dir: B_2): List<B_2> {
        val result =
            delegate
                .d(dir)
                .toMutableList()
        result.sort()
        return result
    }

    /**
     * Null passes through; when d is set the result is rebuilt from fields b to i, otherwise the
     * same object returns.
     */
    override fun f(path: B_2): p? {
        val metadataOrNull = delegate.f(path) ?: return null
        return metadataOrNull.run {
            if (d == null) {
                this
            } else {
                p(
                    b,
                    c,
                    d,
                    e,
                    f,
                    g,
                    h,
                    i,
                )
            }
        }
    }

    override fun h(file: B_2): K_2 = delegate.h(file)

    override fun g(file: B_2): I_2 {
        val parent = file.b()
        if (parent != null) {
            // Collect the missing ancestors so they are created outermost first.
            val missingDirs = ArrayDeque<B_2>()
            var dir: B_2? = parent
            // Stops at the first ancestor passing c, or past the root; if parent and grandparent
            // fail but the next passes, the deque holds the grandparent, then the parent.
            while (dir != null && !c(dir)) {
                missingDirs.addFirst(dir)
                dir = dir.b()
            }
            for (missingDir in missingDirs) {
                // A failed mkdir is accepted when the delegate then reports metadata whose c is
                // true.
                if (!missingDir.d().mkdir()) {
                    val metadata = delegate.f(missingDir)
                    if (metadata == null || !metadata.c) {
                        throw IOException("failed to create directory: $missingDir")
                    }
                }
            }
        }
        return delegate.g(file)
    }

    override fun a(path: B_2) {
        delegate.a(path)
    }

    /**
     * Not an override; both paths go straight to the delegate.
     */
    fun i(
        source: B_2,
        target: B_2,
    ) {
        delegate.i(source, target)
    }

    override fun toString(): String = "${this::class.simpleName}($delegate)"
}

/*
 * Maps a constraint controller to its runtime class's simple name.
 */
package app.callbacks

import controllers.ConstraintController

val SimpleNameMapper: (ConstraintController) -> String = {
    it.javaClass.simpleName
}

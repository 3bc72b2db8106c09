/*
 * Pairs a Lambda with an Int; it only holds the two values.
 */
package app.navargs

import kotlin.jvm.internal.Lambda

class LambdaHolder(val function: Lambda<*>, val i: Int)

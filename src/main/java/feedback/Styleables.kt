package feedback

// The styleable attributes the annotation view reads from its layout: none are declared.
object Styleables {
    val attributes = IntArray(0)
}

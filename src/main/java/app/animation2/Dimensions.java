/*
 * Mutable width-by-height pair of floats that defaults to 1x1 and prints as width, "x", height.
 */
package app.animation2;

public final class Dimensions {
    public float width;
    public float height;
    public Dimensions(float width, float height) {
        this.width = width;
        this.height = height;
    }
    public Dimensions() {
        this(1.0f, 1.0f);
    }
    @Override
    public String toString() {
        return width + "x" + height;
    }
}

package app.circuit;

/**
 * A point of the drawing in model coordinates (pins, item positions, text offsets and the points
 * of a {@link DrawElement}).
 */
public final class DrawPoint {
	/** the coordinates as read */
	public float x, y;

	public DrawPoint(float x, float y) {
		this.x = x;
		this.y = y;
	}

	/** @return x rounded to the pixel grid */
	public final int getX() {
		return Math.round(x);
	}

	/** @return y rounded to the pixel grid */
	public final int getY() {
		return Math.round(y);
	}

	/** snaps the point to whole pixels, so equal points compare equal */
	public final void prepare() {
		x = getX();
		y = getY();
	}
}

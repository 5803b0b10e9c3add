package kds.szkingdom.android.phone.util;

/**
 * Angle and point maths of the ring chart: sums without float drift and the end point of an arc.
 */
public class MathHelper {

	private static final MathHelper INSTANCE = new MathHelper();

	private float posX;
	private float posY;

	public static MathHelper getInstance() {
		return INSTANCE;
	}

	public float add(float a, float b) {
		return (float) add((double) a, (double) b);
	}

	public double add(double a, double b) {
		return new java.math.BigDecimal(Double.toString(a)).add(new java.math.BigDecimal(Double.toString(b))).doubleValue();
	}

	public float sub(float a, float b) {
		return (float) new java.math.BigDecimal(Float.toString(a)).subtract(new java.math.BigDecimal(Float.toString(b))).doubleValue();
	}

	/**
	 * The point at radius r and angle (degrees, clockwise from 3 o'clock as Canvas.drawArc counts)
	 * around (cx, cy); read it with getPosX/getPosY.
	 */
	public void calcArcEndPointXY(float cx, float cy, float r, float angle) {
		double rad = Math.toRadians(angle);
		posX = (float) (cx + r * Math.cos(rad));
		posY = (float) (cy + r * Math.sin(rad));
	}

	public float getPosX() {
		return posX;
	}

	public float getPosY() {
		return posY;
	}
}

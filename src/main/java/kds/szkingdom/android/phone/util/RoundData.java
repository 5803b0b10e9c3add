package kds.szkingdom.android.phone.util;

/**
 * One slice of a ring chart (KdsRoundView): a key, its label, its share in percent and its colour.
 */
public class RoundData {

	private final String key;
	private final String label;
	private final double percentage;
	private final int sliceColor;

	public RoundData(String key, String label, double percentage, int sliceColor) {
		this.key = key;
		this.label = label;
		this.percentage = percentage;
		this.sliceColor = sliceColor;
	}

	public String getKey() {
		return key;
	}

	public String getLabel() {
		return label;
	}

	public double getPercentage() {
		return percentage;
	}

	public int getSliceColor() {
		return sliceColor;
	}

	/** The slice's angle in degrees: percentage of 360. */
	public float getSliceAngle() {
		return (float) (percentage * 360d / 100d);
	}
}

/*
 * Immutable box given by two corners; the parser stores the corners after any axis swap, so a YX
 * lowerCorner "45.1 9.2" becomes minX 9.2, minY 45.1.
 */
package it.dortevio.mobile.print4all.gml.geometry;

public class Envelope extends AbstractGeometry
{

	private final double minX;
	private final double minY;
	private final double maxX;
	private final double maxY;

	public Envelope(double minX, double minY, double maxX, double maxY)
	{
		this.minX = minX;
		this.minY = minY;
		this.maxX = maxX;
		this.maxY = maxY;
	}

	public double getMinX()
	{
		return minX;
	}

	public double getMinY()
	{
		return minY;
	}

	public double getMaxX()
	{
		return maxX;
	}

	public double getMaxY()
	{
		return maxY;
	}
}

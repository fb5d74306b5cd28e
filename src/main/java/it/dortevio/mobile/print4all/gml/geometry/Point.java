/*
 * Immutable coordinates stored after any axis swap, plus a mutable codice label that parseGMLPoint
 * sets from each feature's code; test getZ with Double.isNaN, since NaN never equals itself.
 */
package it.dortevio.mobile.print4all.gml.geometry;

/**
 * A 2-D point has z NaN.
 */
public class Point extends AbstractGeometry
{

	private final double x;
	private final double y;
	private final double z;
	private String codice;

	public Point(double x, double y)
	{
		this(x, y, Double.NaN);
	}

	public Point(double x, double y, double z)
	{
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public double getX()
	{
		return x;
	}

	public double getY()
	{
		return y;
	}

	public double getZ()
	{
		return z;
	}

	public String getCodice()
	{
		return codice;
	}

	public void setCodice(String codice)
	{
		this.codice = codice;
	}
}

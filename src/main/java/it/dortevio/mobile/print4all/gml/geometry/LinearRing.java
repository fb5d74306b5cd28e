package it.dortevio.mobile.print4all.gml.geometry;

import java.util.List;

public class LinearRing extends AbstractGeometry
{

	private final List<Point> points;
	private final int srsDimension;

	public LinearRing(List<Point> points, int srsDimension)
	{
		this.points = points;
		this.srsDimension = srsDimension;
	}

	public List<Point> getPoints()
	{
		return points;
	}

	public int getSrsDimension()
	{
		return srsDimension;
	}
}

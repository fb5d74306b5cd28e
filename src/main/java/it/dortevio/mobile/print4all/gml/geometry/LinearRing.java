/*
 * Adds nothing to LineString, so nothing here checks that the ring closes.
 */
package it.dortevio.mobile.print4all.gml.geometry;

import java.util.List;

/**
 * A closed LineString.
 */
public class LinearRing extends LineString
{

	public LinearRing(List<Point> points, int srsDimension)
	{
		super(points, srsDimension);
	}
}

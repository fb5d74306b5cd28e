/*
 * Holds member polygons in document order; GMLParserTest gets this type back for both MultiPolygon
 * and MultiSurface input, with the outer srsName.
 */
package it.dortevio.mobile.print4all.gml.geometry;

import java.util.List;

public class MultiPolygon extends AbstractGeometry
{

	private final List<Polygon> polygons;
	private final int srsDimension;

	public MultiPolygon(List<Polygon> polygons, int srsDimension)
	{
		this.polygons = polygons;
		this.srsDimension = srsDimension;
	}

	public List<Polygon> getPolygons()
	{
		return polygons;
	}

	public int getSrsDimension()
	{
		return srsDimension;
	}
}

/*
 * Collects a multi-line geometry's member lines in source order under one srsDimension for the
 * whole; the passed list is stored itself.
 */
package it.dortevio.mobile.print4all.gml.geometry;

import java.util.List;

public class MultiLineString extends AbstractGeometry
{

	private final List<LineString> lineStrings;
	private final int srsDimension;

	public MultiLineString(List<LineString> lineStrings, int srsDimension)
	{
		this.lineStrings = lineStrings;
		this.srsDimension = srsDimension;
	}

	public List<LineString> getLineStrings()
	{
		return lineStrings;
	}

	public int getSrsDimension()
	{
		return srsDimension;
	}
}

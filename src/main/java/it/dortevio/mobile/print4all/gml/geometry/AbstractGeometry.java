/*
 * Common base of every parsed geometry, carrying only the optional srsName read from the element's
 * attribute.
 */
package it.dortevio.mobile.print4all.gml.geometry;

/**
 * The type every GMLParser parse returns.
 */
public abstract class AbstractGeometry
{

	private String srsName;

	public String getSrsName()
	{
		return srsName;
	}

	public void setSrsName(String srsName)
	{
		this.srsName = srsName;
	}
}

/*
 * Builds its own point list in the constructor, and the list can only be read through getPoints;
 * codiceStand stays null until parseGML or parseGML1 sets it from the feature's stand or pavilion
 * name.
 */
package it.dortevio.mobile.print4all.gml.geometry;

import java.util.ArrayList;
import java.util.List;

/**
 * A polygon built from the text of its exterior ring's GML 2 coordinates element: tuples "x,y" or
 * "x,y,z" apart by white space, in X-Y order. No text gives no points.
 */
public class Polygon extends AbstractGeometry
{

	private final List<Point> points = new ArrayList<Point>();
	private String codiceStand;

	public Polygon(String coordinates)
	{
		if (coordinates == null)
		{
			return;
		}
		// Trimming stops leading blanks from producing an empty first token; "0,0 10,0 10,5 0,0"
		// gives four points, the third (10,5). Blank text still splits to one empty string, which
		// the next check skips.
		for (String tuple : coordinates.trim().split("\\s+"))
		{
			if (tuple.length() == 0)
			{
				continue;
			}
			String[] values = tuple.split(",");
			double x = Double.parseDouble(values[0]);
			double y = Double.parseDouble(values[1]);
			// Each tuple needs at least two numbers; any value after the third is ignored.
			points.add(values.length > 2 ? new Point(x, y, Double.parseDouble(values[2])) : new Point(x, y));
		}
	}

	public List<Point> getPoints()
	{
		return points;
	}

	public String getCodiceStand()
	{
		return codiceStand;
	}

	public void setCodiceStand(String codiceStand)
	{
		this.codiceStand = codiceStand;
	}
}

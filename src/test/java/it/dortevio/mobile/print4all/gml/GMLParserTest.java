/*
 * Drives GMLParser on small GML strings and DOM nodes. It covers each geometry type in its various
 * encodings, XY versus YX axis order, and the three feature-collection readers that attach codes
 * to polygons and points. It also checks the exception messages for unsupported or malformed
 * input. The parse entry points return AbstractGeometry, so each test casts to the type it
 * expects, and a wrong type fails with ClassCastException.
 */
package it.dortevio.mobile.print4all.gml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import it.dortevio.mobile.print4all.gml.geometry.Envelope;
import it.dortevio.mobile.print4all.gml.geometry.LineString;
import it.dortevio.mobile.print4all.gml.geometry.MultiLineString;
import it.dortevio.mobile.print4all.gml.geometry.MultiPoint;
import it.dortevio.mobile.print4all.gml.geometry.MultiPolygon;
import it.dortevio.mobile.print4all.gml.geometry.Point;
import it.dortevio.mobile.print4all.gml.geometry.Polygon;

import java.io.ByteArrayInputStream;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;

public class GMLParserTest
{

	/**
	 * Spliced into prefixed root elements; unprefixed inputs need no declaration because matching
	 * goes by local name.
	 */
	private static final String GML = " xmlns:gml=\"http://www.opengis.net/gml\"";

	/**
	 * A closed four-point ring that declares no namespace itself, so callers embed it in an
	 * element declaring gml or add the declaration by replace.
	 */
	private static final String RING = "<gml:Polygon><gml:outerBoundaryIs><gml:LinearRing><gml:coordinates>"
			+ "0,0 10,0 10,5 0,0</gml:coordinates></gml:LinearRing></gml:outerBoundaryIs></gml:Polygon>";

	private static void assertPoint(double x, double y, Point p)
	{
		assertEquals(x, p.getX(), 0);
		assertEquals(y, p.getY(), 0);
	}

	private static void assertRing(Polygon polygon)
	{
		assertEquals(4, polygon.getPoints().size());
		assertPoint(10, 5, polygon.getPoints().get(2));
	}

	@Test
	public void parsesPointForms() throws Exception
	{
		// XY keeps source order: pos "9.2 45.1" gives x 9.2, y 45.1.
		Point p = (Point) GMLParser.parseStringXY("<gml:Point" + GML + " srsName=\"EPSG:4326\"><gml:pos>9.2 45.1</gml:pos></gml:Point>");
		assertPoint(9.2, 45.1, p);
		assertEquals("EPSG:4326", p.getSrsName());

		// YX swaps, so "45.1,9.2" gives the same point; the coord form names X and Y explicitly,
		// so 1 and 2 are not swapped.
		assertPoint(9.2, 45.1, (Point) GMLParser.parseStringYX("<Point><coordinates>45.1,9.2</coordinates></Point>"));
		assertPoint(1, 2, (Point) GMLParser.parseStringYX("<Point><coord><X>1</X><Y>2</Y></coord></Point>"));

		// With srsDimension 3, pos holds a triple: y 45, x 9, and z 100, which the swap leaves
		// alone.
		p = (Point) GMLParser.parseStringYX("<Point srsDimension=\"3\"><pos>45 9 100</pos></Point>");
		assertPoint(9, 45, p);
		assertEquals(100, p.getZ(), 0);
	}

	@Test
	public void parsesLineStrings() throws Exception
	{
		// A 2-D posList is read in pairs: six numbers make three points, the last (5,6).
		LineString line = (LineString) GMLParser.parseStringXY("<gml:LineString" + GML + "><gml:posList>1 2 3 4 5 6</gml:posList></gml:LineString>");
		assertEquals(3, line.getPoints().size());
		assertPoint(5, 6, line.getPoints().get(2));

		line = (LineString) GMLParser.parseStringYX("<LineString><coordinates>2,1 4,3</coordinates></LineString>");
		assertPoint(3, 4, line.getPoints().get(1));

		line = (LineString) GMLParser.parseStringXY("<LineString><pos>1 2</pos><pos>3 4</pos></LineString>");
		assertPoint(3, 4, line.getPoints().get(1));
	}

	@Test
	public void parsesEnvelopeAndPolygon() throws Exception
	{
		// Corners swap like points: lowerCorner "45.1 9.2" gives minX 9.2, minY 45.1.
		Envelope envelope = (Envelope) GMLParser.parseStringYX("<gml:Envelope" + GML + "><gml:lowerCorner>45.1 9.2</gml:lowerCorner>"
				+ "<gml:upperCorner>46 10</gml:upperCorner></gml:Envelope>");
		assertEquals(9.2, envelope.getMinX(), 0);
		assertEquals(45.1, envelope.getMinY(), 0);
		assertEquals(10, envelope.getMaxX(), 0);
		assertEquals(46, envelope.getMaxY(), 0);

		assertRing((Polygon) GMLParser.parseStringXY(RING.replace("<gml:Polygon>", "<gml:Polygon" + GML + ">")));
	}

	@Test
	public void parsesMultiGeometries() throws Exception
	{
		// One pointMember plus a pointMembers group of two merge in order into three points.
		MultiPoint multiPoint = (MultiPoint) GMLParser.parseStringXY("<MultiPoint><pointMember><Point><pos>1 2</pos></Point></pointMember>"
				+ "<pointMembers><Point><pos>3 4</pos></Point><Point><pos>5 6</pos></Point></pointMembers></MultiPoint>");
		assertEquals(3, multiPoint.getPoints().size());
		assertPoint(5, 6, multiPoint.getPoints().get(2));

		MultiLineString lines = (MultiLineString) GMLParser.parseStringXY("<MultiLineString><lineStringMember><LineString>"
				+ "<posList>1 2 3 4</posList></LineString></lineStringMember></MultiLineString>");
		assertPoint(3, 4, lines.getLineStrings().get(0).getPoints().get(1));

		MultiPolygon polygons = (MultiPolygon) GMLParser.parseStringXY("<gml:MultiPolygon" + GML + " srsName=\"EPSG:3003\">"
				+ "<gml:polygonMember>" + RING + "</gml:polygonMember></gml:MultiPolygon>");
		assertEquals(1, polygons.getPolygons().size());
		assertRing(polygons.getPolygons().get(0));
		assertEquals("EPSG:3003", polygons.getSrsName());

		// One surfaceMember plus two inside surfaceMembers give three polygons.
		polygons = (MultiPolygon) GMLParser.parseStringXY("<gml:MultiSurface" + GML + "><gml:surfaceMember>" + RING
				+ "</gml:surfaceMember><gml:surfaceMembers>" + RING + RING + "</gml:surfaceMembers></gml:MultiSurface>");
		assertEquals(3, polygons.getPolygons().size());
		assertRing(polygons.getPolygons().get(2));
	}

	@Test
	public void parsesNodeTakenFromLargerDocument() throws Exception
	{
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// Without namespace awareness DOM nodes carry no local name, and DOMUtils matches by local
		// name only.
		dbf.setNamespaceAware(true);
		Document doc = dbf.newDocumentBuilder().parse(new ByteArrayInputStream(("<map" + GML + "><name>A</name>"
				+ "<gml:Point><gml:pos>45 9</gml:pos></gml:Point></map>").getBytes("utf-8")));
		org.w3c.dom.Node pointNode = doc.getElementsByTagNameNS("http://www.opengis.net/gml", "Point").item(0);
		// The same node gives (45,9) under XY and (9,45) under YX.
		assertPoint(45, 9, (Point) GMLParser.parseNodeXY(pointNode));
		assertPoint(9, 45, (Point) GMLParser.parseNodeYX(pointNode));
		// A node that is no geometry gives null here, whereas a string with an unknown root
		// throws, as rejectsInvalidGML shows.
		assertNull(GMLParser.parseNodeXY(doc.createElementNS("http://www.opengis.net/wfs", "wfs:FeatureCollection")));
	}

	/**
	 * Each # becomes A1 in the first feature and B2 in the second, so each result can be matched
	 * to its feature.
	 */
	private static String collection(String location)
	{
		return "<wfs:FeatureCollection xmlns:wfs=\"http://www.opengis.net/wfs\" xmlns:p4a=\"urn:print4all\"" + GML + ">"
				+ "<gml:featureMember><p4a:Location>" + location.replace("#", "A1") + "</p4a:Location></gml:featureMember>"
				+ "<gml:featureMember><p4a:Location>" + location.replace("#", "B2") + "</p4a:Location></gml:featureMember>"
				+ "</wfs:FeatureCollection>";
	}

	@Test
	public void parseGMLGivesStandPolygons() throws Exception
	{
		// Features keep document order, so index 1 is the B2 stand.
		List<Polygon> stands = GMLParser.parseGML(collection("<p4a:nomeStand>#</p4a:nomeStand><p4a:geometriaStand>" + RING + "</p4a:geometriaStand>"));
		assertEquals(2, stands.size());
		assertEquals("B2", stands.get(1).getCodiceStand());
		assertRing(stands.get(1));
	}

	@Test
	public void parseGML1GivesPavilionPolygons() throws Exception
	{
		// nomePadiglione also lands in codiceStand.
		List<Polygon> pavilions = GMLParser.parseGML1(collection("<p4a:nomePadiglione>#</p4a:nomePadiglione><p4a:geometriaEnvelope>" + RING + "</p4a:geometriaEnvelope>"));
		assertEquals(2, pavilions.size());
		assertEquals("A1", pavilions.get(0).getCodiceStand());
		assertRing(pavilions.get(0));
	}

	@Test
	public void parseGMLPointGivesCodedPoints() throws Exception
	{
		// Under this reader "9.2,45.1" gives x 9.2, y 45.1, with no swap.
		List<Point> points = GMLParser.parseGMLPoint(collection("<p4a:codice>#</p4a:codice><p4a:geometria><gml:Point>"
				+ "<gml:coordinates>9.2,45.1</gml:coordinates></gml:Point></p4a:geometria>"));
		assertEquals(2, points.size());
		assertEquals("B2", points.get(1).getCodice());
		assertPoint(9.2, 45.1, points.get(1));
	}

	private static void assertFails(String message, String xml)
	{
		// fail throws AssertionError, an Error, so catch (Exception) cannot swallow it and a parse
		// that succeeds still fails the test.
		try
		{
			GMLParser.parseStringXY(xml);
			fail(xml);
		}
		catch (Exception e)
		{
			assertEquals(message, e.getMessage());
		}
	}

	@Test
	public void rejectsInvalidGML() throws Exception
	{
		assertFails("'Foo' is not supported", "<Foo/>");
		// The messages come, in order, from a triple in pos where two numbers are expected, an
		// odd-length posList, a 3-D envelope, an empty polygonMember and a Polygon without an
		// exterior.
		assertFails("Invalid point", "<Point><pos>9.2 45.1 0</pos></Point>");
		assertFails("Invalid position", "<LineString><posList>1 2 3</posList></LineString>");
		assertFails("Only 2 dimensions are supported for envelope", "<Envelope srsDimension=\"3\"><lowerCorner>1 2 3</lowerCorner>"
				+ "<upperCorner>4 5 6</upperCorner></Envelope>");
		assertFails("Invalid polygon member", "<MultiPolygon><polygonMember/></MultiPolygon>");
		assertFails("Polygon with no exterior: no use", "<Polygon/>");
		try
		{
			// parseGML takes feature collections, so a bare Polygon root is refused.
			GMLParser.parseGML("<Polygon/>");
			fail();
		}
		catch (Exception e)
		{
			assertEquals("'Polygon' is not supported", e.getMessage());
		}
	}
}

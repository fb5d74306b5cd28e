/*
 * Turns GML text or DOM nodes into geometry objects (envelope, point, line string, multi-point,
 * multi-line-string, multi-polygon and polygon), and pulls lists of polygons or points out of
 * FeatureCollection documents built from featureMember and Location elements. The string entry
 * points build a namespace-aware DOM with external entities and external DTD loading turned off,
 * then pass the root element to a dispatcher that picks one parser by the element's local name.
 * Each geometry parser reads the srsDimension and srsName attributes and a coordinate child
 * through DOMUtils. An order flag of 1 keeps each position's first two numbers as X then Y, and 2
 * swaps them. The class has no fields, so calls share no state.
 */
package it.dortevio.mobile.print4all.gml;

import it.dortevio.mobile.print4all.gml.geometry.AbstractGeometry;
import it.dortevio.mobile.print4all.gml.geometry.Envelope;
import it.dortevio.mobile.print4all.gml.geometry.LineString;
import it.dortevio.mobile.print4all.gml.geometry.LinearRing;
import it.dortevio.mobile.print4all.gml.geometry.MultiLineString;
import it.dortevio.mobile.print4all.gml.geometry.MultiPoint;
import it.dortevio.mobile.print4all.gml.geometry.MultiPolygon;
import it.dortevio.mobile.print4all.gml.geometry.Point;
import it.dortevio.mobile.print4all.gml.geometry.Polygon;
import it.dortevio.mobile.print4all.gml.util.DOMUtils;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Coordinate order values: 1 = X-Y, 2 = Y-X.
 */
public class GMLParser
{

	/**
	 * The private constructor stops outside code from creating instances, so every use goes
	 * through the static methods.
	 */
	private GMLParser()
	{

	}

	/**
	 * Parse a GML representation, returning a geometry having coordinates in (lon, lat) order. It follows the standard X-Y order.
	 * 
	 * @param xml
	 *            the GML to parse
	 * @return the geometry
	 * @throws Exception
	 *             if an error occurred parsing the GML representation
	 */
	public static AbstractGeometry parseStringXY(String xml) throws Exception
	{
		// Order 1 keeps values as written: a pos of "9 45" gives X 9 and Y 45.
		return parseString(xml, 1);
	}

	/**
	 * Parse a GML representation, returning a geometry having coordinates in (lon, lat) order. It follows the y-x ordering of coordinates.
	 * 
	 * @param xml
	 *            the GML to parse
	 * @return the geometry
	 * @throws Exception
	 *             if an error occurred parsing the GML representation
	 */
	public static AbstractGeometry parseStringYX(String xml) throws Exception
	{
		// Order 2 makes the parsers swap the first two numbers of each position: a pos of "45 9"
		// gives X 9 and Y 45, and a third value stays as Z.
		return parseString(xml, 2);
	}

	/**
	 * Parse a GML node, returning a geometry having coordinates in (lon, lat) order. It follows the standard X-Y order.
	 * 
	 * @param gmlNode
	 *            the GML node to parse
	 * @return the geometry
	 * @throws Exception
	 *             if an error occurred parsing the GML representation
	 */
	public static AbstractGeometry parseNodeXY(Node gmlNode) throws Exception
	{
		// No XML is parsed here; the node's own local name picks the parser, so the caller must
		// pass a geometry element rather than a Document.
		return parseNode(gmlNode, 1);
	}

	/**
	 * Parse a GML node, returning a geometry having coordinates in (lon, lat) order. It follows the y-x ordering of coordinates.
	 * 
	 * @param gmlNode
	 *            the GML node to parse
	 * @return the geometry
	 * @throws Exception
	 *             if an error occurred parsing the GML representation
	 */
	public static AbstractGeometry parseNodeYX(Node gmlNode) throws Exception
	{
		// Same dispatch as parseNodeXY, but with the swapped order flag.
		return parseNode(gmlNode, 2);
	}

	/**
	 * Encodes the string as UTF-8 bytes and parses them into a DOM, then dispatches on the root
	 * element, so a FeatureCollection root yields null.
	 */
	private static AbstractGeometry parseString(String xml, int order) throws Exception
	{
		byte[] bXml = xml.getBytes("utf-8");

		// xml to doc
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// Namespace awareness makes the DOM keep local names apart from prefixes, so names such as
		// Point match whatever prefix the document uses.
		dbf.setNamespaceAware(true);
		try
		{
			// The three features block external general entities, external parameter entities and
			// external DTD loading; if a call throws, the catch skips the calls after it in this
			// block, and parsing goes on with the settings already applied.
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		}
		catch (ParserConfigurationException e)
		{
			// feature not supported by this parser
		}
		// Entity references are kept as reference nodes and not replaced by their text.
		dbf.setExpandEntityReferences(false);
		DocumentBuilder builder = dbf.newDocumentBuilder();
		ByteArrayInputStream bais = new ByteArrayInputStream(bXml);

		// A malformed document makes parse throw, and the exception reaches the caller through the
		// declared Exception.
		Document doc = builder.parse(bais);
		bais.close();

		// work on doc
		return parseNode(doc.getDocumentElement(), order);

	}

	/**
	 * Dispatches on the local name of the root element. A FeatureCollection root returns null
	 * (collections go through parseGML, parseGML1 and parseGMLPoint), and any other name throws.
	 */
	private static AbstractGeometry parseNode(Node gmlNode, int order) throws Exception
	{
		// Stays null only for the FeatureCollection branch, because every other branch either
		// assigns a geometry or throws.
		AbstractGeometry result = null;

		// proceed according to the gml root name
		String gmlName = DOMUtils.getNodeLocalName(gmlNode);
		// Matching is on the exact, case-sensitive local name, so both gml:Point and an unprefixed
		// Point select parsePoint.
		if ("Envelope".equals(gmlName))
		{
			result = parseEnvelope(gmlNode, order);
		}
		else if ("LineString".equals(gmlName))
		{
			result = parseLineString(gmlNode, order);
		}
		else if ("MultiLineString".equals(gmlName))
		{
			result = parseMultiLineString(gmlNode, order);
		}
		else if ("MultiPoint".equals(gmlName))
		{
			result = parseMultiPoint(gmlNode, order);
		}
		else if ("MultiPolygon".equals(gmlName))
		{
			result = parseMultiPolygon(gmlNode, order);
		}
		else if ("MultiSurface".equals(gmlName))
		{
			result = parseMultiSurface(gmlNode, order);
		}
		else if ("Point".equals(gmlName))
		{
			result = parsePoint(gmlNode, order);
		}
		else if ("Polygon".equals(gmlName))
		{
			result = parsePolygon(gmlNode, order);
		}
		else if ("FeatureCollection".equals(gmlName))
		{
			// accepted, but no geometry is returned
		}
		else
		{
			// For example, a Curve root produces the message "'Curve' is not supported".
			throw new Exception("'" + gmlName + "' is not supported");
		}

		return result;
	}
	
	
	/**
	 * Synchronized on the class, so two parseGML calls never run at once, while the other static
	 * methods take no lock. The method returns one Polygon per Location, built from
	 * geometriaStand/Polygon, with the text of nomeStand stored as its code.
	 */
	public static synchronized List<Polygon> parseGML(String xml) throws Exception{
		byte[] bXml = xml.getBytes("utf-8");

		// xml to doc
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(true);
		try
		{
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		}
		catch (ParserConfigurationException e)
		{
			// feature not supported by this parser
		}
		dbf.setExpandEntityReferences(false);
		DocumentBuilder builder = dbf.newDocumentBuilder();
		ByteArrayInputStream bais = new ByteArrayInputStream(bXml);

		Document doc = builder.parse(bais);
		bais.close();
		// The method never returns null: a root other than FeatureCollection throws instead.
		List<Polygon> result = null;
		Node gmlNode = doc.getDocumentElement();
		// proceed according to the gml root name
		String gmlName = DOMUtils.getNodeLocalName(gmlNode);
		// Only a FeatureCollection root is accepted here; a bare Polygon root throws, although
		// parseNode would accept it.
		if ("FeatureCollection".equals(gmlName))
		{
			 result = parseFeatureCollection(gmlNode);
		}
		else
		{
			throw new Exception("'" + gmlName + "' is not supported");
		}
		 
		return result;
		
	}
	
	/**
	 * Same DOM setup and root check as parseGML, but parseFeatureCollection1 then reads
	 * geometriaEnvelope and nomePadiglione in each Location. This method is not synchronized.
	 */
	public static List<Polygon> parseGML1(String xml) throws Exception{
		byte[] bXml = xml.getBytes("utf-8");
		
		// xml to doc
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				dbf.setNamespaceAware(true);
				try
				{
					dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
					dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				}
				catch (ParserConfigurationException e)
				{
					// feature not supported by this parser
				}
				dbf.setExpandEntityReferences(false);
				DocumentBuilder builder = dbf.newDocumentBuilder();
				ByteArrayInputStream bais = new ByteArrayInputStream(bXml);

				Document doc = builder.parse(bais);
				bais.close();
				List<Polygon> result = null;
				Node gmlNode = doc.getDocumentElement();
				// proceed according to the gml root name
				String gmlName = DOMUtils.getNodeLocalName(gmlNode);
				if ("FeatureCollection".equals(gmlName))
				{
					 result = parseFeatureCollection1(gmlNode);
				}
				else
				{
					throw new Exception("'" + gmlName + "' is not supported");
				}
				 
				return result;
	}
	
	
	/**
	 * Returns one Point per Location, taken from geometria/Point, with the text of codice stored
	 * on it as its code.
	 */
	public static List<Point> parseGMLPoint(String xml) throws Exception{
		byte[] bXml = xml.getBytes("utf-8");
		
		// xml to doc
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				dbf.setNamespaceAware(true);
				try
				{
					dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
					dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				}
				catch (ParserConfigurationException e)
				{
					// feature not supported by this parser
				}
				dbf.setExpandEntityReferences(false);
				DocumentBuilder builder = dbf.newDocumentBuilder();
				ByteArrayInputStream bais = new ByteArrayInputStream(bXml);

				Document doc = builder.parse(bais);
				bais.close();
				
				Node gmlNode = doc.getDocumentElement();
				
				// proceed according to the gml root name
				String gmlName = DOMUtils.getNodeLocalName(gmlNode);
				
				List<Point> points= new ArrayList<Point>();
				if ("FeatureCollection".equals(gmlName)){
					
					// Points come out grouped by featureMember first and then by Location within
					// it, so the list keeps document order.
					List<Node> featureMemberNodes = DOMUtils.getChildElements(gmlNode, "featureMember");
					for (int i = 0; i < featureMemberNodes.size(); i++){
						List<Node> locationNodes=DOMUtils.getChildElements(featureMemberNodes.get(i),"Location");
						if (locationNodes==null)
						{
							throw new Exception("Invalid feature member");
						}
						
						for (int j=0;j<locationNodes.size();j++){
							Node locationNode=locationNodes.get(j);
							Node geometriaNode=DOMUtils.getFirstChildElement(locationNode, "geometria");
							
							Node nodeCodice=DOMUtils.getFirstChildElement(locationNode, "codice");
							String value=DOMUtils.getNodeTextValue(nodeCodice);
							
							Node pointNode=DOMUtils.getFirstChildElement(geometriaNode, "Point");
							// The order is fixed at 1 here, so every position is read as X then Y
							// whichever entry point the caller might otherwise prefer.
							Point point=parsePoint(pointNode, 1);
							point.setCodice(value);
							points.add(point);
						}
						
						
					}
				}else{
					
					throw new Exception("'" + gmlName + "' is not supported");
				}
				
				
				
				// A collection with no featureMember or no Location elements yields an empty list,
				// not an exception.
				return points;
					 
				
	}

	/**
	 * Needs exactly two dimensions: srsDimension="3" is rejected, and any other or missing value
	 * falls back to 2 through getDimensions.
	 */
	private static Envelope parseEnvelope(Node gmlNode, int order) throws Exception
	{
		int dims = getDimensions(gmlNode);

		if (dims != 2)
		{
			throw new Exception("Only 2 dimensions are supported for envelope");
		}

		Node lowerCornerNode = DOMUtils.getFirstChildElement(gmlNode, "lowerCorner");
		Node upperCornerNode = DOMUtils.getFirstChildElement(gmlNode, "upperCorner");
		if (lowerCornerNode == null || upperCornerNode == null)
		{
			throw new Exception("Invalid envelope");
		}
		String lowerCorner = DOMUtils.getNodeTextValue(lowerCornerNode);
		String upperCorner = DOMUtils.getNodeTextValue(upperCornerNode);

		if (lowerCorner == null || upperCorner == null)
		{
			throw new Exception("Invalid envelope");
		}
		// Commas become spaces, so the corners "10,20" and "10 20" each split into two parts; a
		// count other than dims throws.
		String[] lowerParts = lowerCorner.replace(',', ' ').split("\\s+");
		String[] upperParts = upperCorner.replace(',', ' ').split("\\s+");

		if (lowerParts.length != dims || upperParts.length != dims)
		{
			throw new Exception("Invalid envelope");
		}

		double minX, minY, maxX, maxY;
		// With order 2, lowerCorner "45 9" and upperCorner "46 10" give minX 9, minY 45, maxX 10,
		// maxY 46.
		if (order == 2)
		{
			minX = Double.parseDouble(lowerParts[1]);
			minY = Double.parseDouble(lowerParts[0]);
			maxX = Double.parseDouble(upperParts[1]);
			maxY = Double.parseDouble(upperParts[0]);
		}
		else
		{
			minX = Double.parseDouble(lowerParts[0]);
			minY = Double.parseDouble(lowerParts[1]);
			maxX = Double.parseDouble(upperParts[0]);
			maxY = Double.parseDouble(upperParts[1]);
		}

		return new Envelope(minX, minY, maxX, maxY);
	}

	private static LineString parseLineString(Node gmlNode, int order) throws Exception
	{
		List<Double> coordinates;

		int dims = getDimensions(gmlNode);

		List<Node> posNodes = DOMUtils.getChildElements(gmlNode, "pos");
		List<Node> pointPropertyNodes = DOMUtils.getChildElements(gmlNode, "pointProperty");
		List<Node> pointRepNodes = DOMUtils.getChildElements(gmlNode, "pointRep");

		// Two or more single-point children of the kinds pos, pointProperty and pointRep are
		// collected by kind: all pos values first, then pointProperty, then pointRep, not in
		// document order. With fewer than two, the method tries exactly one posList, then exactly
		// one coordinates, then exactly one coord.
		if ((posNodes.size() + pointPropertyNodes.size() + pointRepNodes.size()) >= 2)
		{
			// 2 or more control points: pos, pointProperty, pointRep
			coordinates = new ArrayList<Double>();
			int i, j;
			for (i = 0; i < posNodes.size(); i++)
			{
				List<Double> tmp = getCoordinates(posNodes.get(i));
				for (j = 0; j < tmp.size(); j++)
				{
					coordinates.add(tmp.get(j));
				}
			}
			for (i = 0; i < pointPropertyNodes.size(); i++)
			{
				List<Double> tmp = getCoordinates(pointPropertyNodes.get(i));
				for (j = 0; j < tmp.size(); j++)
				{
					coordinates.add(tmp.get(j));
				}
			}
			for (i = 0; i < pointRepNodes.size(); i++)
			{
				List<Double> tmp = getCoordinates(pointRepNodes.get(i));
				for (j = 0; j < tmp.size(); j++)
				{
					coordinates.add(tmp.get(j));
				}
			}
		}
		else if (DOMUtils.getChildElements(gmlNode, "posList").size() == 1)
		{
			// posList
			coordinates = getCoordinates(DOMUtils.getChildElements(gmlNode, "posList").get(0));
		}
		else if (DOMUtils.getChildElements(gmlNode, "coordinates").size() == 1)
		{
			// coordinates list
			coordinates = getCoordinates(DOMUtils.getChildElements(gmlNode, "coordinates").get(0));
		}
		else if (DOMUtils.getChildElements(gmlNode, "coord").size() == 1)
		{
			// coord{X,Y,Z}
			coordinates = parseCoord(DOMUtils.getChildElements(gmlNode, "coord").get(0), order, dims);
		}
		else
		{
			// This is reached, for example, by a single pos alone or by two posList elements.
			throw new Exception("Invalid line-string");
		}
		// A flat list must split into whole positions: a posList of "1 2 3 4 5" with dims 2 leaves
		// 5 % 2 = 1 and throws.
		if (coordinates.size() % dims != 0)
		{
			throw new Exception("Invalid position");
		}

		List<Point> points = new ArrayList<Point>();
		// Walks the list in steps of dims. With order 2 and dims 2, "45 9 46 10" gives the points
		// (9, 45) and (10, 46); in 3D the third value is always Z.
		for (int i = 0; i < coordinates.size(); i += dims)
		{
			if (dims == 3)
			{
				if (order == 2)
				{
					points.add(new Point(coordinates.get(i + 1), coordinates.get(i), coordinates.get(i + 2)));
				}
				else
				{
					points.add(new Point(coordinates.get(i), coordinates.get(i + 1), coordinates.get(i + 2)));
				}
			}
			else
			{
				if (order == 2)
				{
					points.add(new Point(coordinates.get(i + 1), coordinates.get(i)));
				}
				else
				{
					points.add(new Point(coordinates.get(i), coordinates.get(i + 1)));
				}
			}
		}
		// The srsName is copied only when the attribute is present, so the LineString keeps its
		// own default otherwise.
		LineString result = new LineString(points, dims);
		String srsName = getSrsName(gmlNode);
		if (srsName != null)
		{
			result.setSrsName(srsName);
		}

		return result;
	}

	/**
	 * A lineStringMember is parsed only if it holds exactly one LineString, and members that don't
	 * are skipped without error. Each member line string reads its own srsDimension, not the
	 * parent's.
	 */
	private static MultiLineString parseMultiLineString(Node gmlNode, int order) throws Exception
	{
		int dims = getDimensions(gmlNode);
		List<Node> lineStringMemberNodes = DOMUtils.getChildElements(gmlNode, "lineStringMember");
		List<LineString> lineStrings = new ArrayList<LineString>();
		for (int i = 0; i < lineStringMemberNodes.size(); i++)
		{
			List<Node> lineStringNodes = DOMUtils.getChildElements(lineStringMemberNodes.get(i), "LineString");
			if (lineStringNodes.size() == 1)
			{
				lineStrings.add(parseLineString(lineStringNodes.get(0), order));
			}
		}
		MultiLineString result = new MultiLineString(lineStrings, dims);
		String srsName = getSrsName(gmlNode);
		if (srsName != null)
		{
			result.setSrsName(srsName);
		}

		return result;
	}

	/**
	 * Takes the Point of each pointMember that holds exactly one, then every Point inside a
	 * pointMembers element, but only when there is exactly one pointMembers.
	 */
	private static MultiPoint parseMultiPoint(Node gmlNode, int order) throws Exception
	{
		int dims = getDimensions(gmlNode);
		List<Node> pointMemberNodes = DOMUtils.getChildElements(gmlNode, "pointMember");
		List<Node> pointMembersNodes = DOMUtils.getChildElements(gmlNode, "pointMembers");
		List<Point> points = new ArrayList<Point>();
		int i;
		for (i = 0; i < pointMemberNodes.size(); i++)
		{
			List<Node> pointNodes = DOMUtils.getChildElements(pointMemberNodes.get(i), "Point");
			if (pointNodes.size() == 1)
			{
				points.add(parsePoint(pointNodes.get(0), order));
			}
		}
		if (pointMembersNodes.size() == 1)
		{
			List<Node> pointNodes = DOMUtils.getChildElements(pointMembersNodes.get(0), "Point");
			for (i = 0; i < pointNodes.size(); i++)
			{
				points.add(parsePoint(pointNodes.get(i), order));
			}
		}

		MultiPoint result = new MultiPoint(points, dims);
		// Throws when the dimension the MultiPoint reports differs from the srsDimension read from
		// the element.
		if (result.getSrsDimension() != dims)
		{
			throw new Exception("Invalid dimension");
		}
		String srsName = getSrsName(gmlNode);
		if (srsName != null)
		{
			result.setSrsName(srsName);
		}

		return result;
	}

	/**
	 * Unlike the multi-line-string case, a polygonMember without a Polygon child fails the whole
	 * parse.
	 */
	private static MultiPolygon parseMultiPolygon(Node gmlNode, int order) throws Exception
	{
		String srs = getSrsName(gmlNode);
		int dims = getDimensions(gmlNode);
		List<Node> polygonMemberNodes = DOMUtils.getChildElements(gmlNode, "polygonMember");
		List<Polygon> polygons = new ArrayList<Polygon>();
		for (int i = 0; i < polygonMemberNodes.size(); i++)
		{
			Node polygonNode = DOMUtils.getFirstChildElement(polygonMemberNodes.get(i), "Polygon");
			if (polygonNode == null)
			{
				throw new Exception("Invalid polygon member");
			}
			polygons.add(parsePolygon(polygonNode, order));
		}
		MultiPolygon result = new MultiPolygon(polygons, dims);
		if (srs != null)
		{
			result.setSrsName(srs);
		}

		return result;
	}
	
	
	private static MultiPolygon parseMultiPolygon1(Node gmlNode, int order) throws Exception
	{
		String srs = getSrsName(gmlNode);
		int dims = getDimensions(gmlNode);
		List<Node> featureMemberNodes = DOMUtils.getChildElements(gmlNode, "featureMember");
		List<Polygon> polygons = new ArrayList<Polygon>();
		for (int i = 0; i < featureMemberNodes.size(); i++)
		{
			List<Node> locationNodes=DOMUtils.getChildElements(featureMemberNodes.get(i),"Location");
			if(locationNodes==null){
				throw new Exception("Invalid feature member");
			}
			
			for (int j=0;j<locationNodes.size();j++){
				Node geometriaStand= DOMUtils.getFirstChildElement(locationNodes.get(j), "geometriaStand");
				DOMUtils.getFirstChildElement(geometriaStand,"Polygon");
			}
			
		}
		MultiPolygon result = new MultiPolygon(polygons, dims);
		if (srs != null)
		{
			result.setSrsName(srs);
		}

		return result;
	}

	/**
	 * Builds a MultiPolygon from the Polygon in each surfaceMember, where a member without one
	 * throws, followed by every Polygon in the first surfaceMembers element.
	 */
	private static MultiPolygon parseMultiSurface(Node gmlNode, int order) throws Exception
	{
		String srs = getSrsName(gmlNode);
		int dims = getDimensions(gmlNode);
		List<Node> surfaceMemberNodes = DOMUtils.getChildElements(gmlNode, "surfaceMember");
		Node surfaceMembersNode = DOMUtils.getFirstChildElement(gmlNode, "surfaceMembers");
		List<Polygon> polygons = new ArrayList<Polygon>();
		for (int i = 0; i < surfaceMemberNodes.size(); i++)
		{
			Node polygonNode = DOMUtils.getFirstChildElement(surfaceMemberNodes.get(i), "Polygon");
			if (polygonNode == null)
			{
				throw new Exception("Invalid surface member");
			}
			polygons.add(parsePolygon(polygonNode, order));
		}
		if (surfaceMembersNode != null)
		{
			List<Node> polygonNodes = DOMUtils.getChildElements(surfaceMembersNode, "Polygon");
			for (int i = 0; i < polygonNodes.size(); i++)
			{
				polygons.add(parsePolygon(polygonNodes.get(i), order));
			}
		}
		MultiPolygon result = new MultiPolygon(polygons, dims);
		if (srs != null)
		{
			result.setSrsName(srs);
		}

		return result;
	}

	/**
	 * Uses exactly one pos, coordinates or coord child, tried in that order, and the number of
	 * values must equal dims: a pos of "1 2 3" with dims 2 throws "Invalid point".
	 */
	private static Point parsePoint(Node gmlNode, int order) throws Exception
	{
		List<Double> coordinates;

		int dims = getDimensions(gmlNode);

		if (DOMUtils.getChildElements(gmlNode, "pos").size() == 1)
		{
			// pos node
			coordinates = getCoordinates(DOMUtils.getChildElements(gmlNode, "pos").get(0));
		}
		else if (DOMUtils.getChildElements(gmlNode, "coordinates").size() == 1)
		{
			// coordinates node
			coordinates = getCoordinates(DOMUtils.getChildElements(gmlNode, "coordinates").get(0));
		}
		else if (DOMUtils.getChildElements(gmlNode, "coord").size() == 1)
		{
			// coord node
			coordinates = parseCoord(DOMUtils.getChildElements(gmlNode, "coord").get(0), order, dims);
		}
		else
		{
			throw new Exception("Invalid point");
		}
		if (coordinates.size() != dims)
		{
			throw new Exception("Invalid point");
		}

		Point result;
		// For example, with dims 3 and order 2, the values [45, 9, 120] give X 9, Y 45, Z 120.
		if (dims == 3)
		{
			if (order == 2)
			{
				result = new Point(coordinates.get(1), coordinates.get(0), coordinates.get(2));
			}
			else
			{
				result = new Point(coordinates.get(0), coordinates.get(1), coordinates.get(2));
			}
		}
		else
		{
			if (order == 2)
			{
				result = new Point(coordinates.get(1), coordinates.get(0));
			}
			else
			{
				result = new Point(coordinates.get(0), coordinates.get(1));
			}
		}
		String srsName = getSrsName(gmlNode);
		if (srsName != null)
		{
			result.setSrsName(srsName);
		}

		return result;
	}

	/**
	 * Finds the outer boundary under the name exterior or, failing that, outerBoundaryIs. It then
	 * takes the coordinates child of that boundary's first child element and hands the raw text to
	 * the Polygon constructor.
	 */
	private static Polygon parsePolygon(Node gmlNode, int order) throws Exception
	{
		String srs = getSrsName(gmlNode);

		int dims = getDimensions(gmlNode);

		Node exterior = DOMUtils.getFirstChildElement(gmlNode, "exterior");

		if (exterior == null)
		{
			// fall back to 'outerBoundaryIs'
			exterior = DOMUtils.getFirstChildElement(gmlNode, "outerBoundaryIs");
		}

		// these nodes are not used yet
		List<Node> interiors = DOMUtils.getChildElements(gmlNode, "interior");
		if (interiors.size() == 0)
		{
			// fall back to 'innerBoundaryIs'
			interiors = DOMUtils.getChildElements(gmlNode, "innerBoundaryIs");
		}

		// The check comes after the fallback, so a polygon fails only when neither boundary name
		// is present.
		if (exterior == null)
		{
			throw new Exception("Polygon with no exterior: no use");
		}

		// coordinates of the exterior's first child element (the ring)
		Node coordinatesList = DOMUtils.getFirstChildElement(DOMUtils.getFirstChildElement(exterior), "coordinates");

		// The text goes to Polygon as written, with its commas and spaces; it is not split into
		// numbers in this method.
		String coordinates = DOMUtils.getNodeTextValue(coordinatesList);

		Polygon result = new Polygon(coordinates);
		if (srs != null)
		{
			result.setSrsName(srs);
		}

		return result;
	}
	
	
	/**
	 * For each Location under each featureMember, reads the nomeStand text and the Polygon under
	 * geometriaStand, parses it with order 1 and stores the text as the polygon's code.
	 */
	public static List<Polygon> parseFeatureCollection(Node gmlNode) throws Exception
	{
		List<Node>featureMemberNodes=DOMUtils.getChildElements(gmlNode, "featureMember");
		List<Polygon> polygons= new ArrayList<Polygon>();
		for (int i=0;i<featureMemberNodes.size();i++){
			List<Node> locationNodes=DOMUtils.getChildElements(featureMemberNodes.get(i),"Location");
			
			if (locationNodes==null)
			{
				throw new Exception("Invalid feature member");
			}
			for (int j=0;j<locationNodes.size();j++){
				Node locationNode=locationNodes.get(j);
				Node nodeNomeStand=DOMUtils.getFirstChildElement(locationNode, "nomeStand");
				String value=DOMUtils.getNodeTextValue(nodeNomeStand);
				
				Node geometriaStand=DOMUtils.getFirstChildElement(locationNode, "geometriaStand");
				Polygon polygon=parsePolygon(DOMUtils.getFirstChildElement(geometriaStand, "Polygon"), 1);
				polygon.setCodiceStand(value);
				polygons.add(polygon);
			}
			
			
		}
		
		return polygons;
	}
	
	/**
	 * Same walk as parseFeatureCollection, but the code comes from nomePadiglione and the polygon
	 * from geometriaEnvelope; the value is stored through the same setCodiceStand.
	 */
	public static List<Polygon> parseFeatureCollection1(Node gmlNode) throws Exception
	{
		List<Node>featureMemberNodes=DOMUtils.getChildElements(gmlNode, "featureMember");
		List<Polygon> polygons= new ArrayList<Polygon>();
		for (int i=0;i<featureMemberNodes.size();i++){
			List<Node> locationNodes=DOMUtils.getChildElements(featureMemberNodes.get(i),"Location");
			
			if (locationNodes==null)
			{
				throw new Exception("Invalid feature member");
			}
			for (int j=0;j<locationNodes.size();j++){
				Node locationNode=locationNodes.get(j);
				Node nodeNomePadiglione=DOMUtils.getFirstChildElement(locationNode, "nomePadiglione");
				String value=DOMUtils.getNodeTextValue(nodeNomePadiglione);
				
				Node geometriaEnvelope=DOMUtils.getFirstChildElement(locationNode, "geometriaEnvelope");
				Polygon polygon=parsePolygon(DOMUtils.getFirstChildElement(geometriaEnvelope, "Polygon"), 1);
				polygon.setCodiceStand(value);
				polygons.add(polygon);
			}
			
			
		}
		
		return polygons;
	}

	/**
	 * Every child element must be named X, Y or Z, or the method throws; if a name repeats, the
	 * last value wins. Z is required only when dims is 3, and with dims 2 any Z is dropped.
	 */
	private static List<Double> parseCoord(Node gmlNode, int order, int dims) throws Exception
	{
		List<Double> results = new ArrayList<Double>();

		List<Node> nodes = DOMUtils.getChildElements(gmlNode);

		Double dX = null, dY = null, dZ = null;
		for (int i = 0; i < nodes.size(); i++)
		{
			if ("X".equals(DOMUtils.getNodeLocalName(nodes.get(i))))
			{
				// Non-numeric text makes Double.valueOf throw NumberFormatException, which is
				// passed on as is rather than as "Invalid coord".
				dX = Double.valueOf(DOMUtils.getNodeTextValue(nodes.get(i)));
			}
			else if ("Y".equals(DOMUtils.getNodeLocalName(nodes.get(i))))
			{
				dY = Double.valueOf(DOMUtils.getNodeTextValue(nodes.get(i)));
			}
			else if ("Z".equals(DOMUtils.getNodeLocalName(nodes.get(i))))
			{
				dZ = Double.valueOf(DOMUtils.getNodeTextValue(nodes.get(i)));
			}
			else
			{
				throw new Exception("Invalid coord");
			}
		}
		if (dX == null || dY == null || (dims == 3 && dZ == null))
		{
			throw new Exception("Invalid coord");
		}
		// Swaps here for order 2, and the callers swap again: a coord with X=45 and Y=9 under
		// order 2 becomes [9, 45] here and ends as a point with X 45 and Y 9.
		if (order == 2)
		{
			results.add(dY);
			results.add(dX);
		}
		else
		{
			results.add(dX);
			results.add(dY);
		}
		if (dims == 3)
		{
			results.add(dZ);
		}

		return results;
	}

	/**
	 * Splits the values of the first coordinates child into groups of dims, applies the same order
	 * swap as parseLineString, and builds a LinearRing that carries srsName when present.
	 */
	@SuppressWarnings("unused")
	private static LinearRing parseLinearRing(Node gmlNode, int order, int dims) throws Exception
	{
		List<Node> posNodes = DOMUtils.getChildElements(gmlNode, "pos");
		List<Node> pointPropertyNodes = DOMUtils.getChildElements(gmlNode, "pointProperty");
		List<Node> pointRepNodes = DOMUtils.getChildElements(gmlNode, "pointRep");

		// coordinates
		Node coordinatesList = DOMUtils.getFirstChildElement(gmlNode, "coordinates");

		List<Double> listCoordinates = getCoordinates(coordinatesList);

		// A count that is not a multiple of dims, such as 7 values with dims 2, throws "Invalid
		// position".
		if (listCoordinates.size() % dims != 0)
		{
			throw new Exception("Invalid position");
		}

		List<Point> points = new ArrayList<Point>();
		for (int i = 0; i < listCoordinates.size(); i += dims)
		{
			if (dims == 3)
			{
				if (order == 2)
				{
					points.add(new Point(listCoordinates.get(i + 1), listCoordinates.get(i), listCoordinates.get(i + 2)));
				}
				else
				{
					points.add(new Point(listCoordinates.get(i), listCoordinates.get(i + 1), listCoordinates.get(i + 2)));
				}
			}
			else
			{
				if (order == 2)
				{
					points.add(new Point(listCoordinates.get(i + 1), listCoordinates.get(i)));
				}
				else
				{
					points.add(new Point(listCoordinates.get(i), listCoordinates.get(i + 1)));
				}
			}
		}
		LinearRing result = new LinearRing(points, dims);
		String srsName = getSrsName(gmlNode);
		if (srsName != null)
		{
			result.setSrsName(srsName);
		}

		return result;
	}

	/**
	 * Turns position text into a flat list of doubles: commas become spaces and runs of whitespace
	 * split the values, so "1,2 3,4" gives [1, 2, 3, 4].
	 */
	private static List<Double> getCoordinates(Node node) throws Exception
	{
		List<Double> results = new ArrayList<Double>();

		String value = DOMUtils.getNodeTextValue(node);
		if (value == null)
		{
			// Missing text is an error here, while text that holds only whitespace gives an empty
			// list.
			throw new Exception("Invalid position");
		}
		value = value.replace(',', ' ');
		String[] parts = value.split("\\s+");
		for (int i = 0; i < parts.length; i++)
		{
			// Leading whitespace makes split produce an empty first piece; skipping it lets " 1 2"
			// parse as [1, 2].
			if (parts[i].length() == 0)
			{
				continue;
			}
			try
			{
				results.add(Double.parseDouble(parts[i]));
			}
			catch (NumberFormatException e)
			{
				// Any piece that is not a number, such as "1a", ends parsing of the whole position
				// with a generic message.
				throw new Exception("Invalid position");
			}
		}
		return results;
	}

	/**
	 * Defaults to 2, and only a value of exactly 3 overrides it, so srsDimension="1" or "4" still
	 * gives 2; text that is not an integer throws.
	 */
	private static int getDimensions(Node gmlNode) throws Exception
	{
		int result = 2;

		String attr = DOMUtils.getAttributeValue(gmlNode, "srsDimension");
		if (attr != null)
		{
			int i;
			try
			{
				i = Integer.parseInt(attr);
			}
			catch (NumberFormatException e)
			{
				throw new Exception("Invalid 'srsDimension' attribute");
			}
			if (i == 3)
			{
				result = i;
			}
		}
		return result;
	}

	/**
	 * Callers set srsName on a geometry only when this returns a non-null value.
	 */
	private static String getSrsName(Node gmlNode) throws Exception
	{
		return DOMUtils.getAttributeValue(gmlNode, "srsName");
	}
}

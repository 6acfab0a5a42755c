package com.belretra.x3d.shout3d;

import com.belretra.x3d.X3DBrowser;
import com.belretra.x3d.java3d.ImageTexture;

import esign.Choice;
import esign.ChoiceHolder;
import esign.CoordNode;
import esign.FaceSet;
import esign.GroupNode;
import esign.Renderer;
import esign.SceneNodeWrapper;
import esign.ShapeNode;
import esign.SwitchChoiceNode;
import esign.TexCoordNode;
import esign.TextureEntry;
import esign.TransformWrapper;

import java.awt.Color;
import java.awt.Component;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StreamTokenizer;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import shout3d.core.Switch;
import shout3d.core.Transform;

/**
 * The scene graph of the 3D view over the Shout3D engine. Loads VRML 97 files in their
 * plain form (Transform, Shape, Appearance, Material, ImageTexture, IndexedFaceSet,
 * Coordinate; DEF names).
 */
public final class Shout3DBrowser implements X3DBrowser {
	/** the browser of the program */
	public static Shout3DBrowser current = new Shout3DBrowser();

	/** the top of the scene */
	public final TransformWrapper root = new TransformWrapper(new Transform());

	/** the view that shows the scene; drawn again by {@link #renderOnce()} */
	public Component view;

	/**
	 * Set only while loadUrl runs and cleared afterwards; all read helpers use it, so loads must
	 * not overlap.
	 */
	private StreamTokenizer tokens;

	@Override
	public Choice[] loadUrl(String url) throws IOException {
		InputStream in = new URL(url).openStream();
		try {
			Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
			tokens = new StreamTokenizer(reader);
			// Every printable non-space character is a word character, so numbers such as -1.5e3
			// and names come back as TT_WORD and are parsed here; commas count as whitespace, as
			// VRML allows; braces and brackets come back as single-character tokens.
			tokens.resetSyntax();
			tokens.wordChars(33, 126);
			tokens.whitespaceChars(0, 32);
			tokens.whitespaceChars(',', ',');
			tokens.ordinaryChar('{');
			tokens.ordinaryChar('}');
			tokens.ordinaryChar('[');
			tokens.ordinaryChar(']');
			tokens.quoteChar('"');
			tokens.commentChar('#');
			List nodes = new ArrayList();
			// Looks ahead for end of file, then puts the token back so that readNode reads it
			// again.
			while (tokens.nextToken() != StreamTokenizer.TT_EOF) {
				tokens.pushBack();
				nodes.add(readNode());
			}
			return (Choice[]) nodes.toArray(new Choice[nodes.size()]);
		} finally {
			// Cleared even when reading fails, so a later call cannot pick up a stale stream.
			tokens = null;
			in.close();
		}
	}

	private String word() throws IOException {
		if (tokens.nextToken() != StreamTokenizer.TT_WORD)
			throw new IOException("VRML: word expected in line " + tokens.lineno());
		return tokens.sval;
	}

	private void expect(char c) throws IOException {
		if (tokens.nextToken() != c)
			throw new IOException("VRML: '" + c + "' expected in line " + tokens.lineno());
	}

	/**
	 * Reads exactly count numbers; a token that is not a word, such as ']', raises an IOException.
	 */
	private float[] floats(int count) throws IOException {
		float[] values = new float[count];
		for (int i = 0; i < count; i++)
			values[i] = Float.parseFloat(word());
		return values;
	}

	/** reads a multiple value field: [ v v ... ] */
	private float[] floatList() throws IOException {
		expect('[');
		List values = new ArrayList();
		// Reads up to the closing bracket; an empty list gives an empty array.
		while (tokens.nextToken() != ']')
			values.add(Float.valueOf(tokens.sval));
		float[] result = new float[values.size()];
		for (int i = 0; i < result.length; i++)
			result[i] = ((Float) values.get(i)).floatValue();
		return result;
	}

	private int[] intList() throws IOException {
		float[] values = floatList();
		int[] result = new int[values.length];
		for (int i = 0; i < values.length; i++)
			result[i] = (int) values[i];
		return result;
	}

	private List nodeList() throws IOException {
		List nodes = new ArrayList();
		expect('[');
		while (tokens.nextToken() != ']') {
			tokens.pushBack();
			nodes.add(readNode());
		}
		return nodes;
	}

	private Choice readNode() throws IOException {
		String type = word();
		String name = null;
		// In "DEF name Type" the name comes first; it is stored on the node and returned by
		// getName.
		if (type.equals("DEF")) {
			name = word();
			type = word();
		}
		SceneNodeWrapper node;
		// Only these node types are understood; any other type aborts the whole load.
		if (type.equals("Transform"))
			node = (SceneNodeWrapper) createTransform();
		else if (type.equals("Shape"))
			node = new ShapeWrapper();
		else if (type.equals("Appearance"))
			node = new AppearanceWrapper();
		else if (type.equals("Material"))
			node = new MaterialWrapper();
		else if (type.equals("ImageTexture"))
			node = new ImageTexture();
		else if (type.equals("IndexedFaceSet"))
			node = new FaceSetWrapper();
		else if (type.equals("Coordinate"))
			node = new PointsWrapper();
		else
			throw new IOException("VRML: node type " + type + " not supported");
		node.name = name;
		expect('{');
		while (tokens.nextToken() != '}') {
			tokens.pushBack();
			// The field name decides how its value is read; the node must be of the type that
			// field belongs to, or the cast in readField fails.
			readField(node, word());
		}
		return node;
	}

	private void readField(SceneNodeWrapper node, String field) throws IOException {
		if (field.equals("children")) {
			// Children are added through TransformWrapper, so only Transform nodes may carry a
			// children field.
			for (Object child : nodeList())
				((TransformWrapper) node).addChild((Choice) child);
		} else if (field.equals("appearance")) {
			((ShapeWrapper) node).setAppearance((TextureEntry) readNode());
		} else if (field.equals("geometry")) {
			((ShapeWrapper) node).setGeometry((FaceSet) readNode());
		} else if (field.equals("material")) {
			((AppearanceWrapper) node).setMaterial((MaterialWrapper) readNode());
		} else if (field.equals("texture")) {
			((AppearanceWrapper) node).setTexture((ImageTexture) readNode());
		} else if (field.equals("diffuseColor")) {
			float[] c = floats(3);
			((MaterialWrapper) node).setColor(new Color(c[0], c[1], c[2]));
		} else if (field.equals("url")) {
			// VRML allows a single string or a list such as [ "a" "b" ]; only the first address is
			// used and the rest is skipped up to ']'.
			boolean list = tokens.nextToken() == '[';
			if (list) // MFString: the first address
				tokens.nextToken();
			((ImageTexture) node).setUrl(tokens.sval);
			// For a single string ttype is the quote character, not ']', but list is false, so
			// nothing more is read.
			while (list && tokens.ttype != ']')
				if (tokens.nextToken() == StreamTokenizer.TT_EOF)
					throw new IOException("VRML: ']' expected in line " + tokens.lineno());
		} else if (field.equals("coord")) {
			((FaceSetWrapper) node).setCoord((CoordNode) readNode());
		} else if (field.equals("coordIndex")) {
			((FaceSetWrapper) node).setCoordIndex(intList());
		} else if (field.equals("point")) {
			((PointsWrapper) node).setPoints(floatList());
		} else
			throw new IOException("VRML: field " + field + " not supported");
	}

	@Override
	public GroupNode createGroup() {
		// A group is built as a Transform, so BoundsUtil applies its transformation like that of
		// any other Renderer.
		return new TransformWrapper(new Transform());
	}

	@Override
	public ChoiceHolder createSwitch() {
		return new SwitchChoiceNode(new Switch());
	}

	@Override
	public Renderer createTransform() {
		return new TransformWrapper(new Transform());
	}

	@Override
	public ShapeNode createShape() {
		return new ShapeWrapper();
	}

	@Override
	public FaceSet createFaceSet() {
		return new FaceSetWrapper();
	}

	@Override
	public CoordNode createCoord() {
		return new PointsWrapper();
	}

	@Override
	public TexCoordNode createTexCoord() {
		// Texture coordinates use the same point store as Coordinate nodes.
		return new PointsWrapper();
	}

	@Override
	public void addRootNode(Choice node) {
		root.addChild(node);
	}

	@Override
	public void removeRootNode(Choice node) {
		root.removeChild(node);
	}

	public void renderOnce() {
		// Nothing is drawn until a view is attached.
		if (view != null)
			view.repaint();
	}
}

/*
 * Parses an XML mesh file with SAX into Nodes, one per buffer element. Text inside vertices and
 * indices is collected, then turned into float and short arrays when each block closes. When the
 * buffer closes, these arrays and the buffer's first texture are combined into a Mesh. The
 * per-buffer arrays and texture entries are fields shared across callbacks, so each buffer must
 * close its vertices and indices before it ends. With serialization on, each buffer's parsed state
 * is also appended to a deflated .ser file, and read rebuilds nodes from that file without parsing
 * XML.
 */
package com.badlogic.gdx.utils;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * A loader that takes an Irrlicht XML formatted .irrmesh file and creates Nodes with Meshes.
 */
public class IrrMeshLoader extends DefaultHandler implements Serializable {
	/**
	 * Must stay unchanged for existing .ser files to deserialize.
	 */
	private static final long serialVersionUID = 9207233865139885076L;
	/**
	 * Transient, and deserialization skips field initializers, so a restored loader has null here;
	 * createNode checks for that.
	 */
	public transient ArrayList<Node> nodes = new ArrayList<Node>();
	private float [] currentVertexData;
	private short [] currentIndexData;
	private float [] vertexData;
	private float [] triangleData;
	private int indexCount;
	private String dirPrefix;
	/**
	 * Textures seen in the current buffer. The list is serialized with the loader so read can
	 * reload the texture, and it is cleared after each node.
	 */
	private ArrayList<TextureInfo> currentTextureInfos = new ArrayList<TextureInfo>(4);
	private transient TextureInfo currentTextureInfo;
	private String serPath;
	private int vertexCount = -1;
	private transient BlockType currentBlock = BlockType.no;
	enum BlockType {
		no,vertice,index
	}
	private transient StringBuffer currentBlockString;
	private int floatsPerVertex=0;
	public transient boolean write = false;
	private  OutputStream fos = null;
	private transient ObjectOutputStream out = null;
	private boolean multitexture;
	private boolean staticMesh;

	/**
	 * Reopens the path as an internal file, whatever the handle's type, and casts each stored
	 * object to a loader. The loop ends at end of stream or on a non-loader object. Returns a
	 * holder containing only the rebuilt nodes, or null if the stream cannot be opened.
	 */
	public static IrrMeshLoader read(FileHandle handle) {
		try {
			InputStream fsi = Gdx.files.internal(handle.path()).read();
			InflaterInputStream inf = new InflaterInputStream(fsi);
			ObjectInputStream in = new ObjectInputStream(inf);
			IrrMeshLoader loader = new IrrMeshLoader();
			Object o;
			try {
				// reads serialized loaders until the end of the stream raises an exception
				while (true) {
					o = in.readObject();
					IrrMeshLoader tempLoader = (IrrMeshLoader)o;
					// createNode writes whenever this flag is true, so it is cleared before
					// rebuilding.
					tempLoader.write = false;
					// The restored loader's nodes list is null, so the node is collected in the
					// outer holder instead.
					loader.nodes.add(tempLoader.createNode());
				}
			} catch( Exception e) {
				in.close();
			}

			return loader;
		}  catch (Exception e) {
			e.printStackTrace();
		} 
		return null;
	}

	/**
	 * Used only by read, as an empty holder for rebuilt nodes.
	 */
	private IrrMeshLoader(){
		
	}
	/**
	 * Parses the whole file inside the constructor, so nodes are ready through getNodes once it
	 * returns. Any exception is logged, and the nodes built before it remain.
	 */
	public IrrMeshLoader(boolean staticMesh,String dirPrefix,FileHandle filehandle,boolean serialize,boolean multitexture) {
		this.dirPrefix=dirPrefix;
		this.serPath = serPath;
		this.multitexture = multitexture;
		this.staticMesh = staticMesh;
		this.write = serialize;
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			try {
				// Turns off external entity loading on parsers that support these features.
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception ignored) {
				// parser does not support these features
			}
			SAXParser parser = factory.newSAXParser();
			// An existing .ser file is deleted first because write opens it in append mode;
			// otherwise a rerun would add a second stream after the old one.
			if (serialize) {
				filename = filehandle.path()+".ser";
				File f = new File(filename);
				if (f.exists()) {
					f.delete();
				}
			}
			parser.parse(filehandle.read(),this);
			// Closing finishes the deflated stream; out stays null when no buffer was written.
			if (out!=null) out.close();
		} catch (Exception e) {
			Gdx.app.log("IrrMeshLoader-ERROR", "Exception:"+e.getMessage());
			e.printStackTrace();
		}
	}
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if (qName.equals("vertices")) {
			currentBlock = BlockType.vertice;
			currentBlockString = new StringBuffer();
			// A missing count attribute makes parseInt throw, which aborts the parse.
			vertexCount = Integer.parseInt(attributes.getValue("vertexCount"));
		} else 
			if (qName.equals("indices")) {
				currentBlock = BlockType.index;
				currentBlockString = new StringBuffer();
				indexCount = Integer.parseInt(attributes.getValue("indexCount"));	
			} else
				if (qName.equals("texture")) {
					//start new textureInfo
					currentTextureInfo = new TextureInfo();
					String attribName = attributes.getValue("name");
					String attribValue = attributes.getValue("value");
					// The id is the last character of the name, so a name such as Texture1 gives
					// id 1; a non-digit there throws.
					currentTextureInfo.id = Integer.parseInt(attribName.substring(attribName.length()-1));
					currentTextureInfo.path = attribValue;
					currentTextureInfos.add(currentTextureInfo);
				} else {
					// Other elements that carry a name attribute tune the most recently started
					// texture entry.
					String attrName = attributes.getValue("name");
					if (attrName!=null) {
						String attrValue = attributes.getValue("value");	
						if (attrName.startsWith("TextureWrap")) {
							currentTextureInfo.wrap = attrValue;
						} else
							if (attrName.startsWith("BilinearFilter")) {
								currentTextureInfo.bilinearFilter = IrrSceneLoader.parseBoolean(attrValue);

							} else
								if (attrName.startsWith("TrilinearFilter")) {
									currentTextureInfo.bilinearFilter = IrrSceneLoader.parseBoolean(attrValue);

								}
					}

				}
	}

	/**
	 * Per-texture settings read from attributes. createNode uses only the path and loads with
	 * fixed filter and wrap values.
	 */
	private class TextureInfo implements Serializable {
		private static final long serialVersionUID = -7725248252695790960L;

		public int id;
		public String path;
		public String wrap;
		public boolean bilinearFilter = false;
		public boolean trilinearFilter = false;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		// SAX may deliver one element's text in several pieces, so the text is appended here and
		// parsed only at the closing tag.
		String st = new String (ch,start,length);
		if (currentBlock!=BlockType.no) {
			currentBlockString.append(st);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		if (qName.equalsIgnoreCase("vertices")) {
			processVertices();
		} else if (qName.equalsIgnoreCase("indices")) {
			processIndex();
		} else if (qName.equals("buffer")) {
			createNode();
		}
	}
	private String filename;

	private Node createNode() {
		Node node = new Node("irr-node");
		// Written before the texture list is cleared below, so the stored state still holds this
		// buffer's textures.
		if (write) {
			write(filename);
		}
		int counter = 0;
		Mesh m;
		// The plain layout is 12 floats per vertex (3 position, 3 normal, 4 colour, 2 texture),
		// and the multitexture layout is 14. These sizes must match the floatsPerVertex value from
		// processVertices.
		if (!multitexture) {
		m = new Mesh(staticMesh, vertexCount, indexCount, new VertexAttribute(0, 3, "a_position"),
				new VertexAttribute(2, 3, "a_normal"),
				new VertexAttribute(1, 4, "a_color"),
				new VertexAttribute(3, 2, "a_texCoords"));
		} else {
			m = new Mesh(staticMesh, vertexCount, indexCount, new VertexAttribute(0, 3, "a_position"),
					new VertexAttribute(2, 3, "a_normal"),
					new VertexAttribute(1, 4, "a_color"),
					new VertexAttribute(3, 2, "a_texCoords1"),
					new VertexAttribute(3, 2, "a_texCoords2"));
		}
		m.setVertices(currentVertexData);
		m.setIndices(currentIndexData);
		node.addMesh(m);
		Texture t;
		// Loads only the first entry whose path is longer than one character, because counter
		// reaches 1 and the loop breaks.
		for (TextureInfo ti : currentTextureInfos) {
			if (ti.path.length()>1) {
				t = TextureManager.loadTexture(
						Gdx.files.getFileHandle(dirPrefix+ti.path,Files.FileType.Internal),
						Texture.TextureFilter.MipMap, Texture.TextureFilter.Linear,
						Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat);
				node.addTexture(t);
				counter ++;
				if (counter>=1){
					break;
				}
			}
		}
		// the next buffer starts with its own textures
		currentTextureInfos.clear();
		if (nodes !=null) {
			nodes.add(node);
		}
		return node;
	}

	public List<Node> getNodes() {
		return nodes;
	}

	private void processIndex() {
		// Tokens are split only on spaces and newlines, and each must fit in a short (-32768 to
		// 32767) or parseShort throws.
		StringTokenizer stk = new StringTokenizer(currentBlockString.toString(), "\n ");
		int dataIndexNum = stk.countTokens();
		currentIndexData = new short[dataIndexNum];
		int offset = 0;
		String str ="";
		while (stk.hasMoreTokens()) {
			str = stk.nextToken();
			currentIndexData[offset++] = Short.parseShort(str);
		}
	}
	private void processVertices() {
		StringTokenizer stk = new StringTokenizer(currentBlockString.toString(), "\n ");
		// Each vertex's single colour token expands to four floats, hence the +3, and multitexture
		// adds two slots. For example, 4 vertices and 36 tokens give 36/4+3 = 12, or 14 with
		// multitexture.
		if (multitexture) {
			floatsPerVertex = stk.countTokens()/vertexCount+3+2;
		} else {
			floatsPerVertex = stk.countTokens()/vertexCount+3;
		}
		currentVertexData = new float[vertexCount*floatsPerVertex];
		triangleData = new float[vertexCount*3];
		int offset = 0,
		triOffest = 0,
		internalOffset = 0;
		String str="";
		while (stk.hasMoreTokens()) {
			str = stk.nextToken();
			// Only tokens containing a decimal point are read as floats; any other token is
			// treated as a colour.
			if (str.contains(".")) {
				// The first three slots of each vertex hold its position, which is copied to
				// triangleData before x is mirrored.
				if (((offset)%floatsPerVertex)<3) {
					triangleData[triOffest++]=Float.parseFloat(str);
					internalOffset++;
				}
				currentVertexData[offset]=Float.parseFloat(str);
				if (multitexture) {
					// Slots 10 and 11 hold the first texture pair, and a scaled copy goes to slots
					// 12 and 13.
					if ( (offset%floatsPerVertex==10) || (offset%floatsPerVertex==11) ) {
						currentVertexData[offset+2]=Float.parseFloat(str)*122f;
					}
				}
				// mirror the x coordinate
				if ( ((offset)%floatsPerVertex)==0 ) {
					currentVertexData[offset] = - currentVertexData[offset];
				}
				offset++;
				// After slot 11 the offset jumps past the two copied slots, so the next vertex
				// starts at slot 14.
				if (multitexture && (offset%floatsPerVertex==12) ) {
					offset+=2;
				}
			} else {
				// colour tokens are parsed but the vertex colour is always set to white
				hex2float(str);

				currentVertexData[offset++] = 1f;
				currentVertexData[offset++] = 1f;
				currentVertexData[offset++] = 1f;
				currentVertexData[offset++] = 1f;
				internalOffset+=4;
			}
		}
	}
	/**
	 * Reads the characters at positions 0, 2, 4 and 6 as hex digits divided by 255; a token
	 * shorter than seven characters makes substring throw.
	 */
	private float[] hex2float(String hexStr) {
		float[] result = {
				(float)Integer.parseInt(hexStr.substring(0, 1),16)/255f,
		        (float)Integer.parseInt(hexStr.substring(2, 3),16)/255f,
		        (float)Integer.parseInt(hexStr.substring(4, 5),16)/255f,
		        (float)Integer.parseInt(hexStr.substring(6, 7),16)/255f,
		        
		                       };
		return result;
	}
	/**
	 * The append-mode stream is opened once and reused, and each call adds this loader's current
	 * state in full.
	 */
	public void write(String filename) {
		try {
			// Only the first call opens the file, so every buffer from one parse goes into a
			// single object stream.
			if ( out==null )
			{
				FileOutputStream fos = new FileOutputStream(filename,true);
				DeflaterOutputStream def = new DeflaterOutputStream(fos);
				out = new ObjectOutputStream(def);
			}
			out.writeObject(this);
			out.flush();
			// the next buffer's state is written whole, not as a reference back to this object
			out.reset();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}
}

/*
 * Builds a Node tree from an XML scene file by acting as its own SAX handler, and the constructor
 * parses the whole file. startElement feeds attributes into currentNode. A Name attribute creates
 * a child of that node and makes it current, and the end of each node element moves back to the
 * parent. Mesh attributes load the mesh nodes once per path into meshMapper, either at once or
 * through exeQueue, and attach copies under the node. Elements inside userData become typed user
 * data, and getScene returns the root, optionally initialized.
 */
package com.badlogic.gdx.utils;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.math.Vector3;

import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class IrrSceneLoader extends DefaultHandler{
	
	/**
	 * Keyed by the second underscore-separated token of an o or od name; it is checked before
	 * defaultMappingPrefix is tried.
	 */
	public static ObjectMap<String,Class<? extends Node>> objectMapping = new ObjectMap<String,Class<? extends Node>>();
	/**
	 * Prepended to that token to build a class name for reflection when objectMapping has no entry
	 * for it.
	 */
	public static String defaultMappingPrefix = "tt.org.nodes.";
	/**
	 * When null, meshes load during parsing; otherwise each load is queued, and mesh children
	 * appear only once the queue runs.
	 */
	public static ExecutionQueue exeQueue;
	public static final int MAX_LOAD_TEX = 1;
	/**
	 * Node that receives the attributes being read; it starts as the root and follows the node
	 * nesting.
	 */
	private Node 					currentNode;
	private Node					resultNode;
	private Node					currentParentNode = null;
	private String					currentType = "";
	private boolean 				inUserData = false;
	/**
	 * Set by the o or od prefix of the last Name attribute and captured by each mesh load.
	 */
	private boolean 				staticMesh = true;
	//Mapper. Eintrag meshPath, ArrayList
	public HashMap<String,List<Node>> meshMapper = new HashMap<String,List<Node>>();
	private String 					dirPrefix;
	private PerspectiveCamera camera;
	
	/**
	 * Parsing errors are logged and not rethrown, so the loader is still built and holds whatever
	 * tree was made before the failure, if any.
	 */
	public IrrSceneLoader(PerspectiveCamera camera,String dirPrefix,FileHandle handle) {
		super();
		this.dirPrefix = dirPrefix;
		this.camera = camera;
		try 
		{
			SAXParser parser = SAXParserFactory.newInstance().newSAXParser();
			
			parser.parse(handle.read(),this);
		} catch (Exception e) 
		{
			Gdx.app.log("Irr-Exception", ""+e.getLocalizedMessage());
			e.printStackTrace();
		}
	}
	
	public Node getScene()
	{
		return getScene(true);
	}
	
	/**
	 * With init true, world vectors are updated first, and then the two initialization passes run
	 * over the whole tree in that order.
	 */
	public Node getScene(boolean init)
	{
		if(init)
		{
			resultNode.updateWorldVectors(true);
			resultNode.initalizeWithChildren();
			resultNode.afterInitWithChildren();
		}
		return resultNode;
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		resultNode = new Node("irr-root");
		resultNode.groupFlag = 255;
		currentNode = resultNode;
	}

	@Override
	public void startElement (String uri, String localName,
	        String qName, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		
		String attribName = attributes.getValue("name");
		final String value = attributes.getValue("value");
		
		// Until the matching userData closes, every element goes to the user-data branch below, so
		// no node or transform is handled there.
		if(!inUserData)
		{
			if(qName.equals("userData"))
			{
				inUserData = true;
			}else if(qName.equals("node"))
			{
				// Only the type is recorded here; the node itself is created when its Name
				// attribute arrives.
				currentType = attributes.getValue("type");
			}else if(attribName!=null)
			{
				if(attribName.equalsIgnoreCase("Position"))
				{
					// The x value is negated, so "1, 2, 3" becomes the position (-1, 2, 3).
					Vector3 posVec = parseVector(value);
					posVec.x = -posVec.x; // NÖTIG?
					currentNode.setPosition(posVec);	
				}else if(attribName.equalsIgnoreCase("Scale"))
				{
					currentNode.setScale(parseVector(value));
				}else if(attribName.equalsIgnoreCase("Rotation"))
				{
					Vector3 rotVec = parseVector(value);
					// "10, 20, 30" is passed as (-20, 10, -30): y and z are negated, and y moves
					// to the first argument.
					currentNode.getRotation().setEulerAngles(-rotVec.y, rotVec.x, -rotVec.z); 
				}else if(attribName.equalsIgnoreCase("Visible"))
				{
					currentNode.setVisible(parseBoolean(value)); 
				}else if(attribName.equalsIgnoreCase("Name"))
				{
					// The new node becomes a child of the node that was current. With "o_Tok_Name"
					// or "od_Tok_Name", Tok picks the class and Name becomes the node name, and od
					// clears staticMesh. Tokens after the third are ignored, and fewer than three
					// make nextToken throw. Any other name except "root" makes a plain Node, while
					// "root" leaves the current node in place.
					currentParentNode = currentNode;
					StringTokenizer stk = new StringTokenizer(value,"_");
					String firstToken = stk.nextToken();
					if(firstToken.equalsIgnoreCase("o") || firstToken.equalsIgnoreCase("od"))// o steht für OBJECT Dynamic nicht nur Statische!
					{
						if(firstToken.equalsIgnoreCase("od"))
							staticMesh = false;
						else//o
							staticMesh = true;
						
						String objToken = stk.nextToken();
						String name = stk.nextToken();
						if(objectMapping.containsKey(objToken))
						{
							try 
							{
								currentNode = objectMapping.get(objToken).newInstance();
							} catch (Exception e) 
							{
								Gdx.app.log("Mapping-Exception for "+objToken,e.getLocalizedMessage());
								e.printStackTrace();
								// Falls back to a plain Node so the tree and later attributes
								// still have a node to work on.
								currentNode = new Node("");// DUMMY!
							}
						}else
						{
							try
							{
								// The class needs a public no-argument constructor and must extend
								// Node; otherwise the cast fails and the fallback below runs.
								currentNode =(Node)( Class.forName(defaultMappingPrefix+objToken).newInstance());
							}catch(Exception exc)
							{
								Gdx.app.log("Mapping-Exception! Tried to get Object per Default-Mapping! But did not succeed! ("+defaultMappingPrefix+objToken+")",exc.getLocalizedMessage());
								exc.printStackTrace();
								currentNode = new Node("");// DUMMY!
							}
						}
						currentParentNode.addNode(currentNode);
						currentNode.setName(name);
					}else if(!value.equalsIgnoreCase("root"))//Platzhalter NODE!
					{
						currentNode = new Node();
						currentNode.setName(value);
						currentParentNode.addNode(currentNode);
					}
				}else if(attribName.equalsIgnoreCase("Mesh"))
				{
					// The node and its static flag are captured now because both move on as parsing
					// continues.
					final Node thisNode = currentNode;
					final boolean thisStaticMesh = staticMesh;
					// Reads each mesh path only once. Every placement then gets new "irr-s-node"
					// children that share the cached geometry and texture objects.
					final IExecutor iExe = new IExecutor() {
						
						@Override
						public void execute() {
							//Gucke IN mapper ob Node mit der Mesh NAme schon vorhanden.
								
								if(meshMapper.get(value) == null)
								{
									IrrMeshLoader irrMeshLoader;
									// On desktop without LOAD_SERIALS, the mesh file is parsed
									// with its fifth argument true and the .ser file is then read.
									// Elsewhere the .ser file is tried first, and the mesh file is
									// parsed with false only if that read throws. The last
									// argument is whether the node name starts with "mm".
									if(Gdx.app.getType() == Application.ApplicationType.Desktop && !GameStatics.LOAD_SERIALS)
									{
										//Erstellt, ser GENERIEREN
										new IrrMeshLoader(thisStaticMesh,dirPrefix, Gdx.files.getFileHandle(dirPrefix+value,Files.FileType.Internal),true,thisNode.getName().startsWith("mm"));
										irrMeshLoader = IrrMeshLoader.read(Gdx.files.getFileHandle(dirPrefix+value+".ser", Files.FileType.Internal));
										meshMapper.put(value,irrMeshLoader.getNodes());
									}else
									{
										try
										{
											irrMeshLoader = IrrMeshLoader.read(Gdx.files.getFileHandle(dirPrefix+value+".ser", Files.FileType.Internal));
										}catch(Exception e)
										{
											Gdx.app.log("IrrSceneSerializer", "Wanted to load serial but did not find "+dirPrefix+"/"+value+".ser ! Try to load the xml");
											irrMeshLoader = new IrrMeshLoader(thisStaticMesh,dirPrefix, Gdx.files.getFileHandle(dirPrefix+value,Files.FileType.Internal),false,thisNode.getName().startsWith("mm"));
										}
										meshMapper.put(value,irrMeshLoader.getNodes());
									}
								}
								for(Node m : meshMapper.get(value))
								{
									Node newNode = new Node("irr-s-node");
									int i;
									if(m.getGeometries(false) != null)
									{
										for(i = 0; i<m.getGeometries(false).size();i++)
										{
											newNode.addMesh(m.getGeometries(false).get(i));
										}
									}
									if(m.getTextures() != null){
										for(i = 0; i<m.getTextures().size();i++)
										{
											newNode.addTexture(m.getTextures().get(i));
										}
									}
									
									thisNode.addNode(newNode);
								}
						}
					};
					//queuen bzw. nicht
					if(exeQueue == null)
					{
						// Runs during parsing, so the mesh children exist when the constructor
						// returns.
						iExe.execute();
					}else
					{
						// Deferred: the children are added whenever the queue runs, which may be
						// after getScene has initialized the tree.
						exeQueue.addOneTimeExecution(iExe);
					}
				}else if(currentNode instanceof CameraNode) 
				{
					// The loader's camera is attached on the first attribute of a camera node that
					// has none.
					if(((CameraNode)currentNode).getCam() == null)
					{
						((CameraNode)currentNode).setCam(camera);
					}
					// These names match case-sensitively, unlike those above, and a value that is
					// not a number makes parseFloat throw.
					if(attribName.equals("Fovy"))
					{
						((CameraNode)currentNode).setFov(Float.parseFloat(value));
					}else if(attribName.equals("ZNear"))
					{
						((CameraNode)currentNode).setNear(Float.parseFloat(value));
					}else if(attribName.equals("ZFar"))
					{
						((CameraNode)currentNode).setFar(Float.parseFloat(value));
					}else if(attribName.equals("Aspect"))
					{
						((CameraNode)currentNode).setAspect(Float.parseFloat(value));
					}
				}
			}
		}else 
		{
			// The element name selects the stored type. bool is true only for "true" in any case,
			// float and int throw on bad numbers, and any other element keeps the raw string.
			if(attribName != null && value != null)
			{
				if(qName.equals("float"))
				{
					currentNode.addUserdata(attribName, new Float(value));
				}else if(qName.equals("bool"))
				{
					currentNode.addUserdata(attribName, value.equalsIgnoreCase("true")?new Boolean(true):new Boolean(false));
				}else if(qName.equals("int"))
				{
					currentNode.addUserdata(attribName, new Integer(value));
				}else //STRING
				{
					currentNode.addUserdata(attribName, value);
				}
			}
		}
			
	}
	
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		// Every closing node element moves one level up and resets currentParentNode to the parent
		// of the new current node.
		if(qName.equals("node"))
		{
			currentNode = currentNode.getParent();
			if(currentNode !=  null)
				currentParentNode = currentNode.getParent();
		}else if(qName.equals("userData"))
		{
			// Normal attribute handling resumes here, and userData nesting is not counted.
			inUserData = false;
		}
	}
	
	/**
	 * Needs exactly three comma-separated parts after trimming, or it throws. "1.5, 0, -2" gives
	 * (1.5, 0, -2) because parseFloat ignores surrounding spaces.
	 */
	protected static Vector3 parseVector(String value){
		StringTokenizer stk = new StringTokenizer(value.trim(),",");
		if(stk.countTokens() != 3)
			throw new RuntimeException("Wanted to convert a String to Vector3 but couldn't handle this:"+value);
		Vector3 result = new Vector3();
		result.x = Float.parseFloat(stk.nextToken());
		result.y = Float.parseFloat(stk.nextToken());
		result.z = Float.parseFloat(stk.nextToken());
		return result;
	}
	
	/**
	 * Only "true" in any case gives true; anything else gives false.
	 */
	protected static boolean parseBoolean(String value){
		return value.equalsIgnoreCase("true");
	}
	
}

/*
 * Scene-graph node that keeps a local position, rotation and scale, derives world values from its
 * parent, and draws its meshes, textures and children with fixed-function GL10 calls. Setters mark
 * dirty flags, and updateWorldVectors then recomputes scale, rotation and translation down the
 * tree, which render uses. Setup takes two passes over the tree: initalizeWithChildren builds
 * components from userdata, then afterInitWithChildren builds bounding boxes, reports them to
 * parents and records the start pose for reset. Each frame, update drives the node state machine,
 * the children, the controllers and frustum/group culling, which toggles isVisible and so decides
 * whether render draws the node and its subtree.
 */
package com.badlogic.gdx.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.tt.springman.nodes.BoundingBoxNode;

public class Node implements Serializable,ITriggerConsumer {

	/**
	 * In an opaque pass, opaque nodes draw at once and transparent ones are queued into the
	 * transparent bucket, to be drawn in a later pass with transpRender true.
	 */
	public static final int RENDERMODE_OPAQUE=0;
	public static final int RENDERMODE_TRANSPARENT=1;

	static final long serialVersionUID = 1982505585569285349L;

	
	/**
	 * Frame statistics: currentRenderPassNodes grows by one per mesh drawn; culledElements rises
	 * on each cull start and falls on each cull end, so it counts the nodes culled by the frustum
	 * or group test.
	 */
	public static int currentRenderPassNodes=0;
	public static int culledElements=0;

	public ObjectMap<String, NodeComponent> components;

	static final Vector3 xAxis = new Vector3(1, 0, 0);
	static final Vector3 yAxis = new Vector3(0, 1, 0);
	static final Vector3 zAxis = new Vector3(0, 0, 1);
	
	public static Vector3 nullVec3=new Vector3();
	public static Vector2 nullVec2=new Vector2();

	/**
	 * Texture last bound on each of the five texture units, shared by all nodes so unit 0 can skip
	 * a rebind when the next node uses the same texture; clearTexturePuffer empties it.
	 */
	protected static Texture[] currentTextures=new Texture[5];

    public ArrayList<String> eventStrings=null;

	public static Node nullNode=new Node("nullNode");


	static
	{
		nullNode.setPosition(new Vector3(0,0,0));
	}


    public interface RenderInjection
	{
		public void render();
	}
    public ArrayList<RenderInjection> afterRenderInjection;
    public ArrayList<RenderInjection> beforeRenderInjection;
    public Node boundNode;
	public BoundingBox boundingBox;
	protected ArrayList<Node> children;

	protected ArrayList<Controller> controller;
	public ArrayList<IExecutor> drawHooks;

	/**
	 * Trigger callbacks this node receives are only forwarded here; with no consumer set they are
	 * ignored.
	 */
	ITriggerConsumer externalTriggerConsumer;
	protected ArrayList<Mesh> geometries;
	/**
	 * Instance loop counters reused by several methods; a loop on i must not call a method of this
	 * same node that also loops on i, while calls on other nodes use their own fields.
	 */
	private int i, j;
	protected Node parent;
	Vector3 startPos, startScale;
	Quaternion startRot;
    public int renderMode=RENDERMODE_OPAQUE;

    private Iterator tempIterator;
	private Texture tempTexture;

	public transient ArrayList<Texture> textures;

	private Node tmpNode;

    /**
     * Set by the setters and cleared by the matching updateWorld method; updateWorldVectors reads
     * them to decide what to recompute.
     */
    public boolean translationDirty = true, rotationDirty = true, scaleDirty = true;
    protected int tmpTexId;

    protected ObjectMap<String, Object> userdata;

    public void addDrawHook(IExecutor iexe)
	{
		if (drawHooks==null)
		{
			drawHooks=new ArrayList<IExecutor>();
		}

		drawHooks.add(iexe);
	}

	public void removeDrawHook(IExecutor iexe)
	{
		drawHooks.remove(iexe);
	}

	/**
	 * Extra factor applied to the bounding box in afterInit after it has been doubled.
	 */
	public Float bbUpscale=1f;
	public boolean active=true,cullable=true,hidden=false;
    protected final Vector3 position = new Vector3(0f, 0f, 0f),worldPosition=new Vector3();
    protected final Quaternion rotation = new Quaternion(0f, 0f, 0f, 1f),worldRotation=new Quaternion(0f, 0f, 0f, 1f);
    protected final Vector3 scale = new Vector3(1f, 1f, 1f),worldScale=new Vector3(1f, 1f, 1f);

	protected boolean isVisible = true;
	/**
	 * Bit mask of groups, starting as bit 0; setGroup ORs more bits in and culling compares it
	 * with GameStatics.currentGroups through inGroup.
	 */
	public int groupFlag=1;

	public String tag="";
	boolean depthTest=true;
	String name;


	public void addAfterRenderInjection(Node.RenderInjection aRenderInjection)
	{
		if (afterRenderInjection==null) afterRenderInjection=new ArrayList<Node.RenderInjection>();
		afterRenderInjection.add(aRenderInjection);
	}

	public void removeAfterRenderInjection(Node.RenderInjection rRenderInjection)
	{
		if (afterRenderInjection!=null) afterRenderInjection.remove(rRenderInjection);

	}

	public void addBeforeRenderInjection(Node.RenderInjection bRenderInjection)
	{
		if (beforeRenderInjection==null) beforeRenderInjection=new ArrayList<Node.RenderInjection>();
		beforeRenderInjection.add(bRenderInjection);
	}

	public void removeBeforeRenderInjection(Node.RenderInjection rRenderInjection)
	{
		if (beforeRenderInjection!=null) beforeRenderInjection.remove(rRenderInjection);

	}


	public Node(String name)
	{
		this.name=name;
	}
	
	public Node()
	{
		this("noname");
	}
	
	/**
	 * Pre-order: this node's components are built before any child's.
	 */
	public void initalizeWithChildren()
	{
		init();
		if (children!=null)
		{
			for (i = 0; i  < children.size(); i++)
			{
				children.get(i).initalizeWithChildren();
			}
		}
	}


	/**
	 * Returns the first child whose class is exactly clazz; subclasses do not match, and null
	 * comes back when nothing matches or there are no children.
	 */
	public <T extends Node> T getChildrenElement(Class<T> clazz)
	{
		if (children!=null)
		{
			for (i = 0; i  < children.size(); i++)
			{
				if (children.get(i).getClass()==clazz) return (T)children.get(i);
			}
		}
		return null;
	}

	/**
	 * afterInit runs before the children, so this node's own mesh box exists before the children
	 * extend it through tellBB; the start pose is saved last, after every descendant is done.
	 */
	public void afterInitWithChildren()
	{
		afterInit();
		if (children!=null)
		{
			for (Node n : children)
			{
				n.afterInitWithChildren();
			}
		}
		saveAsStartPRS();
	}
	/**
	 * Forgets the cached bindings, so the next node binds unit 0 again even if its texture is
	 * unchanged.
	 */
	public static void clearTexturePuffer()
	{
		for (int i=0; i<currentTextures.length; i++)
		{
			currentTextures[i]=null;
		}
	}
	/**
	 * Needs saveAsStartPRS to have run first, as afterInitWithChildren does; only local values are
	 * restored and no dirty flag is set here.
	 */
	public void reset()
	{
		position.set(startPos);
		rotation.set(startRot);
		scale.set(startScale);
	}
	/**
	 * Copies are stored, so later moves of the node leave the saved pose unchanged.
	 */
	public void saveAsStartPRS()
	{
		startPos = getPosition().cpy();
		startScale = getScale().cpy();
		startRot = getRotation().cpy();
	}
	
	public void init()
	{
		processComponents();
	}

	public void setRenderMode(Integer newMode)
	{
		this.renderMode=newMode;
	}

	public int getRenderMode()
	{
		return this.renderMode;
	}

	public void afterInit()
	{
		if (this instanceof CameraNode)
		{
			boolean stop=true;
		}

		// Builds a box from all own meshes, recentred on the world position after each mesh unless
		// noBBPlacement is set, then scales it by 2 and by bbUpscale; e.g. bbUpscale 1.5 gives a
		// factor of 3 in total. The result is pushed up the parent chain.
		if (geometries!=null && geometries.size()>0)
		{
			boundingBox = new BoundingBox();

			List<Mesh> geos=getGeometries(false);

			for (i = 0; i < geos.size(); i++)
			{
				BoundingBox bb = geos.get(i).calculateBoundingBox();
				boundingBox.ext(bb);
				if (!noBBPlacement) boundingBox.moveCenterTo(getWorldPosition());
			}

			boundingBox.scale(1f*2);
			boundingBox.scale(bbUpscale);
			if (parent!=null) parent.tellBB(boundingBox);
		}
		// Every component created in processComponents gets its init call here, after the box is
		// built.
		if (components!=null)
		{
			for (NodeComponent nodeComp : components.values()) nodeComp.init();
		}

	}

	/**
	 * Takes the child's box object itself when this node has none, so both share one instance and
	 * later ext calls change both; otherwise it grows its own box. Each level passes its box on,
	 * so the root's box covers the whole tree.
	 */
	public void tellBB(BoundingBox bb)
	{
		if (boundingBox==null) boundingBox=bb;
		else boundingBox.ext(bb);
		if (parent!=null) parent.tellBB(boundingBox);
	}

	/**
	 * Applies the flag to the whole subtree; it must be set before afterInit to affect box
	 * placement.
	 */
	public void setNobbPlacement(Boolean noBBPlacement)
	{
		this.noBBPlacement= noBBPlacement;
		if (this.getChildren()!=null)
		{
			for (Node n : this.getChildren())
				n.setNobbPlacement(noBBPlacement);
		}
	}

	boolean noBBPlacement=false;


	// userdata keys: "c_<id>" creates a component, "fc_<property>" sets a property on this node,
	// "v_<id>_<property>" sets a property on the component <id>
	public void processComponents()
	{
		// Two passes over the keys: the first creates components and applies fc_ values, the
		// second applies v_ values, so a component exists before its values are set whatever the
		// key order. Example: c_mover whose value names a mapped class creates component "mover";
		// v_mover_speed then calls the speed setter on it.
		if (userdata!=null)
		{
			// tag becomes null when userdata has no "tag" entry.
			tag = (String) getUserdata("tag");
			for (tempIterator = userdata.keys().iterator(); tempIterator.hasNext();)
			{
				String key = (String) tempIterator.next();

				if (key.startsWith("c_"))
				{
					// Keys are split on underscores, so only the text up to the next underscore is
					// used as id or property name.
					String[] compData = key.split("_");
					String value = (String) userdata.get(key);
					// Values missing from nodeComponentMapping are skipped without a log;
					// instantiation errors are printed and that key is skipped.
					if (GameStatics.nodeComponentMapping.containsKey(value))
					{
						try
						{
							NodeComponent newComp = GameStatics.nodeComponentMapping.get(value).newInstance();
							newComp.parentNode = this;
							// Registered as a controller too, so update calls it every frame.
							addController(newComp);
							if (this.components == null) this.components = new ObjectMap<String, NodeComponent>();
							this.components.put(compData[1], newComp);
						} catch (InstantiationException e)
						{
							e.printStackTrace();
						} catch (IllegalAccessException e)
						{
							e.printStackTrace();
						}
					}
				} else if (key.startsWith("fc_"))
				{
					Object value = userdata.get(key);
					String[] compData = key.split("_");
					Utils.callSetter(compData[1],this,value);
				}
			}

			if (components != null)
			{
				for (tempIterator = userdata.keys().iterator(); tempIterator.hasNext();)
				{
					String key = (String) tempIterator.next();
					Object value = userdata.get(key);

					if (key.startsWith("v_"))
					{
						String[] varData = key.split("_");
						NodeComponent component = this.components.get(varData[1]);
						// A v_ key naming an id that no c_ key created is logged and ignored.
						if (component != null)
						{
							Utils.callSetter(varData[2],component,value);
						} else
						{
							Gdx.app.log("USER-INIT", getName()+ ": wrong user-component-data:" + key);
						}
					}

				}
			}
		}

	}

	/**
	 * Only acts when boundNode is a BoundingBoxNode; the corners are its world position plus and
	 * minus half its world scale, e.g. position (0,0,0) and scale (2,4,6) give (1,2,3) and
	 * (-1,-2,-3).
	 */
	@Deprecated
	public void refreshBoundNode()
	{
		if (boundNode instanceof BoundingBoxNode)
		{
			float bscaleX = boundNode.getWorldScale().x / 2;
			float bscaleY = boundNode.getWorldScale().y / 2;
			float bscaleZ = boundNode.getWorldScale().z / 2;
			boundingBox = new BoundingBox(boundNode.getWorldPosition().cpy().sub(-bscaleX, -bscaleY, -bscaleZ), boundNode.getWorldPosition().cpy().sub(bscaleX, bscaleY, bscaleZ));
		}
	}
	

	public Vector3 getPosition()
	{
		return position;
	}
	
	/**
	 * Marks translation and rotation dirty; world values change only at the next
	 * updateWorldVectors.
	 */
	public void setPosition(Vector3 position)
	{
		setPosition(position,true);
		translationDirty = true;
		rotationDirty = true;
	}

	/**
	 * Copies the vector and sets no dirty flag.
	 */
	public void setPosition(Vector3 position,boolean update)
	{
		this.position.set(position);
	}

	/**
	 * Moves the box centre to the world position, then does the same for every descendant.
	 */
	public void updateBounding()
	{
		if (boundingBox!=null)
		{
			boundingBox.moveCenterTo(getWorldPosition().cpy());
		}

		if (children!=null)
			for (i = 0; i < children.size(); i++)
			{
				children.get(i).updateBounding();
			}
	}
	
	public Quaternion getRotation()
	{
		return rotation;
	}

	/**
	 * The parent's world rotation, scale and position must be current, because localToWorld uses
	 * them. Recurses into every child regardless of their flags and clears only this node's flag;
	 * the children clear their own.
	 */
	public void updateWorldTranslation()
	{
		if (parent!=null)
		{
			parent.localToWorld(position,worldPosition);
		}
		else
		{
			worldPosition.set(position);
		}
		if (boundingBox!=null) updateBounding();

		if(children!=null)
			for(int i = 0; i < children.size(); i++)
				children.get(i).updateWorldTranslation();

		translationDirty = false;

	}

	/**
	 * world = worldRotation * (in * worldScale) + worldPosition; e.g. identity rotation, scale
	 * (2,2,2) and position (1,0,0) map (1,0,0) to (3,0,0). in is copied into store, and a new
	 * vector is made when store is null.
	 */
	public Vector3 localToWorld(Vector3 in,Vector3 store)
	{

		if ( store==null)
		{
			 store = new Vector3();
		}

		return getWorldRotation().mul(store.set(in).mul(getWorldScale())).add(getWorldPosition());
	}

	/**
	 * Reverses localToWorld step by step: subtract position, divide by scale, apply the inverse
	 * rotation. sub and div change in itself, so the caller's vector is overwritten; the rotation
	 * is copied before inverting so worldRotation stays as it is.
	 */
	public Vector3 worldToLocal(Vector3 in)
	{
		Vector3 store=in.sub(getWorldPosition()).div(getWorldScale());

		return getWorldRotation().cpy().inv().mul(store);
	}


	/**
	 * The parent's world rotation must be current; it is combined with this node's local rotation,
	 * and every child recomputes afterwards.
	 */
	public void updateWorldRotation()
	{
		if(parent!=null)
		{
			parent.getWorldRotation().mul(rotation,worldRotation);
		}
		else
		{
			worldRotation.set(rotation);
		}

		if(children!=null)
			for(int i = 0; i < children.size(); i++)
				children.get(i).updateWorldRotation();

		rotationDirty = false;

	}

	/**
	 * Loads a texture by file name from the level texture folder and appends it as the next
	 * texture unit.
	 */
	public void setTex2(String name)
	{
		Texture tex=TextureManager.loadTexture(Gdx.files.internal(GameStatics.LEVEL_TEX_PATH+ "/" + name));
		addTexture(tex);
	}

	/**
	 * World scale is the componentwise product down the chain; e.g. parent (2,2,2) and local
	 * (1,3,1) give (2,6,2).
	 */
	public void updateWorldScale()
	{
		if(parent != null)
		{
			worldScale.set(parent.getWorldScale()).mul(scale);
		}
		else
		{
			worldScale.set(scale);
		}

		if(children!=null)
			for(int i = 0; i < children.size(); i++)
				children.get(i).updateWorldScale();

		scaleDirty = false;

	}

	public void updateWorldVectors(boolean recurse)
	{
		// the children's world positions follow the parent's rotation and scale too
		boolean turned = scaleDirty || rotationDirty;
		// Order matters: translation uses the world scale and rotation just computed. Each
		// updateWorld call already recurses and clears the children's flags, so the recursive pass
		// below only changes children that were dirtied on their own.
		if(scaleDirty) updateWorldScale();
		if(rotationDirty) updateWorldRotation();
		if(translationDirty || turned) updateWorldTranslation();


		if(recurse && children!=null)
			for(i = 0; i < children.size(); i++)
				children.get(i).updateWorldVectors(true);
	}


	public void setRotation(Quaternion rotation)
	{
		this.rotation.set(rotation);
		rotationDirty=true;
	}
	
	public Vector3 getScale()
	{
		return scale;
	}
	
	public void setScale(Vector3 scale)
	{
		this.scale.set(scale);
		scaleDirty=true;
	}
	
	public String getName()
	{
		return name;
	}
	
	public void setName(String name)
	{
		this.name = name;
	}
	
	/**
	 * Duplicates are ignored; n is not removed from any earlier parent's list.
	 */
	public void addNode(Node n)
	{
		if(children == null) children = new ArrayList<Node>();
		if(!children.contains(n))
		{
			children.add(n);
			n.setParent(this);
		}
	}

	/**
	 * Leaves n's parent reference unchanged; detach clears both sides.
	 */
	public void removeNode(Node n)
	{
		if(children != null)
		{
			children.remove(n);

		}
	}
	
	/**
	 * Any exception from this node or its subtree is caught and printed with the node name, so
	 * drawing of that node stops while its siblings still render.
	 */
	public final void render(boolean transp)
	{
        try
        {
		    renderGL10(transp);
        }
        catch (Exception e)
        {
            try
            {
                System.out.println("Node RenderGL10-Exception NOde:" + this.getName() + " parent:" + this.getParent());
            }
            catch (Exception e1)
            {
                e1.printStackTrace();
            }
        }
	}

	public final void renderGL10(boolean transpRender)
	{
		// In an opaque pass, transparent nodes are queued for the transparent pass and nodes of
		// any other non-opaque mode are not drawn; in a transparent pass every node reaching here
		// draws. Example: renderMode 1 with transpRender false only goes to the bucket.
		if (!transpRender && renderMode!= RENDERMODE_OPAQUE)
		{
			if (renderMode== RENDERMODE_TRANSPARENT)
			{
				GameStatics.i.transparentBucket.add(this);
			}
		}
		else
		{

			GL10 gl=Gdx.graphics.getGL10();
			// Pop then push restores the matrix saved by an earlier push and saves it again, so
			// each node starts from that base and applies its absolute world transform, not on top
			// of its parent's; a matrix must already be pushed before the first node renders.
			gl.glPopMatrix();
			gl.glPushMatrix();
			gl.glTranslatef(worldPosition.x, worldPosition.y, worldPosition.z);
			float rot=worldRotation.toAngleAxis(vRot);

			// radians to degrees
			rot=rot*	57.295776f;

			gl.glRotatef(rot, vRot.x, vRot.y, vRot.z);
			gl.glScalef(worldScale.x, worldScale.y, worldScale.z);

			// An invisible or culled node skips its textures, meshes, hooks and whole subtree,
			// though its matrix is still set.
			if (isVisible)
			{
				if (textures != null)
				{
					tmpTexId=0;

					for (int i = 0; i < textures.size(); i++)
					{

						tempTexture = textures.get(i);
                        // Only unit 0 can skip binding when the cached texture matches; units 1
                        // and up always rebind and use combine mode with modulate, so they
                        // multiply the colour from the unit below. A node may hold at most five
                        // textures, the size of GL_TEX_ID and currentTextures.
                        if (currentTextures[tmpTexId]==null || currentTextures[tmpTexId] != tempTexture || i> 0)
						{
							gl.glActiveTexture(GL_TEX_ID[tmpTexId]);
							gl.glEnable(Gdx.gl10.GL_TEXTURE_2D);
							tempTexture.bind();
                            currentTextures[tmpTexId]=tempTexture;
							if (i > 0)
							{
								Gdx.gl11.glTexEnvi(Gdx.gl10.GL_TEXTURE_ENV, Gdx.gl10.GL_TEXTURE_ENV_MODE, Gdx.gl11.GL_COMBINE);
								Gdx.gl11.glTexEnvi(Gdx.gl10.GL_TEXTURE_ENV, Gdx.gl11.GL_COMBINE_RGB, Gdx.gl10.GL_MODULATE);
							}
						}
						tmpTexId++;
					}
				}

				renderNode(transpRender);

				if(drawHooks!=null)
					for (i = 0; i < drawHooks.size(); i++) drawHooks.get(i).execute();

				if (textures != null && textures.size() > 0)
				{
					// Units 1 and up are switched off and unit 0 made active again, so the next node
					// starts on unit 0 with only unit 0 enabled.
					for (int unit = 1; unit == 1 || unit < textures.size(); unit++)
					{
						// E.g. one texture disables unit 1 only; three textures disable units 1
						// and 2.
						gl.glActiveTexture(GL_TEX_ID[unit]);
						gl.glDisable(gl.GL_TEXTURE_2D);
					}
					gl.glActiveTexture(GL_TEX_ID[0]);
				}
			}
		}
	}


	/**
	 * Scratch axis filled by toAngleAxis on each render.
	 */
	Vector3 vRot = new Vector3();


	protected int[] GL_TEX_ID = new int[]{GL10.GL_TEXTURE0, GL10.GL_TEXTURE1, GL10.GL_TEXTURE2, GL10.GL_TEXTURE3, GL10.GL_TEXTURE4};


	/**
	 * Draw order: before-injections, own meshes, children, after-injections; each child is drawn
	 * through render, so its exceptions stay inside it.
	 */
	public void renderNode(boolean transpRender)
	{
		GL10 gl = Gdx.graphics.getGL10();
		if(getName().equals("test"))
		{
			boolean stop=true;
		}

		if (beforeRenderInjection!=null)
		{
			for (i = 0; i < beforeRenderInjection.size(); i++)	beforeRenderInjection.get(i).render();
		}

		if (geometries != null) for (i = 0; i < geometries.size(); i++)
		{
			currentRenderPassNodes++;
			geometries.get(i).render(4);
		}



		//rec render
		if (children != null)
		{
			for (i = 0; i < children.size(); i++)
			{
				children.get(i).render(transpRender);
			}
		}

		if (afterRenderInjection!=null)
		{
			for (i = 0; i < afterRenderInjection.size(); i++) afterRenderInjection.get(i).render();
		}
	}



	public Statemachine<NodeState> currentNodeSM=new Statemachine<NodeState>();

	/**
	 * Order per frame: state machine, children, controllers, then this node's culling; hidden and
	 * non-cullable nodes set visibility directly without touching culledElements.
	 */
	public void update(float delta)
	{
		if (currentNodeSM!=null && currentNodeSM.getCurrentState()!=null)
		{
			currentNodeSM.getCurrentState().update(delta);
		}
		if (children != null)
			for (i = 0; i < children.size(); i++)
			{

				children.get(i).update(delta);
			}

		if (controller != null)
		{
			for (int i = 0; i < controller.size(); i++)
			{
				controller.get(i).update(delta);
			}
		}

		if (GameStatics.culling)
		{
			if(hidden)
			{
				setVisible(false);
			}
			else if (!cullable)
			{
				setVisible(true);
			}
			else if (boundingBox!=null)
			{

				// Each test fires only on a change: a visible node is culled when its box leaves
				// the frustum or it shares no group bit, and an invisible one returns when both
				// hold again, so culledElements moves once per transition. Nodes without a box are
				// not culled here.
				if (isVisible && (!GameStatics.i.currentCamera.frustum.boundsInFrustum(boundingBox) || !inGroup(GameStatics.currentGroups) ))
					onCullStart();
				if (!isVisible && GameStatics.i.currentCamera.frustum.boundsInFrustum(boundingBox) && inGroup(GameStatics.currentGroups) )
					onCullEnd();
			}
		}

	}

	/**
	 * Duplicates are ignored; controllers run in insertion order after the children update.
	 */
	public void addController(Controller c)
	{
		if (controller == null) controller = new ArrayList<Controller>();
		if (!controller.contains(c))
			controller.add(c);
	}

	public void removeController(Controller c)
	{
		if (controller!=null && c!=null)
			controller.remove(c);
	}
	
	public void addMesh(Mesh m)
	{
		if (geometries == null) geometries = new ArrayList<Mesh>();
		if (!geometries.contains(m)) geometries.add(m);
	}

	public void removeMesh(Mesh m)
	{
		if (geometries != null && m!=null) geometries.remove(m);
	}

	/**
	 * Unlike meshes, the same texture can be added twice; list order is texture unit order.
	 */
	public void addTexture(Texture tex)
	{
		if(textures == null)
		{
			textures = new ArrayList<Texture>();
		}
		textures.add(tex);
	}

	public void removeTexture(Texture tex)
	{
		if (textures!=null && tex!=null)
			textures.remove(tex);
	}
	
	public void addUserdata(String key, Object value)
	{
		if (userdata == null) userdata = new ObjectMap<String, Object>();
		userdata.put(key, value);
	}
	
	/**
	 * Needs userdata to exist; addUserdata creates it.
	 */
	public Object getUserdata(String key)
	{
		return userdata.get(key);
	}
	
	public boolean isVisible()
	{
		return isVisible;
	}

	public void setVisible(Boolean isVisible)
	{
		this.isVisible = isVisible;
	}

	/**
	 * Case is ignored but spaces are not trimmed; any text other than "true" clears hidden.
	 */
	public void setHidden(String visible)
	{
		if (visible.equalsIgnoreCase("true"))
			setHidden(true);
		else
			setHidden(false);
	}

	
	public void setParent(Node parent)
	{
		this.parent = parent;
	}

	public Node getParent()
	{
		return parent;
	}

	@Override
	public String toString()
	{
		return "SceneNode:" + name;
	}
	
	
	public ArrayList<Node> getChildren()
	{
		return children;
	}

	/**
	 * Non-recursive returns the node's own list, which may be null, not a copy; recursive builds a
	 * new list of own meshes followed by each subtree, depth-first.
	 */
	public ArrayList<Mesh> getGeometries(boolean recursive)
	{
		ArrayList<Mesh> result;

		if (!recursive)
		{
			result = geometries;
		}
		else
		{
			result = new ArrayList<Mesh>();
			if (geometries != null) result.addAll(geometries);
			if (children != null)
			{
				for (Node node : children)
				{
					result.addAll(node.getGeometries(true));
				}
			}
		}
		return result;
	}

	public ArrayList<Texture> getTextures()
	{
		return textures;
	}

	public ObjectMap<String, Object> getUserdata()
	{
		return userdata;
	}
	
	public Node getRoot()
	{
		return getParent()!=null ? getParent().getRoot() : this;
	}

	/**
	 * Depth-first, each matching child listed before its matching descendants; a null class or
	 * regex does not filter on that part.
	 */
	public <T extends Node>  List<T> descendantMatches(Class<T> spatialSubclass, String nameRegex)
	{
		List<T> newList = new ArrayList<T>();
		if(children!=null && children.size()>=1)
		{
			for(Node child : getChildren())
			{
				if (child.matches(spatialSubclass, nameRegex))
				{
					newList.add((T) child);
				}
				if (child instanceof Node)
				{
					newList.addAll(child.descendantMatches(spatialSubclass, nameRegex));
				}
			}
		}
		return newList;
	}
	
	public List<Controller> getControllers()
	{
		return controller;
	}
	
	/**
	 * Exact class match, as in getChildrenElement.
	 */
	public <T extends Controller> T getController(Class<T> subclass)
	{
		if (controller != null)
		for (Controller c : controller)
		{
			if (c.getClass()==subclass) return (T)c;
		}
		return null;
	}
	
	public <T extends Node> List<T> descendantMatches(Class <T> spatialSubclass)
	{
		return descendantMatches(spatialSubclass, null);
	}

	/**
	 * Returns null both when nothing matches and when more than one node matches; only a unique
	 * match gives a result.
	 */
	public Node descendentMatch(String regexp)
	{
		List<? extends Node> l = descendantMatches(regexp);
		Node node=null;
		if(l.size()==1)
		{
			node = l.get(0);
		} else if(l.size() > 1)
		{
			Gdx.app.log("Node-descandandMatch", "Multiple Occurencies of " + regexp + "! Therefor no result!");
		}
		return node;
	}
	
	public <T extends Node> List<T> descendantMatches(String nameRegex)
	{
		return descendantMatches(null, nameRegex);
	}
	
	/**
	 * String.matches needs the whole name to match the regex; a node with a null name fails any
	 * non-null regex.
	 */
	public boolean matches(Class <? extends Node> spatialSubclass, String nameRegex)
	{
		return (spatialSubclass == null || spatialSubclass.isInstance(this)) && (nameRegex == null || (name != null && name.matches(nameRegex)));
	}
	
	public boolean matches(String nameRegex)
	{
		return matches(null, nameRegex);
	}

	public Vector3 getWorldPosition()
	{
		return worldPosition;
	}

	/**
	 * Sets the world value directly; the next matching updateWorld call on this node replaces it.
	 */
	public void setWorldPosition(Vector3 worldPosition)
	{
		this.worldPosition.set(worldPosition);
	}

	public Quaternion getWorldRotation()
	{
		return worldRotation;
	}

	public void setWorldRotation(Quaternion worldRotation)
	{
		this.worldRotation.set(worldRotation);
	}

	public Vector3 getWorldScale()
	{
		return worldScale;
	}

	public void setWorldScale(Vector3 worldScale)
	{
		this.worldScale.set(worldScale);
	}

	public void setNodeState(NodeState state)
	{
		currentNodeSM.changeState(state);
	}

	

	/**
	 * Needs a parent; on a root it throws.
	 */
	public void detach()
	{
		this.getParent().removeNode(this);
		setParent(null);

	}

	/**
	 * Paired with onCullEnd by the checks in update.
	 */
	public void onCullStart()
	{
		culledElements++;
		setVisible(false);
	}

	public void onCullEnd()
	{
		culledElements--;
		setVisible(true);
	}

	@Override
	public void onTriggerEnter(Node collider, Vector3 intersectionPoint)
	{
		if (externalTriggerConsumer!=null)
			externalTriggerConsumer.onTriggerEnter(collider, intersectionPoint);

	}

	@Override
	public void onTriggerExit(Node collider)
	{
		if (externalTriggerConsumer!=null)
			externalTriggerConsumer.onTriggerExit(collider);
	}

	@Override
	public void onTriggerStay(Node collider, Vector3 intersectionPoint)
	{
		if (externalTriggerConsumer!=null)
			externalTriggerConsumer.onTriggerStay(collider, intersectionPoint);

	}

	public void onBoundingCollision(Node other)
	{

	}

	public ITriggerConsumer getExternalTriggerConsumer()
	{
		return externalTriggerConsumer;
	}

	public void setExternalTriggerConsumer(ITriggerConsumer externalTriggerConsumer)
	{
		this.externalTriggerConsumer = externalTriggerConsumer;
	}

	public String getTag()
	{
		return tag;
	}

	public void setTag(String tag)
	{
		this.tag = tag;
	}

	public boolean isCullable()
	{
		return cullable;
	}

	public void setCullable(Boolean cullable)
	{
		this.cullable = cullable;
	}

	public void fireEvent()
	{
		fireEvents(eventStrings);
	}

    /**
     * Format is "screen,eventId[,argument]": e.g. "all,openDoor,3" runs event openDoor with "3" on
     * any screen, while a first part naming another screen id does nothing. Exceptions from lookup
     * or execution are printed, not thrown.
     */
    public void fireEvent(String eventString)
    {
        if (eventString==null) throw new RuntimeException("No Event to fire for "+this.getName());

        String[] st=eventString.split(",");
        if (st[0].equals("all") || st[0].equals(GameScreen.currentGameScreen.getGameScreenId()))
        {
            try
        {
            GameStatics.i.events.get(st[1]).executeEvent(st.length > 2 ? st[2] : null);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        }
    }

	/**
	 * A null list fires nothing; strings fire in list order.
	 */
	public void fireEvents(ArrayList<String> eventList)
	{
        if (eventList!=null)
        for (String eventString: eventList)
            fireEvent(eventString);
	}

	/**
	 * Appends, so repeated calls build a list that fireEvent() fires together.
	 */
	public void setEvent(String eventString)
	{
		if (eventStrings==null) eventStrings=new ArrayList<String>();
        eventStrings.add(eventString);
	}

	public boolean isActive()
	{
		return active;
	}

	/**
	 * Trims and ignores case; any other text deactivates.
	 */
	public void setActive(String active)
	{
		if (active.trim().equalsIgnoreCase("true")) setActive(true) ; else setActive(false);
	}

	/**
	 * Hooks and child propagation run only on a real change, and the field is set after them, so
	 * onActivate and onDeactivate still see the old value through isActive. Children already in
	 * the new state do nothing.
	 */
	public void setActive(Boolean active)
	{
        if (active!=this.active) //State Change
        {
            if (active)
            {


                onActivate();
                if (children != null) for (int i = 0; i < children.size(); i++)
                    children.get(i).setActive(active);
            }
            else
            {
                onDeactivate();
                if (children != null) for (int i = 0; i < children.size(); i++)
                    children.get(i).setActive(active);

            }
        }

		this.active=active;
	}

	public void onActivate()
	{

	}

	public void onDeactivate()
	{

	}

	public boolean isHidden()
	{
		return hidden;
	}

	public void setHidden(Boolean hidden)
	{
		this.hidden=hidden;
	}

	public Float getBbUpscale()
	{
		return bbUpscale;
	}

	public void setBbUpscale(Float bbUpscale)
	{
		this.bbUpscale = bbUpscale;
	}



	/**
	 * ORs bit groupId into this node and every descendant, keeping existing bits; e.g. the default
	 * 1 with groupId 3 becomes 9.
	 */
	public void setGroup(Integer groupId)
	{
		groupFlag=groupFlag|(1<<(groupId));

        if (children != null) for (int i = 0; i < children.size(); i++)
            children.get(i).setGroup(groupId);


	}

	/**
	 * groupdId is a bit mask, not an id: true when any bit is shared. E.g. flag 9 with mask 8 is
	 * true, with mask 2 false.
	 */
	public boolean inGroup(int groupdId)
	{
		int i= groupFlag&groupdId;
		return i>0;
	}
}

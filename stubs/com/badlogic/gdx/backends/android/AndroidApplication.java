// Stand-in for libGDX 0.9's AndroidApplication: only the members this project calls.
package com.badlogic.gdx.backends.android;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL11;

/**
 * The game's activity. No GL is used: the view is a GLSurfaceView without a renderer, and frames are run on
 * the main looper every FRAME_MILLIS while the activity is resumed, so the looper's clock drives the game.
 * Touches on the view go straight to the current input processor.
 */
public class AndroidApplication extends Activity implements Application {
	static final long FRAME_MILLIS = 16;

	/** Runs posts on the main thread. */
	public Handler handler = new Handler(Looper.getMainLooper());
	private final Graphics graphics = new Graphics();
	private final Input input = new Input();
	private final Files files = new Files();
	private final Audio audio = new Audio();
	/**
	 * Every GL call on this does nothing, so no context is needed, while libGDX binds a real
	 * OpenGL ES context.
	 */
	private final GL11 gl = new GL11() {
	};
	private ApplicationListener listener;
	private boolean running, paused;
	private long lastFrame;

	private final Runnable frame = new Runnable() {
		public void run() {
			if (!running || isFinishing()) {
				running = false;
				return;
			}
			long now = SystemClock.uptimeMillis();
			graphics.deltaTime = (now - lastFrame) / 1000f;
			lastFrame = now;
			handler.postDelayed(this, FRAME_MILLIS);
			// render runs on the main thread here, while libGDX calls it on its own GL rendering
			// thread.
			listener.render();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setGdx();
	}

	private void setGdx() {
		Gdx.app = this;
		Gdx.graphics = graphics;
		Gdx.input = input;
		Gdx.files = files;
		Gdx.audio = audio;
		Gdx.gl10 = gl;
		Gdx.gl11 = gl;
	}

	/**
	 * Creates the game's view and sets the Gdx fields. As a GL surface does, the view's first layout creates the game
	 * with the view's size and starts its frames; a later size resizes it.
	 */
	public View initializeForView(ApplicationListener listener, AndroidApplicationConfiguration config) {
		// The configuration is ignored here, while libGDX reads it to choose the GL version and
		// other settings.
		this.listener = listener;
		setGdx();
		GLSurfaceView view = new GLSurfaceView(this);
		view.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				touch(event);
				return true;
			}
		});
		view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
					int oldRight, int oldBottom) {
				int width = right - left, height = bottom - top;
				if (width > 0 && height > 0 && (width != graphics.width || height != graphics.height)) {
					boolean first = graphics.width == 0;
					graphics.width = width;
					graphics.height = height;
					if (first) {
						AndroidApplication.this.listener.create();
						startFrames();
					}
					AndroidApplication.this.listener.resize(width, height);
				}
			}
		});
		graphics.deltaTime = FRAME_MILLIS / 1000f;
		return view;
	}

	private void startFrames() {
		if (running || listener == null)
			return;
		running = true;
		lastFrame = SystemClock.uptimeMillis();
		handler.postDelayed(frame, FRAME_MILLIS);
	}

	private void stopFrames() {
		running = false;
		handler.removeCallbacks(frame);
	}

	/** Down, move and up of each pointer become touchDown, touchDragged and touchUp with its pointer id. */
	private void touch(MotionEvent event) {
		InputProcessor processor = input.getInputProcessor();
		if (processor == null)
			return;
		int action = event.getActionMasked(), index = event.getActionIndex();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			processor.touchDown((int) event.getX(index), (int) event.getY(index), event.getPointerId(index), 0);
			break;
		case MotionEvent.ACTION_MOVE:
			for (int i = 0; i < event.getPointerCount(); i++)
				processor.touchDragged((int) event.getX(i), (int) event.getY(i), event.getPointerId(i));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_CANCEL:
			processor.touchUp((int) event.getX(index), (int) event.getY(index), event.getPointerId(index), 0);
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (listener != null && running) {
			stopFrames();
			paused = true;
			listener.pause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (listener != null && paused) {
			paused = false;
			setGdx();
			listener.resume();
			startFrames();
		}
	}

	/** Stops the frames; disposing of the game is left to the subclass. */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopFrames();
	}

	public ApplicationType getType() {
		return ApplicationType.Android;
	}

	public Graphics getGraphics() {
		return graphics;
	}
}

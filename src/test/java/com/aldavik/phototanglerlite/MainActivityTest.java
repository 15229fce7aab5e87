package com.aldavik.phototanglerlite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;

import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private final List<Object[]> calls = new ArrayList<Object[]>();

	/** A GL11 that records each call as its name followed by its arguments. */
	private final GL11 gl = (GL11) Proxy.newProxyInstance(GL11.class.getClassLoader(), new Class<?>[] { GL11.class },
			(proxy, method, args) -> {
				List<Object> call = new ArrayList<Object>();
				call.add(method.getName());
				if (args != null) call.addAll(Arrays.asList(args));
				calls.add(call.toArray());
				return null;
			});

	private Object[] last(String name) {
		Object[] found = null;
		for (Object[] call : calls)
			if (call[0].equals(name)) found = call;
		return found;
	}

	private boolean called(Object... call) {
		for (Object[] c : calls)
			if (Arrays.equals(c, call)) return true;
		return false;
	}

	private int count(String name) {
		int n = 0;
		for (Object[] call : calls)
			if (call[0].equals(name)) n++;
		return n;
	}

	private float[] drawnVertices() {
		FloatBuffer buffer = (FloatBuffer) last("glVertexPointer")[4];
		float[] vertices = new float[12];
		buffer.get(0, vertices);
		return vertices;
	}

	private void draw(MainActivity main) {
		calls.clear();
		main.m_renderer.onSurfaceCreated(gl, null);
		main.m_renderer.onSurfaceChanged(gl, 800, 600);
		main.m_renderer.onDrawFrame(gl);
	}

	@Test
	public void startShowsCanvasAndAppliesSettings() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(main).clickMenuItem(R.id.menu_settings);
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(ProjectSettingsActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(Color.rgb(100, 100, 100), started.getIntExtra("settingsBackgroundColor", 0));
		assertEquals(1024, started.getIntExtra("settingsCanvasWidth", 0));
		assertEquals(1024, started.getIntExtra("settingsCanvasHeight", 0));
		assertEquals(1024, started.getIntExtra("settingsCanvasSizeMax", 0));
		assertEquals(256, started.getIntExtra("settingsCanvasSizeMin", 0));

		Intent result = new Intent().putExtra("settingsBackgroundColor", Color.rgb(10, 20, 30))
				.putExtra("settingsCanvasWidth", 512).putExtra("settingsCanvasHeight", 256);
		shadowOf(main).receiveResult(started, Activity.RESULT_OK, result);
		draw(main);
		// 512 x 256 fits an 800 x 600 view as 800 x 400, centred vertically
		float[] expected = { 800, 100, 0, 0, 100, 0, 800, 500, 0, 0, 500, 0 };
		assertArrayEquals(expected, drawnVertices(), 0.001f);
		ByteBuffer pixel = (ByteBuffer) last("glTexImage2D")[9];
		assertEquals(10, pixel.get(0));
		assertEquals(20, pixel.get(1));
		assertEquals(30, pixel.get(2));
		assertEquals(GL10.GL_TRIANGLE_STRIP, last("glDrawElements")[1]);

		shadowOf(main).receiveResult(started, Activity.RESULT_CANCELED, new Intent());
		draw(main);
		assertArrayEquals(expected, drawnVertices(), 0.001f);
		assertEquals(10, ((ByteBuffer) last("glTexImage2D")[9]).get(0));
	}

	@Test
	public void spriteMasksAndBlendsOnlyWhenAsked() {
		Sprite sprite = new Sprite();
		sprite.setDimensions(0, 0, 5, 5, 0, 0, 1, 1, 1, 1);
		sprite.setDimensions(1, 2, 3, 4, 0, 0, 1, 1, 1, 1);
		sprite.render(gl, 5, 7, true, false);
		assertTrue(called("glBindTexture", GL10.GL_TEXTURE_2D, 7));
		assertTrue(called("glEnable", GL10.GL_BLEND));
		assertEquals(2, count("glTexCoordPointer"));
		assertArrayEquals(new float[] { 4, 2, 0, 1, 2, 0, 4, 6, 0, 1, 6, 0 }, drawnVertices(), 0);

		calls.clear();
		sprite.render(gl, 5, 7, true, true);
		assertFalse(called("glBindTexture", GL10.GL_TEXTURE_2D, 7));
		assertEquals(1, count("glTexCoordPointer"));
		assertTrue(called("glEnable", GL10.GL_BLEND));

		calls.clear();
		sprite.render(gl, 5, -1, true, false);
		assertFalse(called("glBindTexture", GL10.GL_TEXTURE_2D, -1));
		assertEquals(1, count("glTexCoordPointer"));

		calls.clear();
		sprite.render(gl, 5, 7, false, false);
		assertEquals(1, count("glTexCoordPointer"));
		assertFalse(called("glEnable", GL10.GL_BLEND));
	}
}

/*
 * Test harness used by every Robolectric test here and by UnityRunner. The constructor builds
 * MainActivity only through create() and registers itself as the proxy; start() runs the rest of
 * the lifecycle and drains the main looper. Proxy records each callback's name and parsed JSON in
 * two parallel lists, which last() searches from the end. Static helpers reset and write
 * ToolActivity's config and open private fields by reflection.
 */
package com.norsatia.yjzx;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Plays Unity's part: starts MainActivity as Android does, hands it this CSharpProxy as C# does
 * once the activity exists, and keeps every callback C# would hear.
 */
class Game implements CSharpProxy {
	/**
	 * Parallel lists: index i of names and of payloads belongs to the same callback, and Proxy
	 * always adds to both.
	 */
	final List<String> names = new ArrayList<String>();
	final List<JSONObject> payloads = new ArrayList<JSONObject>();
	final ActivityController<MainActivity> controller;
	final MainActivity activity;
	private final boolean print;

	/** Creates MainActivity and hands it this proxy; start() finishes the start. */
	Game(boolean print) throws Exception {
		this.print = print;
		// The last game's splash tips timer outlives its activity, as the process would end with it:
		// stop it, so that its ticks do not turn this game's tips.
		java.util.Timer tips = (java.util.Timer) field(MainActivity.class, "mTimer").get(null);
		if (tips != null) {
			tips.cancel();
		}
		controller = Robolectric.buildActivity(MainActivity.class).create();
		activity = controller.get();
		// SetProxy runs between create and start, so the callbacks sent during start, such as
		// DoInit, already reach this game.
		activity.SetProxy(this);
	}

	Game() throws Exception {
		this(false);
	}

	Game start() {
		// postCreate(null) passes no saved state, as on a fresh launch.
		controller.start().postCreate(null).resume().visible();
		idle();
		return this;
	}

	/** ToolActivity keeps the config it read for the whole process: make the next read load it anew. */
	static void reloadConfig() throws Exception {
		field(ToolActivity.class, "_isInitConfig").setBoolean(null, false);
	}

	/** Writes the external AppConfig.json, whose keys win over the asset's. */
	static File externalConfig(String text) throws Exception {
		// mkdirs because the local folder may not exist yet in a fresh test.
		File file = new File(ToolActivity.GetLocalFile(RuntimeEnvironment.getApplication()), "AppConfig.json");
		file.getParentFile().mkdirs();
		// Overwrites any earlier file; the tests write one key:value pair per line.
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	static Field field(Class<?> owner, String name) throws Exception {
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	/** The JSON that a callback's JsonStr holds. */
	static JSONObject json(JSONObject payload) throws JSONException {
		return new JSONObject(payload.getString("JsonStr"));
	}

	@Override
	public void Proxy(String methodName, String json) {
		if (print) {
			System.out.println("callback " + methodName + " " + json);
		}
		names.add(methodName);
		try {
			payloads.add(new JSONObject(json));
		} catch (JSONException e) {
			// Callback text that is not a JSON object fails the test at once.
			throw new AssertionError(e);
		}
	}

	/** Runs a command as C# does, then lets every answer the SDKs posted arrive. */
	String exec(String cmd, String param) {
		String result = activity.ExecCmd(cmd, param);
		idle();
		return result;
	}

	/** The payload of the latest callback of that name, or null. */
	JSONObject last(String name) {
		// lastIndexOf returns the newest of repeated callbacks: names [Login, Pay, Login] gives
		// payload 2 for Login.
		int i = names.lastIndexOf(name);
		return i < 0 ? null : payloads.get(i);
	}

	static void idle() {
		// Runs the main looper's queued tasks, where the SDK answers are posted.
		shadowOf(Looper.getMainLooper()).runToEndOfTasks();
	}
}

/*
 * A manual driver rather than an assertion test: it replays a script against a printing Game and
 * ends by printing whether the activity is finishing.
 */
package com.norsatia.yjzx;

import android.content.DialogInterface;
import android.view.KeyEvent;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start: Android starts MainActivity, then this plays Unity's C# side from a commands file
 * (-Dcommands=FILE), one line each: "Cmd param" goes to ExecCmd, "key N" presses key N, "click yes"
 * or "click no" answers the dialog that is showing. Every callback is printed as it arrives.
 * Its name keeps it out of a plain mvn test.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityRunner {
	@Test
	public void run() throws Exception {
		Game game = new Game(true).start();
		// Without -Dcommands the path is null and Paths.get throws.
		for (String line : Files.readAllLines(Paths.get(System.getProperty("commands")), StandardCharsets.UTF_8)) {
			// Only a # in the first column marks a comment; lines of only whitespace are skipped
			// too.
			if (line.trim().isEmpty() || line.startsWith("#")) {
				continue;
			}
			// Splits at the first space only, so the param may hold spaces, as JSON often does.
			int space = line.indexOf(' ');
			String cmd = space < 0 ? line : line.substring(0, space);
			String param = space < 0 ? "" : line.substring(space + 1);
			System.out.println("> " + line);
			if (cmd.equals("key")) {
				int code = Integer.parseInt(param);
				game.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
				Game.idle();
			} else if (cmd.equals("click")) {
				// Any word other than yes presses the negative button.
				ShadowAlertDialog.getLatestAlertDialog().getButton(param.equals("yes") ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
				Game.idle();
			} else {
				// exec drains the looper first, so the callbacks print before the returned value.
				System.out.println("ExecCmd returned \"" + game.exec(cmd, param) + "\"");
			}
		}
		System.out.println("game finishing: " + game.activity.isFinishing());
	}
}

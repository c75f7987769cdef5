package com.selrelor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import com.selrelor.stub.ApiServer;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (./start): the stub API server up, then the launcher activity FlashScreen run under Robolectric,
 * following each screen it opens and printing it. Not a test: surefire runs it only when named.
 */
@RunWith(RobolectricTestRunner.class)
public final class Start {
	@Test
	public void run() throws Exception {
		ApiServer.start();
		Activity screen = Robolectric.buildActivity(FlashScreen.class).setup().get();
		System.out.println("screen: " + screen.getClass().getSimpleName());
		// At most eight screens are followed after the launcher, so a loop of screens that keep
		// starting each other still ends.
		for (int shown = 0; shown < 8; shown++) {
			Intent next = null;
			// Polls every 20 ms for up to 8 s of wall time. Each pass advances the paused main
			// looper by 100 ms, so delayed posts, such as a splash timer, get to run.
			for (long end = System.currentTimeMillis() + 8000; next == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			}
			// The walk ends when nothing was started in time, or when the intent names no
			// component, since only an explicit class can be built here.
			if (next == null || next.getComponent() == null) {
				break;
			}
			Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			screen = Robolectric.buildActivity(type, next).setup().get();
			System.out.println("screen: " + screen.getClass().getSimpleName());
		}
	}
}

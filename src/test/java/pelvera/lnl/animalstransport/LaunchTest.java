package pelvera.lnl.animalstransport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as a phone's launcher does: SplashScreen first, then the activity it starts.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void splashOpensTheMenu() {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainMenu.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		MainMenu menu = Robolectric.buildActivity(MainMenu.class, next).setup().get();
		TextView lock = (TextView) menu.findViewById(R.id.lock_button);
		System.out.println("Main menu is up; lock button reads \"" + lock.getText() + "\"");
		assertEquals(menu.getString(R.string.mainmenu_lockoff), lock.getText().toString());
	}
}

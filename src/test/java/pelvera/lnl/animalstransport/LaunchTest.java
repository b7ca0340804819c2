package pelvera.lnl.animalstransport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Starts the app as a phone's launcher does: SplashScreen first, then the activity it starts.
 */
public class LaunchTest extends AppTest {

	@Test
	public void splashOpensTheMenu() {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		assertTrue(splash.isFinishing());
		MainMenu menu = follow(splash, MainMenu.class);
		TextView lock = (TextView) menu.findViewById(R.id.lock_button);
		System.out.println("Main menu is up; lock button reads \"" + lock.getText() + "\"");
		assertEquals(menu.getString(R.string.mainmenu_lockoff), lock.getText().toString());
	}
}

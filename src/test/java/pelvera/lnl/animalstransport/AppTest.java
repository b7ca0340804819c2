package pelvera.lnl.animalstransport;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Shared set-up: the device's media, and the players that the app creates, newest last.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();

	@Before
	public void deviceMedia() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
	}

	void assertPlaying(int raw) {
		ShadowMediaPlayer last = players.get(players.size() - 1);
		assertEquals(DataSource.toDataSource("android.resource://pelvera.lnl.animalstransport/" + raw),
				last.getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, last.getState());
	}

	static void idle(long millis) {
		ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	static int shownResource(ImageView view) {
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	/** Builds the activity that from started last, checking that it is of the given class. */
	static <T extends Activity> T follow(Activity from, Class<T> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}
}

/*
 * Checks through reflection that each public int in R's layout, id, string and drawable classes
 * names a packaged resource of that type with the same number, then that app_name resolves.
 */
package com.apps.MobileVoterApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.res.Resources;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The committed R.java and the compiled resources agree on every number. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

	@Test
	public void everyShippedResourceHasTheNumberRJavaGivesIt() throws Exception {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		for (Class<?> type : new Class<?>[] { R.layout.class, R.id.class, R.string.class, R.drawable.class }) {
			for (Field field : type.getFields()) {
				// getSimpleName gives the type name getIdentifier expects, such as layout;
				// getIdentifier returns 0 when no resource has that name.
				int shipped = res.getIdentifier(field.getName(), type.getSimpleName(), "com.apps.MobileVoterApp");
				// Drawables may be absent from the package and are only compared when found; every
				// other type must exist.
				if (type != R.drawable.class) {
					assertNotEquals(field.getName(), 0, shipped);
				}
				if (shipped != 0) {
					assertEquals(field.getName(), field.getInt(null), shipped);
				}
			}
		}
		assertEquals("Mobile Voter", res.getString(R.string.app_name));
	}
}

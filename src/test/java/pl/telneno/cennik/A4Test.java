/*
 * Tests the main screen, A4, under Robolectric: price sums, how each tab resets the spinners, the
 * info toast, and the round trip through the Map screen. The map is a stub that shows its markers
 * as buttons. start builds A4 from the launcher intent, or from an intent Map sent back, and then
 * drains the main looper. choose picks a tab and three spinner positions and reads the price text.
 * price rebuilds the expected text from the same string arrays, so each check compares the screen
 * with the resource data. RateUsTest reuses start.
 */
package pl.telneno.cennik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.common.GooglePlayServicesUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class A4Test
{
	/** Starts A4 as the launcher does, or as Map does when extras are given. */
	static A4 start(Intent extras)
	{
		// Asks the package manager for the intent the home screen would send, so A4 is started
		// exactly as declared in the manifest.
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("pl.telneno.cennik");
		if (extras != null)
		{
			// The given intent replaces the launch intent whole, so the extras Map put in reach A4
			// unchanged.
			intent = extras;
		}
		A4 a4 = Robolectric.buildActivity(A4.class, intent).setup().get();
		// setup() runs the lifecycle up to resumed, but work posted to the main looper is still
		// pending; without idle() the views could show stale values.
		idle();
		return a4;
	}

	static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Spinner spinner(Activity a, int id)
	{
		return (Spinner) a.findViewById(id);
	}

	private static String choose(A4 a4, int tab, int wjazd, int zjazd, int kategoria)
	{
		// The tab goes first, with its own idle(). The tabs test shows that switching tabs resets
		// all three spinners to 0, so setting them earlier would be undone.
		a4.getSupportActionBar().setSelectedNavigationItem(tab);
		idle();
		spinner(a4, R.id.spinnerZ).setSelection(wjazd);
		spinner(a4, R.id.spinnerDo).setSelection(zjazd);
		spinner(a4, R.id.spinnerKat).setSelection(kategoria);
		// Spinner selection listeners are posted, so the price text is only current after this
		// idle().
		idle();
		return shownPrice(a4);
	}

	private static String shownPrice(A4 a4)
	{
		return ((TextView) a4.findViewById(R.id.textView1)).getText().toString();
	}

	/**
	 * Sums entries from 'from' inclusive to 'to' exclusive, then divides. For example, from 2 to 9
	 * adds entries 2 to 8, and divisor 2 gives the half fare.
	 */
	private static String price(int array, int from, int to, double divisor)
	{
		double sum = 0;
		String[] ceny = RuntimeEnvironment.getApplication().getResources().getStringArray(array);
		for (int i = from; i < to; i++)
		{
			sum += Double.parseDouble(ceny[i]);
		}
		return String.format("%.2f", sum / divisor) + "zł";
	}

	@Test
	public void pricesTheSegmentsBetweenTheNodes()
	{
		A4 a4 = start(null);
		// Tab 0 with category position 1 reads A1_ceny_kat2, so the arrays are numbered from 1.
		// The next line swaps entrance and exit and expects the same sum, which shows that
		// direction does not matter.
		assertEquals(price(R.array.A1_ceny_kat2, 2, 9, 1), choose(a4, 0, 2, 9, 1));
		assertEquals(price(R.array.A1_ceny_kat2, 2, 9, 1), choose(a4, 0, 9, 2, 1));
		// Tab 1 is A2. Category 4 maps to A2_ceny_kat5, and exit 0 with entrance 15 covers
		// segments 0 to 14.
		assertEquals(price(R.array.A2_ceny_kat5, 0, 15, 1), choose(a4, 1, 15, 0, 4));
		// The same node for entrance and exit covers no segments and shows zero.
		assertEquals("0.00zł", choose(a4, 1, 6, 6, 4));
		// A4 charges motorcycles half and skips from a start of 10 or more to 14.
		assertEquals(price(R.array.A4_ceny_kat1, 0, 19, 1), choose(a4, 2, 0, 19, 0));
		assertEquals(price(R.array.A4_ceny_kat1, 0, 19, 2), choose(a4, 2, 19, 0, 1));
		// Entrance 11 and exit 16 price only segments 14 and 15.
		assertEquals(price(R.array.A4_ceny_kat1, 14, 16, 1), choose(a4, 2, 11, 16, 0));
		// From 10 to 14 the skipped range is empty, so the price is zero.
		assertEquals("0.00zł", choose(a4, 2, 10, 14, 0));
	}

	@Test
	public void tabsFitNodesCategoriesAndIconsToTheMotorway()
	{
		A4 a4 = start(null);
		// Each row holds {node count, category count} for tabs 0, 1 and 2. Both node spinners must
		// list the same number of nodes.
		int[][] expected = { { 12, 3 }, { 16, 5 }, { 20, 2 } };
		int[] on = { R.drawable.a1, R.drawable.a2, R.drawable.a4 };
		int[] off = { R.drawable.a1off, R.drawable.a2off, R.drawable.a4off };
		ActionBar bar = a4.getSupportActionBar();
		// The order 1, 2, 0 starts from tab 0, where A4 opens, so every switch leaves a different
		// tab and the loop ends back on the first one.
		for (int tab : new int[] { 1, 2, 0 })
		{
			// Sets every spinner on the current tab to 1 first, so the zero checks after the
			// switch prove that it reset them.
			choose(a4, bar.getSelectedNavigationIndex(), 1, 1, 1);
			bar.setSelectedNavigationItem(tab);
			idle();
			assertEquals(expected[tab][0], spinner(a4, R.id.spinnerZ).getCount());
			assertEquals(expected[tab][0], spinner(a4, R.id.spinnerDo).getCount());
			assertEquals(expected[tab][1], spinner(a4, R.id.spinnerKat).getCount());
			assertEquals(0, spinner(a4, R.id.spinnerZ).getSelectedItemPosition());
			assertEquals(0, spinner(a4, R.id.spinnerDo).getSelectedItemPosition());
			assertEquals(0, spinner(a4, R.id.spinnerKat).getSelectedItemPosition());
			for (int t = 0; t < 3; t++)
			{
				// Only the selected tab shows its 'on' drawable. getCreatedFromResId tells which
				// resource made each icon.
				assertEquals((t == tab ? on : off)[t], shadowOf(bar.getTabAt(t).getIcon()).getCreatedFromResId());
			}
		}
	}

	@Test
	public void infoShowsTheCategoryText()
	{
		A4 a4 = start(null);
		choose(a4, 1, 0, 0, 3);
		a4.findViewById(R.id.btnInfo).performClick();
		// The toast must show the A2_info entry at the chosen category position, 3.
		assertEquals(a4.getResources().getStringArray(R.array.A2_info)[3], ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Installs Google Play services and the Play Store signed with the first certificate that the
	 * real availability check accepts, so that it answers SUCCESS.
	 */
	private static void installPlayServices() throws Exception
	{
		// Reads by reflection the first entry of the static array zzafK in zzd$zzd, then its bytes
		// through getBytes of zzd$zza. If the library lacks these members, this throws before A4
		// starts.
		Field known = Class.forName("com.google.android.gms.common.zzd$zzd").getDeclaredField("zzafK");
		known.setAccessible(true);
		Object certificate = ((Object[]) known.get(null))[0];
		Method bytes = Class.forName("com.google.android.gms.common.zzd$zza").getDeclaredMethod("getBytes");
		bytes.setAccessible(true);
		Signature signature = new Signature((byte[]) bytes.invoke(certificate));
		for (String name : new String[] { "com.google.android.gms", "com.android.vending" })
		{
			PackageInfo info = new PackageInfo();
			info.packageName = name;
			// The library's own required version code is used, so the check cannot report the
			// services as too old.
			info.versionCode = GooglePlayServicesUtil.GOOGLE_PLAY_SERVICES_VERSION_CODE;
			info.signatures = new Signature[] { signature };
			info.applicationInfo = new ApplicationInfo();
			info.applicationInfo.packageName = name;
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		}
		// These services offer no advertising id, which the ads library asks them for.
		shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
	}

	/** Clicks a map button on A4 and returns the Map screen that it opens. */
	private static Map openMap(A4 a4, int button)
	{
		a4.findViewById(button).performClick();
		// Opening the map finishes A4, so Map must start A4 again when it closes.
		assertTrue(a4.isFinishing());
		Intent intent = shadowOf(a4).getNextStartedActivity();
		assertEquals(Map.class.getName(), intent.getComponent().getClassName());
		// Map is built from the very intent A4 sent, so any extras A4 put in reach it.
		return Robolectric.buildActivity(Map.class, intent).setup().get();
	}

	/** The map stand-in's marker buttons. */
	private static ViewGroup markers(Map map)
	{
		// In the stub, the fragment's view is a ScrollView whose only child is the vertical list
		// of marker buttons.
		return (ViewGroup) ((ViewGroup) map.getFragmentManager().findFragmentById(R.id.map).getView()).getChildAt(0);
	}

	/** Returns the A4 that Map starts as it closes. */
	private static A4 back(Map map)
	{
		assertTrue(map.isFinishing());
		// Returns A4 rebuilt from the intent Map sent, through start.
		return start(shadowOf(map).getNextStartedActivity());
	}

	@Test
	public void mapSetsTheTappedNodeAsEntranceOrExit() throws Exception
	{
		// Play services must be installed before A4 starts so its map buttons open Map.
		installPlayServices();
		A4 a4 = start(null);
		choose(a4, 1, 2, 12, 0);

		Map map = openMap(a4, R.id.btnMapaOd);
		ViewGroup markers = markers(map);
		// Sixteen markers, the same count as the A2 node spinner, which ties each marker to a
		// node.
		assertEquals(16, markers.getChildCount());
		Button marker = (Button) markers.getChildAt(4);
		// The title is the node's 1-based number and its spinner name. Marker 4 shows 5 and
		// matches entrance position 4.
		assertEquals("5.Poznań Wschód", marker.getText().toString());
		marker.performClick();
		a4 = back(map);
		assertEquals(1, a4.getSupportActionBar().getSelectedNavigationIndex());
		assertEquals("Poznań Wschód", spinner(a4, R.id.spinnerZ).getSelectedItem());
		// Tapping a marker for the entrance keeps the exit at 12, so the price covers segments 4
		// to 11.
		assertEquals(12, spinner(a4, R.id.spinnerDo).getSelectedItemPosition());
		assertEquals(price(R.array.A2_ceny_kat1, 4, 12, 1), shownPrice(a4));

		map = openMap(a4, R.id.btnMapaDo);
		markers = markers(map);
		// Through btnMapaDo the tapped marker, node 0, replaces the exit. The entrance stays 4, so
		// segments 0 to 3 are priced.
		markers.getChildAt(0).performClick();
		a4 = back(map);
		assertEquals(4, spinner(a4, R.id.spinnerZ).getSelectedItemPosition());
		assertEquals(0, spinner(a4, R.id.spinnerDo).getSelectedItemPosition());
		assertEquals(price(R.array.A2_ceny_kat1, 0, 4, 1), shownPrice(a4));
	}

	@Test
	public void withoutPlayServicesTheMapStaysShut()
	{
		A4 a4 = start(null);
		a4.findViewById(R.id.btnMapaDo).performClick();
		// With no Play services installed, the map button shows this toast and A4 stays open.
		assertEquals("Brak aktualnej wersji Serwisów Google Play na urządzeniu", ShadowToast.getTextOfLatestToast());
		assertFalse(a4.isFinishing());
	}

	@Test
	public void backOnMapKeepsMotorwayAndNodes() throws Exception
	{
		installPlayServices();
		A4 a4 = start(null);
		choose(a4, 2, 3, 17, 1);
		Map map = openMap(a4, R.id.btnMapaOd);
		// Back on Map still returns to A4, with the tab and both nodes as they were.
		map.onBackPressed();
		a4 = back(map);
		assertEquals(2, a4.getSupportActionBar().getSelectedNavigationIndex());
		assertEquals(3, spinner(a4, R.id.spinnerZ).getSelectedItemPosition());
		assertEquals(17, spinner(a4, R.id.spinnerDo).getSelectedItemPosition());
	}

	@Test
	public void backLeavesTheApp()
	{
		A4 a4 = start(null);
		a4.onBackPressed();
		assertTrue(a4.isFinishing());
	}
}

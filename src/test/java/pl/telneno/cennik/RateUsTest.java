/*
 * Tests the rating prompt that A4 may open when it starts. Each launch builds a new A4, and the
 * start count builds up within one test. The first launch must start nothing, and the second must
 * start RateUs. Answers are stored as 'rating2' in the 'savestate' preferences. Once it is set, 60
 * further launches must never open the prompt again.
 */
package pl.telneno.cennik;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RateUsTest
{
	/** Starts A4 from the launcher and returns the RateUs intent that it sent, or null. */
	private static Intent launch()
	{
		A4 a4 = A4Test.start(null);
		Intent next = shadowOf(a4).getNextStartedActivity();
		// A launch may start nothing, or RateUs, and nothing else.
		assertTrue(next == null || next.getComponent().getClassName().equals(RateUs.class.getName()));
		return next;
	}

	/** The second start opens RateUs, as a user reaches it. */
	private static RateUs secondStart()
	{
		assertNull(launch());
		// The second launch's intent is used to build RateUs as the system would.
		return Robolectric.buildActivity(RateUs.class, launch()).setup().get();
	}

	private static SharedPreferences savestate(RateUs rateUs)
	{
		return rateUs.getSharedPreferences("savestate", Context.MODE_PRIVATE);
	}

	@Test
	public void afterLoveItThePromptNeverComesBack()
	{
		RateUs rateUs = secondStart();
		rateUs.findViewById(R.id.i_love_it).performClick();
		assertTrue(savestate(rateUs).getBoolean("rating2", false));
		Intent market = shadowOf(rateUs).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		// Love it opens the store page for this app's package.
		assertEquals("market://details?id=pl.telneno.cennik", market.getDataString());
		// Unanswered, a later start opens RateUs on 2 of 26 draws, so 60 starts would show it.
		for (int i = 0; i < 60; i++)
		{
			assertNull(launch());
		}
	}

	@Test
	public void needsWorkStoresTheAnswerAndOpensAnEmail()
	{
		RateUs rateUs = secondStart();
		rateUs.findViewById(R.id.needs_work).performClick();
		assertTrue(savestate(rateUs).getBoolean("rating2", false));
		Intent mail = shadowOf(rateUs).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		// Needs work sends an email with a fixed recipient and subject.
		assertArrayEquals(new String[] { "support@mail.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Dopracować Cennik Autostrad!", mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void maybeLaterClosesAndStoresNothing()
	{
		RateUs rateUs = secondStart();
		rateUs.findViewById(R.id.maybe_later).performClick();
		assertTrue(rateUs.isFinishing());
		// Maybe later leaves 'rating2' unset, so the prompt may come back at a later start.
		assertFalse(savestate(rateUs).contains("rating2"));
		assertNull(shadowOf(rateUs).getNextStartedActivity());
	}
}

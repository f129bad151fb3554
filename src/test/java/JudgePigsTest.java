/*
 * Drives JudgePigs through a TestHost that counts sound calls and remembers shown addresses,
 * sending it the mouse, action and item events a player would cause, then reading back its labels,
 * buttons and pig grid. Each test gets a fresh host and applet: open() has the host call init()
 * and start(), and close() stops the applet and disposes its frame. grid() reads the board square
 * by square through pigUnder and checks its shape against SIZES. It returns the squares of each
 * kind, which group() and click() then use to play whole levels.
 */
import static org.junit.Assert.*;

import java.applet.AudioClip;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/* Plays JudgePigs in the stand-in host, as a player does: one test a job of JOBS.md */
public class JudgePigsTest
{
	/* The host, with clips that count their play/loop/stop calls and a showDocument that remembers */
	static class TestHost extends AppletViewer
	{
		/**
		 * Keyed by the clip's file name, each array counts play, loop and stop calls in slots 0, 1
		 * and 2. Loading the same name again puts a new array, so a test takes the arrays before
		 * it acts and reads them afterwards.
		 */
		Map<String, int[]> calls = new HashMap<>();
		URL shown;

		public AudioClip getAudioClip(URL url)
		{
			try
			{	// the clip must be there in the code base
				// Opening and closing the stream proves the file exists. A missing clip becomes an
				// IllegalStateException, so a bad sound name fails the test while the applet
				// loads.
				url.openStream().close();
			}
			catch (IOException e)
			{
				throw new IllegalStateException(e);
			}
			int[] n = new int[3];
			// Only the part after the last slash is kept, so a path ending in /classes/grunt0.au
			// is stored as grunt0.au.
			calls.put(url.getPath().substring(url.getPath().lastIndexOf('/') + 1), n);
			return new AudioClip()
			{
				public void play() { n[0]++; }
				public void loop() { n[1]++; }
				public void stop() { n[2]++; }
			};
		}

		public void showDocument(URL url)
		{
			shown = url;
		}
	}

	/**
	 * Rows and columns of the grid for levels 1 to 7, indexed by level minus one: level 2 is 2 by
	 * 4, eight pigs made of one unique pig, one triple and two pairs.
	 */
	static final int[][] SIZES = { {2, 2}, {2, 4}, {3, 4}, {4, 4}, {4, 6}, {6, 6}, {6, 8} };

	TestHost host = new TestHost();
	JudgePigs pigs = new JudgePigs();

	@Before
	public void open() throws Exception
	{
		host.open(pigs);
	}

	@After
	public void close()
	{
		// The applet is stopped before its frame goes, in the same order the host uses when its
		// window closes.
		pigs.stop();
		host.frame.dispose();
	}

	void click(int[] square)
	{
		// Releases the mouse at the centre of a 64-pixel square, taking x from the column and y
		// from the row: square {1, 2} lands at (160, 96).
		pigs.dispatchEvent(new MouseEvent(pigs, MouseEvent.MOUSE_RELEASED, 0, 0,
				square[1] * 64 + 32, square[0] * 64 + 32, 1, false));
	}

	void action(Component source)
	{
		source.dispatchEvent(new ActionEvent(source, ActionEvent.ACTION_PERFORMED, ""));
	}

	void grunts(boolean on)
	{
		// In AWT, setState alone fires no ItemEvent, so the event is dispatched by hand to reach
		// the applet's listener.
		pigs.chkGrunt.setState(on);
		pigs.chkGrunt.dispatchEvent(new ItemEvent(pigs.chkGrunt, ItemEvent.ITEM_STATE_CHANGED,
				pigs.chkGrunt, on ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
	}

	int pigAt(int[] square)
	{
		return pigs.pigUnder(square[0], square[1]);
	}

	String time()
	{
		return pigs.lblTimeNum.getText();
	}

	Map<Integer, List<int[]>> grid(int level)
	/* The squares of each kind of pig on a new grid, after checking
		that the grid has the level's size and holds one unique pig,
		one triple and the rest pairs */
	{
		Map<Integer, List<int[]>> kinds = new HashMap<>();
		Set<Integer> rows = new HashSet<>(), cols = new HashSet<>();
		// Scans a 6 by 8 area, where a negative pigUnder means no pig on that square.
		for (int row = 0; row < 6; row++)
		{
			for (int col = 0; col < 8; col++)
			{
				int pig = pigs.pigUnder(row, col);
				if (pig >= 0)
				{
					kinds.computeIfAbsent(pig, k -> new ArrayList<>()).add(new int[] {row, col});
					rows.add(row);
					cols.add(col);
				}
			}
		}
		assertEquals(SIZES[level - 1][0], rows.size());
		assertEquals(SIZES[level - 1][1], cols.size());
		assertEquals(1, group(kinds, 1).size());
		assertEquals(3, group(kinds, 3).size());
		// Every kind but the unique one and the triple must be a pair: level 1 has two kinds,
		// which leaves zero pairs.
		assertEquals(kinds.size() - 2, kinds.values().stream().filter(l -> l.size() == 2).count());
		return kinds;
	}

	List<int[]> group(Map<Integer, List<int[]>> kinds, int size)
	{
		// Throws NoSuchElementException when no kind has exactly that many squares.
		return kinds.values().stream().filter(l -> l.size() == size).findFirst().get();
	}

	void playToTheEnd(int fromLevel)
	{
		for (int level = fromLevel; level <= 7; level++)
		{
			assertEquals(String.valueOf(level), pigs.lblLevelNum.getText());
			// Clicking the unique pig on each fresh grid ends that level. After level 7 the loop
			// stops and leaves the end-of-game panel to the caller.
			click(group(grid(level), 1).get(0));
		}
	}

	@Test
	public void startShowsLevelOneWithFourPigs()
	{
		assertEquals(576, pigs.getWidth());
		assertEquals(384, pigs.getHeight());
		assertEquals("1", pigs.lblLevelNum.getText());
		assertEquals("00000", time());
		assertEquals(Set.of("grunt0.au", "s4000.au"), host.calls.keySet());
		grid(1);
	}

	@Test
	public void theUniquePigLeadsToTheNextLevel()
	{
		click(group(grid(1), 1).get(0));
		assertEquals("2", pigs.lblLevelNum.getText());
		grid(2);
	}

	@Test
	public void aGroupIsRemovedWhenAllItsPigsAreMarked()
	{
		Map<Integer, List<int[]>> kinds = grid(1);
		List<int[]> triple = group(kinds, 3);
		int[] unique = group(kinds, 1).get(0);
		int kind = pigAt(triple.get(0));

		click(triple.get(0));
		// A clicked pig reads back as its kind with the 0x4000 bit set.
		assertEquals(kind | 0x4000, pigAt(triple.get(0)));
		click(unique);	// another kind: ignored until the group is done
		assertEquals("1", pigs.lblLevelNum.getText());
		click(triple.get(1));
		assertEquals(kind | 0x4000, pigAt(triple.get(1)));
		click(triple.get(2));
		for (int[] square : triple)
		{
			assertEquals(-1, pigAt(square));
		}
		click(new int[] {0, 0});	// outside the grid
		click(triple.get(0));		// a blank square
		assertEquals(-1, pigAt(triple.get(0)));
		assertEquals("1", pigs.lblLevelNum.getText());
		click(unique);
		assertEquals("2", pigs.lblLevelNum.getText());
	}

	@Test
	public void timerStartsAtTheFirstClickAndRestartResetsIt() throws Exception
	{
		// More than a second without a click must leave the clock at zero.
		Thread.sleep(1300);
		assertEquals("00000", time());
		click(group(grid(1), 1).get(0));
		Thread.sleep(1600);
		assertNotEquals("00000", time());
		action(pigs.btnRestart);
		assertEquals("1", pigs.lblLevelNum.getText());
		grid(1);
		Thread.sleep(1300);
		assertEquals("00000", time());
	}

	@Test
	public void finishingLevelSevenShowsTheTrophyAndSetsBest() throws Exception
	{
		click(group(grid(1), 1).get(0));
		Thread.sleep(1600);
		playToTheEnd(2);
		assertTrue(pigs.spnlNewBest.isVisible());
		assertTrue(pigs.spnlNewBest.txtText.getText().startsWith("WELL DONE!"));
		assertNotEquals("00000", pigs.lblBestNum.getText());
		assertEquals(time(), pigs.lblBestNum.getText());
		assertFalse(pigs.btnRestart.isEnabled() || pigs.chkGrunt.isEnabled() || pigs.ibtnAbout.isEnabled());

		action(pigs.spnlNewBest.btnOK);
		assertFalse(pigs.spnlNewBest.isVisible());
		assertEquals("1", pigs.lblLevelNum.getText());
		assertTrue(pigs.btnRestart.isEnabled() && pigs.chkGrunt.isEnabled() && pigs.ibtnAbout.isEnabled());

		Thread.sleep(500);
		// Only 500 ms pass before the replay starts, so the new time is below the first run's and
		// becomes the best.
		playToTheEnd(1);	// faster than the first time
		assertTrue(pigs.spnlNewBest.txtText.getText().startsWith("CONGRATULATIONS!!"));
		assertEquals("00000", pigs.lblBestNum.getText());
	}

	@Test
	public void aboutBoxShowsAndVisitsTheWebsite()
	{
		long now = System.currentTimeMillis();
		// The image button is worked by a press and a release at the same point, not by an
		// ActionEvent.
		pigs.ibtnAbout.dispatchEvent(new MouseEvent(pigs.ibtnAbout, MouseEvent.MOUSE_PRESSED, now, 0, 5, 5, 1, false));
		pigs.ibtnAbout.dispatchEvent(new MouseEvent(pigs.ibtnAbout, MouseEvent.MOUSE_RELEASED, now, 0, 5, 5, 1, false));
		assertTrue(pigs.aboutBox1.isVisible());
		assertFalse(pigs.btnRestart.isEnabled() || pigs.chkGrunt.isEnabled() || pigs.ibtnAbout.isEnabled());

		action(pigs.aboutBox1.btnWeb);
		assertEquals("http://www.examplesoft.example", String.valueOf(host.shown));
		action(pigs.aboutBox1.btnOK);
		assertFalse(pigs.aboutBox1.isVisible());
		assertTrue(pigs.btnRestart.isEnabled() && pigs.chkGrunt.isEnabled() && pigs.ibtnAbout.isEnabled());
	}

	@Test
	public void gruntsPlayOnlyWhileChecked()
	{
		int[] grunt = host.calls.get("grunt0.au"), silence = host.calls.get("s4000.au");
		Map<Integer, List<int[]>> kinds = grid(1);
		grunts(true);
		// Turning grunts on plays and stops grunt0.au once and plays s4000.au once, before any pig
		// is clicked.
		assertArrayEquals(new int[] {1, 0, 1}, grunt);	// started and stopped once
		assertEquals(1, silence[0]);
		group(kinds, 3).forEach(this::click);
		assertEquals(2, grunt[0]);

		grunts(false);
		click(group(kinds, 1).get(0));
		assertEquals("2", pigs.lblLevelNum.getText());
		assertEquals(2, grunt[0]);
	}

	@Test
	public void stopHoldsTheTimerAndStartResumesIt() throws Exception
	{
		click(group(grid(1), 3).get(0));
		pigs.stop();
		Thread.sleep(1700);
		assertEquals("00000", time());
		pigs.start();
		Thread.sleep(600);
		assertNotEquals("00000", time());
		// A stop() followed at once by start() must still leave the clock running.
		pigs.stop();	// and a start while the timer thread still sleeps
		pigs.start();
		String before = time();
		Thread.sleep(1300);
		assertNotEquals(before, time());
	}

	@Test
	public void aboutBox2OkHidesItAndTellsItsListener()
	{
		AboutBox2.DriverFrame frame = new AboutBox2.DriverFrame();
		AboutBox2 box = (AboutBox2) frame.getComponent(0);
		List<ActionEvent> heard = new ArrayList<>();
		box.addActionListener(heard::add);
		action(box.btnOK);
		assertFalse(box.isVisible());
		assertEquals(1, heard.size());
		frame.dispose();
	}

	@Test
	public void pigCountAndResourceChecksum()
	{
		// Kind 5 appears three times, one of them marked. pigCount without the flag counts all
		// three, with it only the marked one, and the unmarked 7 gives 0.
		int[] herd = {5, 5 | 0x4000, 7, 5};
		assertEquals(3, pigs.pigCount(5, herd, false));
		assertEquals(1, pigs.pigCount(5, herd, true));
		assertEquals(0, pigs.pigCount(7, herd, true));
		assertNull(pigs.getResourceImage("mplg.gif", 92408));
	}
}

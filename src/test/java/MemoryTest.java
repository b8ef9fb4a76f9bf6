/*
 * Plays the memory game end to end on the one shared canvas, the way Start assembles it. starte
 * runs Start.main and takes the last mouse listener on the canvas as the new Spiel, whose private
 * field zeile is read by reflection to learn the card colours. Clicks go in as mouse-release
 * events on the Swing thread, and colours come back by painting the canvas into a 500 by 500
 * image. A turn runs on a Spiel.Spieler thread, so tests join those threads before checking the
 * result, and raeumeAuf clears each game so the next test starts on an empty canvas.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import org.junit.After;
import org.junit.Test;

/**
 * Die Tests spielen das Memory-Spiel so, wie Start es zusammensetzt: Klicks gehen als
 * MouseEvent an die Zeichenflaeche, Farben werden aus dem gemalten Bild gelesen.
 */
public class MemoryTest
{
    /**
     * These ARGB values carry full alpha, matching what getRGB returns for a TYPE_INT_RGB image,
     * so pixels compare directly with them.
     */
    private static final int SCHWARZ = Color.BLACK.getRGB();
    private static final int WEISS = Color.WHITE.getRGB();
    private static final int GRAU = Color.GRAY.getRGB();

    /**
     * Leinwand is a singleton, so every test and every game draws on this one component; the first
     * access opens the window.
     */
    private final JComponent flaeche = Leinwand.gibLeinwand().gibZeichenflaeche();

    /**
     * Every game stays on the one canvas: its listener and its cards are taken off after each test.
     */
    @After
    public void raeumeAuf() throws Exception
    {
        // A turn still running could redraw cards after they are hidden, so it is joined first.
        warteAufZug();
        for (MouseListener hoerer : flaeche.getMouseListeners())
        {
            // Only game listeners are removed; making each visible card invisible takes it off the
            // canvas.
            if (hoerer instanceof Spiel)
            {
                flaeche.removeMouseListener(hoerer);
                for (Reihe reihe : zeilen((Spiel) hoerer))
                    for (int x = 0; x < 4; x++)
                        if (reihe.istSichtbar(x))
                            reihe.macheUnsichtbar(x);
            }
        }
    }

    @Test
    public void startOeffnetEinFensterMitSechzehnVerdecktenKarten() throws Exception
    {
        starte();
        // Starting again reuses the singleton canvas, so only one window may be showing.
        assertEquals(1, Arrays.stream(Window.getWindows()).filter(Window::isShowing).count());
        JFrame fenster = (JFrame) SwingUtilities.getWindowAncestor(flaeche);
        assertEquals(JFrame.EXIT_ON_CLOSE, fenster.getDefaultCloseOperation());
        BufferedImage bild = bild();
        for (int y = 0; y < 4; y++)
        {
            for (int x = 0; x < 4; x++)
            {
                // For card (1, 2) this checks black at (140, 260) and (239, 359) and white gaps at
                // (240, 310) and (190, 360).
                assertEquals(SCHWARZ, bild.getRGB(20 + 120 * x, 20 + 120 * y));
                assertEquals(SCHWARZ, bild.getRGB(119 + 120 * x, 119 + 120 * y));
                assertEquals(WEISS, bild.getRGB(120 + 120 * x, 70 + 120 * y));
                assertEquals(WEISS, bild.getRGB(70 + 120 * x, 120 + 120 * y));
            }
        }
        // (10, 10) lies in the margin above and left of every card.
        assertEquals(WEISS, bild.getRGB(10, 10));
    }

    @Test
    public void jedesSpielLegtAchtFarbenPaarweiseGemischt() throws Exception
    {
        List<String> erstes = farben(starte());
        // Clearing the first game keeps its cards off the canvas before the second starts.
        raeumeAuf();
        List<String> zweites = farben(starte());
        for (String farbe : List.of("blau", "türkis", "orange", "lila", "grün", "gelb", "rot", "pink"))
        {
            assertEquals(farbe, 2, Collections.frequency(erstes, farbe));
            assertEquals(farbe, 2, Collections.frequency(zweites, farbe));
        }
        // Two independent shuffles of 16 cards could coincide, but that is very unlikely.
        assertNotEquals(erstes, zweites);
    }

    @Test
    public void klickMarkiertKarteGrau() throws Exception
    {
        starte();
        klicke(1, 2);
        assertEquals(GRAU, farbeVon(1, 2));
        assertEquals(SCHWARZ, farbeVon(2, 1));
    }

    @Test
    public void zugZeigtFarbenUndEntferntPaarOderDecktZu() throws Exception
    {
        List<String> farben = farben(starte());
        // a is card 0 and b its twin; c is 1 or 2, never b; d starts at 3 and skips b and c's
        // twin, so c and d differ in colour and d is at most 5.
        int a = 0;
        int b = farben.lastIndexOf(farben.get(a));
        int c = b == 1 ? 2 : 1;
        int d = 3;
        while (d == b || farben.get(d).equals(farben.get(c)))
            d++;

        long beginn = System.currentTimeMillis();
        klicke(a % 4, a / 4);
        klicke(b % 4, b / 4);
        // One second into the turn both fronts are still shown.
        Thread.sleep(1000);
        int farbeA = farbeVon(a % 4, a / 4);
        assertEquals(farbeA, farbeVon(b % 4, b / 4));
        // The shown colour is a front, not the back, the mark or the background.
        assertTrue(farbeA != SCHWARZ && farbeA != GRAU && farbeA != WEISS);
        warteAufZug();
        // A matching turn lasts at least five seconds before the pair disappears.
        assertTrue(System.currentTimeMillis() - beginn >= 5000);
        assertEquals(WEISS, farbeVon(a % 4, a / 4));
        assertEquals(WEISS, farbeVon(b % 4, b / 4));

        klicke(c % 4, c / 4);
        klicke(d % 4, d / 4);
        Thread.sleep(1000);
        assertNotEquals(farbeVon(c % 4, c / 4), farbeVon(d % 4, d / 4));
        assertNotEquals(SCHWARZ, farbeVon(d % 4, d / 4));
        warteAufZug();
        // A non-matching pair is turned back to black.
        assertEquals(SCHWARZ, farbeVon(c % 4, c / 4));
        assertEquals(SCHWARZ, farbeVon(d % 4, d / 4));
    }

    @Test
    public void klicksNebenKarteAufMarkierteOderEntfernteUndWaehrendDesZugesBleibenOhneWirkung() throws Exception
    {
        List<String> farben = farben(starte());
        int b = farben.lastIndexOf(farben.get(0));
        int c = b == 1 ? 2 : 1;
        // (130, 70) lies in the gap between cards (0, 0) and (1, 0), so it hits no card.
        klickeAuf(130, 70);
        klicke(0, 0);
        // A second click on the marked card neither unmarks it nor starts a turn.
        klicke(0, 0);
        klickeAuf(130, 70);
        assertEquals(GRAU, farbeVon(0, 0));
        assertFalse(zugLaeuft());

        klicke(b % 4, b / 4);
        // Card 0 and its twin b start a turn, so this click on c arrives during it and is ignored.
        klicke(c % 4, c / 4);
        warteAufZug();
        assertEquals(SCHWARZ, farbeVon(c % 4, c / 4));

        klicke(0, 0);
        // Card 0 was removed with its pair, so clicking its place does nothing.
        assertEquals(WEISS, farbeVon(0, 0));
        klicke(c % 4, c / 4);
        assertEquals(GRAU, farbeVon(c % 4, c / 4));
        assertFalse(zugLaeuft());
    }

    @Test
    public void spieleLehntUngueltigeKartenAbUndSpieltEinPaar() throws Exception
    {
        Spiel spiel = starte();
        List<String> farben = farben(spiel);
        int b = farben.lastIndexOf(farben.get(0));
        ByteArrayOutputStream ausgabe = new ByteArrayOutputStream();
        PrintStream vorher = System.out;
        // The expected message contains a non-ASCII letter, so output is captured as UTF-8;
        // finally restores the real stream even if an assertion fails.
        System.setOut(new PrintStream(ausgabe, true, StandardCharsets.UTF_8));
        try
        {
            // The arguments read as x1, x2, y1, y2: x = 4 and y = -1 are off the board, and (2, 3)
            // twice is the same card.
            spiel.spiele(4, 0, 0, 0);
            spiel.spiele(0, 1, 0, -1);
            spiel.spiele(2, 2, 3, 3);
            // A rejected move leaves its card unmarked.
            assertEquals(SCHWARZ, farbeVon(2, 3));
            spiel.spiele(0, b % 4, 0, b / 4);
            // Card (0, 0) is gone after the pair, so this is the fourth rejection.
            spiel.spiele(0, 1, 0, 1);
        } finally
        {
            System.setOut(vorher);
        }
        // Carriage returns are stripped so the check holds with either line separator.
        assertEquals("Nicht möglich.\n".repeat(4), ausgabe.toString(StandardCharsets.UTF_8).replace("\r", ""));
        assertEquals(WEISS, farbeVon(0, 0));
        assertEquals(WEISS, farbeVon(b % 4, b / 4));
    }

    @Test
    public void rechteckWirdGezeigtBewegtUndVersteckt() throws Exception
    {
        Rechteck r = new Rechteck();
        r.setzeBreite(30);
        r.setzeHoehe(20);
        r.setzeFarbe("rot");
        r.setzePosition(10, 10);
        // A hidden rectangle contains no point.
        assertFalse(r.enthaelt(new Point(15, 15)));
        r.macheSichtbar();
        assertTrue(r.enthaelt(new Point(39, 29)));
        // At (10, 10) with width 30 and height 20 it covers x 10 to 39 and y 10 to 29, so x = 40
        // is outside.
        assertFalse(r.enthaelt(new Point(40, 15)));
        assertEquals(Color.RED.getRGB(), bild().getRGB(15, 15));

        r.verschiebeWaagrecht(100);
        r.verschiebeSenkrecht(50);
        assertFalse(r.enthaelt(new Point(15, 15)));
        assertTrue(r.enthaelt(new Point(115, 65)));
        r.gleiteWaagrecht(-50);
        r.gleiteSenkrecht(-20);
        // Moves take it to (110, 60) and glides back to (60, 40), its new top-left corner.
        assertTrue(r.enthaelt(new Point(60, 40)));
        assertFalse(r.enthaelt(new Point(59, 40)));
        assertFalse(r.enthaelt(new Point(60, 39)));
        BufferedImage bild = bild();
        assertEquals(WEISS, bild.getRGB(15, 15));
        assertEquals(WEISS, bild.getRGB(115, 65));
        assertEquals(Color.RED.getRGB(), bild.getRGB(60, 40));
        // 30 times 20 gives 600.
        assertEquals(600.0, r.gibFlaecheninhalt(), 0);

        r.macheUnsichtbar();
        assertFalse(r.enthaelt(new Point(60, 40)));
        assertEquals(WEISS, bild().getRGB(60, 40));
    }

    @Test
    public void leinwandMaltWaehrendEinAndererThreadZeichnet() throws Exception
    {
        Leinwand leinwand = Leinwand.gibLeinwand();
        // Another thread adds 20000 figures and removes them while this thread keeps painting; the
        // test passes if painting throws nothing meanwhile.
        Thread zeichner = new Thread(() ->
        {
            List<Object> figuren = new ArrayList<>();
            for (int i = 0; i < 20000; i++)
            {
                figuren.add(new Object());
                leinwand.zeichne(figuren.get(i), "blau", new Rectangle(0, 0, 5, 5));
            }
            figuren.forEach(leinwand::entferne);
        });
        zeichner.start();
        while (zeichner.isAlive())
            bild();
    }

    private Spiel starte()
    {
        Start.main(new String[0]);
        MouseListener[] hoerer = flaeche.getMouseListeners();
        // The game just started is taken as the last listener on the canvas.
        return (Spiel) hoerer[hoerer.length - 1];
    }

    private static Reihe[] zeilen(Spiel spiel) throws Exception
    {
        Field feld = Spiel.class.getDeclaredField("zeile");
        feld.setAccessible(true);
        return (Reihe[]) feld.get(spiel);
    }

    /**
     * The front colours row by row, so card (x, y) stands at index x + 4 * y.
     */
    private static List<String> farben(Spiel spiel) throws Exception
    {
        List<String> farben = new ArrayList<>();
        for (Reihe reihe : zeilen(spiel))
            for (int x = 0; x < 4; x++)
                farben.add(reihe.gibVorderfarbe(x));
        return farben;
    }

    private void klicke(int x, int y) throws Exception
    {
        // Aims at the centre of card (x, y), 70 + 120 times the index.
        klickeAuf(70 + 120 * x, 70 + 120 * y);
    }

    private void klickeAuf(int x, int y) throws Exception
    {
        // invokeAndWait runs the release event on the Swing thread and returns only after the game
        // has handled it.
        SwingUtilities.invokeAndWait(() -> flaeche.dispatchEvent(new MouseEvent(flaeche,
                MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, x, y, 1, false, MouseEvent.BUTTON1)));
    }

    private BufferedImage bild() throws Exception
    {
        BufferedImage bild = new BufferedImage(500, 500, BufferedImage.TYPE_INT_RGB);
        // Painting into a fresh image on the Swing thread reads the current figures without
        // waiting for the window to repaint.
        SwingUtilities.invokeAndWait(() -> flaeche.paint(bild.getGraphics()));
        return bild;
    }

    private int farbeVon(int x, int y) throws Exception
    {
        return bild().getRGB(70 + 120 * x, 70 + 120 * y);
    }

    private static boolean zugLaeuft()
    {
        // A turn counts as running while any Spiel.Spieler thread is alive.
        return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t instanceof Spiel.Spieler);
    }

    private static void warteAufZug() throws InterruptedException
    {
        // Joins each turn thread alive now, so the turn's final redraw has happened on return.
        for (Thread zug : Thread.getAllStackTraces().keySet())
            if (zug instanceof Spiel.Spieler)
                zug.join();
    }
}

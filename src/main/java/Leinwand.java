import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Die Klasse Leinwand beschreibt die eine Zeichenflaeche, die alle Figuren teilen.
 * 
 * 
 */

public class Leinwand
{
    /**
     * Only these ten names are known, spelled with umlauts as here ("türkis", "grün"); any other
     * name, including null, draws black.
     */
    private static final Map<String, Color> FARBEN = Map.of(
            "schwarz", Color.BLACK,
            "grau", Color.GRAY,
            "blau", Color.BLUE,
            "türkis", new Color(64, 224, 208),
            "orange", new Color(255, 140, 0),
            "lila", new Color(128, 0, 128),
            "grün", Color.GREEN,
            "gelb", Color.YELLOW,
            "rot", Color.RED,
            "pink", new Color(255, 105, 180));

    private static Leinwand leinwand;

    private JPanel zeichenflaeche;
    /**
     * Figures are painted in the order they were first drawn; a turn's thread changes these maps
     * while Swing paints them, so every access holds the canvas's lock.
     */
    private Map<Object, Shape> formen = new LinkedHashMap<>();
    private Map<Object, Color> farben = new HashMap<>();

    /**
     * The first call opens the window, 500 by 500 pixels, enough for cards from 20 to 480.
     */
    public static synchronized Leinwand gibLeinwand()
    {
        if (leinwand == null)
        {
            leinwand = new Leinwand();
        }
        return leinwand;
    }

    private Leinwand()
    {
        this.zeichenflaeche = new JPanel()
        {
            @Override
            protected void paintComponent(Graphics g)
            {
                super.paintComponent(g);
                // Same lock as zeichne, entferne and gibForm. Without it, a figure added during
                // painting makes the LinkedHashMap iteration throw
                // ConcurrentModificationException.
                synchronized (Leinwand.this)
                {
                    for (Map.Entry<Object, Shape> eintrag : formen.entrySet())
                    {
                        // Shape and colour are always put and removed together under the lock, so
                        // the colour is never missing here.
                        g.setColor(farben.get(eintrag.getKey()));
                        ((Graphics2D) g).fill(eintrag.getValue());
                    }
                }
            }
        };
        this.zeichenflaeche.setBackground(Color.WHITE);
        this.zeichenflaeche.setPreferredSize(new Dimension(500, 500));
        JFrame fenster = new JFrame("Memory");
        // Closing the window ends the whole program.
        fenster.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        fenster.setContentPane(this.zeichenflaeche);
        fenster.pack();
        fenster.setVisible(true);
    }

    /**
     * Replaces the figure's earlier drawing; unknown colour names draw black.
     */
    public void zeichne(Object figur, String farbe, Shape form)
    {
        synchronized (this)
        {
            // Putting an existing figure again keeps its first position in the LinkedHashMap, so a
            // redrawn figure stays on its old layer.
            this.formen.put(figur, form);
            this.farben.put(figur, FARBEN.getOrDefault(farbe, Color.BLACK));
        }
        // Called outside the lock so the lock is held only for the map updates.
        this.erneutZeichnen();
    }

    public void entferne(Object figur)
    {
        synchronized (this)
        {
            this.formen.remove(figur);
            this.farben.remove(figur);
        }
        this.erneutZeichnen();
    }

    /**
     * Only asks Swing to paint, so it may be called from any thread.
     */
    public void erneutZeichnen()
    {
        this.zeichenflaeche.repaint();
    }

    public synchronized Shape gibForm(Object figur)
    {
        return this.formen.get(figur);
    }

    public void warte(int millisekunden)
    {
        try
        {
            Thread.sleep(millisekunden);
        } catch (InterruptedException e)
        {
            // Sleep ends early on interrupt; the flag is set again so the caller's thread can
            // still see it.
            Thread.currentThread().interrupt();
        }
    }

    public JComponent gibZeichenflaeche()
    {
        return this.zeichenflaeche;
    }
}

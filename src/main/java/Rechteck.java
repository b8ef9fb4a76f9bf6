/*
 * A changeable rectangle that mirrors its position, size and colour onto the shared Leinwand
 * canvas. Each setter stores the value and then calls zeichne, which draws only while the visible
 * flag is set. Values set before macheSichtbar are therefore only stored, and they all appear at
 * once when the rectangle becomes visible. Hiding removes the shape from the canvas before the
 * flag is cleared, and hit tests use the shape the canvas holds for this object.
 */
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Point2D;

/**
 * Die Klasse Rechteck beschreibt ein änderbares Rechteck.
 * 
 * 
 */

public class Rechteck
{
    private int positionX;
    private int positionY;
    private int breite = 50;
    private int hoehe = 140;
    private String farbe = "schwarz";
    private boolean sichtbar = false;

    public Rechteck()
    {
    }

    public void macheSichtbar()
    {
        this.sichtbar = true;
        this.zeichne();
    }

    public void macheUnsichtbar()
    {
        // Must run before the flag is cleared, since loesche does nothing once sichtbar is false.
        this.loesche();
        this.sichtbar = false;
    }

    public void setzeBreite(int neueBreite)
    {
        this.breite = neueBreite;
        this.zeichne();
    }

    public void setzeHoehe(int neueHoehe)
    {
        this.hoehe = neueHoehe;
        this.zeichne();
    }

    public void setzeFarbe(String neueFarbe)
    {
        this.farbe = neueFarbe;
        this.zeichne();
    }

    public void setzePosition(int neuePositionX, int neuePositionY)
    {
        this.positionX = neuePositionX;
        this.positionY = neuePositionY;
        this.zeichne();
    }

    public boolean enthaelt(Point2D punkt)
    {
        // Returns false when the canvas holds no shape for this rectangle.
        Shape form = Leinwand.gibLeinwand().gibForm(this);
        if (null != form)
            return form.contains(punkt);
        else
            return false;
    }

    public void verschiebeWaagrecht(int entfernung)
    {
        this.loesche();
        this.positionX += entfernung;
        this.zeichne();
    }

    /**
     * Bewegt das Rechteck senkrecht um die angegebene Entfernung.
     */
    public void verschiebeSenkrecht(int entfernung)
    {
        this.loesche();
        this.positionY += entfernung;
        this.zeichne();
    }

    /**
     * Laesst das Rechteck die angegebene Distanz langsam waagerecht
     * gleiten.
     */
    public void gleiteWaagrecht(int entfernung)
    {
        int delta;

        // Direction and step count are split: entfernung -3 gives delta -1 and three one-pixel
        // steps, each one redrawn, while 0 moves nothing.
        if (entfernung < 0)
        {
            delta = -1;
            entfernung = -entfernung;
        } else
        {
            delta = 1;
        }

        for (int i = 0; i < entfernung; i++)
        {
            this.positionX += delta;
            this.zeichne();
        }
    }

    public void gleiteSenkrecht(int entfernung)
    {
        int delta;

        if (entfernung < 0)
        {
            delta = -1;
            entfernung = -entfernung;
        } else
        {
            delta = 1;
        }

        for (int i = 0; i < entfernung; i++)
        {
            this.positionY += delta;
            this.zeichne();
        }
    }

    private void zeichne()
    {
        // Invisible rectangles are never drawn, so setters can change a hidden rectangle without
        // showing it.
        if (this.sichtbar)
        {
            Leinwand leinwand = Leinwand.gibLeinwand();
            leinwand.zeichne(this, this.farbe,
                    new Rectangle(this.positionX, this.positionY, this.breite, this.hoehe));
            leinwand.warte(10);
        }
    }

    private void loesche()
    {
        if (this.sichtbar)
        {
            Leinwand.gibLeinwand().entferne(this);
        }
    }

    public int gibBreite()
    {
        return this.breite;
    }

    public int gibHoehe()
    {
        return this.hoehe;
    }

    public double gibFlaecheninhalt()
    {
        // The product is formed in int arithmetic and only then widened to double, so 100 by 100
        // gives 10000.0.
        return this.hoehe * this.breite;
    }

    public String gibFarbe()
    {
        return this.farbe;
    }
}

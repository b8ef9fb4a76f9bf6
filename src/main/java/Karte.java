/*
 * A single memory card drawn as a 100 by 100 rectangle that shows grey when marked, its front
 * colour when revealed and black when covered; hit tests are passed on to the rectangle.
 */
import java.awt.geom.Point2D;

/**
 * Die Klasse Karte beschreibt eine Karte im Memory-Spiel.
 * 
 * 
 */

public class Karte
{
    private Rechteck rechteck = new Rechteck();
    private String vorderfarbe;
    /**
     * Becomes false only through macheUnsichtbar, and Spiel treats such cards as removed from
     * play.
     */
    private boolean sichtbar;
    public Karte(int xPosition, int yPosition)
    {
        rechteck.setzeBreite(100);
        rechteck.setzeHoehe(100);
        rechteck.setzePosition(xPosition, yPosition);
        rechteck.macheSichtbar();
        this.sichtbar=true;
    }
    
    public void markiere()
    {
        rechteck.setzeFarbe("grau");
        this.sichtbar=true;
    }
    public void deckeAuf()
    {
        // The front colour must be set beforehand through setzeVorderfarbe.
        rechteck.setzeFarbe(this.vorderfarbe);
        Leinwand.gibLeinwand().erneutZeichnen();
        this.sichtbar=true;
    }
    public void deckeZu()
    {
        rechteck.setzeFarbe("schwarz");
        this.sichtbar=true;
    }
    public void macheUnsichtbar()
    {
        rechteck.macheUnsichtbar();
        this.sichtbar=false;
    }
    
    public String gibVorderfarbe()
    {
        return this.vorderfarbe;
    }
    public boolean istSichtbar()
    {
        return this.sichtbar;
    }
    
    public void setzeVorderfarbe(String farbe)
    {
        this.vorderfarbe = farbe;
    }
    public boolean enthaelt(Point2D punkt)
    {
        return rechteck.enthaelt(punkt);
    }
}

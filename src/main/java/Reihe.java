/*
 * A row of four cards laid out left to right at x = 20 + 120 * i, which gives 20, 140, 260 and
 * 380, all at the given y. Every other method forwards to the card at index i, which must lie
 * between 0 and 3.
 */
import java.awt.geom.Point2D;

/**
 * Die Klasse Reihe beschreibt eine Reihe innerhalb der Kartenanordnung.
 * 
 * 
 */

public class Reihe
{
    /**
     * Must be declared before the array field, because field initializers run in textual order and
     * the array is sized from this value.
     */
    private int anzahl = 4;
    private int positionY;
    private Karte[] Kartenreihe = new Karte[anzahl];
    public Reihe(int positionX, int positionY)
    {
        for(int i = 0; i <= anzahl-1;i++)
        {
        Kartenreihe[i]=new Karte(20+120*i, positionY);
        
        }
    }
    public String gibVorderfarbe(int i)
    {
        return this.Kartenreihe[i].gibVorderfarbe();
    }
    public void setzeVorderfarbe(int i, String farbe)
    {
        this.Kartenreihe[i].setzeVorderfarbe(farbe);
    }
    public void markiere(int i)
    {
        this.Kartenreihe[i].markiere();
    }
    public void deckeAuf(int i)
    {
        this.Kartenreihe[i].deckeAuf();
    }
    public void deckeZu(int i)
    {
        this.Kartenreihe[i].deckeZu();
    }
    public void macheUnsichtbar(int i)
    {
        this.Kartenreihe[i].macheUnsichtbar();
    }
    public boolean istSichtbar(int i)
    {
        return this.Kartenreihe[i].istSichtbar();
    }
    public boolean enthaelt(int i,Point2D punkt)
    {
        return this.Kartenreihe[i].enthaelt(punkt);
    }
}

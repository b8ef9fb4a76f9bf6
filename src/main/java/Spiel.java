/*
 * Builds a four by four memory board, shuffles the front colours and reacts to mouse releases on
 * the canvas. A first click marks a card grey and stores its column and row in xm and ym. A second
 * click on another card hands both positions to a Spieler thread, which reveals the pair and
 * waits, then removes matching cards or covers them again. While that thread runs, bereit is
 * false, so further clicks are ignored and xc and yc stay fixed.
 */
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * Die Klasse Spiel beschreibt ein Memory-Spiel
 * 
 * 
 */

public class Spiel implements MouseListener
{
    private Reihe[] zeile = new Reihe[4];

    private boolean markiert;
    /**
     * Written by the Spieler thread and read by the event thread, hence volatile.
     */
    private volatile boolean bereit;
    private int xm;
    private int ym;
    private int xc;
    private int yc;
    public Spiel()
    {
        // The row positions 20, 140, 260 and 380 match the 120-pixel card pitch, and each colour
        // is given to exactly two cards.
        zeile[0] = new Reihe(0, 20);
        zeile[1] = new Reihe(100, 140);
        zeile[2] = new Reihe(200, 260);
        zeile[3] = new Reihe(300, 380);
        zeile[0].setzeVorderfarbe(0,"blau");
        zeile[0].setzeVorderfarbe(1,"türkis");
        zeile[0].setzeVorderfarbe(2,"orange");
        zeile[0].setzeVorderfarbe(3,"lila");
        zeile[1].setzeVorderfarbe(0,"grün");
        zeile[1].setzeVorderfarbe(1,"gelb");
        zeile[1].setzeVorderfarbe(2,"lila");
        zeile[1].setzeVorderfarbe(3,"rot");
        zeile[2].setzeVorderfarbe(0,"türkis");
        zeile[2].setzeVorderfarbe(1,"grün");
        zeile[2].setzeVorderfarbe(2,"blau");
        zeile[2].setzeVorderfarbe(3,"pink");
        zeile[3].setzeVorderfarbe(0,"gelb");
        zeile[3].setzeVorderfarbe(1,"pink");
        zeile[3].setzeVorderfarbe(2,"orange");
        zeile[3].setzeVorderfarbe(3,"rot");
        int x1 = 0;
        int x2 = 0;
        String farbe1;
        String farbe2;
        int y1 = 0;
        int y2 = 0;
        // Farben zufaellig vertauschen, um die Karten zu mischen
        for(int i = 0; i<100;i++)
        {
            // Each pass swaps the colours of two random cells, possibly the same cell, so every
            // colour still appears exactly twice.
            x1=(int)Math.floor(Math.random()*4);
            y1=(int)Math.floor(Math.random()*4);
            x2=(int)Math.floor(Math.random()*4);
            y2=(int)Math.floor(Math.random()*4);
            farbe1=this.zeile[y1].gibVorderfarbe(x1);
            farbe2=this.zeile[y2].gibVorderfarbe(x2);
            this.zeile[y1].setzeVorderfarbe(x1,farbe2);
            this.zeile[y2].setzeVorderfarbe(x2,farbe1);
        }
        Leinwand.gibLeinwand().gibZeichenflaeche().addMouseListener(this);
        bereit = true;
        markiert = false;
        this.xm=-1;
        this.ym=-1;
    }
    
    @Override
    public void mouseClicked(MouseEvent ereignis)
    {
    }

    @Override
    public void mousePressed(MouseEvent ereignis)
    {
    }

    @Override
    public void mouseReleased(MouseEvent ereignis)
    {
        if(bereit)
        {
            // -1 means no hit. A hit sets both values to 0 through 3, so the sum test below passes
            // only on a hit; a miss gives -2.
            this.xc=-1;
            this.yc=-1;
            for(int x = 0;x<4;x++)
            {
                for(int y = 0;y<4;y++)
                {
                    if(this.zeile[y].enthaelt(x, ereignis.getPoint()))
                    {
                        xc=x;
                        yc=y;
                    }
                }
            }
            if(xc+yc>-1)
            {
                if (markiert)
                {
                    // A second click on the card that is already marked is ignored, and the mark
                    // stays.
                    if (xc!=xm||yc!=ym)
                    {
                        // Cleared before the thread starts, so no later click can overwrite xc and
                        // yc while spiele reads them.
                        bereit = false;
                        new Spieler().start();
                        markiert = false;
                    }
                } else
                {
                    this.zeile[yc].markiere(xc);
                    markiert = true;
                    this.xm=xc;
                    this.ym=yc;
                }
            }
        }
    }

    @Override
    public void mouseEntered(MouseEvent ereignis)
    {
    }

    @Override
    public void mouseExited(MouseEvent ereignis)
    {
    }

    public class Spieler extends Thread
    {
        @Override
        public void run()
        {
            // The argument order is x1, x2, y1, y2, so the marked and clicked columns come first.
            spiele(xm,xc,ym,yc);
            bereit = true;
        }
    }
    public void spiele(int x1, int x2, int y1, int y2)
    {
        if(x1<0||y1<0||x1>3||y1>3||x2<0||y2<0||x2>3||y2>3)
        {
            System.out.println("Nicht möglich.");
        }
        else
        {
            // Rejects picking the same card twice, and any card that was already removed as a
            // match.
            if((x1 == x2 && y1==y2)||!this.zeile[y1].istSichtbar(x1)||!this.zeile[y2].istSichtbar(x2))
            {
                System.out.println("Nicht möglich.");
            }
            else
            {
                this.zeile[y1].deckeAuf(x1);
                this.zeile[y2].deckeAuf(x2);
                Leinwand.gibLeinwand().warte(5000);
                if(this.zeile[y1].gibVorderfarbe(x1)==this.zeile[y2].gibVorderfarbe(x2))
                {
                    this.zeile[y1].macheUnsichtbar(x1);
                    this.zeile[y2].macheUnsichtbar(x2);
                }
                else
                {
                    this.zeile[y1].deckeZu(x1);
                    this.zeile[y2].deckeZu(x2);
                }
            }
        }
    }
}

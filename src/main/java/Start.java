/**
 * Entry point: creating one Spiel builds the board and registers mouse handling.
 */
public class Start
{
    private Start()
    {
    }
    public static void main(String[] argumente)
    {
        new Spiel();
    }

}

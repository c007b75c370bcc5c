/*
 * Captures standard output while GetVersionCode.main runs and checks that the trimmed text is
 * exactly 0.1.9.
 */
package air.com.aboilgame.dreamteamandroid91;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class GetVersionCodeTest {

    @Test
    public void printsTheVersion() {
        PrintStream stdout = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out));
        try {
            GetVersionCode.main(new String[0]);
        } finally {
            // Restores the real stream even if main throws, so later tests still print normally.
            System.setOut(stdout);
        }
        assertEquals("0.1.9", out.toString().trim());
    }
}

/*
 * Prints the fixed version string "0.1.9" to standard output when run.
 */
package air.com.aboilgame.dreamteamandroid91;

public class GetVersionCode {
    public static void main(String[] args) {

        String fver = "0.1.9";
        System.out.println(fver);
    }
}

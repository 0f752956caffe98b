/*
 * Process-wide countdown value kept in a static field; the login presenter resets it to 60.
 */
package app.login.countdown;

public class CountdownState {
    public static int countdown = 60;
}

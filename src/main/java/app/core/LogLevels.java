/*
 * Three public, non-final static int levels valued 0, 1 and 2.
 */
package app.core;

public class LogLevels {
    public static int levelNone = 0;
    public static int levelDebug = 1;
    public static int levelInfo = 2;
}

/*
 * Two named int constants, copied as compile-time constants wherever they are referenced.
 */
package app.resources.ids;

public final class IntegerIds {
    public static final int pob_controls_alpha = 2131427360;

    public static final int status_bar_notification_info_maxnum = 2131427363;
}

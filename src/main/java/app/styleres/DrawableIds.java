/*
 * Holds three named int constants that other code refers to by name.
 */
package app.styleres;

public final class DrawableIds {
   
   public static final int err_black = 2131231012;

   public static final int judge_right = 2131230950;

   public static final int len_white = 2131230845;
}

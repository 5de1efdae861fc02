/*
 * Groups fixed int values under names: seven int arrays and five small int constants, all public,
 * static and final.
 */
package app.styleres;

public final class StyleableIds {
   
   /**
    * Each array lists its values in ascending numeric order, and one value can sit in several
    * arrays, for example 16842755 in both marginAttrs and paddingAttrs.
    */
   public static final int[] colorAttrs = {16843173, 16843551, 16844359, 2130903084, 2130903223};
   
   public static final int[] dimenAttrs = {2130903195, 2130903196, 2130903197, 2130903198, 2130903199, 2130903200, 2130903201};
   
   public static final int[] layoutAttrs = {16844082, 16844083, 16844095, 16844143, 16844144, 2130903193, 2130903202, 2130903203, 2130903204, 2130903356};
   
   public static final int[] marginAttrs = {16842755, 16842961};
   
   /**
    * The mode constants are 0 and 1 and the state constants 0, 1 and 2, so equal numbers occur
    * across the two groups.
    */
   public static final int modeOne = 1;
   
   public static final int modeZero = 0;
   
   public static final int[] paddingAttrs = {16842755, 16842960, 16842961};
   
   public static final int[] shapeAttrs = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
   
   public static final int stateNone = 0;
   
   public static final int stateOne = 1;
   
   public static final int stateTwo = 2;
   
   public static final int[] textAttrs = {16843173, 16844052};
}

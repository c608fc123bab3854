/*
 * Keeps an int table indexed by FromTypeEnum ordinal where HOME is 1, VIDEO is 2 and PHOTO is 3,
 * letting switch code branch on an int.
 */
package remove.watermark.watermarkremove.util;

public abstract  class UtilFromTypeSwitchMap {
   public static final int[] $SwitchMap$remove$watermark$watermarkremove$util$FromTypeEnum;

   static {
      // Every other constant's slot stays 0.
      int[] map = new int[FromTypeEnum.values().length];
      // NoSuchFieldError for an absent constant is ignored.
      try {
         map[FromTypeEnum.HOME.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         map[FromTypeEnum.VIDEO.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      try {
         map[FromTypeEnum.PHOTO.ordinal()] = 3;
      } catch (NoSuchFieldError e) {}
      $SwitchMap$remove$watermark$watermarkremove$util$FromTypeEnum = map;
   }
}

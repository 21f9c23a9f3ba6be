package construction;

// Kind 0: the default map for String-keyed Map declarations.
public final class MapCreator implements ObjectCreator {
   private final int kind;

   public MapCreator(int kind) {
      this.kind = kind;
   }

   @Override
   public Object construct() {
      return new StringKeyTreeMap<>();
   }
}

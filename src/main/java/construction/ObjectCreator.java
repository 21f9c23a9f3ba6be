package construction;

// Builds a new instance of one type.
public interface ObjectCreator {
   Object construct();
}

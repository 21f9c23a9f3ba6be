package text;

public final class ValuesBuilder {
   public static String concat(StringBuilder sb, String a, String b, String c) {
      return sb.append(a).append(b).append(c).toString();
   }
}
